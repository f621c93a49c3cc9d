/*
 * Introduces the Spyglass hint button, button 500 of the owning PuzzleScreen. The button is faded
 * in, lifted above a dimmed backdrop and highlighted, while an arrow and a callout track it on
 * every update. init also sets save flag bit 16 and tints the GOT IT box 60. A tap on the hint
 * button (event 306 with a matching queue index), GOT IT, "enter" or the first canInteract call
 * all reach dismiss. dismiss fades out and, if the owner still has a view, returns the hint button
 * to the owner's depth. onScaleChanged then calls moveToFront once the panel's action 0 has ended.
 */
package com.solvelix.wordstacks;

class TutorialWordHint extends Dialog {
  TutorialWordHint() {
    dismissed = false;
    panel = null;
    backdrop = null;
    label = null;
    owner = null;
    hud = null;
  }

  @Override
  public final int onNodeEventWithData(int i, Event first, Event second) {
    if (dismissed)
      return 0;
    // Event 60 is the GOT IT box built in buildLayout.
    if (i == 60)
      dismiss();
    return 0;
  }

  public final TutorialWordHint init(PuzzleScreen owner) {
    super.initialize("tutorial word hint");
    this.owner = owner;
    buildLayout();
    attach();
    backdrop = findOverlay(10, true);
    panel = findPanel(20, true);
    label = findImage(40, true);
    ScreenManager.addToTop(this);
    backdrop.fadeIn(0.25F, false).setDelay(0.2F);
    resetCamera(backdrop);
    panel.setVisible(true);
    panel.setScale(0.0F, 0.0F);
    MoveTween.createFrom(panel, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
    SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
    label.fadeIn(0.25F, false);
    // The hint button is looked up on owner, not on this dialog, and is faded in because it may
    // not be showing yet.
    hud = owner.getChildButton(500, true);
    hud.fadeIn(0.25F, false);
    hud.setLayerDepth(getIndex2());
    hud.setHighlighted(true);
    hud.adjustSubscribers(true);
    hud.setActive(true);
    // Flag bit 16 is set as soon as the tutorial shows, whether or not it is later dismissed.
    GameSave.setFlagBit(16, true);
    TimedEffect.create(label, 1, 1.1F, 1.0F, 0xffffff, 0x60000);
    // One placement here puts the arrow and panel in position before the first onUpdate; it needs
    // hud, so it follows the lookup.
    positionArrow();
    getInputHandler().listen(306);
    ColorTintNode.createTinted(getChildButton(60, true), false);
    return this;
  }

  @Override
  public final int onNodeEvent(int i, Event event, Event second, Event third) {
    if (i == 306 && event.getInt() == hud.getQueueIndex())
      dismiss();
    return 0;
  }

  @Override
  public final boolean canInteract() {
    // The first interaction attempt dismisses and returns true; later ones return false.
    if (!dismissed) {
      dismiss();
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final boolean matchesName(String s) {
    if (s.compareTo("enter") == 0)
      onNodeEventWithData(60, null, null);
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
    // Defers moveToFront until the panel's action 0 ends, so the fade-out is seen.
    if (dismissed && !panel.hasAction(0))
      ScreenManager.moveToFront(this, true);
    return 0;
  }

  public final boolean dismiss() {
    if (!dismissed) {
      panel.fadeOut(0.25F, false, false);
      backdrop.fadeOut(0.25F, false, false);
      label.fadeOut(0.25F, false, false);
      // If owner no longer has a view, the hint button is left untouched. Otherwise it goes back
      // to owner's depth rather than a saved value.
      if (owner.getView() != null) {
        hud.setLayerDepth(owner.getIndex2());
        hud.setActive(false);
        hud.setHighlighted(false);
      }
      // The flag is set after the fades, so any repeat call skips the whole block.
      dismissed = true;
    }
    return false;
  }

  public final int buildLayout() {
    SceneNode2 e = getBackChild();
    SceneNode2.createBackgroundNode(e, 0.0F, 0.0F, 640F, 1200F, 0, 10, 0).setSpacing(0.6F).setDisabled(false);
    SceneNode2 e1 = SceneNode2.createButton(e, 10F, 236F, 470F, 214F, 112, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff).setPivot(0.5F, 0.5F).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
    SceneNode2.createButton(e1, 0.0F, 0.0F, 470F, 214F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
    SceneNode2.createLayerNode(e1, 0.0F, 25F, 470F, 76F, 26, 30, "The {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Spyglass{$} will get you" + "\n" + "moving if you get stuck!", "txt", 36F, 0, 0, 0, true);
    SceneNode2.createTextureNode(e, 0.0F, 0.0F, 70F, 70F, 96, 40, "tutorial_arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.0F, 0.5F).setDisabled(false).setRotation(-90F);
    // e is reused for the GOT IT box, id 60, whose gloss and label are added below.
    e = SceneNode2.createBox(e1, 0.0F, 18F, 220F, 80F, 28, 60, "button", "click", false, 0.0F, true).setPivot(0.5F, 0.5F);
    SceneNode2.createButton(e, 0.0F, 0.0F, 220F, 80F, 0, 100, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
    SceneNode2.createLayerNode(e, 0.0F, 0.0F, 220F, 80F, 30, 60, "GOT IT", "hdr", 30F, 0xffffff, 0, 0, false);
    renderTree(0.0F);
    return 0;
  }

  // Centers the arrow over the hint button and places the panel above the arrow
  public final int positionArrow() {
    // For example, with the hint button at screen (400, 900) and 100 wide, the arrow is centred at
    // x = 450. It sits one arrow width (70) above the button, and the panel sits 0.6 × 214 = 128.4
    // above the arrow's top.
    label.setPosX(hud.getScreenX() + hud.getWidth() * 0.5F);
    label.setPosY(hud.getScreenY() - label.getWidth());
    panel.setPosY(label.getWorldTop() - panel.getHeight() * 0.6F);
    return 0;
  }

  public final boolean isDismissed() {
    return dismissed;
  }

  boolean dismissed;
  Widget panel;
  Widget backdrop;
  TextFitSprite label;
  /**
   * Puzzle screen that owns hint button 500; its view and depth decide how dismiss restores the
   * button.
   */
  PuzzleScreen owner;
  ToggleButton hud;
}
