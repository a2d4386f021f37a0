package github.ankushsachdeva.emojicon;

import android.content.Context;

/** Stand-in for the emoji library's preload (called under its short name a): no emoji data ships, so it only notes the call. */
public class a_2 {
    private static Context loadedFor;

    public static void a(Context context) {
        loadedFor = context;
    }

    public static boolean isLoaded() {
        return loadedFor != null;
    }
}
