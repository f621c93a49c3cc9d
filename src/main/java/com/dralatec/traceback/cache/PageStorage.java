package com.dralatec.traceback.cache;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageStorage {
	public interface PageCountCallback {
		public void onCount(int pageCount);
	}

	public static PageEntry fromJson(JSONObject json) {
		return new PageEntry(json);
	}

	public interface PageListCallback {
		public void onPages(List<PageEntry> pages);
	}

	private boolean          ready      = false;
	KeyValueStore executor;
	String                 storeName   = "";
	String                 keyPrefix   = "";
	int                    maxPages    = 0;

	public PageStorage(final String storeName, final String keyPrefix, final KeyValueStore storage) {
		this.keyPrefix = keyPrefix;
		maxPages = 10000;
		this.storeName = storeName;
		executor = storage;
	}

	public final void loadPages(final int numResults, final PageListCallback callback) {
		KeyValueStore.getHandler().post(new SafeRunnable() {
			@Override
			public final void safeRun() {
				final List<PageEntry> pages = new ArrayList<PageEntry>();

				for (String key : executor.getAll(keyPrefix + decodeSegment(0, '\u66e2', 1).intern(), numResults).values()) {
					try {
						final JSONObject entryJSON = new JSONObject(key);
						PageEntry entry = new PageEntry(entryJSON.getJSONObject(decodeSegment(1, '\u3a76', 8).intern()), true, entryJSON.getString(decodeSegment(9, '\uda0c', 4).intern()));
						pages.add(entry);
					} catch (Exception e) {
						LogUtils.LogError(decodeChars(0, '\0', 21).intern() + storeName + decodeChars(21, '\0', 1).intern(), decodeSegment(13, '\0', 44).intern() + key);
					}
				}

				TaskRunner.post(new SafeRunnable() {
					@Override
					public final void safeRun() {
						callback.onPages(pages);
					}
				});
			}

			@Override
			public final void onThrowableCaught(Throwable t) {
				super.onThrowableCaught(t);

				TaskRunner.post(new SafeRunnable() {
					@Override
					public final void safeRun() {
						callback.onPages(new ArrayList<PageEntry>());
					}
				});
			}
		});
	}

	public final void countPages(final PageCountCallback callback) {
		KeyValueStore.getHandler().post(new SafeRunnable() {
			@Override
			public final void safeRun() {
				final int count = executor.count(keyPrefix + decodeName("").intern());
				TaskRunner.post(new SafeRunnable() {
					@Override
					public final void safeRun() {
						callback.onCount(count);
					}
				});
			}
		});
	}

	public final void savePage(final PageEntry entry, final Runnable onComplete) {
		KeyValueStore.getHandler().post(new SafeRunnable() {
			@Override
			public final void safeRun() {
				if (executor.count(keyPrefix + decodeText(null, null, 127, "").intern()) <= maxPages) {
					final String key = keyPrefix + entry.getKey();
					if (TextUtils.isEmpty(key)) {
						LogUtils.LogError(decodeChars(0, '\0', 21).intern() + storeName + decodeChars(21, '\0', 1).intern(), decodeText(null, null, 127, "").intern());
						return;
					}
					String entryJSON = "";
					try {
						entryJSON = entry.toJson().toString();
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					LogUtils.LogDebug(decodeChars(0, '\0', 21).intern() + storeName + decodeChars(21, '\0', 1).intern(), decodeText(null, null, 127, "").intern(), entryJSON);
					executor.put(key, entryJSON);
				}
				if (onComplete != null) {
					TaskRunner.post(onComplete);
				}
			}
		});
	}

	public final void removePage(final PageEntry entry) {
		KeyValueStore.getHandler().post(new SafeRunnable() {
			@Override
			public final void safeRun() {
				executor.remove(keyPrefix + entry.getKey());
			}
		});
	}
	/**
	 * <p> Decodes an encoded string (from a char array) based on the seeded parameters. </p>
	 * <p> <strong>Usage:</strong> Provide the offset, seed, and length of the encoded segment. </p>
	 */
	static String decodeChars(int offset, char seed, int length) {
		char[] output = new char[length];
		for (int i = 0; i < length; i++) {
			output[i] = (char)(decodeTable[offset + i] ^ decodeKey * i ^ seed);
		}
		return new String(output);
	}
	/**
	 * <p> Decodes a segment of the load table, xoring each char with its index times the key and the seed. </p>
	 */
	static String decodeSegment(int offset, char seed, int count) {
		char[] output = new char[count];
		for (int i = 0; i < count; i++) {
			output[i] = (char)(loadTable[offset + i] ^ i * loadKey ^ seed);
		}
		return new String(output);
	}
	/**
	 * <p> Decodes the input string with the count key; the first four chars of the result are the key
	 * material and are not part of the returned string. </p>
	 * @param input The encoded string.
	 * @return The decoded string.
	 */
	static String decodeName(String input) {
		char[] chars = input != null ? input.toCharArray() : null;
		char[] permutation = CharPermuter.permute(countKey, chars);
		for (int i = 4; i < permutation.length; i++) {
			permutation[i] = (char)(permutation[i] ^ permutation[i % 4] ^ (i - 4) * countKey);
		}
		return new String(permutation, 4, permutation.length - 4);
	}
	/**
	 * <p> Decodes a string by looking each code (read in reverse order) up in the save table. </p>
	 * <p> The codes come from the bytes of {@code defaultStr}, the chars of {@code inputStr} or
	 * {@code fallbackBytes}, depending on the static flags. </p>
	 * @param inputStr Encoded chars.
	 * @param fallbackBytes Encoded codes.
	 * @param key Offset applied to each code before the table lookup.
	 * @param defaultStr Encoded bytes (ISO-8859-1).
	 * @return The decoded string.
	 */
	static String decodeText(String inputStr, int[] fallbackBytes, int key, String defaultStr) {
		byte[] inputBytes;
		try {
			inputBytes = defaultStr != null ? defaultStr.getBytes("ISO-8859-1") : null;
		} catch (Throwable t) {
			throw rethrow(t);
		}
		char[] inputChars = (inputStr != null ? inputStr.toCharArray() : null);
		char[] transformTable = saveTable;
		int base = saveBase;
		if (saveFlagB) {
			int len = inputBytes.length;
			char[] output = new char[len];
			for (int i = 0; i < len; i++) {
				output[i] = (char)(transformTable[inputBytes[len - 1 - i] + key] - base);
			}
			return new String(output);
		} else if (saveFlagA) {
			int len = inputChars.length;
			char[] output = new char[len];
			for (int i = 0; i < len; i++) {
				output[i] = (char)(transformTable[inputChars[len - 1 - i] - key] - base);
			}
			return new String(output);
		}
		int len = fallbackBytes.length;
		char[] output = new char[len];
		for (int i = 0; i < len; i++) {
			output[i] = (char)(transformTable[fallbackBytes[len - 1 - i] - key] - base);
		}
		return new String(output);
	}

	// Rethrows the throwable unchanged, without wrapping checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static char[] decodeTable;
	private static long decodeKey;
	private static int saveBase = 166;
	private static char[] saveTable;
	private static boolean saveFlagA;
	private static boolean saveFlagB;
	private static long loadKey;
	private static char[] loadTable;
	private static long countKey = 4973155422634037288L;

	// SafeDK instrumentation: the tables are only set up when the SDK is enabled.
	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cg;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cg;-><clinit>()V");
			decodeTable = new char[]{};
			decodeKey = -4056214914104778379L;
			instance.stopMeasure("Lcom/dralatec/traceback/i/cg;-><clinit>()V");
		}
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cg$1;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cg$1;-><clinit>()V");
			saveTable = new char[]{};
			saveFlagA = true;
			saveFlagB = true;
			instance.stopMeasure("Lcom/dralatec/traceback/i/cg$1;-><clinit>()V");
		}
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cg$2;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cg$2;-><clinit>()V");
			loadTable = new char[]{};
			loadKey = -3999473514280696449L;
			instance.stopMeasure("Lcom/dralatec/traceback/i/cg$2;-><clinit>()V");
		}
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cg$3;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cg$3;-><clinit>()V");
			instance.stopMeasure("Lcom/dralatec/traceback/i/cg$3;-><clinit>()V");
		}
	}
}
