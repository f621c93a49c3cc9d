/*
 * Shows a dictionary dialog with one horizontally snapping page per word in wordList, built once
 * by buildDialog and then filled in lazily. Definitions either come in through show or are fetched
 * by requestDefinitions. The frame callback onScaleChanged drives a small state machine in
 * loadState: 2 while the request is pending, then 1 on success or -1 on failure. Until it reaches
 * 1 or -1, the navigation buttons stay locked and the spinner stays visible. When a page becomes
 * active, onTouchZone builds that page's rows once with populatePage and inserts their keys into
 * the page's list. close starts the exit fade, and onScaleChanged finishes the exit once that fade
 * ends.
 */
package com.solvelix.wordstacks;

class DictionaryDialog extends Dialog
{

	KeyedStringHolder wordList = null;
	JsonArray2 definitions = null;
	boolean showWordButtons = false;
	float panelHeight = 588.0f;
	float panelY = 83.0f;
	boolean showBackArrows = false;
	float listTopY = 26.0f;
	/**
	 * Number of page dots and arrow pages; it stays 0 unless show enables the back arrows, so
	 * buildDialog's dot loop only runs in that mode.
	 */
	int pageCount = 0;
	float panelWidth = 594.0f;
	float redxX = 0.0f;
	float redxY = 0.0f;
	float contentWidth = 532.0f;
	HttpRequest2 definitionRequest = null;
	float requestTimeout = 0.0f;
	/**
	 * 0 before loading starts, 2 while the request is pending, 1 after usable data arrives, -1
	 * after a failed or empty response.
	 */
	int loadState = 0;
	PooledTextLabel spinnerAnim = null;
	RectSprite panelTween = null;
	WordTileScroller pageScroller = null;
	int currentPage = 0;
	boolean closing = false;
	/**
	 * Marks which page indexes have already been filled by populatePage, so scrolling back to a
	 * page does not create its rows twice.
	 */
	ScreenStub loadedPages = new ScreenStub().activate();
	/**
	 * Row count per page index, written by populatePage and read by onTouchZone to insert keys
	 * pageIndex * 1000 + 155 through that base plus count minus one.
	 */
	IntSet lineCounts = new IntSet().reset();



	/**
	 * Codes 15 and 190 move back a page and 16 and 191 move forward, 30 closes, and every code is
	 * ignored once closing starts. Code 15 only acts on page 1 and code 16 only on page 0,
	 * matching the two-word button layout.
	 */
	@Override
	public final int onNodeEventWithData(int code, Event serverEvent, Event localEvent)
	{
		if (this.closing == false)
		{
			if (code == 30)
			{
				close();
			}
			else
			{
				if (code != 15)
				{
					if (code == 16) { if (this.currentPage != 0) { return 0; }
						turnPage(false);
						return 0;
					}
					if (code != 190)
					{
						if (code != 191) { return 0; }
						turnPage(false);
						return 0;
					}
				}
				else if (this.currentPage != 1) { return 0; }
				turnPage(true);

			}
		}


		return 0;
	}

