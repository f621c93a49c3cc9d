/*
 * Shows a calendar tutorial that asks the player to tap a missed day, and it is closed only by
 * that tap. open() makes the calendar view interactive, turns snapping on while remembering
 * whether it was off, locks CalendarView input and listens for event 10051. When that event
 * arrives, dismiss() unlocks input and fades out. onScaleChanged later restores the view's
 * interactivity and snap state and removes the dialog. alignToCalendar keeps the panel placed
 * relative to the calendar view, both on open and on resume.
 */
package com.solvelix.wordstacks;

class DailyCalendarTutorial extends Dialog
{
  DailyPuzzleScreen calendar  = null;
  WordTileScroller dayButton   = null;

  Widget backdrop = null;
  Widget panel    = null;

  /**
   * True when snapping was off before open(). Only in that case is it switched back off when the
   * dialog is removed.
   */
  boolean needsUnlock = false;
  boolean closed = false;


  //**************************
  //* Layout / Initialization
  //**************************

  //---[ Public functions ]------------------------------------------------------------------------
  //
  public final DailyCalendarTutorial open(DailyPuzzleScreen calendar)
  {
    super.initialize("tutorial daily calendar");

    this.calendar = calendar;
    buildDialog();
    attach();

    backdrop = findWidget(BACKDROP, true);
    panel    = findWidget(PANEL, true);

    ScreenManager.addToTop(this);
    // Puts the panel two layers above this dialog's index.
    panel.setLayerDepth(this.getIndex2() + 2);

    dayButton = calendar.getCalendarView();
    dayButton.setInteractive(true);

    // This reads the snap state before setSnapEnabled(true) changes it. Without reading it first,
    // the original state could not be restored.
    needsUnlock = (dayButton.snapEnabled == false);
    dayButton.setSnapEnabled(true);

    getInputHandler().listen(10051);
    CalendarView.setInputLocked(true);

    // Must run after dayButton is assigned, because the position is computed from the calendar
    // view's position and height.
    alignToCalendar();

    backdrop.fadeIn(0.25f, false).setDelay(0.2f);

    panel.setVisible(true);
    panel.setScale(0.0f, 0.0f);
    MoveTween.createFrom(panel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.2f);
    SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);

    ColorTintNode.createTinted(findWidget(BUTTON_CLOSE, true), false);
    return this;
  }


  @Override
  public final boolean canInteract()
  { return false;
  }


  @Override
  public final int onNodeEvent(int event, Event source, Event a1, Event a2)
  {
    if (closed)
      return 0;

    // 10051 is the event subscribed to in open(). Any other event code is ignored.
    switch (event)
    {
      case 10051:
      {
        dismiss();
        break;
      }
    }

    return 0;
  }


  @Override
  public final int onResume()
  {
    alignToCalendar();
    return 0;
  }


  @Override
  public final int onScaleChanged(float dt)
  {
    // Teardown waits for the panel's action to finish. The calendar view then stops being
    // interactive, and snapping is turned off again only if it was off before.
    if (closed && !panel.hasAction(0))
    {
      dayButton.setInteractive(false);
      if (needsUnlock)
        dayButton.setSnapEnabled(false);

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
      // Input is unlocked right away, before the fade ends, while interactivity is restored only
      // at removal.
      CalendarView.setInputLocked(false);
      closed = true;
    }
    return false;
  }

  public final boolean isClosed()
  { return closed; }

  static final int PANEL = 20;
  static final int BACKDROP = 10;
  static final int BUTTON_CLOSE = 40;

  public final int buildDialog()
  {
    SceneNode2 parent = getBackChild();

    // The backdrop covers the screen, and the panel carries an outline child and the two-line
    // prompt.
    SceneNode2 bg = SceneNode2.createBackgroundNode(parent, 0, 0, 640, 1200, 0, BACKDROP, 0);
    bg.setSpacing(0.60f).setDisabled(false);

    SceneNode2 panel = SceneNode2.createButton(parent, 0, 18, 520, 148, 124, PANEL, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setPivot(0.5f, 0.5f).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
    SceneNode2.createButton(panel, 0, 0, 520, 148, 0, 41, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
    SceneNode2.createLayerNode(panel, -2, 0, 520, 112, 30, 30, "Missed days are not lost.\nTap one now.", "txt", 32, 0, 0, 0, true);

    renderTree(0.0f);
    return 0;
  }


  public final int alignToCalendar()
  {
    resetCamera(backdrop);
    // Example: calendar y 100, height 800, panel height 200 gives y = 900 − 122 = 778.
    panel.setPosY(dayButton.getPosY() + dayButton.getHeight() - panel.getHeight() * 0.61f);
    return 0;
  }
}
