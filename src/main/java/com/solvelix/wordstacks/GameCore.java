/*
 * Hosts a game on one platform. Each new instance registers itself as the shared singleton and
 * records a start time. The dispatch methods pass lifecycle, resize, update and touch events to a
 * GameListener while holding its monitor, and the started and paused flags decide which events get
 * through. dispatchStart must run first, and updates stop while paused. Resource loading reads a
 * local path or an http(s) URL into bytes and decodes them to text. Runtime exceptions thrown from
 * listener callbacks go to handleError, which either exits or rethrows.
 */
package com.solvelix.wordstacks;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

abstract class GameCore {
    /**
     * Each constructor call overwrites this, so getInstance returns the most recently constructed
     * subclass.
     */
    protected static GameCore instance;
    /**
     * Timeouts in milliseconds for URL connections; they are applied only when positive, so zero
     * keeps the connection defaults.
     */
    public static int connectTimeout;
    public static int readTimeout;

    protected GameListener listener;
    protected boolean muted;
    protected int mode;
    /**
     * Set once by dispatchStart and never cleared here; every other dispatcher returns early until
     * it is true.
     */
    protected boolean started;
    protected boolean paused;
    protected boolean debug;
    protected long startTime;

    /**
     * Masking with 0xff undoes Java's signed-byte sign extension, so each byte maps to the char
     * with the same value 0..255; byte -23 becomes 0xE9.
     */
    private String decodeLatin1(byte[] bytes) {
        int byteCount = bytes.length;
        char[] chars = new char[byteCount];
        for(int i = 0; i < byteCount; ++i)
            chars[i] = (char)(bytes[i] & 0xff);

        return new String(chars);
    }

    // Decodes UTF-16 (with BOM) or UTF-8, falling back to Latin-1 on malformed UTF-8
    private String decodeBytes(byte[] bytes) {
        int byteCount = bytes.length;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        boolean errored = false;
        // Reading b0 and b1 advances i to 2, so the UTF-16 loops start just after a two-byte BOM;
        // b2 is only peeked. A missing byte becomes -1 so that short input matches no BOM.
        int b0 = byteCount > 0 ? bytes[i++] & 0xff : -1;
        int b1 = byteCount > 1 ? bytes[i++] & 0xff : -1;
        int b2 = byteCount > 2 ? bytes[2] & 0xff : -1;
        int c;

        if(b0 == 0xfe && b1 == 0xff) {
            // Big-endian pairs, high byte first: FE FF 00 41 decodes to 'A'. An odd trailing byte
            // is dropped because the loop needs two bytes.
            while(i < byteCount - 1) {
                int high = bytes[i++] & 0xff;
                int low = bytes[i++] & 0xff;
                sb.append((char)((high << 8) | low));
            }
        } else if(b0 == 0xff && b1 == 0xfe) {
            // Same as above with the byte order reversed, low byte first.
            while(i < byteCount - 1) {
                int low = bytes[i++] & 0xff;
                int high = bytes[i++] & 0xff;
                sb.append((char)((high << 8) | low));
            }
        } else {
            // No UTF-16 BOM was consumed, so decoding restarts at 0; a UTF-8 BOM EF BB BF is then
            // skipped.
            i = 0;

            if(b0 == 0xef && b1 == 0xbb && b2 == 0xbf)
                i = 3;

            while(i < byteCount) {
                int b = bytes[i++] & 0xff;
                if((b & 0x80) != 0) {
                    // Two-byte form 110xxxxx 10xxxxxx: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                    if((b & 0xe0) == 0xc0) {
                        if(i < byteCount && (bytes[i] & 0xc0) == 0x80) {
                            c = ((b & 0x1f) << 6) | (bytes[i++] & 0x3f);
                        } else {
                            errored = true;
                            break;
                        }
                    } else if((b & 0xf0) == 0xe0) {
                        // Both continuation bytes are checked before any are consumed; a truncated
                        // or broken sequence marks the whole input as malformed.
                        if(i + 1 < byteCount && (bytes[i] & 0xc0) == 0x80 && (bytes[i + 1] & 0xc0) == 0x80)
                            c = ((b & 0xf) << 12) | ((bytes[i++] & 0x3f) << 6) | (bytes[i++] & 0x3f);
                        else {
                            errored = true;
                            break;
                        }
                    } else if((b & 0xf8) == 0xf0) {
                        // A four-byte sequence becomes a surrogate pair. For F0 9F 98 80, cp =
                        // 0x1F600 - 0x10000 = 0xF600; the high surrogate 0xD83D is appended here,
                        // and the low surrogate 0xDE00 is left in c for the shared append below.
                        if(i + 2 < byteCount && (bytes[i] & 0xc0) == 0x80 && (bytes[i + 1] & 0xc0) == 0x80 && (bytes[i + 2] & 0xc0) == 0x80) {
                            int cp = (((b & 0x7) << 18) | ((bytes[i++] & 0x3f) << 12) | ((bytes[i++] & 0x3f) << 6) | (bytes[i++] & 0x3f)) - 0x10000;
                            sb.append((char)(0xd800 + (cp >> 10)));
                            c = 0xdc00 + (cp & 0x3ff);
                        } else {
                            errored = true;
                            break;
                        }
                    } else {
                        // A stray continuation byte (10xxxxxx) or a lead byte of 0xF8 or above
                        // lands here.
                        errored = true;
                        break;
                    }
                } else
                    c = b;

                sb.append((char)c);
            }

            // Any malformed sequence throws away the partial output and re-decodes the whole array
            // as Latin-1, BOM bytes included.
            if(errored)
                return decodeLatin1(bytes);
        }

