/*
 * Wraps java.io file calls for the package named in BRIDGE_TARGET so that each call first passes a
 * permission check. Every method logs its own descriptor, asks FilesBridge.isFilesEnabled with
 * that same package string, and only then delegates to the real File, FileInputStream or
 * FileOutputStream call. When the check fails, query methods return a neutral value (false, 0, an
 * empty string or an empty array), and methods that create, write or read bytes throw, so callers
 * see a denial as an ordinary I/O failure. The check runs on every call, so a stream opened while
 * access was on will throw on later writes or reads once access is off.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeltaDNAFilesBridge {

    /**
     * Package key that every method here passes to FilesBridge.isFilesEnabled; changing it moves
     * all of these calls under another permission entry.
     */
    private static final String BRIDGE_TARGET = "com.deltadna.android.sdk";

    public static boolean fileCreateNewFile(File targetInstance ) throws IOException
    {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.createNewFile();
        }
        
        // A denial surfaces as a plain IOException with no message, the same checked type
        // createNewFile itself declares, so existing catch blocks already handle it.
        throw new IOException();
    }

    public static boolean fileDelete(File targetInstance) {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.delete();
        }
        return false;
    }

    public static boolean fileExists(File targetInstance) {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileExists(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.exists();
        }
        return false;
    }

    public static String fileGetName(File targetInstance) {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.getName();
        }
        // A denied caller gets a new empty string rather than null, so string operations on the
        // result do not throw.
        return new String();
    }

    public static String fileGetPath(File targetInstance) {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.getPath();
        }
        return new String();
    }

    public static long fileLength(File targetInstance) {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.length();
        }
        return 0;
    }

    public static File[] fileListFiles(File targetInstance) {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.listFiles();
        }
        // A denial returns a zero-length array, so loops over the result run zero times; the
        // delegated listFiles call itself can still return null.
        return new File[0];
    }

    public static boolean fileMkdirs(File targetInstance) {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.mkdirs();
        }
        return false;
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return new FileOutputStream(file);
        }
        // Refusing to open throws FileNotFoundException, the checked type the FileOutputStream
        // constructor declares, so call sites need no extra handling.
        throw new FileNotFoundException();
    }

    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer, int offset, int byteCount) throws IOException {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            targetInstance.write(buffer, offset, byteCount);
            return;
        }
        // The permission is checked on each write, not only when the stream was opened; a denial
        // here throws before any bytes are written.
        throw new IOException();
    }

    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer) throws IOException {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            targetInstance.write(buffer);
            return;
        }
        throw new IOException();
    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return new FileInputStream(file);
        }
        throw new FileNotFoundException();
    }

    public static int fileInputStreamRead(FileInputStream targetInstance, byte[] buffer, int byteOffset, int byteCount) throws IOException {
        Logger.d("DeltaDNAFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DeltaDNAFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[BII)I");
        if (FilesBridge.isFilesEnabled(BRIDGE_TARGET)) {
            return targetInstance.read(buffer, byteOffset, byteCount);
        }
        // A denied read throws instead of returning -1, so a caller that loops until end of stream
        // stops with an exception rather than treating the file as empty.
        throw new IOException();
    }
}