	/**
	 * Creates one scene node per row under the list content, with keys that onTouchZone later
	 * inserts in the same order. The return value is always 0.
	 */
	public final int populatePage(int pageIndex, WordTileScroller targetList, boolean showError)
	{
		if (targetList != null)
		{
			SceneNode2 rootNode = targetList.getContent();
			// Item ids of a page start at pageIndex * 1000 + 155
			int keyBase = pageIndex * 1000;
			// The count is reset before rows are built, so a page with an empty word array reports
			// zero rows.
			lineCounts.setAt(pageIndex, 0);

			int itemCounter;

			if (showError)
			{
				SceneNode2.createLayerNode(
						SceneNode2.createEmptyNode(rootNode, 0.0f, 0.0f, this.contentWidth, 54.0f, 0, keyBase + 155 + 0),
						0.0f, 0.0f, this.contentWidth, 95.0f, 10, 1, "Sorry, there was a connection problem. Please try again later.", "txt", 30.0f, 2899536, 0, 1, true);
				lineCounts.setAt(pageIndex, 1);
			}
			else
			{
				JsonObject pageData = this.definitions.getNumber(pageIndex);
				String headerWord = pageData.getStringOrDefault("luw", "");
				JsonArray2 wordsArray = pageData.getArray("dws");



				itemCounter = 0;


				// With more than one entry, entry 0 is skipped: three entries render entries 1 and
				// 2, while a single entry renders entry 0 under the page's header word.
				int firstIndex = wordsArray.size() > 1 ? 1 : 0;
				for (int wordIdx = firstIndex; wordIdx < wordsArray.size(); wordIdx++)
				{
					JsonObject wordObj = wordsArray.getNumber(wordIdx);
					String currentWord = wordObj.getStringOrDefault("dw", "");
					if (wordIdx == 0)
					{ currentWord = headerWord; }
					JsonArray2 definitionsArray = wordObj.getArray("ds");
					boolean noDefinitionFlag = wordObj.getBooleanOrDefault("ndm", false);

					SceneNode2.createLayerNode(
							SceneNode2.createEmptyNode(
									rootNode,
									0.0f,
									0.0f,
									this.contentWidth,
									80.0f,
									10,
									keyBase + 155 + itemCounter),
									0.0f,
									10.0f,
									this.contentWidth,
									80.0f,
									30,
									1,
									currentWord.toLowerCase(),
									"txt",
									42.0f,
									16777215,
									0,
									1,
									true);
					itemCounter++;

					int defCounter = 0;
					String lastPartOfSpeech = "";
					// The definition array is read as pairs, with text at even indexes and a tag
					// at odd ones. Every pair gets a row. For [A, s1, B, s1, C, s2], the do-while
					// emits A and B, stops when the tag changes to s2, and the outer loop resumes
					// with C.
					while ((defCounter + 1 < definitionsArray.size()) && (noDefinitionFlag == false))
					{
						int nextIndex;
						do
						{
							String partOfSpeech = definitionsArray.getStringOrDefault(defCounter, "");
							Label tempLabel = Label.createFromText(null, 0, 0.0f, 0.0f, this.contentWidth, 0.0f, partOfSpeech, "txt", 30.0f, 0, 0, 1, true, false, null);
							tempLabel.setLayoutEnabled(false);
							// The text is measured with a throwaway label, and 10% plus 8 px is
							// added so that wrapped lines get a row tall enough to hold them.
							int measuredHeight = (int) (tempLabel.getHeight() * 1.1f);
							tempLabel.bind();

							SceneNode2 definitionNode = SceneNode2.createEmptyNode(
									rootNode,
									0.0f,
									0.0f,
									this.contentWidth,
									8 + measuredHeight,
									10,
									keyBase + 155 + itemCounter);

							int itemWidth;
							float lineHeight;
							String partText;
							if (noDefinitionFlag)
							{
								partText = "Our in-game service does not have this definition.";
								itemWidth = 1;
								Label tempNoDefLabel = Label.createFromText(null, 0, 0.0f, 0.0f, 562.0f, 0.0f, partText, "txt", 30.0f, 16777215, 0, 1, true, false, null);
								tempNoDefLabel.setLayoutEnabled(false);
								int noDefHeight = (int) tempNoDefLabel.getHeight();
								tempNoDefLabel.bind();
								lineHeight = noDefHeight;
							}
							else
							{
								itemWidth = 2;
								lineHeight = measuredHeight;
								partText = partOfSpeech;
							}

							SceneNode2.createLayerNode(
									definitionNode,
									0.0f,
									0.0f,
									this.contentWidth,
									lineHeight,
									30,
									itemWidth,
									partText,
									"txt",
									30.0f,
									16777215,
									0,
									1,
									true);
							itemCounter++;

							lastPartOfSpeech = definitionsArray.getStringOrDefault(defCounter + 1, "");
							defCounter += 2;
							nextIndex = defCounter + 1;
						}
						while ((nextIndex < definitionsArray.size()) && (lastPartOfSpeech.compareTo(definitionsArray.getStringOrDefault(nextIndex, "")) == 0));
					}

					if (noDefinitionFlag)
					{
						SceneNode2.createLayerNode(
								SceneNode2.createEmptyNode(
										rootNode,
										0.0f,
										0.0f,
										this.contentWidth,
										112.0f,
										0,
										keyBase + 155 + itemCounter),
										0.0f,
										0.0f,
										this.contentWidth,
										112.0f,
										30,
										1,
										"Our in-game service does not have this definition.",
										"txt",
										30.0f,
										13882323,
										0,
										1,
										true);

						itemCounter++;

						SceneNode2.createLayerNode(
								SceneNode2.createEmptyNode(
										rootNode,
										0.0f,
										0.0f,
										this.contentWidth,
										50.0f,
										0,
										keyBase + 155 + itemCounter),
										0.0f,
										0.0f,
										this.contentWidth,
										50.0f,
										30,
										1,
										"",
										"txt",
										28.0f,
										13882323,
										0,
										1,
										true);
					}
					else
					{
						// The footer row shows only the tag of the last pair read, s2 in the
						// example above, or an empty string when no pair was read.
						SceneNode2.createLayerNode(
								SceneNode2.createEmptyNode(
										rootNode,
										0.0f,
										0.0f,
										this.contentWidth,
										64.0f,
										0,
										keyBase + 155 + itemCounter),
										0.0f,
										0.0f,
										this.contentWidth,
										64.0f,
										30,
										1,
										lastPartOfSpeech,
										"txt",
										28.0f,
										13882323,
										0,
										1,
										true);

						itemCounter++;
						// The attribution badge takes its own row, and the itemCounter++ after
						// this branch counts it.
						SceneNode2.createBox(
								SceneNode2.createEmptyNode(
										rootNode,
										0.0f,
										0.0f,
										this.contentWidth,
										48.0f,
										10,
										keyBase + 155 + itemCounter),
										0.0f,
										0.0f,
										217.0f,
										26.0f,
										102,
										160,
										"wordnik_badge_a1.png",
										"",
										false,
										0.0f,
										false);
					}
					itemCounter++;
					// Written after each word, so the stored count covers every row created so far
					// on the page.
					lineCounts.setAt(pageIndex, itemCounter);
				}
			}

			// The screen scale is applied again after rows are added, so the new rows match the existing nodes.
			getActiveChild().resize(ScreenManager.getScaleX(), ScreenManager.getScaleY(), false);
		}
		return 0;
	}

