/*
 * Resolves folders under the app's private files directory through SdkContext's context, and reads
 * a whole file from there as UTF-8 text. readFile builds its path through getDirectory without
 * creating the folder, so reading never leaves empty folders behind. isSdCardMounted is the
 * external-storage check that DensityUtils relies on.
 */
package com.bradaria.sdkplay.utils;

import android.os.Environment;

import com.bradaria.sdkplay.SdkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Folders and files in the app's own files folder, which other apps cannot read, where the
 * account list is mirrored.
 */
public final class StorageUtil {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The folder's path in the app's files folder, created first when create is true. */
    public static String getDirectory(String folderName, boolean create) {
        File folder = new File(SdkContext.getContext().getFilesDir(), folderName);
        if (create) {
            // mkdirs also creates missing parent folders and leaves an existing folder as it is.
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFile(String folderName, String fileName) {
        File file = new File(getDirectory(folderName, false), fileName);
        // A missing file has length 0, so the buffer is empty, and the FileInputStream constructor
        // then throws FileNotFoundException, an IOException, which yields "".
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                // A single read may return fewer bytes than asked for, so the loop keeps filling
                // from offset read. A result of -1 ends the loop early, for example if the file
                // shrank after its length was taken, and only the bytes actually read are decoded.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
