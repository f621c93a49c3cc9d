/*
 * Abstract platform base that registers itself as the shared instance, reads local files or
 * http(s) URLs into bytes and decodes them to text. It also forwards lifecycle, input and draw
 * events to a GameListener. Forwarding is gated by started and paused, holds the listener's
 * monitor for each call, and routes RuntimeExceptions to handleError, which rethrows them or
 * exits. Subclasses supply resolvePath and the other stubbed queries, which return empty or
 * default values here.
 */
package com.solvelix.wordstacks;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

abstract class PlatformBase {
	/**
	 * Set by every constructor, so getInstance returns the most recently constructed platform.
	 */
	protected static PlatformBase instance;

	/**
	 * Both timeouts are in milliseconds and apply only to http: and https: URLs; zero or less
	 * keeps the connection defaults.
	 */
	public static int connectTimeout;
	public static int readTimeout;
	protected GameListener listener;
	protected boolean enabled;
	protected int level;
	protected boolean started;
	protected boolean paused;
	protected boolean debug;
	protected long startTime;

	public static PlatformBase getInstance() {
		return instance;
	}

	public PlatformBase() {
		instance = this;
		debug = "release".equals("debug");
		startTime = System.currentTimeMillis();
	}

	public void setListener(GameListener listener) {
		this.listener = listener;
	}

