package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** Stand-in for Google Tag Manager: loads the container from the app's raw resource (a JSON object). */
public class TagManager {
    private final Context context;

    private TagManager(Context context) {
        this.context = context;
    }

    public static TagManager getInstance(Context context) {
        return new TagManager(context.getApplicationContext());
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        // Reads only the bundled resource, and at once; the library loads asynchronously and
        // prefers a saved or network container over it.
        JSONObject values = null;
        if (defaultContainerResourceId != 0) {
            try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId);
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                values = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            } catch (Exception e) {
                values = null;
            }
        }
        return new PendingResult<>(new ContainerHolder(containerId, values));
    }
}
