/*
 * Maps numbers or strings to display names from data/names.json, loading the boy and girl lists
 * once on first use. A string's weighted character sum picks the list by its parity and the entry
 * by its absolute value modulo the list length. When the chosen list is empty, "Player" is
 * returned instead.
 */
package com.solvelix.wordstacks;

class NameGenerator {
	public static String getBoyName(int arg0) {
		NameGenerator.loadNames();
		if (NameGenerator.boyNames.isEmpty()) {
			return "Player";
		}
		if (arg0 < 0) {
			arg0 *= -1;
		}
		// Wraps the value into range: with 5 names, 12 picks index 2.
		arg0 %= NameGenerator.boyNames.count();
		return NameGenerator.boyNames.get(arg0);
	}

	// picks a name from the string's weighted character sum
	public static String nameForString(String arg0) {
		// For "ab" the sum is 97 * 1 + 98 * 2 = 293, which is odd, so a boy name is returned.
		int sum = 0;
		int ch = 0;
		int weight = 1;
		int index = 0;
		for (index = 0; index < arg0.length(); index++) {
			ch = arg0.charAt(index);
			sum += ch * weight;
			weight++;
		}
		if (sum % 2 == 0) {
			return NameGenerator.getGirlName(sum);
		} else {
			return NameGenerator.getBoyName(sum);
		}
	}

	public static int loadNames() {
		if (NameGenerator.loaded) {
			return 0;
		}
		// Marked as loaded before parsing, so a missing list is not looked for again.
		NameGenerator.loaded = true;
		JsonObject json = new JsonObject();
		String text = SessionState.getEncodedText("data/names.json");
		int count = -1;
		String name = null;
		int i = 0;
		json.parse(text);
		JsonArray2 list = json.getArray("boys");
		if (list != null) {
			count = list.size();
			for (i = 0; i < count; i++) {
				// A missing entry is pushed as an empty string.
				name = list.getString(i, "");
				NameGenerator.boyNames.push(name);
			}
		}
		list = json.getArray("girls");
		if (list != null) {
			count = list.size();
			for (i = 0; i < count; i++) {
				name = list.getString(i, "");
				NameGenerator.girlNames.push(name);
			}
		}
		return 0;
	}

	public static String getGirlName(int arg0) {
		NameGenerator.loadNames();
		if (NameGenerator.girlNames.isEmpty()) {
			return "Player";
		}
		if (arg0 < 0) {
			arg0 *= -1;
		}
		arg0 %= NameGenerator.girlNames.count();
		return NameGenerator.girlNames.get(arg0);
	}

	static boolean loaded;
	static StringStack boyNames;
	static StringStack girlNames;
}
