/*
 * Unpacks a zip archive entry by entry, streaming each file through one shared buffer. Failures
 * are logged rather than thrown, so callers get no signal of success. After an error, files
 * extracted so far stay on disk.
 */
package com.calnozo.fit.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    private static final String TAG = "ZipUtils";

    /**
     * Extracts every entry of the zip file into destDir, keeping the entries' relative paths and
     * overwriting existing files. Errors are logged.
     */
    public static void unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        dest.mkdirs();
        // One 8 KB buffer is reused for every entry instead of being allocated per file.
        byte[] buffer = new byte[8192];
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are created because an archive may list a file without a separate
                    // directory entry before it.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // copy reads until -1, which ZipInputStream returns at the end of the
                        // current entry, not the end of the archive.
                        copy(zis, out, buffer);
                    } finally {
                        // The file stream is closed even when copy throws. The exception then
                        // reaches the outer catch and ends the loop.
                        out.close();
                    }
                }
                zis.closeEntry();
            }
        } catch (IOException e) {
            Logger.log(TAG, "unzip " + zipPath + " failed: " + e);
        } finally {
            if (zis != null) {
                try {
                    // A failure to close the archive stream is swallowed. The extracted files are
                    // already written at this point.
                    zis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        // read may return fewer bytes than the buffer holds, so only len bytes are written. For
        // example, a 20000-byte entry arrives in reads of up to 8192 bytes.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
