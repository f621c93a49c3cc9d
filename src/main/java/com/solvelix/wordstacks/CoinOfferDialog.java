/*
 * Shows a tutorial pop-up pointing at the coin meter, and while it is open the rest of the puzzle
 * screen is switched off. open() builds and animates the dialog, saves and changes the coin meter
 * label's state, disables four parent controls and listens for event 306. A tap on the coin meter,
 * the GOT IT button, canInteract() or an "enter" name all lead to dismiss(), which undoes those
 * changes and starts the fade-out. onScaleChanged then removes the dialog once the panel's action
 * has ended.
 */
package com.solvelix.wordstacks;

class CoinOfferDialog extends Dialog
{
  PuzzleScreen parent = null;
  Widget backdrop = null;
  Widget panel = null;
  Widget offerLabel = null;
  TextFitSprite coinButton = null;

  /**
   * Set only by dismiss(). It makes dismissal happen once and tells onScaleChanged that removal
   * may begin.
   */
  boolean closed = false;

  /**
   * Holds the value read from the coin meter label in open(), which dismiss() writes back with
   * setSpriteFlag.
   */
  int savedDepth = 0;
  Widget hud = null;

  /**
   * Node ids given to the nodes in buildDialog. They are looked up again in open(), and
   * BUTTON_CLOSE is also compared as an event code.
   */
  static final int BACKDROP = 10;
  static final int PANEL = 20;
  static final int BUTTON_COINS = 40;
  static final int BUTTON_CLOSE = 60;


  //**************************
  //* Layout / Initialization
  //**************************

  //---[ Public functions ]------------------------------------------------------------------------
  //
  public final CoinOfferDialog open(PuzzleScreen parent)
  {
    super.initialize("tutorial coin offers");

    this.parent = parent;
    buildDialog();
    attach();

    // These lookups must come after buildDialog and attach, because they search the tree those
    // calls create.
    backdrop = findLayer(BACKDROP, true);
    panel = findChild(PANEL, true);
    coinButton = findImage(BUTTON_COINS, true);
    offerLabel = findNode(BUTTON_CLOSE, true);

    Globals.addSceneObject(this);
    setDepth(11);

    // The animations are staggered: the backdrop fades in after 0.3 s, and after 0.4 s the panel
    // grows from scale 0 to 1 over 0.3 s while the arrow fades in.
    backdrop.fadeIn(0.25f, false).setDelay(0.3f);
    resetCamera(backdrop);

    panel.setVisible(true);
    panel.setScale(0.0f, 0.0f);
    MoveTween.createFrom(panel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
    SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);

    coinButton.fadeIn(0.25f, false).setDelay(0.4f);

    GameController.setOverlayVisible(false);

    // The label's current value is saved here before setSpriteFlag(12) overwrites it.
    hud = GameController.getCoinMeterLabel();
    savedDepth = hud.getSpriteHeight();
    hud.setSpriteFlag(12);
    hud.adjustListeners(true);
    // Each setActive call in open() has a counterpart with the opposite argument in
    // dismiss(). Keep both lists of node ids in step.
    hud.setActive(true);

    // Disable the puzzle screen's other controls while the tutorial is shown
    parent.findWidget(200, true).setActive(false);
    parent.findNode(550, true).setActive(false);
    parent.findNode(600, true).setActive(false);
    parent.findNode(500, true).setActive(false);

    // Starts a timed effect on the arrow, then subscribes to event 306, which onNodeEvent checks
    // for a tap on the coin meter label.
    TimedEffect.create(coinButton, 1, 1.1f, 1.0f, 16777215, 393216);
    getInputHandler().listen(306);

    return this;
  }


  @Override
  public final int onNodeEvent(int event, Event target, Event source, Event extra)
  {
    if (event == 306)
    {
      // Event 306 closes the dialog only when its target is the coin meter label. The same event
      // on any other node is ignored.
      if (target.getTargetId() == hud.getId())
        dismiss();
    }

    return 0;
  }


  @Override
  public final int onNodeEventWithData(int event, Event source, Event args)
  {
    // Once closed, button events are dropped so that dismiss() is not reached again through this
    // path.
    if (closed)
      return 0;

    if (event == BUTTON_CLOSE)
      dismiss();

    return 0;
  }


  @Override
  public final boolean canInteract()
  {
    // Returns true only on the call that actually dismisses. Every later call returns false and
    // does nothing.
    if (!closed)
    {
      dismiss();
      return true;
    }
    return false;
  }


  @Override
  public final boolean matchesName(String target)
  {
    // "enter" goes through the close-button path, so it has no effect after closing. The method
    // reports no match for any name.
    if (target.compareTo("enter") == 0)
      onNodeEventWithData(BUTTON_CLOSE, null, null);

    return false;
  }


  @Override
  public final int onResume()
  {
    resetCamera(backdrop);
    return 0;
  }


  @Override
  public final int onScaleChanged(float dt)
  {
    // dismiss() only starts the fades. The dialog is removed here once it is closed and the panel
    // no longer has action 0.
    if (closed && !panel.hasAction(0))
      removeFromParent();

    return 0;
  }


  public final boolean dismiss()
  {
    if (!closed)
    {
      // Everything in this block runs at most once. It reverses open(): the fades, the saved label
      // value, the listeners and active flag, the parent controls and the overlay. The method
      // returns false in every case.
      panel.fadeOut(0.25f, false, false);
      backdrop.fadeOut(0.25f, false, false);
      coinButton.fadeOut(0.25f, false, false, 0);

      hud.setSpriteFlag(savedDepth);
      hud.adjustListeners(false);
      hud.setActive(false);

      // The parent's controls get their counterpart calls only while the parent still has its view.
      if (parent.getView() != null)
      {
        parent.findWidget(200, true).setActive(true);
        parent.findNode(550, true).setActive(true);
        parent.findNode(600, true).setActive(true);
        parent.findNode(500, true).setActive(true);
      }

      GameController.setOverlayVisible(true);
      closed = true;
    }
    return false;
  }


  public final int buildDialog()
  {
    SceneNode2 parent = getBackChild();

    // The 640×1200 backdrop covers the screen. The arrow hangs from the back child rather than the
    // panel, so it fades on its own, and the GOT IT box sits inside the panel.
    SceneNode2.createBackgroundNode(parent, 0, 0, 640, 1200, 0, BACKDROP, 0).setSpacing(0.60f).setAlignmentMode(11).setDisabled(false);
    SceneNode2 panel = SceneNode2.createButton(parent, 200, 230, 390, 212, 1396, PANEL, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setAlignmentMode(12).setPivot(0.5f, 0.5f).setDisabled(false);
    SceneNode2.createLayerNode(panel, 0, 5, 390, 114, 26, 30, "Earn free ¢'s!", "txt", 36, 16777215, 0, 0, true);

    SceneNode2.createTextureNode(parent, 110, 300, 70, 70, 1396, BUTTON_COINS, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f).setAlignmentMode(12).setPivot(1.0f, 0.5f).setDisabled(false);

    SceneNode2 button = SceneNode2.createBox(panel, 0, 18, 220, 80, 28, BUTTON_CLOSE, "button_blue", "click", false, 0.0f, true).setAlignmentMode(12).setPivot(0.5f, 0.5f);
    SceneNode2.createLayerNode(button, 0, 0, 220, 80, 30, BUTTON_CLOSE, "GOT IT", "hdr", 30, 16777215, 0, 0, false);

    renderTree(0.0f);
    return 0;
  }


  public final boolean isClosed() { return closed; }
}
