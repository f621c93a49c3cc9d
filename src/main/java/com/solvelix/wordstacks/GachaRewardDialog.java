/*
 * Reward screen for a video-offer gacha: showDialog takes the current offer, credits it, builds
 * the chest, spine animation and buttons, and starts the attract animation. Pressing open (node
 * 83) plays the spine's open sequence, and its 'collectprize' event reveals the collect button
 * (node 82). Collect, or the name "enter", grants the reward once and starts a countdown that ends
 * in claimReward. onScaleChanged serves as the per-tick update: it runs the countdown and, once
 * the dialog is collected and the reward box has no running action, tears the dialog down.
 */
package com.solvelix.wordstacks;

class GachaRewardDialog extends Dialog implements MessageListener {
    RewardInfo reward = null;
    Widget rewardBox = null;
    boolean collected = false;
    boolean videoCompleted = false;
    boolean countingDown = false;
    float countdown = 0.0F;
    boolean adPlayback = false;
    boolean started = false;
    float scaleFactor = 0.8F;
    IntSet bubbleBag;
    int lastBubble;
   
  /**
   * Runs once, guarded by collected. It zeroes the pending credit, shrinks and fades the reward
   * box, re-enables the HUD and marks the dialog collected, which onScaleChanged uses to close it.
   * The offer view is refreshed as active only while the video limit is not reached.
   */
  public int claimReward()
  {
    if (this.collected)
      return 0;

    clearReward(getReward());
    resetRewardBox();
    EntityCommands.sendString(10047, getName());
    GameController.setHudEnabled(0, true);
    this.collected = true;

    if (VideoOfferGachaModule.isLimitReached())
      VideoOfferGachaModule.refreshOfferView(false);
    else {
      VideoOfferGachaModule.refreshOfferView(true);
    }

    return 0;
  }

  /**
   * Runs at most once and never after claimReward. It zeroes the pending credit, grants the reward
   * through the result panel (node 53), fades the title and saves state; Coins skip the collect
   * animation.
   */
  public int startCollect() {
    if ((this.collected) || (this.started)) {
      return 0;
    }

    this.started = true;
    clearReward(getReward());
    Widget resultPanel = findWidget(53, true);
    this.reward.grantReward(resultPanel);

    Widget title = findLabel(30, true);
    title.fadeOut(0.25f, false, false, 0);

    if (reward.name.compareTo("Coins") != 0) {
      playCollectAnimation();
    }
    VideoOfferGachaModule.refreshOfferView(false);
    GameSave.saveState(true);
    return 0;
  }

  public int getPanelHeight() {
    return 675;
  }

  public int getPanelWidth() {
    return 435;
  }

  public int animateRewardBox() {
    ScaleActor.create(rewardBox, 0.4f, 512);
    return 0;
  }

  public int resetRewardBox() {
    rewardBox.shrink(0.25f, 0);
    rewardBox.fadeOut(0.25f, false, false, 0);
    return 0;
  }