	public GameListener getListener() {
		return listener;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Milliseconds since construction, narrowed to int, so the value wraps negative after about
	 * 24.8 days.
	 */
	public int getElapsedTime() {
		return (int)(System.currentTimeMillis() - startTime);
	}

	public String readText(String path) {
		byte[] bytes = readBytes(path);
		// Null bytes, from a source that could not be opened or read, give an empty string, the
		// same result as an empty file.
		if (bytes != null) {
			return decodeText(bytes);
		}
		return "";
	}

	Point[] getPoints() {
		return new Point[0];
	}
	public InputStream openStream(String path) {
		try {
			InputStream stream;
			// Only these two prefixes go to the network; every other path is passed through
			// resolvePath and opened as a file.
			if (path.startsWith("http:") || path.startsWith("https:")) {
				URLConnection connection = new URL(path).openConnection();
				if (connectTimeout > 0) {
					connection.setConnectTimeout(connectTimeout);
				}
				if (readTimeout > 0) {
					connection.setReadTimeout(readTimeout);
				}
				stream = new BufferedInputStream(connection.getInputStream());
			}
			else {
				String resolved = resolvePath(path);
				stream = new FileInputStream(resolved);
			}
			return stream;
		} catch (Exception ex) {
			return null;
		}
	}

	byte[] readBytes(String path) {
		InputStream stream = null;
		try {
			stream = openStream(path);
			if (stream == null) {
				return null;
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
			byte[] chunk = new byte[4096];
			// Reads 4096-byte chunks until read returns -1; the output buffer grows as needed.
			while (true) {
				int read = stream.read(chunk);
				if (read < 0) {
					break;
				}
				buffer.write(chunk, 0, read);
			}
			stream.close();
			return buffer.toByteArray();
		} catch (IOException ex) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
			return null;
		}
	}
	public void exit() {
		System.exit(0);
	}
	public void handleError(RuntimeException ex) {
		String message = ex.getMessage();
		// A RuntimeException whose message is exactly empty ends the process through exit instead
		// of being rethrown.
		if (message != null && message.equals("")) {
			exit();
			return;
		}
		if (debug) {
			String prefix = "Monkey Runtime Error : ";
			if (message == null) {
				Utils.logVerbose(prefix + ex.toString());
			}
			else {
				Utils.logVerbose(prefix + message);
			}
			Utils.logVerbose(Utils.buildLogText());
		}
		throw ex;
	}
	String resolvePath(String path) {
		return "";
	}
	public int lookupId(String path) {
		return -1;
	}
	int getStatus() {
		return 0;
	}
	int getState() {
		return 0;
	}
	public String getPlatformName() {
		return "";
	}
	Point getTracker() {
		return null;
	}
	public boolean readValues(int result, float[] xs, float[] ys, float[] zs, boolean[] flags) {
		return false;
	}
	public void log(String message) {
	}
	void onStart() {
		if (started) {
			return;
		}
		// started is set before the listener runs, so other events are still forwarded even if
		// start throws.
		started = true;
		try {
			// setListener must be called first. The listener is locked for the call, so threads
			// synchronizing on it wait.
			synchronized (listener) {
				listener.start();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}
	void onPause() {
		// paused changes only on a real transition, so repeated pause or resume events reach the
		// listener once.
		if (!started || paused) {
			return;
		}
		paused = true;
		try {
			synchronized (listener) {
				listener.pause();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}
	void onResume() {
		if (!started || !paused) {
			return;
		}
		paused = false;
		try {
			synchronized (listener) {
				listener.resume();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}
	void onUpdate() {
		// Only update is skipped while paused; stop, resize, touch and draw still run once
		// started.
		if (!started || paused) {
			return;
		}
		try {
			synchronized (listener) {
				listener.update();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}
	void onStop() {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.stop();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}
	void onResize(int width, int height) {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.resize(width, height);
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}
	void onTouch(int id, int x, float scaleX, float scaleY) {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.touch(id, x, scaleX, scaleY);
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}
	void onDraw() {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.draw();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}
	// Decodes UTF-16 with a byte order mark or UTF-8; invalid UTF-8 falls back to one char per byte.
	private String decodeText(byte[] bytes) {
		int size = bytes.length;
		int cursor;
		int first;
		int second;
		int third;
		StringBuilder text = new StringBuilder();
		if (size > 0) {
			first = bytes[0] & 0xFF;
		} else {
            // Missing bytes become -1 so they match no byte order mark.
            first = 0xFFFFFFFF;
		}
        if (size > 1) {
            second = bytes[1] & 0xFF;
        } else {
            second = 0xFFFFFFFF;
        }
        if (size > 2) {
            third = bytes[2] & 0xFF;
        } else {
            third = 0xFFFFFFFF;
        }
		if (first == 0xFE && second == 0xFF) {
			// Pairs after the mark are read big-endian here and little-endian below, and an odd
			// trailing byte is dropped. Example: FE FF 00 41 gives "A".
			for (cursor = 2; cursor < size - 1; cursor += 2) {
				int msb = bytes[cursor] & 0xFF;
				int lsb = bytes[cursor + 1] & 0xFF;
                text.append((char)(msb << 8 | lsb));
			}
		} else if (first == 0xFF && second == 0xFE) {
			for (cursor = 2; cursor < size - 1; cursor += 2) {
				int msb = bytes[cursor] & 0xFF;
				int lsb = bytes[cursor + 1] & 0xFF;
                text.append((char)(lsb << 8 | msb));
			}
		} else {
            if (first == 0xEF && second == 0xBB && third == 0xBF) {
                cursor = 3;
            } else {
				cursor = 0;
			}
			boolean invalid = false;
			while (cursor < size) {
				int code;
				int b1 = bytes[cursor++] & 0xFF;
				// Example two-byte sequence: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9, "é".
				if ((b1 & 0x80) == 0) {
					code = b1;
				}
				else if ((b1 & 0xE0) == 0xC0) {
					if (cursor >= size || (bytes[cursor] & 0xC0) != 0x80) {
						invalid = true;
						break;
					}
					code = ((b1 & 0x1F) << 6) | (bytes[cursor++] & 0x3F);
				}
				else if ((b1 & 0xF0) == 0xE0) {
					if (cursor + 1 >= size || (bytes[cursor] & 0xC0) != 0x80 || (bytes[cursor + 1] & 0xC0) != 0x80) {
						invalid = true;
						break;
					}
					code = ((b1 & 0x0F) << 12) | ((bytes[cursor] & 0x3F) << 6) | (bytes[cursor + 1] & 0x3F);
					cursor += 2;
				}
				else {
					invalid = true;
					break;
				}
				text.append((char)code);
			}
			// Four-byte lead bytes, stray continuation bytes and truncated sequences all set
			// invalid. The whole input, mark included, is then decoded one byte at a time.
			if (invalid) {
				return decodeAscii(bytes);
			}
		}
		return text.toString();
	}
	/**
	 * Maps each byte 0-255 to the char with the same code, so 0xE9 becomes "é".
	 */
	private String decodeAscii(byte[] bytes) {
		int size = bytes.length;
		char[] chars = new char[size];
		for (int i = 0; i < size; ++i) {
			int value = bytes[i] & 0xFF;
			chars[i] = (char)value;
		}
		return new String(chars);
	}
}
