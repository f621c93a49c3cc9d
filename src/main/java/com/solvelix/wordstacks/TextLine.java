/*
 * A translation rule: entryIndex is the template matched against incoming text, and textFormatter
 * is the output template. getText matches the input against the first and substitutes the captured
 * mappings into the second. setup parses into the textFormatter that configure creates, so
 * configure is the entry point.
 */
package com.solvelix.wordstacks;

class TextLine {
	// - template matched against the source text /
	Template entryIndex;
	// - template the translation is built from /
	Template textFormatter;

	public TextLine() {
		super();
		this.entryIndex = null;
		this.textFormatter = null;
	}

	// - returns the formatted string /
	public final String getText(Template inputTemplate) {
		new StringSet().reset();
		StringSet localMappings = this.entryIndex.match(inputTemplate);
		return this.textFormatter.substitute(localMappings);
	}

	public final int clear() {
		this.entryIndex.recycle();
		this.textFormatter.recycle();
		return 0;
	}

	public final int setup(Template rootTpl, JsonObject lineData) {
		this.entryIndex = rootTpl;
		this.textFormatter.parseWild(lineData.getString("to", ""));
		return 0;
	}

	public final TextLine configure(Template rootTpl, JsonObject lineData) {
		this.textFormatter = Template.create();
		this.setup(rootTpl, lineData);
		return this;
	}

}
