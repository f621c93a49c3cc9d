/*
 * Guides the player to a nickname control. The control and a related widget are lifted above a
 * dimmed backdrop, while an arrow and a callout follow the control each frame. init stores the
 * toggle button, the widget whose layer it raises and an optional field, and it hides the game
 * controller overlay. A tap on the toggle (event 306 with a matching queue index) opens a
 * NicknameDialog and then dismisses. GOT IT (50), "enter" or canInteract dismiss without opening
 * it. dismiss undoes the highlight, shows the overlay again and dispatches command 10060, and
 * onScaleChanged restores the widget's layer after the fade.
 */
package com.solvelix.wordstacks;

class TutorialUsername extends Dialog {
  TutorialUsername() {
    hud = null;
    stats = null;
    nameField = null;
    backdrop = null;
    panel = null;
    label = null;
    savedValue = 0;
    dismissed = false;
  }

  @Override
  public final int onNodeEventWithData(int i, Event first, Event second) {
    if (dismissed)
      return 0;
    if (i == 50) {
      dismiss();
    } 
    return 0;
  }

  public final TutorialUsername init(ToggleButton textwidget, Widget actor, RectWidget field, int i) {
    super.initialize("tutorial_username");
    hud = textwidget;
    stats = actor;
    // field may be null, so every use of it here and in dismiss is guarded.
    nameField = field;
    buildLayout();
    attach();
    backdrop = findOverlay(10, true);
    panel = findPanel(20, true);
    label = findImage(40, true);
    ColorTintNode.createTinted(getChildButton(50, true), false);
    ScreenManager.addToTop(this);
    backdrop.fadeIn(0.25F, false).setDelay(0.2F);
    resetCamera(backdrop);
    panel.setVisible(true);
    panel.setScale(0.0F, 0.0F);
    MoveTween.createFrom(panel, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
    SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
    label.fadeIn(0.25F, false);
    // Lift the target above the overlay and the arrow above the target
    savedValue = actor.getLayerValue();
    label.setLayerDepth(getIndex2() + 2);
    actor.setLayerDepth(getIndex2() + 1);
    textwidget.adjustSubscribers(true);
    textwidget.setActive(true);
    if (field != null)
      field.setHighlighted(true);
    if (field != null)
      field.setEditable(true);
    // The overlay stays hidden until dismiss turns it back on.
    GameController.setOverlayVisible(false);
    // The pulse effect on the arrow starts only after the arrow has been lifted above the target.
    TimedEffect.create(label, 1, 1.1F, 1.0F, 0xffffff, 0x60000);
    getInputHandler().listen(306);
    return this;
  }

  @Override
  public final int onNodeEvent(int i, Event event, Event second, Event third) {
    if (i == 306) {
      // The dismissed check sits inside the 306 branch so a late tap cannot open a second
      // NicknameDialog.
      if (dismissed)
        return 0;
      if (event.getInt() == hud.getQueueIndex()) {
        // The nickname dialog is opened before dismiss runs, so it is already in place while this
        // callout fades.
        new NicknameDialog().open(false);
        dismiss();
      } 
    } 
    return 0;
  }

  @Override
  public final boolean canInteract() {
    if (!dismissed) {
      dismiss();
      return true;
    } else {
      return false;
    } 
  }

  @Override
  public final boolean matchesName(String s) {
    // "enter" goes through event 50, the GOT IT path, so it dismisses without opening the nickname
    // dialog.
    if (s.compareTo("enter") == 0)
      onNodeEventWithData(50, null, null);
    return false;
  }

  @Override
  public final int onUpdate() {
    resetCamera(backdrop);
    positionArrow();
    return 0;
  }

  @Override
  public final int onScaleChanged(float f) {
    if (dismissed) {
      if (!panel.hasAction(0)) {
        // stats keeps its raised layer until the fade ends, and is then returned to the layer
        // saved in init.
        stats.setLayerDepth(savedValue);
        ScreenManager.moveToFront(this, true);
      } 
    } else {
      // While shown, a scale change re-places the arrow, as onUpdate does every frame, so it keeps
      // tracking the toggle.
      positionArrow();
      return 0;
    } 
    return 0;
  }

  public final int buildLayout() {
    SceneNode2 e = getBackChild();
    SceneNode2.createBackgroundNode(e, 0.0F, 0.0F, 640F, 1200F, 0, 10, 0).setSpacing(0.6F).setDisabled(false);
    SceneNode2 e1 = SceneNode2.createButton(e, 0.0F, 184F, 364F, 210F, 378, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff).setPivot(0.5F, 0.5F).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
    SceneNode2.createButton(e1, 0.0F, 0.0F, 364F, 210F, 0, 21, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
    SceneNode2.createLayerNode(e1, 0.0F, 25F, 344F, 76F, 26, 30, "Tap here to \nenter a nickname!", "txt", 36F, 0, 0, 0, true);
    SceneNode2 button = SceneNode2.createBox(e1, 0.0F, 18F, 220F, 80F, 28, 50, "button", "click", false, 0.0F, true).setPivot(0.5F, 0.5F);
    SceneNode2.createButton(button, 0.0F, 0.0F, 220F, 80F, 0, 50, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
    SceneNode2.createLayerNode(button, 0.0F, 0.0F, 220F, 80F, 30, 50, "GOT IT", "hdr", 30F, 0xffffff, 0, 0, false);
    SceneNode2.createTextureNode(e, 0.0F, 0.0F, 70F, 70F, 96, 40, "tutorial_arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(1.0F, 0.5F).setRotation(-90F).setDisabled(false);
    renderTree(0.0F);
    return 0;
  }

  // Places the arrow beside the nickname field and the panel above the arrow
  public final int positionArrow() {
    // For example, with the toggle at screen (100, 500) and 60 high, the arrow goes to x = 100 +
    // 79.8 = 179.8 and y = 500 + 12 = 512. With a 70-unit arrow, the panel sits 210 above the
    // arrow's top.
    label.setPosX(hud.getScreenX() + hud.getHeight() * 1.33F);
    label.setPosY(hud.getScreenY() + hud.getHeight() * 0.2F);
    panel.setPosY(label.getWorldTop() - label.getHeight() * 3F);
    return 0;
  }

  public final boolean dismiss() {
    if (!dismissed) {
      // The flag is set before anything else, so re-entry during the fades is blocked.
      dismissed = true;
      panel.fadeOut(0.25F, false, false, 0);
      backdrop.fadeOut(0.25F, false, false, 0);
      label.fadeOut(0.25F, false, false, 0);
      hud.setActive(false);
      if (nameField != null)
        nameField.setHighlighted(false);
      if (nameField != null)
        nameField.setEditable(false);
      GameController.setOverlayVisible(true);
      // Because of the guard, command 10060 is sent only once per dialog.
      EntityCommands.dispatchThree(10060, null, null, null);
    } 
    return false;
  }

  /**
   * Nickname toggle whose queue index identifies the dismissing tap; it also anchors the arrow.
   */
  ToggleButton hud;
  Widget stats;
  RectWidget nameField;
  Widget backdrop;
  Widget panel;
  TextFitSprite label;
  /**
   * stats' layer value taken in init, written back in onScaleChanged once the fade ends.
   */
  int savedValue;
  boolean dismissed;
}