  public SceneNode2 buildPanel(SceneNode2 parent)
  {
    SceneNode2 node = SceneNode2.createButton(parent, 0.0F, 0.0F, getPanelWidth(), getPanelHeight(), 126, 20, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

    node.setDisabled(false);
    node.setPivot(0.5f, 0.5f);
    node.setSpacing(0.5f);
      return node;
  }

  public SceneNode2 buildCollectButton(SceneNode2 parent) {
    // Id 82 is the collect button that onNodeEventWithData reacts to and onProgress makes visible.
    SceneNode2 node = SceneNode2.createBox(parent, 0.0F, 60.0F, 350.0F, 80.0F, 28, 82,  "button", "click", false, 0.0F, true);
    node.setPivot(0.5f, 0.5f);
    node.setDisabled(false);


    SceneNode2.createButton(node, 0.0F, 0.0F, 350.0F, 80.0F, 0, 82, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
    SceneNode2.createLayerNode(node, 0.0F, 0.0F, 350.0F, 60.0F, 30, 82, "COLLECT", "hdr", 45, 16777215, 0, 0, false, false);
   buildSpinner(node);
    return node;
  }

  public SceneNode2 buildChest(SceneNode2 parent) {
    SceneNode2 node = SceneNode2.createTextureNode(parent, 0.0F, -50.0F, 240.0F, 240.0F, 30, 101, "chest_gacha", -1, 0.0F, 0.0F, 1.0F, 1.0F);
    node.setDisabled(false);
    return node;
  }

  public SceneNode2 buildSpinner(SceneNode2 parent) {
    SceneNode2 node = SceneNode2.createTextureNode(parent, 25.0F, 0.0F, 40.0F, 40.0F, 118, 90, "spinner", -1, 0.0F, 0.0F, 1.0F, 1.0F);
    node.setDisabled(false);
    node.setPivot(0.5f, 0.5f);
    return node;
  }

  public SceneNode2 buildOpenButton(SceneNode2 parent) {
    // Id 83 is the open button that playAttractAnimation shows and openRewardBox hides.
    SceneNode2 node = SceneNode2.createBox(parent, 0.0F, 60.0F, 350.0F, 80.0F, 28, 83, "button", "click", false, 0.0F, true);
    node.setDisabled(false);

    SceneNode2.createButton(node, 0.0F, 0.0F, 350.0F, 80.0F, 0, 83,  "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
    SceneNode2.createLayerNode(node, 0.0F, 0.0F, 350.0F, 60.0F, 30, 83, "OPEN", "hdr", 45, 16777215, 0, 0, false, false);
    buildSpinner(node);
    return node;
  }

  public SceneNode2 buildRewardItem(SceneNode2 parent)
  {
    String iconName = getReward().iconName;
    // For example, count 50 and label "Coins" give the caption "+50 Coins".
    String caption = "+" + String.valueOf(getReward().count) + " " + getReward().label;

        // Id 50 is the reward item that openRewardBox attaches to the spine slot, and the child
        // with id 53 is the result panel used by showDialog and startCollect.
        SceneNode2 node = SceneNode2.createRootNode(parent, 0.0F, 0.0F, 160.0F, 160.0F, 3145854, 50);
    node.setPivot(0.5f, 0.5f);
    node.setDisabled(false);
    node.setLayerId(-1);
    SceneNode2.createRootNode(node, 0.0F, 0.0F, 72.0F, 72.0F, 30, 53).setPivot(0.5f, 0.5f);

        SceneNode2 sunburst = SceneNode2.createTextureNode(node, 0.0F, 0.0F, 300.0F, 400.0F, 30, 52, "sunburst",-1, 0.0f, 0.0f, 1.0f, 1.0f);
    sunburst.setLayerId(-1);
    sunburst.setPivot(0.5f, 0.5f);

    SceneNode2.createTextureNode(node, 0.0F, 0.0F, 160.0F, 160.0F, 30, 51, iconName, -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(node, 0.0F, 110.0F, getPanelWidth(), 32.0F, 30, 60, caption, "hdr", 28, 16777215, 0, 0, true, false);

  
    return node;
  }

  public SceneNode2 buildTitle(SceneNode2 parent)
  {
    return SceneNode2.createLayerNode(parent, 0.0F, 50.0F, getPanelWidth(), 50.0F, 26, 30, "YOUR GIFT", "hdr", 45, 16777215, 0, 0, true, false);
  }

  /**
   * Final teardown, reached from onScaleChanged after claimReward. It tells the offer module
   * whether the video completed, clears that flag and detaches the dialog.
   */
  public int finishRewardVideo()
  {
    GameController.refreshTileBoard();
    VideoOfferGachaModule.closeOfferQuietly(this.videoCompleted);

    this.videoCompleted = false;

    ScreenManager.moveToFront(this, true);
    removeFromParent();
    return 0;
  }

  /**
   * startCollect returns early on repeat calls, but the countdown is still restarted here.
   * scaleFactor is the countdown length: 0.8 for Coins and 1.7 for any other reward. Once set to
   * 1.7, the field keeps that value.
   */
  public int advanceAfterCollect()
  {
    startCollect();

    if (reward.name.compareTo("Coins") != 0) {
      scaleFactor = 1.7f;
    }

    setCountdown(scaleFactor);
    return 0;
  }

  /**
   * Plays the spine 'collect' animation, moves reward item 50 after a delay of 1.0, and pulses the
   * collect button after 0.6.
   */
  public int playCollectAnimation() {
    Widget rewardItem = findWidget(50, true);
    Widget collectButton = getChildButton(82, true);
    CharacterActor actor = findSpine(102, true);
    actor.queueAnimation("collect", false, -1.0f, false);

    MoveAction2.ofNode(rewardItem, 1.0f, 0.25f, 131072).setDelay(1.0f);
    collectButton.pulse(0.25f, 1.25f, 0).setDelay(0.6f);

    return 0;
  }
   
  /**
   * Registering as a skeleton listener is what routes spine events to onComplete and onProgress.
   */
  public int playAttractAnimation() {
    CharacterActor actor = findSpine(102, true);
    actor.queueAnimation("attract", false, -1.0f, false);
    actor.getSkeleton().addListener(this);

    Widget openButton = getChildButton(83, true);
    openButton.setVisible(true);

    return 0;
  }
   
  /**
   * Places reward item 50 at the spine slot "rewarditem" and binds it there with addEffect before
   * queueing 'open'. The item is hidden at once and fades in after a 1.5 delay. The 'collectprize'
   * action set here is the name onProgress checks to reveal the collect button.
   */
  public int openRewardBox() {
    Widget rewardItem = findWidget(50, true);
    CharacterActor actor = findSpine(102, true);
    String[] actions = { "collectprize" };
    actor.setActions(actions);

   
    float slotX = actor.findSlot("rewarditem").worldX;
    float slotY = actor.findSlot("rewarditem").worldY;
     
    rewardItem.setPosition(slotX, slotY);

    actor.addEffect(rewardItem, "rewarditem", "rewarditem", 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, true, false);
    actor.queueAnimation("open", false, -1.0f, false);

    rewardItem.setVisible(false);
    rewardItem.fadeIn(0.25f, false).setDelay(1.5f);

    Widget openButton = getChildButton(83, true);
    openButton.setVisible(false);

    return 0;
  }

  /**
   * Plays bubble01 to bubble05 without repeating the previous pick, because the last value goes
   * back into the bag only after the next draw. Trace: from the bag {1..5}, drawing 3 leaves
   * {1,2,4,5}; drawing 2 next and adding 3 back gives {1,3,4,5}.
   */
  public int updateBubble()
  {
    if (bubbleBag.count() == 0) {
      fillBubbleBag();
    }

    int bubble;
    if (lastBubble == -1) {
        bubble = bubbleBag.removeRandom();
    }
    else {
        bubble = bubbleBag.removeRandom();

      bubbleBag.add(lastBubble);
    }

    lastBubble = bubble;
    SoundManager.play("bubble0" + String.valueOf(lastBubble), 0, 1.0f, 0, false, false);

    return 0;
  }

  public int fillBubbleBag()
  {
    for (int i = 1; i < 6; i++) {
        this.bubbleBag.add(i);
    }

    return 0;
  }

  GachaRewardDialog()
  {
    IntSet bag = new IntSet();
    bag.reset();
    this.bubbleBag = bag;
    // -1 marks that no bubble sound has been played yet.
    this.lastBubble = -1;
  }

  public RewardInfo getReward()
  {
    return this.reward;
  }

  /**
   * Keeps the first reward; any later call is ignored.
   */
  public int setReward(RewardInfo newReward)
  {
    if (this.reward != null) {
      return 0;
    }

    this.reward = newReward;
    return 0;
  }

  @Override
  public boolean canInteract()
  {
    // Every interaction check claims the reward, which does nothing after the first claim, and
    // interaction is always allowed.
    claimReward();
    return true;
  }

  public int buildLayout() {
    SceneNode2 panel = buildPanel(getBackChild());
    buildChest(panel);
    buildVideoAnim(panel);
    buildCollectButton(panel);
    buildOpenButton(panel);
    buildTitle(panel);
    renderTree(0.0F);
    return 0;
  }

  public SceneNode2 buildVideoAnim(SceneNode2 parent) {
    SceneNode2 node = SceneNode2.createMultiTextNode(parent, 0.0F, 170.0F, 1.0f, 1.0f, 126, 102, "gacha_reward_video_anim", "gacha_reward_video_anim", "", "");

    node.setPivot(0.5f, 0.5f);
    buildRewardItem(node);
    return null;
  }

  @Override
  public int onNodeEvent(int eventId, Event first, Event second, Event third)
  {
    // 10010 is the event showDialog subscribes to. Setting videoCompleted here makes
    // finishRewardVideo pass true to closeOfferQuietly.
    if (eventId == 10010) {
      this.videoCompleted = true;
      claimReward();
    }

    return 0;
  }

  public int setCountdown(float delay) {
    this.countdown = delay;
    this.countingDown = true;

    return 0;
  }

  @Override
  public boolean matchesName(String name)
  {
    // "enter" takes the same path as the collect button; the method returns false in every case.
    if (name.compareTo("enter") == 0) {
      advanceAfterCollect();
    }

    return false;
  }

  /**
   * Decreases by each tick's delta; for example, 0.8 with a delta of 0.016 expires on the 50th
   * tick. On expiry without ad playback, a VideoGiftDialog is created if the limit is not yet
   * reached, and then the reward is claimed.
   */
  public int updateCountdown(float delta) {
    if (!this.countingDown) {
      return 0;
    }

    this.countdown -= delta;
    if (this.countdown <= 0.0f)
    {
      this.countingDown = false;
      if (this.adPlayback) {
        VideoOfferGachaModule.setWatching();
        this.adPlayback = false;
      }
     else
      {
        if (!VideoOfferGachaModule.isLimitReached())
        {
          VideoGiftDialog giftDialog = new VideoGiftDialog();
          giftDialog.init();
          EntityCommands.dispatchThree(10069, null, null, null);
        }
        claimReward();
      }

      return 0;
    }

    return 0;
  }

  @Override
  public void onStart(String name)
  {
  }

  @Override
  public void onComplete(Skeleton skeleton, String name)
  {
    if (name.compareTo("attract") == 0) {
      CharacterActor actor = findSpine(102, true);
      actor.queueAnimation("attract", true, -1.0f, false);
    }
  }

  @Override
  public int onNodeEventWithData(int eventId, Event first, Event second)
  {
    // All button input is ignored once the reward is claimed. Event 82 collects and 83 opens the
    // box.
    if (this.collected) {
      return 0;
    }

    if (eventId == 82) {
      advanceAfterCollect();
    }
    else if (eventId == 83) {
      Widget title = findLabel(30, true);
      title.fadeOut(0.25f, false, false, 0);
      openRewardBox();
    }

    return 0;
  }

  @Override
  public void onProgress(Skeleton skeleton, String name, int frame, float time, String data)
  {
    // Spine events: 'collectprize' shows the collect button, the CONGRATS title and the sliding
    // badge 52; 'LidOff' plays the opening sound; 'LowestPointBounce' plays a bubble sound.
    if (name.compareTo("collectprize") == 0) {
      Widget collectButton = getChildButton(82, true);
      collectButton.setVisible(true);

      Label title = findLabel(30, true);
      title.setText("CONGRATS!");
      title.fadeIn(0.25f, false);

      Widget actor = rewardBox.findBadge(52, true);
      SlideAction.createSlideFromActor(actor, -20.0f, 1.0f, 65536);
    }
    else if (name.compareTo("LidOff") == 0) {
      SoundManager.play("reward_box_open", 0, 1.0F, 0, false, false);
    }
    else if (name.compareTo("LowestPointBounce") == 0)
      updateBubble();
  }

  @Override
  public int onScaleChanged(float delta)
  {
    // Once collected, the dialog closes as soon as the reward box, shrinking and fading from
    // resetRewardBox, has no action left; until then the countdown keeps advancing.
    if (this.collected && !rewardBox.hasAction(0, true)) {
      finishRewardVideo();
      return 0;
    }

    updateCountdown(delta);
    return 0;
  }

  public GachaRewardDialog showDialog() {
    super.initialize("video offer gacha reward dialog");

    // The reward must be set before applyReward and buildLayout read it. rewardBox (panel 20) is
    // looked up only after buildLayout and attach, and animateRewardBox, resetRewardBox and
    // onScaleChanged all depend on it.
    setReward(VideoOfferGachaModule.getCurrentOffer());
    Widget resultPanel = findWidget(53, true);
    getReward().apply(resultPanel, false);
    applyReward(getReward());
    buildLayout();
    attach();
    rewardBox = findPanel(20, true);
    animateRewardBox();
    ScreenManager.addToTop(this);
    GameController.setTileBoardIndex(getIndex2());
    getInputHandler().listen(10010);
    EntityCommands.sendString(10046, getName());
    GameController.startLevel(0, true);
    VideoOfferGachaModule.refreshOfferView(false);


    playAttractAnimation();
    SoundManager.play("reward_box", 0, 1.0F, 0, false, false);


    if (getChildButton(82, true) != null) {
      ColorTintNode.createTinted(getChildButton(82, true), true);
    }
    if (getChildButton(83, true) != null) {
      ColorTintNode.createTinted(getChildButton(83, true), true);
    }

    return this;
  }

  /**
   * Each reward name adds its count to one pending counter, and Coins go through selectTile
   * instead. An unmatched name changes nothing, but 10167 is still dispatched.
   */
  public int applyReward(RewardInfo rewardInfo)
  {
    String name = rewardInfo.name;
    if (name.compareTo("Coins") == 0)
      GameController.selectTile(rewardInfo.count);
    else if (name.compareTo("Shuffles") == 0)
      GameSave.pendingGems += rewardInfo.count;
    else if (name.compareTo("Hints") == 0)
      GameSave.pendingStars += rewardInfo.count;
    else if (name.compareTo("Spyglass") == 0) {
      GameSave.pendingCoins += rewardInfo.count;
    }

    EntityCommands.dispatchThree(10167, null, null, null);

    return 0;
  }

  /**
   * Zeroes the counter that applyReward added to and dispatches 10168. Both startCollect and
   * claimReward call it, so the zeroing can run twice.
   */
  public int clearReward(RewardInfo rewardInfo) {
    String name = rewardInfo.name;
    if (name.compareTo("Coins") == 0)
      GameController.clearTiles();
    else if (name.compareTo("Shuffles") == 0)
      GameSave.pendingGems = 0;
    else if (name.compareTo("Hints") == 0)
      GameSave.pendingStars = 0;
    else if (name.compareTo("Spyglass") == 0) {
      GameSave.pendingCoins = 0;
    }

    EntityCommands.dispatchThree(10168, null, null, null);
    return 0;
  }
}
