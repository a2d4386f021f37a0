package com.sdk.loader;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Copies a dex zip out of the assets into private storage and loads classes from it through one
 * class loader shared by the process.
 */
public final class DexLoader {
	final private static Object lock = new Object();

	private static volatile ClassLoader dexClassLoader;

	/**
	 * Load the AppRight SDK to memory from assets.
	 */
	public static Class loadDexClass(Context context, String className) throws IOException, ClassNotFoundException {

        // Double-checked creation under lock means only one thread copies the asset and builds the
        // class loader. Later calls reuse it.
        if (null == dexClassLoader)
            synchronized (lock) {
                if (null == dexClassLoader) {
                    File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
                    File dexFile = new File(dexDir, "AppRight.zip");

                    // The asset is copied again when the zip is missing or the stored version does
                    // not match. A missing or unreadable version file also forces a copy.
                    if (!dexFile.exists() || !readVersion(context, "AppRight.zip").equals("2.2.3.0")) {
                       copyAssetToFile(context, dexFile);

                       // The version is written only after the copy, so a failed copy throws
                       // before the zip is marked current.
                       File versionFile = getVersionFile(context, "AppRight.zip");
                       if (versionFile.exists())
                           versionFile.delete();
                        // A failed version write is ignored, and the class loader is still built
                        // from the copied zip.
                        try {
                            Writer writer = new FileWriter(versionFile);
                            try {
                                writer.write("2.2.3.0");
                            } finally {
                                writer.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }

                    File outDir = context.getDir("outdex", Context.MODE_PRIVATE);

                    // The parent holds no app classes, so classes bundled in the app are not found
                    // through it. The zip must carry its own copies.
                    dexClassLoader = new DexClassLoader(dexFile.getAbsolutePath(),
                            outDir.getAbsolutePath(), null, new EmptyParentClassLoader());
                }
            }

        // Throws ClassNotFoundException if the zip lacks the class.
        return dexClassLoader.loadClass(className);
	}

	private static void copyAssetToFile(Context context, File fileName) throws IOException {
		// The asset has a different name from the copy; only the copy in the private dex directory
		// is loaded.
		InputStream bis = new BufferedInputStream(context.getAssets().open("AppRight.z_"));
		OutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(fileName));

			byte[] buffer = new byte[8192];
			int length;
			// Stops at end of stream, where read returns -1.
			while ((length = bis.read(buffer, 0, buffer.length)) > 0) {
				bos.write(buffer, 0, length);
			}
		} finally {
			if (bos != null)
				bos.close();
			bis.close();
		}
	}

	private static File getVersionFile(Context context, String moduleName) {
        // Version files live in the files directory, apart from the dex directory, one per module
        // name.
        return new File(context.getFilesDir(), "dex_version_" + moduleName);
    }

    private static String readVersion(Context context, String moduleName) {
        File versionFile = getVersionFile(context, moduleName);
        String version;
        if (!versionFile.exists())
            version = "";
        else {
            try {
                Scanner scanner = new Scanner(versionFile);
                try {
                    // Only the first line is read. An empty file throws NoSuchElementException and
                    // counts as no version.
                    version = scanner.nextLine();
                } finally {
                    scanner.close();
                }
            } catch (IOException | NoSuchElementException ignored) {
                version = "";
            }
        }

        return version;
    }
}
