/*
 * Highlights the game controller's back-button label with a callout saying a new Theme is on the
 * main menu. init saves the label and its layer value, raises it to this dialog's depth,
 * highlights it and listens for event 306. Within this class only a tap on that label calls
 * dismiss, because onNodeEventWithData and matchesName act on nothing and canInteract just returns
 * true. dismiss fades out and restores the label. onScaleChanged then calls moveToFront once the
 * panel's action 0 has ended.
 */
package com.solvelix.wordstacks;

class TutorialWordDisplay extends Dialog {
  TutorialWordDisplay() {
    dismissed = false;
    panel = null;
    backdrop = null;
    label = null;
    hud = null;
    savedValue = 0;
    owner = null;
  }

  @Override
  public final int onNodeEventWithData(int i, Event first, Event second) {
    if (dismissed)
      return 0;
    return 0;
  }

  public final TutorialWordDisplay init(PuzzleScreen owner) {
    super.initialize("tutorial word display");
    this.owner = owner;
    buildLayout();
    attach();
    backdrop = findOverlay(10, true);
    panel = findPanel(20, true);
    label = findImage(40, true);
    ScreenManager.addToTop(this);
    // The panel pops in after 0.1 s, slightly before the backdrop's 0.2 s fade.
    backdrop.fadeIn(0.25F, false).setDelay(0.2F);
    resetCamera(backdrop);
    panel.setVisible(true);
    panel.setScale(0.0F, 0.0F);
    MoveTween.createFrom(panel, 1.0F, 1.0F, 0.3F, 2).setDelay(0.1F);
    SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
    // The label comes from GameController, not from owner; dismiss compares against it again
    // before restoring.
    hud = GameController.getBackButtonLabel();
    // Lift the title above the overlay, remembering its original layer
    savedValue = hud.getLayerValue();
    hud.setLayerDepth(getIndex2());
    hud.setHighlighted(true);
    hud.adjustSubscribers(true);
    hud.setActive(true);
    TimedEffect.create(label, 1, 1.1F, 1.0F, 0xffffff, 0x60000);
    label.fadeIn(0.25F, false);
    getInputHandler().listen(306);
    return this;
  }

  @Override
  public final int onNodeEvent(int i, Event event, Event second, Event third) {
    // Only the 306 event carrying the raised label's queue index ends the tutorial.
    if (i == 306 && event.getInt() == hud.getQueueIndex())
      dismiss();
    return 0;
  }

  @Override
  public final boolean canInteract() {
    // Unlike the other tutorials, this one returns true without dismissing, so input attempts do
    // not close it.
    return true;
  }

  @Override
  public final boolean matchesName(String s) {
    // Every name, "enter" included, is ignored.
    return false;
  }

  @Override
  public final int onUpdate() {
    resetCamera(backdrop);
    return 0;
  }

  @Override
  public final int onScaleChanged(float f) {
    // The moveToFront call is held back until the panel's action 0 ends, letting the fade
    // complete.
    if (dismissed && !panel.hasAction(0))
      ScreenManager.moveToFront(this, true);
    return 0;
  }

  public final boolean dismiss() {
    if (!dismissed) {
      panel.fadeOut(0.25F, false, false);
      backdrop.fadeOut(0.25F, false, false);
      label.fadeOut(0.25F, false, false);
      // Restore the title only if it is still the current one
      if (hud == GameController.getBackButtonLabel()) {
        hud.setLayerDepth(savedValue);
        hud.setHighlighted(false);
        hud.setActive(false);
      }
      // The flag is set even when the label was replaced and left untouched, so the fade never
      // repeats.
      dismissed = true;
    }
    return false;
  }

  public final int buildLayout() {
    SceneNode2 e = getBackChild();
    SceneNode2.createBackgroundNode(e, 0.0F, 0.0F, 640F, 1200F, 0, 10, 0).setSpacing(0.6F).setDisabled(false);
    SceneNode2 e1 = SceneNode2.createButton(e, 10F, 170F, 550F, 138F, 234, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff).setPivot(0.5F, 0.5F).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
    SceneNode2.createButton(e1, 0.0F, 0.0F, 550F, 138F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
    SceneNode2.createLayerNode(e1, 0.0F, 25F, 550F, 76F, 26, 30, "You earned a new {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Theme{$}" + "\n" + "access it on the main menu!", "txt", 36F, 0, 0, 0, true);
    // The arrow pivots on its left edge and is turned 90 degrees at (46, 125).
    SceneNode2.createTextureNode(e, 46F, 125F, 70F, 70F, 746, 40, "tutorial_arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.0F, 0.5F).setDisabled(false).setRotation(90F);
    renderTree(0.0F);
    return 0;
  }

  public final boolean isDismissed() {
    return dismissed;
  }

  boolean dismissed;
  Widget panel;
  Widget backdrop;
  TextFitSprite label;
  ToggleButton hud;
  /**
   * The label's layer value from before init raised it, written back by dismiss.
   */
  int savedValue;
  PuzzleScreen owner;
}
