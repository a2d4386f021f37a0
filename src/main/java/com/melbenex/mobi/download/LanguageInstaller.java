/*
 * Installs language packs. install() looks up the pack's URL for a language code and downloads the
 * zip into the packs folder. It unpacks the zip into a folder named after the language, deletes
 * the zip, and reports success only when that folder holds a "checksums" file. No target is set,
 * so the download, including its network transfer, runs on the thread that calls install().
 */
package com.melbenex.mobi.download;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.ExtractListener;
import com.melbenex.mobi.utils.ZipExtractor;
import com.melrizo.textinput.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Installs language packs: downloads a language's pack (a zip) from the address that the language
 * list gives, and unpacks it into the packs folder under the language's name.
 */
public class LanguageInstaller extends FileLoader {
    private static final LanguageInstaller instance = new LanguageInstaller();

    public static boolean isDownloaded(String code) {
        // A pack counts as present when its "checksums" file exists, so a folder left
        // half-extracted without that file reads as not downloaded.
        return new File(packsPath() + Language.fromString(code).name, "checksums").isFile();
    }

    /**
     * @return whether the pack is now unpacked
     */
    public static boolean install(String code) {
        String url = AdManager.getDatabase().getLanguageUrl(code);
        Language language = Language.fromString(code);
        // Both a missing URL and a code that maps to Language.NONE end the install before any
        // network use.
        if (url == null || language == Language.NONE) {
            return false;
        }
        try {
            LoadRequest request = instance.request(code).fileName(url);
            // This request has no target, so download() returns only after the transfer, and its
            // result is checked by looking for the file on disk instead.
            request.download();
            File zip = request.getFile();
            if (!zip.isFile()) {
                return false;
            }
            // A one-element array, so the anonymous listener can set the result. It is read as
            // soon as extractZip returns, so only calls that the listener receives before then
            // count.
            final boolean[] ok = {false};
            try (InputStream in = new FileInputStream(zip)) {
                ZipExtractor.extractZip(in, packsPath() + language.name, (int) zip.length(), 0, 10, new ExtractListener() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onComplete() {
                        ok[0] = true;
                    }

                    @Override
                    public void onError(Exception e) {
                        ok[0] = false;
                    }
                });
            }
            zip.delete();
            // Extraction must report completion, and the checksums file must exist afterwards.
            return ok[0] && isDownloaded(code);
        } catch (IOException e) {
            return false;
        }
    }

    private static String packsPath() {
        return AppUtils.getLanguagePacksPath(KiboApp.getInstance());
    }

    @Override
    protected String getDirectoryPath(String aId) {
        // Every code's zip lands directly in the packs folder, named after the URL's last path
        // segment.
        return packsPath();
    }

    @Override
    protected boolean isCached(LoadRequest request) {
        // Never cached, so each install downloads the zip again even when one is present.
        return false;
    }
}
