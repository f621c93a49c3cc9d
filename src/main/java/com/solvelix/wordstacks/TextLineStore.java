/*
 * A translation table. loadGroups parses each "from" string in every group's textLines into a
 * template and files a TextLine under it. Entries are bucketed by token count in sectionMap and
 * ordered within a bucket by template comparison. translateText parses raw text and looks it up in
 * the bucket for its token count. It returns the substituted translation, or the raw text
 * unchanged when nothing matches.
 */
package com.solvelix.wordstacks;

class TextLineStore {
	/**
	 * Indexed by token count; addEntry creates the index for a count the first time one is needed.
	 */
	TextLineIndexList sectionMap;

	public TextLineStore() {
		super();
		this.sectionMap = new TextLineIndexList().self();
	}

	// - look up a template in this store /
	public final TextLine findEntry(Template inputTemplate) {
		// Only templates with the same token count can match, so only that bucket is searched.
		TextLineIndex localTree = sectionMap.get(inputTemplate.tokenCount);
		if (localTree != null) {
			TextLine tempLine = localTree.get(inputTemplate);
			if (tempLine != null) {
				return tempLine;
			} else {
				return null;
			}
		}
		return null;
	}

	// - look up text in this store /
	public final String translateText(String rawText) {
		Template localTemplate = Template.create().parse(rawText);
		if (rawText.startsWith("Build")) {
			localTemplate.printDebug();
		}
		String translated = rawText;
		TextLine matchedLine = this.findEntry(localTemplate);
		if (matchedLine != null) {
			if (rawText.startsWith("Build")) {
				Utils.logVerbose("*");
			}
			translated = matchedLine.getText(localTemplate);
		} else {
			// On a miss the parsed template is recycled here; on a hit it is handed to getText.
			localTemplate.recycle();
		}
		return translated;
	}

	// - destroys mapped entries for a lang /
	public final int clearAll() {
		TextLineIndexIterator itr = sectionMap.acquire();
		while (itr.hasNext()) {
			TextLineIndex tmp = itr.next();
			if (tmp != null) {
				// Pops every TextLine of the index and clears it, recycling its two templates,
				// before emptying the index itself.
				LinkedTextLineStack tst = tmp.values().stack();
				while (tst.hasHead()) {
					TextLine tmp2 = tst.pop();
					tmp2.clear();
				}
				tmp.clear();
			}
		}
		return 0;
	}

	// - stores a template and its formatted string for this lang /
	public final int addEntry(Template inputTemplate, TextLine templateLine) {
		TextLineIndex localTree = sectionMap.get(inputTemplate.tokenCount);
		if (localTree == null) {
			localTree = new TextLineIndex().prepare();
			sectionMap.set(inputTemplate.tokenCount, localTree);
		}
		localTree.put(inputTemplate, templateLine);
		return 0;
	}

	public final int loadGroups(JsonObject langEntries) {
		// Existing entries are cleared first, so loading replaces earlier content instead of
		// merging with it.
		clearAll();
		JsonObject groupSet = langEntries.getObject("groups");
		StringNodeCursor iter = groupSet.keys().iterator();
		while (iter.hasNext()) {
			String curLabel = iter.next();
			JsonObject curText = groupSet.getObject(curLabel);
			if (curText != null) {
				JsonObject localText = curText.getObject("textLines");
				if (localText != null) {
					ItemQueue queuedList = localText.entrySet().build();
					while (queuedList.hasHead()) {
						JsonObject curLine = Utils.castOrNull(JsonObject.class, queuedList.poll());
						if (curLine != null) {
							Template rootTpl = Template.create().parse(curLine.getString("from", ""));
							// Templates with no tokens are not stored, so text that parses to zero
							// tokens never matches.
							if (rootTpl.tokenCount > 0) {
								if (rootTpl.tokenCount == 2) {
									rootTpl.printDebug();
								}
								TextLine localLine = new TextLine().configure(rootTpl, curLine);
								addEntry(rootTpl, localLine);
							}
						}
					}
				}
			}
		}
		Utils.logVerbose("-----------LOAD COMPLETE------------");
		return 0;
	}

	public final TextLineStore loadFrom(JsonObject langEntries) {
		this.loadGroups(langEntries);
		return this;
	}
}
