/*
 * Shows a modal callout telling the player that found words earn tournament stars, with a GOT IT
 * button. init builds the layout, looks up the backdrop (10) and the panel (20), tints button 40
 * and pops the panel in after a 0.2 s delay. Event 40, the name "enter" and the first canInteract
 * call all end in dismiss. dismiss fades the backdrop and panel out and sets the flag. After that,
 * onScaleChanged hands the dialog to ScreenManager.moveToFront once the panel's action 0 has
 * ended.
 */
package com.solvelix.wordstacks;

class TutorialTournamentWords extends Dialog {
  TutorialTournamentWords() {
    dismissed = false;
    panel = null;
    backdrop = null;
  }

  @Override
  public final int onNodeEventWithData(int i, Event first, Event second) {
    if (dismissed)
      return 0;
    // Event 40 comes from the GOT IT box made in buildLayout; the dismissed check above drops
    // repeats.
    if (i == 40)
      dismiss();
    return 0;
  }

  @Override
  public final boolean canInteract() {
    // Interaction attempts dismiss the callout as a side effect: the first call dismisses and
    // returns true, and every later call returns false.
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
      onNodeEventWithData(40, null, null);
    return false;
  }

  @Override
  public final int onUpdate() {
    resetCamera(backdrop);
    return 0;
  }

  @Override
  public final int onScaleChanged(float f) {
    // Waits until the panel's action 0 has ended, so the 0.25 s fade finishes before moveToFront
    // is called.
    if (dismissed && !panel.hasAction(0))
      ScreenManager.moveToFront(this, true);
    return 0;
  }

  public final boolean dismiss() {
    if (!dismissed) {
      panel.fadeOut(0.25F, false, false);
      backdrop.fadeOut(0.25F, false, false);
      dismissed = true;
    }
    return false;
  }

  public final int buildLayout() {
    SceneNode2 e = getBackChild();
    SceneNode2.createBackgroundNode(e, 0.0F, 0.0F, 640F, 1200F, 0, 10, 0).setSpacing(0.6F).setAlignmentMode(11).setDisabled(false);
    SceneNode2 e1 = SceneNode2.createButton(e, 0.0F, 0.0F, 470F, 220F, 126, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff).setAlignmentMode(12).setPivot(0.5F, 0.5F).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
    SceneNode2.createButton(e1, 0.0F, 0.0F, 470F, 220F, 0, 50, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
    SceneNode2.createLayerNode(e1, 0.0F, 10F, 470F, 112F, 26, 30, "Find words to earn {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}stars{$}" + "\n" + "for the tournament!", "txt", 36F, 0, 0, 0, true);
    // e is reused to point at the GOT IT box, id 40, so the gloss and label below are its
    // children.
    e = SceneNode2.createBox(e1, 0.0F, 18F, 220F, 80F, 28, 40, "button", "click", false, 0.0F, true).setAlignmentMode(12).setPivot(0.5F, 0.5F);
    SceneNode2.createButton(e, 0.0F, 0.0F, 220F, 80F, 0, 40, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
    SceneNode2.createLayerNode(e, 0.0F, 0.0F, 220F, 80F, 30, 40, "GOT IT", "hdr", 30F, 0xffffff, 0, 0, false);
    renderTree(0.0F);
    return 0;
  }

  public final TutorialTournamentWords init() {
    super.initialize("tutorial tournament words");
    buildLayout();
    attach();
    backdrop = findOverlay(10, true);
    panel = findPanel(20, true);
    ScreenManager.addToTop(this);
    // Button 40 only exists after buildLayout and attach, so tinting it must come after them.
    ColorTintNode.createTinted(getChildButton(40, true), false);
    backdrop.fadeIn(0.25F, false).setDelay(0.2F);
    resetCamera(backdrop);
    panel.setVisible(true);
    panel.setScale(0.0F, 0.0F);
    MoveTween.createFrom(panel, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
    SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
    // Event 306 is subscribed to, but this class defines no onNodeEvent of its own, so its
    // handling is whatever Dialog does.
    getInputHandler().listen(306);
    return this;
  }

  /**
   * Lets callers poll whether the callout has been dismissed.
   */
  public final boolean isDismissed() {
    return dismissed;
  }

  boolean dismissed;
  Widget panel;
  Widget backdrop;
}
