/*
 * Runs the word game inside an Android activity. onCreate sets up crash reporting and full-screen
 * mode, builds the GameView and its AndroidGameImpl, logs the launch intent's extras and passes
 * the intent to any notification handler. It then calls runMain to assign the engine's static
 * globals before bbGame.run() starts the game. Later lifecycle callbacks forward to each
 * ActivityBridge in bbGame.activityDelegates, window focus suspends and resumes the game, and Back
 * becomes key events unless a delegate takes it. Every override after onCreate relies on bbGame
 * having been assigned there.
 */
package com.solvelix.wordstacks;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;

/**
 * Package-private activity that keeps the game and its view as instance fields, while the rest of
 * its state is static and shared.
 */
class AndroidGame extends FragmentActivity
{
	/**
	 * Assigned in onCreate. Every later callback that walks bbGame.activityDelegates or suspends
	 * and resumes the game reads it, so those callbacks assume onCreate has already run.
	 */
	BBAndroidGame bbGame;
	GameView gameView;
	/**
	 * Adds nothing to the engine's view but the two constructors. The (Context, AttributeSet) form
	 * is the one Android uses when a view is built from a layout.
	 */
	public static class GameView extends BBAndroidGame.GameView
	{
		public GameView( Context context){ super(context); }
		public GameView( Context context,AttributeSet attrs ) { super(context,attrs); }
	}

	/**
	 * Null unless other code sets it. onCreate and onNewIntent hand it the activity and each
	 * incoming intent only when it is non-null.
	 */
	public static IntentHandler notificationHandler;
	/**
	 * True from the end of onResume until onPause, and each change happens after the delegates
	 * have been told.
	 */
	public static boolean isAppForeground;
	/**
	 * The Bundle given to the latest onCreate. Android passes null on a fresh start, so readers
	 * must allow for null.
	 */
	public static Bundle createInstanceState;
	
	/**
	 * Starts empty rather than null. It is overwritten only when Firebase returns a token, and it
	 * keeps its old value when a later query fails or finds none.
	 */
	public static String pushRegistrationToken = "";
	
	@Override public void onCreate( Bundle savedInstanceState ){
		// Recorded first, before super.onCreate runs, and overwritten on every onCreate, so it
		// reflects the latest creation of this activity.
		createInstanceState = savedInstanceState;
		super.onCreate( savedInstanceState );
		// createCrashlytics returns null when the Crashlytics SDK is disabled, and that null is
		// passed on to fabricWith unchanged.
		SpecialsBridge.fabricWith(this, createCrashlytics());

		// Applied here for the first launch. onWindowFocusChanged applies it again each time the
		// window regains focus.
		hideStatusBar();
		
		// Must be set before runMain, which reads BBAndroidGame.activity to load the server
		// settings from string resources.
		BBAndroidGame.activity = this;
		
		// The host: the view the game draws into, and the game that runs it.
		gameView = new GameView( this );
		// The game object is built around this activity and the view. Its activityDelegates list
		// is what the lifecycle overrides below iterate.
		bbGame = new AndroidGameImpl( this,gameView );
		setContentView( gameView );
		// Focus goes to the game view so that it receives key input.
		gameView.requestFocus();
		
		AdvertisingId.getAdvertisingId();
		
		// Each pass calls getIntentExtras again rather than holding the Bundle. When the intent
		// has no extras, getExtras yields null and nothing is logged.
		if (getIntentExtras(getIntent()) != null) {
			for (String key : getIntentExtras(getIntent()).keySet()) {
				Log.d("FCM", "Key: " + key + " Value: " + getIntentExtras(getIntent()).get(key));
			}
		}

	    Intent intent = getIntent();
		// The handler gets the activity before the intent, the same order onNewIntent uses with
		// handleActivityIntent.
		if( notificationHandler != null ){
			notificationHandler.handleActivity( this );
			notificationHandler.handleIntent( intent );
		}
		
		// runMain assigns every global the game reads and installs the app as ScreenManager's
		// instance, so it has to finish before bbGame.run() begins.
		runMain( bbGame );
		bbGame.run();
	}
	