        return sb.toString();
    }

    public static GameCore getInstance() {
        return instance;
    }

    public abstract String getPlatform();

    public GameCore() {
        instance = this;

        debug = false;

        startTime = System.currentTimeMillis();
    }

    Point2 getDefaultItem() {
        return null;
    }

    Point2[] getItems() {
        return new Point2[0];
    }

    abstract int getWidth();

    abstract int getHeight();

    abstract String resolvePath(String path);

    public abstract void setLocale(String locale);

    public abstract boolean getTouchState(int idx, float[] x, float[] y, float[] pressure, boolean[] pressed);

    public abstract int getResourceId(String name);

    /**
     * started is set before onStart runs, so a second call is ignored even if onStart throws.
     */
    void dispatchStart() {
        if(started)
            return;

        started = true;

        try {
            // Needs setListener first. A null listener makes the synchronized statement throw
            // NullPointerException, which is a RuntimeException and so goes to handleError.
            synchronized(listener) {
                listener.onStart();
            }
        } catch(RuntimeException e) {
            handleError(e);
        }
    }

    void dispatchCreate() {
        if(!started)
            return;

        try {
            synchronized(listener) {
                listener.onCreate();
            }
        } catch(RuntimeException e) {
            handleError(e);
        }
    }

    void dispatchResize(int width, int height) {
        if(!started)
            return;

        try {
            synchronized(listener) {
                listener.onResize(width, height);
            }
        } catch(RuntimeException e) {
            handleError(e);
        }
    }

    void dispatchUpdate() {
        // Updates are dropped while paused, until dispatchResume clears the flag.
        if(!started || paused)
            return;

        try {
            synchronized(listener) {
                listener.onUpdate();
            }
        } catch(RuntimeException e) {
            handleError(e);
        }
    }

    void dispatchTouch(int idx, int flags, float x, float y) {
        if(!started)
            return;

        try {
            synchronized(listener) {
                listener.onTouch(idx, flags, x, y);
            }
        } catch(RuntimeException e) {
            handleError(e);
        }
    }

    void dispatchPause() {
        // Pausing happens only once per resume: paused is set before onPause, so repeated pause
        // events are ignored.
        if(!started || paused)
            return;

        paused = true;

        try {
            synchronized(listener) {
                listener.onPause();
            }
        } catch(RuntimeException e) {
            handleError(e);
        }
    }

    void dispatchResume() {
        if(!started || !paused)
            return;

        paused = false;

        try {
            synchronized(listener) {
                listener.onResume();
            }
        } catch(RuntimeException e) {
            handleError(e);
        }
    }

    /**
     * Stopping does not clear started or paused, so events that arrive after onStop are still
     * delivered.
     */
    void dispatchStop() {
        if(!started)
            return;

        try {
            synchronized(listener) {
                listener.onStop();
            }
        } catch(RuntimeException e) {
            handleError(e);
        }
    }

    /**
     * Returns null when openStream fails or a read throws IOException. Data is read in 4096-byte
     * chunks until read returns -1, and the finally block closes the stream on every exit.
     */
    byte[] readBytes(String path) {
        try {
            InputStream is = openStream(path);
            if(is == null)
                return null;

            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[4096];

                while(true) {
                    int length = is.read(buffer);
                    if(length < 0) {
                        is.close();
                        return os.toByteArray();
                    }

                    os.write(buffer, 0, length);
                }
            } finally {
                is.close();
            }
        } catch(IOException e) {
            return null;
        }
    }

    /**
     * A missing or unreadable resource yields "", which cannot be told apart from an empty file.
     */
    public String readText(String path) {
        byte[] bytes = readBytes(path);
        if(bytes != null)
            return decodeBytes(bytes);
        else
            return "";
    }

    public int getElapsedTime() {
        // Milliseconds since construction; the int cast wraps after 2^31 ms, about 24.8 days.
        return (int)(System.currentTimeMillis() - startTime);
    }

    /**
     * Paths starting with "http:" or "https:" (case-sensitive) go through URLConnection; anything
     * else is mapped by the subclass's resolvePath and opened as a file. Any exception, such as a
     * malformed URL or a missing file, returns null.
     */
    public InputStream openStream(String path) {
        try {
            if(path.startsWith("http:") || path.startsWith("https:")) {
                URL url = new URL(path);
                URLConnection connection = url.openConnection();
                if(connectTimeout > 0)
                    connection.setConnectTimeout(connectTimeout);

                if(readTimeout > 0)
                    connection.setReadTimeout(readTimeout);

                return new BufferedInputStream(connection.getInputStream());
            } else {
                String fullPath = resolvePath(path);

                return new FileInputStream(fullPath);
            }
        } catch(Exception e) {
            return null;
        }
    }

    public void exitApp() {
        //noinspection CallToSystemExit
        System.exit(0);
    }

    /**
     * A null message does not count as an exit request. Otherwise, in debug mode, the message (or
     * toString when there is none) and Utils' log text are written before the exception is
     * rethrown to the dispatcher's caller.
     */
    public void handleError(RuntimeException exception) {
        String error = exception.getMessage();
        if(error != null && error.equals("")) {
            // An empty message signals a clean exit
            exitApp();
            return;
        }

        if(debug) {
            String tag = "Monkey";
            Utils.logVerbose(tag + " Runtime Error : " + (error == null ? exception.toString() : error));

            String log = Utils.buildLogText();
            Utils.logVerbose(log);
        }

        throw exception;
    }

    public GameListener getListener() {
        return listener;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
