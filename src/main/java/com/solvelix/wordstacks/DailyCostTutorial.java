/*
 * Shows a tutorial telling the player how many coins it costs to play a missed puzzle, drawn over
 * the calendar's play button. open() builds and animates the dialog, raises the play button above
 * the dialog's index and activates it, saving its old layer value first. The GOT IT button,
 * canInteract() and an "enter" name all call dismiss(), which only starts the fades.
 * onScaleChanged then deactivates the play button, restores its layer value and removes the
 * dialog.
 */
package com.solvelix.wordstacks;

class DailyCostTutorial extends Dialog
{
  DailyPuzzleScreen calendar  = null;
  Widget costLabel = null;

  Widget backdrop = null;
  Widget panel = null;

  /**
   * Saved in open() and written back with setLayerDepth when the dialog is removed.
   */
  int  cost = 0;
  /**
   * Set only by dismiss(). It blocks repeat dismissal and allows removal in onScaleChanged.
   */
  boolean closed = false;

  static final int PANEL = 20;
  static final int BACKDROP = 10;
  static final int BUTTON_CLOSE = 40;


  //**************************
  //* Layout / Initialization
  //**************************

  //---[ Public functions ]------------------------------------------------------------------------
  //
  public final DailyCostTutorial open(DailyPuzzleScreen calendar)
  {
    super.initialize("tutorial daily cost");

    this.calendar = calendar;
    buildDialog();
    attach();

    backdrop = findWidget(BACKDROP, true);
    panel    = findWidget(PANEL, true);

    ScreenManager.addToTop(this);

    backdrop.fadeIn(0.25f, false).setDelay(0.2f);

    panel.setVisible(true);
    panel.setScale(0.0f, 0.0f);
    MoveTween.createFrom(panel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.2f);
    SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);

    // The saved value must be read before setLayerDepth replaces it, or the button could not be
    // put back in its original layer.
    costLabel = calendar.getPlayButton();
    // cost holds the play button's layer depth, not the coin price. update() writes it back.
    cost = costLabel.getLayerValue();
    // One layer above this dialog's index, so the play button stays above the dialog while the
    // tutorial is shown.
    costLabel.setLayerDepth(this.getIndex2() + 1);
    costLabel.setActive(true);

    // Needs costLabel to be set, because the panel is placed relative to the play button's parent.
    alignPanel();

    ColorTintNode.createTinted(findWidget(BUTTON_CLOSE, true), false);
    return this;
  }


  @Override
  public final int onNodeEventWithData(int event, Event source, Event args)
  {
    // After closing, button events are ignored, so a second press does nothing.
    if (closed)
      return 0;

    if (event == BUTTON_CLOSE)
      dismiss();

    return 0;
  }


  @Override
  public final boolean canInteract()
  {
    // Dismisses and returns true only while the dialog is open. Afterwards it returns false with
    // no effect.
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
    // Handled exactly like a GOT IT press. The method reports no match for any name.
    if (target.compareTo("enter") == 0)
      onNodeEventWithData(BUTTON_CLOSE, null, null);

    return false;
  }


  @Override
  public final int onResume()
  {
    alignPanel();
    return 0;
  }


  @Override
  public final int onScaleChanged(float dt)
  {
    // Teardown waits until the panel no longer has action 0. Only then does the play button lose
    // its active state and return to its saved layer.
    if (closed && !panel.hasAction(0))
    {
      costLabel.setActive(false);
      costLabel.setLayerDepth(cost);
      removeFromParent();
    }

    return 0;
  }


  public final boolean dismiss()
  {
    if (!closed)
    {
      panel.fadeOut(0.25f, false, false);
      backdrop.fadeOut(0.25f, false, false);
      closed = true;
    }
    return false;
  }

  public final boolean isClosed()
  { return closed; }

  public final int buildDialog()
  {
    SceneNode2 parent = getBackChild();

    SceneNode2 bg = SceneNode2.createBackgroundNode(parent, 0, 0, 640, 1200, 0, BACKDROP, 0);
    bg.setSpacing(0.60f).setDisabled(false);

    SceneNode2 panel = SceneNode2.createButton(parent, 0, 68, 470, 220, 126, PANEL, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setPivot(0.5f, 0.5f).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
    SceneNode2.createButton(panel, 0, 0, 470, 220, 0, 41, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
    // The price comes from GameSave setting 56 when the tree is built, so the text does not change
    // while the dialog is open.
    SceneNode2.createLayerNode(panel, -2, 10, 470, 112, 26, 30, "Missed puzzles can be\nplayed for " + String.valueOf(GameSave.getSetting(56)) + "¢ each.", "txt", 32, 0, 0, 0, true);
    SceneNode2 button = SceneNode2.createBox(panel, 0, 18, 220, 80, 28, BUTTON_CLOSE, "button", "click", false, 0.0f, true).setPivot(0.5f, 0.5f);
    SceneNode2.createButton(button, 0, 0, 220, 80, 0, 41, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
    SceneNode2.createLayerNode(button, 0, 0, 220, 80, 30, BUTTON_CLOSE, "GOT IT", "hdr", 30, 16777215, 0, 0, false);

    renderTree(0.0f);
    return 0;
  }


  public final int alignPanel()
  {
    resetCamera(backdrop);
    // Centres the panel vertically on the play button's parent. For example, a screen Y of 900 and
    // a panel height of 220 give 900 − 110 = 790.
    panel.setPosY(costLabel.getParent().getScreenY() - panel.getHeight() * 0.5f);
    return 0;
  }
}