	/**
	 * The program's main: assigns the globals that the code reads before anything sets them, then
	 * creates the app (GameMain.App), which registers its board as the game's listener. The first
	 * frame starts it, and it opens the loading screen.
	 */
	static void runMain( BBAndroidGame game ){
		// Order in this method matters where a later line reads an earlier one. For example,
		// Clock.safeChars reads Browser.urlSafeTable, and the server setup reads
		// BBAndroidGame.activity.
		SessionState.game = game;
		// Strings start empty, as the engine's language gives them, not null.
		AccountState.userId = ""; AccountState.oldUserId = ""; AccountState.referrer = ""; AccountState.deiId = ""; AccountState.aniId = ""; AccountState.countryCode = ""; AccountState.regionCode = ""; AccountState.purpose = ""; AccountState.userName = ""; AccountState.userState = ""; AccountState.suffix = "";
		AdManager.currentCreative = "";
		Analytics.playerTag = ""; Analytics.gameUserIdCache = ""; Analytics.lastOfferProductId = "";
		AnimationNode.rootPath = "";
		ApiClient.baseUrl = ""; ApiClient.query = ""; ApiClient.paramName = "";
		AssetLoader.pathPrefix = "";
		AttributionTracker.cachedStatus = "";
		DialogListener.cachedKey = "";
		FacebookSession.userId = ""; FacebookSession.email = ""; FacebookSession.fullName = ""; FacebookSession.firstName = "";
		GameSave.newWordsImage = ""; GameSave.newWordsAction = ""; GameSave.newWordsDetail = ""; GameSave.dataPackSpec = ""; GameSave.currentVariant = ""; GameSave.pendingVariant = ""; GameSave.adjustPayload = ""; GameSave.pendingPlayerName = ""; GameSave.playerName = ""; GameSave.deviceId = ""; GameSave.scoringRules = "";
		GameSession.country = ""; GameSession.userName = ""; GameSession.adId = ""; GameSession.purchaseData = ""; GameSession.userSegmentName = ""; GameSession.urlSuffix = ""; GameSession.deviceId = ""; GameSession.oldUserName = ""; GameSession.referralCode = "";
		GameState2.levelName = ""; GameState2.userId = ""; GameState2.bannerText = ""; GameState2.authToken = ""; GameState2.sessionKey = ""; GameState2.serverUrl = ""; GameState2.pendingScreen = ""; GameState2.levelId = ""; GameState2.lastResponse = "";
		Label.escapePrefix = "";
		LevelRule.currentSpec = "";
		PendingMessage.message = "";
		PlacementManager.pendingPlacement = ""; PlacementManager.shownPlacement = "";
		ResourceManager.basePath = "";
		SegmentedOfferScreen.offerPool = ""; SegmentedOfferScreen.rollMode = ""; SegmentedOfferScreen.rollDecision = ""; SegmentedOfferScreen.screenName = ""; SegmentedOfferScreen.tableName = "";
		ServerRequests.baseUrl = ""; ServerRequests.queryPrefix = ""; ServerRequests.signatureKey = "";
		SessionHolder.label = "";
		SkeletonLoader.dataRoot = ""; SkeletonLoader.dataUrl = "";
		SkeletonResource.dataName = ""; SkeletonResource.dataBase = "";
		Sound.pathPrefix = "";
		SoundManager.soundDirectory = ""; SoundManager.fileExtension = ""; SoundManager.bankSuffix = ""; SoundManager.pendingSoundName = ""; SoundManager.queuedSoundName = ""; SoundManager.soundPrefix = "";
		Store.pendingPayload = ""; Store.advertisingId = ""; Store.pendingProductId = ""; Store.transactionUrl = ""; Store.pendingSku = ""; Store.userId = ""; Store.purchaseRequestId = ""; Store.affiliateName = ""; Store.appVersion = ""; Store.verifyUrl = "";
		StoreManager.lastPurchaseOrder = ""; StoreManager.chosenSku = "";
		StringList.nullSlot = "";
		StringList2.empty = "";
		StringRingBuffer.emptyString = "";
		StringStack.emptyValue = "";
		Team.chatTeamName = ""; Team.musicTrack = "";
		TrackingInfo.network = ""; TrackingInfo.campaign = ""; TrackingInfo.adGroup = ""; TrackingInfo.creative = ""; TrackingInfo.trackerName = ""; TrackingInfo.trackerToken = ""; TrackingInfo.clickLabel = ""; TrackingInfo.deepLink = ""; TrackingInfo.cachedId = "";
		UserVoiceConfig.primaryTag = ""; UserVoiceConfig.secondaryTag = ""; UserVoiceConfig.tertiaryTag = ""; UserVoiceConfig.subject = ""; UserVoiceConfig.contactName = ""; UserVoiceConfig.contactPhone = ""; UserVoiceConfig.contactEmail = ""; UserVoiceConfig.contactNote = ""; UserVoiceConfig.extra = "";
		VideoOfferGachaModule.lastAction = "";
		WordDictionary.dataKey = ""; WordDictionary.result = "";
		WordTrie.dataName = ""; WordTrie.foundWord = "";
		// RenderState.state is the first object global. Like most below, it is built and then
		// passed through a setup call such as self, init, clear, setup, reset or renew, and what
		// that call returns is what gets stored.
		RenderState.state = new DrawState().self();
		
		// ScreenManager's frame state starts here: timeScale 1.0f, pendingKey -1, and fresh touch
		// vectors and handler lists, each list a separate object.
		ScreenManager.timeScale = 1.0f;
		ScreenManager.pendingKey = -1;
		// fpsHistory has 30 slots, all 0.0f until written.
		ScreenManager.fpsHistory = new float[30];
		ScreenManager.tiltFilterX = new FloatList().self();
		ScreenManager.tiltFilterY = new FloatList().self();
		ScreenManager.touchPos = new Vector2();
		ScreenManager.prevTouchPos = new Vector2();
		ScreenManager.removeQueue = new TouchHandlerList();
		ScreenManager.bottomNodes = new TouchHandlerList();
		ScreenManager.topNodes = new TouchHandlerList();
		
		// Pools, registries and lists that the classes read as static globals and nothing else creates.
		AccountState.itemCatalog = new ItemEntryList().self();
		AccountState.trackedItems = new TrackedItemList().self();
		Acknowledgment.levelStore = new AcknowledgmentList().self();
		AdManager.creativeData = new JsonObject().clear();
		AcknowledgmentIterator.pool = new AcknowledgmentIteratorPool();
		ActionRunner2.pool = new ActionRunner2Pool();
		ActorNodeIterator.pool = new ActorNodeIteratorStack();
		QueuedNotificationIterator.pool = new QueuedNotificationIteratorStack().self();
		ActorWidget.objectRegistry = new ObjectRegistry();
		// Fields of the same type still get their own instances, so nothing written to one shows
		// in the other. Examples are analyticsStore and engageStore, statusStore and successStore,
		// and undoStack and redoStack.
		Analytics.analyticsStore = new StringComparator5().init();
		Analytics.engageStore = new StringComparator5().init();
		AngleTracker.pool = new FloatComparator().init();
		AnimationNode.definitionCache = new SortedStringBag();
		AnimationNode.freeEffects = new EmitterTickerList().init();
		ApiClient.statusStore = new SortedStringCounter();
		ApiClient.successStore = new SortedStringCounter();
		ApiClient.cacheStore = new SortedStringPool();
		ApiClient.failedRequests = new SortedStringRecord();
		ApiClient.pendingRequests = new SortedStringRecord();
		AppleSignInScreen.signInRequest = new IntSubtractComparator().setup();
		ArrayIterator.pool = new ArrayIteratorStack();
		AsyncRunner.sources = new Pollable2List().self();
		BackdropIterator.pool = new BackdropIteratorStack();
		ColorTintNodeIterator.pool = new ColorTintNodeIteratorStack().self();
		CellIterator.pool = new CellIteratorStack().self();
		CharacterActor.pendingKeys = new StringStack().self();
		CloudSync.items = new ItemList2().self();
		CloudSync.store = new StringComparator7().init();
		ColorTintNode.sceneStack = new ItemList4().self();
		ComponentIterator.pool = new ComponentIteratorPool();
		PuzzleLevelIterator.pool = new PuzzleLevelIteratorPool();
		DelayedCallbackIterator.pool = new DelayedCallbackIteratorStack().self();
		DialogReverseIterator.pool2 = new DialogReverseIteratorStack().self();
		LabelEntryIterator.pool = new LabelEntryIteratorStack().self();
		EffectIterator.pool = new EffectIteratorPool().self();
		EmptyCallbackIterator.pool = new EmptyCallbackIteratorPool().self();
		EntityIterator.pool = new EntityIteratorStack().self();
		EntryCursor.pool = new EntryCursorPool();
		EntryCursorFactory.pool = new EntryCursorFactoryPool();
		EventSlot.pool = new EventSlotStack().self();
		EventSlot.listPool = new HandlerListPool();
		ExpiringItemNodeIterator.pool = new ExpiringItemNodeIteratorStack().init();
		FacebookSignInScreen.layer = new IntSubtractComparator().setup();
		FlagPanel.paletteColors = new IntList2().self();
		Widget2Iterator.pool = new Widget2IteratorStack();
		GameSave.earnedIds = new IntComparator3().self();
		GameSave.unlockedIds = new IntComparator3().self();
		GameSave.flags = new IntSet().reset();
		GameSave.settings = new IntSet().reset();
		GameSave.tutorialFlags = new IntSet().reset();
		GameSession.itemCatalog = new BindingList().self();
		GameSession.moduleRegistry = new TrackedItemList().self();
		GameState2.feedStories = new FeedStoryList().self();
		GameState2.prefStore = new SortedStringPool();
		GameState2.friendsList = new SqList();
		GameState2.friendsMap = new SortedStringSpool();
		GameState2.leaderboard = new SqList();
		GameState2.leaderboardMap = new SortedStringSpool();
		GdprConsentDialog.consentAssets = new IntSubtractComparator().setup();
		GdprConsentScreen.screenTheme = new IntSubtractComparator().setup();
		LabelReverseIterator.pool = new LabelReverseIteratorStack();
		ImageEntry.entries = new ImageEntryList().self();
		ImageSpriteIterator.pool = new ImageSpriteIteratorStack();
		InventoryIterator.pool = new InventoryIteratorStack();
		Item.pool = new ItemStack().self();
		IteratorBase.pool = new IteratorBasePool().self();
		Iterators.pool = new IteratorsPool().self();
		Job.jobQueue = new JobStack().self();
		AnimationNode.definitionCache = new SortedStringBag();
		LabelSpecIterator.pool = new LabelSpecIteratorStack();
		LayoutPieceIterator.pool = new LayoutPieceIteratorPool();
		LetterTile2Iterator.pool = new LetterTile2IteratorPool().self();
		LevelTheme.registry = new ThemeList().self();
		LevelThemeIterator.pool = new LevelThemeIteratorStack();
		LinkedAssetLoaderEntryRecycler.pool = new LinkedAssetLoaderEntryStack().self();
		LinkedDialogEntryRecycler.pool = new LinkedDialogEntryStack().self();
		LinkedNodeIterator.pool = new LinkedNodeIteratorPool();
		ListEntry.pool = new ListEntryStack().self();
		MemberIterator.pool = new MemberIteratorPool().self();
		MetaData.redoStack = new ActionStepStack().self();
		MetaData.undoStack = new ActionStepStack().self();
		MetaDataIterator.pool = new MetaDataIteratorPool().self();
		MetaDataOptionIterator.pool = new MetaDataOptionIteratorStack().self();
		MoveListEnumerator.pool = new MoveListEnumeratorStack();
		MoveListIterator.pool = new MoveListIteratorStack().self();
		NameGenerator.boyNames = new StringStack().self();
		NameGenerator.girlNames = new StringStack().self();
		NodeCursor.pool = new NodeCursorStack().self();
		NodeManager.commandObjectPool = new CommandList2().init();
		NodeManager.commandPool = new CommandListPool();
		Particle2Iterator.pool = new Particle2IteratorPool().self();
		PeerProfile.profiles = new PeerProfileList().self();
		PieceIterator.pool = new PieceIteratorStack().self();
		PlaceholderListIterator.pool = new PlaceholderListIteratorStack().self();
		PlayerProfile2.profiles = new ProfileList().init();
		PlayerProfile2.remoteProfiles = new ProfileList().init();
		PointIterator.pool = new PointIteratorStack().self();
		PoolEntry.pool = new PoolEntryStack();
		PoolableBase.stack = new PoolableStack();
		PoolableEvent.pool = new PoolableEventStack().self();
		PooledAcknowledgmentIterator.pool = new PooledAcknowledgmentIteratorStack().self();
		PooledActor.pool = new PooledActorPool().self();
		PooledQueuedNotificationIterator.pool = new PooledQueuedNotificationIteratorStack().self();
		PooledAnimation.pool10 = new PooledAnimationStack().self();
		PooledColorTintNodeIterator.pool = new PooledColorTintNodeIteratorStack().self();
		PooledBase.pool = new PooledBaseStack().self();
		PooledBase2.pool = new PooledBase2Stack().self();
		PooledBuffer.pool = new PooledBufferStack().self();
		PooledCommand.pool = new CommandPool();
		PooledDelayedCallbackIterator.pool = new PooledDelayedCallbackIteratorStack().self();
		PooledDialogListenerIterator.pool = new PooledDialogListenerIteratorStack().self();
		PooledLabelEntryIterator.pool = new PooledLabelEntryIteratorStack().self();
		PooledEffect.pool9 = new PooledEffectPool().self();
		PooledEffectIterator.pool = new PooledEffectIteratorPool().self();
		PooledEmptyCallbackIterator.pool = new PooledEmptyCallbackIteratorPool().self();
		PooledEvent.pool = new PooledEventStack().self();
		RewardInfoIterator.pool = new RewardInfoIteratorStack().self();
		PooledImageSpriteIterator.pool = new PooledImageSpriteIteratorStack().self();
		PooledItem.stack = new PooledItemStack().self();
		PooledItem2.pool = new PooledItem2Stack().self();
		PooledIterator.pool = new PooledIteratorStack().self();
		PooledIterator2.pool = new PooledIterStack().self();
		PooledIterator3.pool = new PooledIterator3Stack().self();
		PooledIteratorBase.pool = new PooledIteratorBaseStack().self();
		PooledJob.pool = new PooledJobStack().self();
		PooledLetterTile2Iterator.pool = new PooledLetterTile2IteratorPool().self();
		PooledLinkedCursor.pool = new LinkedCursorPool();
		PooledListIterator.pool = new PooledListIteratorStack().self();
		PooledMetaDataIterator.pool = new MetaDataIteratorStack().self();
		PooledMetaDataOptionIterator.pool = new PooledMetaDataOptionIteratorStack().self();
		PooledNodeBehaviorIterator.pool = new NodeBehaviorIteratorPool().self();
		PooledNodeIterator.pool = new PooledNodeIteratorStack().self();
		PooledNodeIterator2.pool = new PooledNodeIterator2Stack().self();
		PooledNodeList.pool = new PooledNodeListStack();
		PooledParticle2Iterator.pool = new PooledParticleIteratorPool().self();
		PooledPlaceholderIterator.pool = new PlaceholderIteratorPool().self();
		PooledPoolEntryIterator.pool = new PoolEntryIteratorPool().self();
		PooledPurchaseInfoIterator.pool = new PooledPurchaseInfoIteratorStack().self();
		PooledRectSpriteIterator.pool = new PooledRectSpriteIteratorStack().self();
		PooledRequest.pool = new PooledRequestStack().self();
		PooledRequest2.pool = new Pool2().self();
		PooledRequest3.pool = new PooledRequest3Pool().self();
		PooledReverseArrayIterator.pool = new PooledReverseArrayIteratorStack().self();
		PooledReverseIterator.pool12 = new ReverseStack().self();
		PooledReverseNodeCursor.pool = new PooledReverseNodeCursorStack().self();
		PooledReverseRectSpriteCursor.pool = new RectSpriteCursorPool();
		PooledReverseSceneNode3Iterator.pool5 = new ReverseSceneNode3IteratorPool().self();
		PooledReverseStatRuleCursor.pool = new StatRuleCursorPool();
		PooledReverseStringIterator.pool4 = new ReverseStringIteratorPool().self();
		PooledRunIterator.pool = new RunIteratorPool().self();
		PooledSourceCursor.pool = new SourceCursorPool();
		PooledStoreRuleIterator.pool = new PooledStoreRuleIteratorPool().self();
		PooledStringIterator.pool = new PooledStringIteratorStack().self();
		PooledTask.pool = new PooledTaskStack().self();
		PooledTjEntry.pool = new FoStack().self();
		PooledTextFitSpriteIterator.pool = new PooledTextFitSpriteIteratorStack();
		PooledTokenIterator.pool11 = new PooledTokenIteratorStack().self();
		PooledTrackingConditionIterator.pool = new PooledTrackingConditionIteratorStack().self();
		PooledThemeIterator.pool = new PooledThemeIteratorStack().self();
		PooledWidgetIterator.pool = new PooledWidgetIteratorStack().self();
		PooledTextLabelIterator.pool = new PooledTextLabelIteratorStack().self();
		PooledTextLineIndexIterator.pool = new PooledTextLineIndexIteratorStack().self();
		PooledWordTokenIterator.pool = new PooledWordTokenIteratorStack().self();
		Pools.linkNodes = new LinkNodeStack().self();
		ProductGroupCursor.pool = new ProductGroupCursorStack().self();
		ProductGroupIterator.pool = new ProductGroupIteratorStack().self();
		ProductIterator.pool = new ProductIteratorStack().self();
		PurchaseInfoIterator.pool = new PurchaseInfoIteratorStack().self();
		PuzzleState.registry = new PuzzleStateStack().self();
		AccessoryIterator.pool = new AccessoryIteratorPool().self();
		RectPoolItem.pool = new RectPoolItemStack().self();
		RemoteConfig.cache = new StringKeyedCache();
		RenderQueue.layerSource = new CircularList().self();
		RenderQueue.commandPool = new CommandList().init();
		RenderQueue.commandQueue = new CommandList().init();
		RenderQueue.nodeCache = new IntTree();
		RenderQueue.nodePool = new NodeManagerStack().self();
		RenderQueue.sprites = new WidgetList().init();
		ResourceIds.idMap = new SortedStringCounter();
		ResourceIds.resources = new SortedStringLedger();
		ResourceManager.pendingQueue = new ClearableArray().self();
		ResourceManager.pendingQueue2 = new ClearableArray().self();
		ResourceManager.renderQueue = new ActionRunnerList().self();
		ResourceManager.entryMap = new EntryMap().init();
		ResourceManager.loadQueue = new NodeStack3().self();
		ResourceManager.loadedQueue = new NodeStack3().self();
		ResourceManager.soundCache = new SoundCache();
		ResourceManager.textureCache = new TextureCache();
		ReverseColorTintNodeIterator.pool = new ReverseColorTintNodeIteratorStack().self();
		ReverseItem.stack = new ReverseItemStack().self();
		PuzzleLevelReverseIterator.pool2 = new PuzzleLevelReverseIteratorStack().self();
		ReversePurchaseInfoIterator.pool = new ReversePurchaseInfoIteratorPool().self();
		ReverseTransformIterator.pool = new ReverseTransformIteratorStack().self();
		ReverseX10Iterator.pool = new ReverseX10IteratorStack().self();
		RewardIterator.pool = new RewardIteratorStack().self();
		RunIteratorBase.pool = new RunIteratorBaseStack().self();
		SceneNode3.scheduler = new CursorPool().self();
		SceneNode3Iterator.pool = new SceneNode3IteratorStack().self();
		SlotListIterator.pool = new SlotListIteratorStack().self();
		Sound.callQueue = new DeferredCallList().self();
		Sound.addQueue = new EventNodeList().self();
		Sound.removeQueue = new EventNodeList().self();
		Sound.clock = new SelectableWidget();
		SoundManager.lastPlayTimes = new AscendingStringComparer().init();
		SoundManager.playLimits = new AscendingStringComparer().init();
		SpineActor.removalQueue = new StringStack().self();
		SpineSlotAttachment.pool = new SpineSlotAttachmentStack().self();
		SpriteLayer.recycleStack = new PooledSprite2Stack().self();
		Store.productRegistry = new StringComparator2().init();
		StoreItem.idRegistry = new StringIntMap().init();
		StoreManager.offers = new OfferMap();
		StoreManager.cooldowns = new CooldownMap().init();
		StoreManager.products = new OrderedStringComparer().init();
		StoreManager.purchasedTransactions = new StringComparator5().init();
		StoreRuleIterator.pool = new StoreRuleIteratorStack().self();
		StringCursor.pool = new StringCursorStack().self();
		StringIdRegistry.resources = new StringComparator().self();
		StringIdRegistry.stringIndex = new SortedStringCounter().renew();
		StringIterator.pool = new StringIteratorStack().self();
		TagIterator.pool = new TagIteratorStack().self();
		TagIteratorFactory.pool = new TagIteratorFactoryStack();
		Team.deferredRequests = new DataRequestList().self();
		Team.expiredRequests = new DataRequestList().self();
		Team.requests = new DataRequestList().self();
		Team.joinRequests = new PersistedPairStack().self();
		Team.joinedTeams = new TeamList();
		Team.searchResults = new TeamList();
		Team.teamList = new TeamList();
		ThemeIterator.pool = new ThemeIteratorStack().self();
		TileRowIterator.pool = new TileRowIteratorStack().self();
		TileRowIterator2.pool = new TileRowIterator2Stack().self();
		TokenIterator.pool = new TokenIteratorPool().self();
		TokenIteratorBase.pool = new TokenIteratorBaseStack().self();
		TouchHandlerIterator.pool = new TouchHandlerIteratorStack().self();
		TrackingConditionIterator.pool = new TrackingConditionIteratorPool().self();
		TransformListIterator.pool = new TransformListIteratorStack().self();
		TreeKey.pool = new TreeKeyStack().self();
		TreeView.pool = new TreeViewStack();
		VideoOfferGachaModule.offerPool = new RewardTable();
		TextFitSpriteIterator.pool = new TextFitSpriteIteratorStack().self();
		PointReverseIterator.pool5 = new PointReverseIteratorStack().self();
		Widget.pendingOps = new ObjectList2().self();
		Widget.sortQueue = new WidgetList().init();
		WidgetIterator.pool = new WidgetIteratorStack().self();
		WordSlot2Iterator.pool = new WordSlot2IteratorStack().self();
		WordSlotIterator.pool = new WordSlotIteratorStack().self();
		WordSlotReverseIterator.pool6 = new WordSlotReverseIteratorStack().self();
		WordTokenIterator.pool = new WordTokenIteratorStack().self();
		TextLabelIterator.pool = new TextLabelIteratorStack().self();
		YesNoDialog.comparator = new IntSubtractComparator().setup();
		TextLineIndexIterator.pool = new TextLineIndexIteratorStack().self();
		
		// The engine's tables and shared values.
		SoundManager.channels = new StampedTarget[16];
		Widget.clipScratch = new float[4];
		// Text escapes are "~q", "~n", "~r" and "~t"; "~~" is a plain "~".
		Label.escapePrefix = "~";
		// A line break in a label's text ends its line where the label wraps its text.
		Label.breakChar = '\n';
		Label.altBreakChar = '\r';
		// Two shared BooleanValue objects, one holding true and one holding false, are created
		// once here for other code to reuse.
		BooleanValue.trueInstance = new BooleanValue().setValue( true );
		BooleanValue.falseInstance = new BooleanValue().setValue( false );
		EntityCommands.viewRegistry = new ViewRegistry();
		// ActionQueue2.instance stores what getSelf() returns on a new ActionQueue2, the single
		// queue this method creates.
		ActionQueue2.instance = new ActionQueue2().getSelf();
		ObjectCache.cache = new StringMap();
		StoreManager.purchases = new PurchaseList();
		StoreManager.storeMods = new StoreModMap();
		// These int arrays start all zero: 16 request counts, plus 4 prize costs and 4 prize
		// amounts.
		Team.requestCounts = new int[16];
		GameSave.prizeCosts = new int[4];
		GameSave.prizeAmounts = new int[4];
		// The three GameSave JSON objects are separate, and each is stored as the value clear()
		// returns.
		GameSave.levelData = new JsonObject().clear();
		GameSave.userLevelData = new JsonObject().clear();
		GameSave.skuActivity = new JsonObject().clear();
		// The characters that url encoding copies unescaped: letters, digits and "-_.*".
		Browser.urlSafeTable = new int[128];
		// Only codes 0 to 127 are marked. For example, c = 65 ('A') and c = 48 ('0') are letters
		// or digits and get 1, and c = 45 ('-') is in the string and gets 1. c = 32 (space) and c
		// = 126 ('~') stay 0.
		for( int c = 0; c < 128; c++ ){
			if( Character.isLetterOrDigit( c ) || "-_.*".indexOf( c ) != -1 ) Browser.urlSafeTable[c] = 1;
		}
		// Clock.safeChars is the same array object as Browser.urlSafeTable, not a copy, so a write
		// through either field is seen through both.
		Clock.safeChars = Browser.urlSafeTable;
		Store.productList = new PathList().self();
		PurchaseIterator.pool = new PurchaseIteratorPool().self();
		// Each line builds an object and calls one start-up method on it, and this method keeps no
		// reference to the object. They run after the Store, GameSave and pool globals above are
		// assigned.
		new StoreManager().init();
		new SubscriptionManager().start();
		new CloudDataScreen().initCloudData();
		new CrownsManager().register();
		new ThemesMenuItem().show();
		new ProfileIconCollection().initCollection();
		new SegmentedOfferScreen().init();
		new VideoOfferGachaModule().initModule();
		new DailyRewardIcon2().init();
		LineIterator.pool = new LineIteratorPool();
		ReverseWidgetIterator.pool = new ReverseWidgetIteratorStack().self();
		TimedGoalWidgetIterator.pool = new TimedGoalWidgetIteratorPool().self();
		TransformIterator.pool = new TransformIteratorPool().self();
		PooledPlaceholderListIterator.pool = new PooledPlaceholderListIteratorStack();
		CircularList.pool = new CircularListStack();
		Analytics.engageCache = new JsonObject().clear();
		// The six SeasonEvent string views are separate objects, each stored as what resetSelf()
		// returns.
		SeasonEvent.titleStrings = new ReusableView().resetSelf();
		SeasonEvent.subtitleStrings = new ReusableView().resetSelf();
		SeasonEvent.shortLabelStrings = new ReusableView().resetSelf();
		SeasonEvent.fallbackStrings = new ReusableView().resetSelf();
		SeasonEvent.descriptionStrings = new ReusableView().resetSelf();
		SeasonEvent.placeholderStrings = new ReusableView().resetSelf();
		// The menu's HUD: settings (2), coins (8), the tournament's star button (8192, which hides itself while no
		// tournament runs), as SignInPrompt and the levels show them (MainMenuScreen2 has its own), and the themes
		// button (131072), which SignInPrompt, with no themes button of its own, points its tutorial at.
		GameController.frameTicks = 8202 + 131072;
		// The level's HUD (PuzzleScreen adds its tray and tournament bits): back (4) and coins (8),
		// as the daily calendar shows them.
		GameController.pendingTicks = 12;
		
		// Art loads from the assets' art/ folder, skeletons from art/spine/, effects from anim/.
		AssetLoader.pathPrefix = "art/";
		// Loads that run at once: local images, and remote ones (which grow past it when they wait).
		AssetLoader.idleLimit = 4;
		AssetLoader.maxActive = 1;
		// The skeleton root is set through setDataRoot, and AnimationNode's root through
		// setRootPath, rather than by direct assignment. Both fields were given empty strings
		// earlier in this method.
		SkeletonLoader.setDataRoot( "art/spine/" );
		SkeletonLoader.jsonParser = new SkeletonJson();
		SkeletonLoader.binaryParser = new SkeletonBinary();
		// AttachmentLoaderFactory.instance is set after both skeleton parsers and holds what
		// self() returns on a new factory.
		AttachmentLoaderFactory.instance = new AttachmentLoaderFactory().self();
		AnimationNode.setRootPath( "anim/" );
		// The bit counts of the nibbles 0 to 15, which the word tree's lookup tables sum.
		WordDictionary.bitWeights = new int[]{ 0,1,1,2,1,2,2,3,1,2,2,3,2,3,3,4 };
		
		// The game's server: the address comes from the setting server_url, which the system
		// property server.url overrides at run time (the start command points it at the server's
		// stand-in).
		String serverUrl = System.getProperty( "server.url", BBAndroidGame.activity.getString( R.string.server_url ) );
		String serverQuery = BBAndroidGame.activity.getString( R.string.server_query );
		String serverKey = BBAndroidGame.activity.getString( R.string.server_key );
		// ServerRequests and ApiClient are each handed the same address, query and key. They have
		// separate baseUrl fields, both emptied earlier in this method.
		ServerRequests.init( serverUrl, serverQuery, serverKey );
		ApiClient.init( serverUrl, serverQuery, serverKey );
		
		// Installed last, once every global in this method and the server setup are in place.
		ScreenManager.setInstance( new GameMain.App().create() );
	}
    