	/**
	 * Only acts once loading has finished and the event comes from a page item (key 60, the key
	 * show inserts for every page). The list with key 150 is the one buildDialog creates inside
	 * each page.
	 */
	@Override
	public final int onTouchZone(Container wordListView, int dataIndex, int extraData, boolean active)
	{
		if (((this.loadState == 1) || (this.loadState == -1)) && (extraData == 60))
		{
			WordTileScroller targetList = wordListView.findScroll(150, true);

			if (targetList != null)
			{
				// Before any rows are built, the page is flagged as loaded, so the error or
				// definition rows for a page are created at most once.
				if (this.loadedPages.get(dataIndex) == false)
				{
					this.loadedPages.set(dataIndex, true);

					if (this.loadState == 1) { populatePage(dataIndex, targetList, false); }
					else
					{
						if (this.loadState == -1) { populatePage(dataIndex, targetList, true); }
					}
				}
				// State 1 marks a page whose row keys are already in its list; without this check
				// every touch would clear the keys and insert them again.
				if (wordListView.getState() != 1)
				{
					wordListView.setState(1);
					targetList.clearItemKeys();

					int row = 0;
					while (row <= this.lineCounts.get(dataIndex) - 1)
					{
						targetList.insertItems(dataIndex * 1000 + 155 + row, 1, -1);
						row++;
					}
					targetList.relayout(false);
					resetCamera(this.panelTween);
				}
			}

		}
		return 0;
	}

