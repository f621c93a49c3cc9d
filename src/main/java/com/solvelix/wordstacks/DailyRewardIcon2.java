/*
 * Shows a daily-reward icon in the "right_vert_zone" and keeps its enabled state in step with the
 * save data. init stores this object in the static instance, and the static helpers read it
 * through that field, so init must run before any of them. refresh asks shouldShow whether the
 * icon is due and passes the answer to setVisible. The "main" event, drawing, bit 0 changing and a
 * timer that fires every 5 units of onScale all call refresh. Once the panel is enabled and
 * active, isTutorialDone opens a tutorial dialog and marks this state finished.
 */
package com.solvelix.wordstacks;

class DailyRewardIcon2 extends PuzzleState {
	float countdown;
	DailyRewardIcon panel;
	static DailyRewardIcon2 instance;

	{
		countdown = 5.0f;
		panel = null;
	}

	public static ToggleButton getIconView() {
		// Returns null until onDraw has created the panel, so callers must handle a missing icon.
		return (DailyRewardIcon2.instance == null || DailyRewardIcon2.instance.panel == null) ? null : DailyRewardIcon2.instance.panel.getButton();
	}

	public static boolean shouldShow() {
		// The icon shows when either save check holds; otherwise bit 0 of the instance decides.
		// This reads instance without a null check, so it needs init to have run.
		return (GameSave.isWinning() || GameSave.isDailyBonusDue()) ? true : DailyRewardIcon2.instance.isBitSet(0);
	}

	public static int setVisible(boolean b) {
		if (DailyRewardIcon2.instance != null && DailyRewardIcon2.instance.panel != null) {
			DailyRewardIcon2.instance.panel.setEnabled(b);
			// Enabling the icon while that save flag is still clear pauses this state, which
			// leaves isTutorialDone to finish the tutorial step.
			if (b && GameSave.isFlagClear(268435456)) {
				DailyRewardIcon2.instance.setPaused(true);
			}
		}
		return 0;
	}

	public static int refresh() {
		DailyRewardIcon2.setVisible(DailyRewardIcon2.shouldShow());
		return 0;
	}

	@Override
	public final int onEvent(String s) {
		if (s.compareTo("main") == 0) {
			GameController.showMessage("DailyRewardIcon");
			DailyRewardIcon2.refresh();
		} else if (s.compareTo("game") == 0) {
		} else if (s.compareTo("win_finished") == 0) {
		}
		return 0;
	}

	@Override
	public final int onScale(float f) {
		// countdown is reset to 5 after each refresh, so this always ticks. For example, f = 0.5
		// per call refreshes on every tenth call.
		if (countdown > 0.0f) {
			countdown -= f;
			if (countdown <= 0.0f) {
				DailyRewardIcon2.refresh();
				countdown = 5.0f;
			}
		}
		return 0;
	}

	public final DailyRewardIcon2 init() {
		super.register("Daily Reward Icon", 1);
		DailyRewardIcon2.instance = this;
		return this;
	}

	@Override
	public final int onDraw(Scene s) {
		TileRow2 _zone = GameController.findZone("right_vert_zone");
		if (_zone != null) {
			// A new icon is built and inserted at index 1 of the zone on each draw call that finds
			// the zone, and panel keeps only the latest one.
			DailyRewardIcon dailyIcon = new DailyRewardIcon();
			dailyIcon.init(s);
			panel = dailyIcon;
			_zone.insertTile(panel, 1);
			DailyRewardIcon2.refresh();
		}
		return 0;
	}

	@Override
	public final int onBitSet(int n, boolean b) {
		if (n == 0) {
			DailyRewardIcon2.refresh();
		}
		return 0;
	}

	@Override
	public final boolean isTutorialDone() {
		// Runs the tutorial only while the flag is clear and the panel is both enabled and active.
		// It then unpauses and finishes this state, yet always returns false.
		if (GameSave.isFlagClear(268435456) && DailyRewardIcon2.instance.panel != null && DailyRewardIcon2.instance.panel.isEnabled() && DailyRewardIcon2.instance.panel.isActive()) {
			TutorialDialog3 tutorialDialog = new TutorialDialog3();
			tutorialDialog.build();
			this.setPaused(false);
			this.setFinished(true);
		}
		return false;
	}
}
