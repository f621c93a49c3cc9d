package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Wraps the file calls of the com.dralatec layer: logs, then makes the call.
 */
public class DralatecFilesBridge {

    private static final String BRIDGE_TARGET = "com.dralatec";

    public static RandomAccessFile randomAccessFileCtor(String name, String mode) throws FileNotFoundException {
        Logger.d("DralatecFiles|SafeDK: Partial-Files> Ljava/io/RandomAccessFile;-><init>(Ljava/lang/String;Ljava/lang/String;)V");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return new RandomAccessFile(name, mode);
        }
        throw new FileNotFoundException();
    }
}
