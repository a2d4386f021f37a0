package com.melbenex.mobi;

import android.content.Context;

import com.melbenex.mobi.utils.AppUtils;
import com.melrizo.textinput.CoordPair;
import com.melrizo.textinput.Language;
import com.melrizo.textinput.TextInputAPI;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

/**
 * Language packs for the text-input engine's stand-in, with their checksums file, written into
 * the app's packs folder.
 */
public final class TestPacks {
    public static final String KEYS = "qwertyuiopasdfghjklzxcvbnm";

    public static File write(Context context, Language language, String words) throws IOException {
        File dir = new File(AppUtils.getLanguagePacksPath(context), language.name);
        dir.mkdirs();
        StringBuilder checksums = new StringBuilder();
        String[][] files = {{"id", String.valueOf(language.value)}, {"alphabet", KEYS}, {"words", words}};
        for (String[] file : files) {
            byte[] content = file[1].getBytes(StandardCharsets.UTF_8);
            Files.write(new File(dir, file[0]).toPath(), content);
            CRC32 crc = new CRC32();
            crc.update(content);
            checksums.append(file[0]).append('\t').append(crc.getValue()).append('\n');
        }
        Files.write(new File(dir, "checksums").toPath(), checksums.toString().getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** Waits until the engine has validated the languages' packs. */
    public static TextInputAPI validated(TextInputAPI api, Language... languages) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (Language language : languages) {
            while (System.currentTimeMillis() < end && !api.isLanguageValidated(language)) {
                Thread.sleep(10);
            }
        }
        return api;
    }

    /** The centres of the keys, in the alphabet's order, of a ten-key-wide grid. */
    public static CoordPair[] layout() {
        CoordPair[] points = new CoordPair[KEYS.length()];
        for (int i = 0; i < KEYS.length(); i++) {
            int row = i < 10 ? 0 : i < 19 ? 1 : 2;
            int col = i < 10 ? i : i < 19 ? i - 10 : i - 19;
            points[i] = new CoordPair(col * 10 + 5 + row * 5, row * 10 + 5);
        }
        return points;
    }
}