	/**
	 * There are three outcomes. A non-null token is logged, saved in pushRegistrationToken and
	 * registered under "FCM". A null token, or any exception from the query, logs a line and calls
	 * PushRegistry.resetToken(""), while pushRegistrationToken keeps its previous value.
	 */
	public static void queryPushRegistrationToken() {
    	try {
	    	FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
	    	String token = instanceId.getToken();
	    	if (token != null) {
	    		Log.d("FCM", "token = " + token);
	    		pushRegistrationToken = token;
	    		PushRegistry.registerToken(token, "FCM");
	    	} else {
	    		Log.d("FCM", "null token");
	    		PushRegistry.resetToken("");
	    	}
    	} catch (Exception e) {
    		Log.d("FCM", "query exception");
    		PushRegistry.resetToken("");
    	}
	}
	
	
	/**
	 * Does nothing below Android 4.4 (API 19, KITKAT), where the immersive flag is not available.
	 * With IMMERSIVE_STICKY, bars a user swipes into view hide again by themselves, and the LAYOUT
	 * flags keep the game's layout from shifting as bars come and go.
	 */
	public void hideStatusBar(){
		if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT ){
		  getWindow().getDecorView().setSystemUiVisibility	( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		  													| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		  													| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		  													| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		  													| View.SYSTEM_UI_FLAG_FULLSCREEN
		  													| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
		}
	}