	/**
	 * Must be called once on a fresh dialog. It builds the tree, starts the request if needed, and
	 * registers the dialog on screen, and it returns this for chaining.
	 */
	public final DictionaryDialog show(KeyedStringHolder words, boolean useWordButtons, JsonArray2 definitionData, int startPage)
	{
		super.initialize("dictionary");

		this.wordList = words;
		this.definitions = definitionData;
		// These panel sizes and page counts have to be set before buildDialog, which reads
		// panelHeight, listTopY, pageCount and the two mode flags.
		if (useWordButtons)
		{
			this.showWordButtons = true;
			this.panelHeight -= 15.0f;
			this.panelY += 15.0f;
		}
		else if (this.wordList.size() > 1)
		{
			this.showBackArrows = true;
			this.panelHeight -= 60.0f;
			this.listTopY += 60.0f;
			this.pageCount = this.wordList.size();
		}

		buildDialog(false, false);
		attach();

		// Passing data in skips the network request and goes straight to state 1.
		if (this.definitions == null) { requestDefinitions(); }
		else { this.loadState = 1; }

		this.spinnerAnim = findPanel(10, true);
		this.panelTween = findOverlay(1, true);

		this.pageScroller = findScroller(50, true);
		this.pageScroller.setBlocked(false);
		this.pageScroller.clearItemKeys();
		// One scroller item per word, all under key 60, which is the value onTouchZone checks as
		// extraData.
		this.pageScroller.insertItems(60, this.wordList.size(), -1);
		this.pageScroller.relayout(false);
		this.pageScroller.setSnapEnabled(true);

		ToggleButton arrow;
		ToggleButton arrow2;
		// Arrows start locked, and onScaleChanged unlocks them once the load finishes.
		if (this.showBackArrows)
		{
			arrow = getChildButton(190, true);
			arrow.setLocked(true);
			arrow2 = getChildButton(191, true);
			arrow2.setLocked(true);
		}
		else
		{
			if (this.showWordButtons == false)
			{
				this.pageScroller.setScrollLocked(true);
			}
			else
			{
				// This mode reads words 0 and 1, so it needs at least two words.
				TextFitSprite titleNode = findImage(15, true);
				titleNode.setText(this.wordList.get(0));
				titleNode = findImage(16, true);
				titleNode.setText(this.wordList.get(1));
				arrow = getChildButton(15, true);
				arrow.setLocked(true);
				arrow2 = getChildButton(16, true);
				arrow2.setLocked(true);
			}
		}

		this.pageScroller.scrollToItem(startPage, true, 0.0f, 0.6f);

		refreshNavigation();

		FadeEffect2.create(this.spinnerAnim, 0.4f, 512);
		this.panelTween.fadeIn(0.25f, false);
		SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);

		TextFitSprite spinner = findImage(7000, true);
		FadeEffect.create(spinner, 1.0f, -1);
		ScreenManager.addToTop(this);

		resetCamera(this.panelTween);

