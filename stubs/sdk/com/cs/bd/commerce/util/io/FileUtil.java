// Plain stand-in for the cs commerce utils: file checks on the local file system.
package com.cs.bd.commerce.util.io;

import java.io.File;

public class FileUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