	/**
	 * The two branches mirror each other. On gaining focus the view resumes before the game, and
	 * on losing it the game is suspended before the view pauses.
	 */
	@Override public void onWindowFocusChanged( boolean gotFocus ){
		if( gotFocus ){
			gameView.onResume();
			bbGame.resumeGame();
			hideStatusBar();
		}else{
			bbGame.suspendGame();
			gameView.onPause();
		}
	}
	
	/**
	 * Delegates are asked in list order, and the first to return true ends the handling.
	 * super.onBackPressed() is never called, so the platform's default of finishing the activity
	 * does not run here.
	 */
	@Override public void onBackPressed(){
		for( ActivityBridge l : bbGame.activityDelegates ){
			if (l.onBackPressed()) {
				return;
			}
		}
		// Key code 27 is sent first and 416 second, each with event type 1 and then 2.
		bbGame.sendKeyEvent(1,27);
		bbGame.sendKeyEvent(2,27);

		bbGame.sendKeyEvent(1,416);
		bbGame.sendKeyEvent(2,416);
	}
	
	/**
	 * On the way up (onStart, onRestart, onResume), super runs before the delegates. On the way
	 * down (onPause, onStop, onDestroy), the delegates run first and super last.
	 */
	@Override public void onStart(){
		super.onStart();
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onStart();
		}
	}
	
	@Override public void onRestart(){
		super.onRestart();
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onRestart();
		}
	}
	@Override public void onResume(){
		super.onResume();
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onResume();
		}
		// Set after the delegates have run, so a delegate's onResume still sees false.
		isAppForeground = true;
	}
	/**
	 * isAppForeground turns false only after the delegates and super.onPause have run.
	 */
	@Override public void onPause(){
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onPause();
		}
		super.onPause();
		isAppForeground = false;
	}
	@Override public void onStop(){
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onStop();
		}
		super.onStop();
	}
	@Override protected void onDestroy(){
		// Delegates are told before super.onDestroy runs for the activity.
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onDestroy();
		}
		super.onDestroy();
	}
	/**
	 * Every delegate gets every result, and nothing here filters by requestCode, so each delegate
	 * must ignore codes it did not start.
	 */
	@Override protected void onActivityResult (int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		}
	}
	
	/**
	 * The delegates write into the same Bundle after super has filled it.
	 */
	@Override public void onSaveInstanceState( Bundle savedState ){
		super.onSaveInstanceState( savedState );
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onSaveInstanceState(savedState);
		}
	}
	
	/**
	 * Delegates see the intent first. Then, unlike onCreate, the handler gets handleActivityIntent
	 * with the activity and intent together, followed by handleIntent.
	 */
	@Override public void onNewIntent( Intent intent ){
		super.onNewIntent(intent);
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onNewIntent( intent );
		}
		if( notificationHandler != null ){
			notificationHandler.handleActivityIntent( this, intent );
			notificationHandler.handleIntent( intent );
		}
	}

	/**
	 * Logs the call, then returns null when the Crashlytics SDK is disabled. Otherwise the
	 * constructor is timed between startMeasure and stopMeasure under the com.crashlytics key.
	 */
	public static Crashlytics createCrashlytics() {
		Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.crashlytics")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;-><init>()V");
		Crashlytics crashlytics = new Crashlytics();
		stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;-><init>()V");
		return crashlytics;
	}

	/**
	 * A null intent is replaced by whatever DexBridge.generateEmptyObject makes for the Bundle
	 * type, cast to Bundle. Otherwise this returns the intent's own getExtras(), which Android
	 * returns as null when the intent carries no extras.
	 */
	public static Bundle getIntentExtras(Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
		if (intent == null) {
			return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
		}
		return intent.getExtras();
	}

}