		return this;
	}

	/**
	 * Key scheme used elsewhere: 50 is the page scroller, 60 the page template, 150 the row list,
	 * 15 and 16 the word buttons, 20 the header, 190 and 191 the arrows, 192 plus i the dots, and
	 * 7000 the spinner. The arguments are not read.
	 */
	public final int buildDialog(boolean whiteButton, boolean isForcedOff)
	{
		SceneNode2 root = getBackChild();

		SceneNode2 overlay = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
		overlay.setSpacing(0.6f).setDisabled(false);
		{

			SceneNode2 node6 = SceneNode2.createButton(root, 0.0f, 0.0f, this.panelWidth, 700.0f, 126, 10, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setDisabled(false).setPivot(0.5f, 0.5f).setColor(Dialog.getActiveScreen().calloutBgColor);
			{
				SceneNode2.createButton(node6, 0.0f, 0.0f, this.panelWidth, 700.0f, 0, 200, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

				SceneNode2.createBox(node6, this.redxX, this.redxY, 60.0f, 60.0f, 1042, 30, "redx", "click", false, 0.5f, false);

				SceneNode2.createButton(node6, 0.0f, this.listTopY, this.contentWidth + 30.0f, this.panelHeight, 28, 40, "rounded_rect", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setColor(0).setSpacing(0.5f);

				SceneNode2 listToggle = SceneNode2.createToggleNode(node6, 0.0f, this.listTopY, this.contentWidth + 30.0f, this.panelHeight, 1948, 50, true);
				SceneNode2 target = SceneNode2.createEmptyNode(listToggle, 0.0f, 0.0f, this.contentWidth + 30.0f, this.panelHeight, 30, 60);

				SceneNode2.createToggleNode(target, 0.0f, 0.0f, this.contentWidth, this.panelHeight, 30, 150, false);

				if (this.showWordButtons)
				{
					SceneNode2.createLayerNode(
							SceneNode2.createBox(node6, -130.0f, 20.0f, 250.0f, 70.0f, 26, 15, "button_blue2", "click", false, 0.0f, true),
							0.0f, 0.0f, 250.0f, 70.0f, 0, 15, "word1", "hdr", 28.0f, 16777215, 0, 0, false);

					SceneNode2.createLayerNode(
							SceneNode2.createBox(node6, 130.0f, 20.0f, 250.0f, 70.0f, 26, 16, "button_blue", "click", false, 0.0f, true),
							0.0f, 0.0f, 250.0f, 70.0f, 0, 16, "word2", "hdr", 28.0f, 16777215, 0, 0, false);

				}
				else
				{
					SceneNode2.createLayerNode(node6, 0.0f, 20.0f, 500.0f, 56.0f, 26, 20, this.wordList.get(this.currentPage), "hdr", 56.0f, Dialog.getActiveScreen().clueColor, 0, 0, false);
				}

				if (this.showBackArrows)
				{
					SceneNode2.createBox(node6, 10.0f, 10.0f, 72.0f, 72.0f, 108, 190, "button_back", "", false, 0.0f, false);

					SceneNode2 rightArrow = SceneNode2.createBox(node6, 10.0f, 10.0f, 72.0f, 72.0f, 116, 191, "button_back", "", false, 0.0f, false);
					rightArrow.setRotation(180.0f).setPivot(0.5f, 0.5f);

					// Page dots are centred and shrink to fit the content width
					float dotSpacing = 25.0f;
					// Dots stay 25 px apart unless they would overflow contentWidth - 130; for
					// example, 20 pages with 532 width give 402 / 20 = 20.1 px.
					if (this.pageCount * 25.0f > this.contentWidth - 130.0f)
					{
						dotSpacing = (this.contentWidth - 130.0f) / this.pageCount;
					}
					// This is the offset of the first dot from centre. For 3 pages it is 25, so
					// the dots sit at x = -25, 0 and 25. For 4 pages it is (int)37.5 = 37, so they
					// sit at -37, -12, 13 and 38.
					float currentX = (int)(this.pageCount % 2 != 0 ? ((this.pageCount - 1) / 2) * dotSpacing : dotSpacing / 2.0f + (this.pageCount / 2 - 1) * dotSpacing);

					int i = 0;
					while (i < this.pageCount)
					{
						float dotSize = dotSpacing * 0.7f;
						SceneNode2.createSimpleSprite(node6, -((int) currentX), 40.0f, dotSize, dotSize, 28, i + 192, 16777215);
						currentX = (int) (currentX - dotSpacing);
						i++;
					}
				}




				SceneNode2.createTextureNode(node6, 0.0f, 0.0f, 32.0f, 32.0f, 126, 7000, "spinner", 16777215, 0.5f, 0.5f, 1.0f, 1.0f);
			}
		}

		renderTree(0.0f);
		return 0;
	}

	/**
	 * Steps one page and clamps the result to 0 through wordList.size() - 1, then animates the
	 * scroller and updates the buttons and dots.
	 */
	public final int turnPage(boolean goBack)
	{
		if (goBack)
		{
			if (this.currentPage <= 0) { this.currentPage = 0; }
			else { this.currentPage -= 1; }
		}
		else
		{
			if (this.currentPage < this.wordList.size() - 1) { this.currentPage += 1; }
			else { this.currentPage = (this.wordList.size() - 1); }
		}

		this.pageScroller.scrollToItem(this.currentPage, true, 0.0f, 0.6f);
		refreshNavigation();

		return 0;
	}

	/**
	 * Any query closes the dialog and returns true.
	 */
	@Override
	public final boolean canInteract()
	{
		close();
		return true;
	}

	@Override
	public final int onUpdate()
	{
		resetCamera(this.panelTween);
		return 0;
	}

	/**
	 * Runs every frame with dt as elapsed time. It syncs currentPage with the scroll position,
	 * advances loadState, and finishes the close.
	 */
	@Override
	public final int onScaleChanged(float dt)
	{
		// After close, the dialog waits for the exit fade on spinnerAnim (action 0) to end before
		// handing itself to ScreenManager.
		if (this.closing != false)
		{
			if (this.spinnerAnim.hasAction(0) == false)
			{
				ScreenManager.moveToFront(this, true);
			}
			return 0;
		}

		// Rounds the scroll fraction to a page: with 5 words and position 0.6, 0.6 * 4 + 0.5 = 2.9
		// gives page 2. With one word, the result is 0.
		int targetIndex = MathUtil.clampInt((int) (this.pageScroller.getScrollPosition() * (this.wordList.size() - 1) + 0.5f), 0, this.wordList.size() - 1);
		if (targetIndex != this.currentPage)
		{
			this.currentPage = targetIndex;
			refreshNavigation();
		}

		if (this.loadState == 2)
		{
			// State 2: Waiting for the definitions response
			if (this.definitionRequest.isIdle() && (this.spinnerAnim.hasAction(0) == false))
			{
				// The response is only taken after the intro fade on spinnerAnim has ended. A
				// non-zero result or an empty array both lead to state -1, which shows the
				// connection error page.
				this.definitions = this.definitionRequest.getArrayData();
				if ((this.definitionRequest.getResult() == 0) && (this.definitions.size() > 0))
				{
					this.loadState = 1;
					WordListView.setSource(this.definitions);
				}
				else
				{
					this.loadState = -1;
				}
			}
			else if (this.requestTimeout > 0.0f)
			{
				// The 30-second countdown only advances on frames where the response is not yet
				// taken; when it expires, the dialog closes without setting an error state.
				this.requestTimeout -= dt;
				if (this.requestTimeout <= 0.0f)
				{
					this.requestTimeout = 0.0f;
					close();
				}
			}
		}
		else if (this.loadState == 1 || this.loadState == -1)
		{
			// State 1: Data loaded successfully OR State -1: Error occurred
			// Enable navigation and hide the spinner once scrolling has stopped
			if (this.pageScroller.isBlocked() == false)
			{
				// Blocking the scroller here also works as a run-once flag, because show cleared
				// it. Buttons are unlocked and the spinner hidden on the first loaded frame only.
				this.pageScroller.setBlocked(true);
				if (this.showBackArrows)
				{
					getChildButton(190, true).setLocked(false);
					getChildButton(191, true).setLocked(false);
				}
				else if (this.showWordButtons)
				{
					getChildButton(15, true).setLocked(false);
					getChildButton(16, true).setLocked(false);
				}

				findImage(7000, true).fadeOut(0.12f, false, false);
			}
		}

		return 0;
	}

	/**
	 * Joins the words in lower case with commas, so [Cat, Dog] becomes cat,dog. It then sends the
	 * request with a 30-second timeout and enters state 2.
	 */
	public final int requestDefinitions()
	{
		String words = "";
		StringCursor wordItr = this.wordList.createIterator();
		while (wordItr.hasNext())
		{
			String word = wordItr.next();
			// The first word is added without a leading comma.
			if (words.compareTo("") == 0) { words = words + word.toLowerCase(); continue; }
			words = words + "," + word.toLowerCase();
		}

		// A definitions.url system property, when set, replaces the base address taken from the
		// app's string resource.
		definitionRequest = AccountState.createTracker(1, System.getProperty( "definitions.url", BBAndroidGame.activity.getString( R.string.definitions_url ) ) + "defn?ws=" + words + "&a_v=WC.H.1116", 1, false);
		this.definitionRequest.send();
		this.requestTimeout = 30.0f;
		this.loadState = 2;

		return 0;
	}

	/**
	 * Updates the button and dot visuals to match currentPage.
	 */
	public final int refreshNavigation()
	{
		Widget leftArrow;
		Widget rightArrow;

		if (this.showWordButtons)
		{
			// The two word buttons swap images so that the one for the current page uses
			// button_blue2.
			if (this.currentPage == 0)
			{
				leftArrow = findWidget(15, true);
				getChildButton(15, true).setText("button_blue2.png");
				rightArrow = findWidget(16, true);
				getChildButton(16, true).setText("button_blue.png");
			}
			else if (this.currentPage == 1)
			{
				leftArrow = findWidget(15, true);
				getChildButton(15, true).setText("button_blue.png");
				rightArrow = findWidget(16, true);
				getChildButton(16, true).setText("button_blue2.png");
			}
		}

		// The left arrow is hidden on the first page and the right arrow on the last, with both
		// shown in between.
		if (this.showBackArrows)
		{
			if (this.currentPage == 0)
			{
				leftArrow = findWidget(190, true);
				// Each arrow's state (1 shown, -1 hidden) records its last fade, so a fade only
				// runs when visibility actually changes.
				if (getChildButton(190, true).getState() != -1)
				{
					leftArrow = findWidget(190, true);
					leftArrow.fadeOut(0.08f, false, false);
					leftArrow = findWidget(190, true);
					getChildButton(190, true).setState(-1);
				}

				leftArrow = findWidget(191, true);
				if (getChildButton(191, true).getState() != 1)
				{
					leftArrow = findWidget(191, true);
					leftArrow.fadeIn(0.08f, false);
					leftArrow = findWidget(191, true);
					getChildButton(191, true).setState(1);
				}
			}
			else if (this.currentPage == this.wordList.size() - 1)
			{
				leftArrow = findWidget(190, true);
				if (getChildButton(190, true).getState() != 1)
				{
					leftArrow = findWidget(190, true);
					leftArrow.fadeIn(0.08f, false);
					leftArrow = findWidget(190, true);
					getChildButton(190, true).setState(1);
				}

				leftArrow = findWidget(191, true);
				if (getChildButton(191, true).getState() != -1)
				{
					leftArrow = findWidget(191, true);
					leftArrow.fadeOut(0.08f, false, false);
					leftArrow = findWidget(191, true);
					getChildButton(191, true).setState(-1);
				}
			}
			else
			{
				leftArrow = findWidget(190, true);
				if (getChildButton(190, true).getState() != 1)
				{
					leftArrow = findWidget(190, true);
					leftArrow.fadeIn(0.08f, false);
					leftArrow = findWidget(190, true);
					getChildButton(190, true).setState(1);
				}

				leftArrow = findWidget(191, true);
				if (getChildButton(191, true).getState() != 1)
				{
					leftArrow = findWidget(191, true);
					leftArrow.fadeIn(0.08f, false);
					leftArrow = findWidget(191, true);
					getChildButton(191, true).setState(1);
				}
			}

			// Every dot is dimmed, then the current page's dot is brightened.
			int i = 0;
			while (i < this.wordList.size())
			{
				getChildImageNode(192 + i, true).setAlpha(0.5f);
				i++;
			}

			getChildImageNode(192 + this.currentPage, true).setAlpha(1.0f);
		}

		// Node 20 exists only when there are no word buttons, hence the null check.
		if (findImage(20, true) != null) { findImage(20, true).setText(this.wordList.get(this.currentPage)); }

		return 0;
	}

	/**
	 * Can run more than once, but only the first call starts the exit fades and sound;
	 * onScaleChanged completes the close.
	 */
	public final int close()
	{
		if (this.closing == false)
		{
			// Setting this flag makes onNodeEventWithData ignore further events and makes
			// onScaleChanged wait for the exit fade.
			this.closing = true;

			this.spinnerAnim.fadeOut(0.25f, false, false);
			this.spinnerAnim.shrink(0.25f, 0);
			this.panelTween.fadeOut(0.25f, false, false);

			SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);

			// The page being viewed at close is stored in WordListView.
			WordListView.setSelectedIndex(this.currentPage);
		}
		return 0;
	}
}
