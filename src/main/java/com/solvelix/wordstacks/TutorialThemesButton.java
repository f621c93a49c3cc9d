/*
 * Shows a callout over a dimmed backdrop that points at button 260 of the host dialog. That button
 * is lifted to this dialog's layer so it stays visible and tappable while highlighted. init builds
 * and attaches the layout, looks up the backdrop, panel and arrow by their ids, animates them in
 * and listens for event 306. A tap on that button, or the name "enter", calls dismiss. dismiss
 * fades everything out and resets the button, and onScaleChanged removes the dialog once the
 * panel's action 0 has ended.
 */
package com.solvelix.wordstacks;

class TutorialThemesButton extends Dialog {
  TutorialThemesButton() {
    host = null;
    offset = 0.0F;
    backdrop = null;
    panel = null;
    label = null;
    hud = null;
    dismissed = false;
  }

  @Override
  public final int onNodeEventWithData(int i, Event first, Event second) {
    if (dismissed)
      return 0;
    return 0;
  }

  public final TutorialThemesButton init(Dialog dialog, float f) {
    super.initialize("tutorial themes button");
    host = dialog;
    offset = f;
    buildLayout();
    attach();
    // Ids 10, 40 and 60 are the background, panel and arrow ids given in buildLayout, so
    // buildLayout and attach must run before these lookups.
    backdrop = findOverlay(10, true);
    panel = findPanel(40, true);
    label = findImage(60, true);
    ScreenManager.addToTop(this);
    resetCamera(backdrop);
    // The backdrop starts fading in at 0.3 s and the panel pops in at 0.4 s, so the dim comes
    // slightly before the callout.
    backdrop.fadeIn(0.25F, false).setDelay(0.3F);
    panel.setVisible(true);
    // The panel is set to zero scale first so that the 0.3 s tween grows it to full size.
    panel.setScale(0.0F, 0.0F);
    MoveTween.createFrom(panel, 1.0F, 1.0F, 0.3F, 2).setDelay(0.4F);
    SoundManager.addEffect("ui_popup", 0.4F, 0, 0, false, 0, null, null);
    label.fadeIn(0.25F, false).setDelay(0.4F);
    // Host button 260 is placed at this dialog's depth so it draws above the backdrop; dismiss
    // later drops it to depth 0.
    hud = dialog.getChildButton(260, true);
    hud.setLayerDepth(getIndex2());
    hud.adjustSubscribers(true);
    hud.setActive(true);
    hud.setHighlighted(true);
    // Keep the arrow above the highlighted button
    findImage(60, true).setLayerDepth(getIndex2() + 2);
    TimedEffect.create(label, 1, 1.1F, 1.0F, 0xffffff, 0x60000);
    // Subscribing to event 306 is what lets onNodeEvent see taps; without it only the "enter" path
    // would dismiss.
    getInputHandler().listen(306);
    GameSave.enableUnlockFlag(64);
    return this;
  }

  @Override
  public final int onNodeEvent(int i, Event event, Event second, Event third) {
    // Only a 306 event whose int equals the highlighted button's queue index dismisses; any other
    // 306 event is ignored.
    if (i == 306 && event.getInt() == hud.getQueueIndex())
      dismiss();
    return 0;
  }

  @Override
  public final boolean canInteract() {
    return !dismissed;
  }

  @Override
  public final boolean matchesName(String s) {
    if (s.compareTo("enter") == 0) {
      // "enter" forwards event 260 to the host as though its button were tapped, then dismisses;
      // false is returned in every case.
      host.onNodeEventWithData(260, null, null);
      dismiss();
    }
    return false;
  }

  @Override
  public final int onUpdate() {
    resetCamera(backdrop);
    return 0;
  }

  @Override
  public final int onScaleChanged(float f) {
    // Removal waits until the panel has no action 0 running, so the fade-out started by dismiss
    // can play before the dialog leaves its parent.
    if (dismissed && !panel.hasAction(0))
      removeFromParent();
    return 0;
  }

  public final int buildLayout() {
    SceneNode2 e = getBackChild();
    SceneNode2.createBackgroundNode(e, 0.0F, 0.0F, 640F, 1200F, 0, 10, 0).setSpacing(0.6F).setDisabled(false);
    SceneNode2 e1 = SceneNode2.createButton(e, 0.0F, 120F, 380F, 138F, 28, 40, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff).setPivot(0.5F, 0.5F).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
    SceneNode2.createButton(e1, 0.0F, 0.0F, 380F, 138F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
    // With save flag bit 25 set the text reads "You can change Themes here!", otherwise "Your new
    // Theme is available here!". The key word is coloured through {$hex} markup built from the
    // screen's uiColor.
    SceneNode2.createLayerNode(e1, 0.0F, 25F, 380F, 76F, 26, 50, GameSave.isFlagBitSet(25) ? "You can change" + "\n" + "{$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Themes{$} here!" : "Your new {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Theme{$}" + "\n" + "is available here!", "txt", 36F, 0, 0, 0, true);
    SceneNode2.createTextureNode(e, 90F, 40F, 70F, 70F, 20, 60, "tutorial_arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(1.0F, 0.5F).setRotation(-45F).setDisabled(false);
    renderTree(0.0F);
    return 0;
  }

  public final boolean dismiss() {
    if (!dismissed) {
      panel.fadeOut(0.25F, false, false, 0);
      backdrop.fadeOut(0.25F, false, false, 0);
      label.fadeOut(0.25F, false, false, 0);
      hud.setLayerDepth(0);
      hud.setActive(false);
      hud.setHighlighted(false);
      // The flag is set after the fades, and the guard makes any later call a no-op.
      dismissed = true;
    }
    return false;
  }

  /**
   * Dialog that owns button 260 and receives the forwarded event on "enter".
   */
  Dialog host;
  float offset;
  Widget backdrop;
  Widget panel;
  TextFitSprite label;
  ToggleButton hud;
  /**
   * Set once by dismiss; it makes canInteract false and triggers removal in onScaleChanged.
   */
  boolean dismissed;
}
