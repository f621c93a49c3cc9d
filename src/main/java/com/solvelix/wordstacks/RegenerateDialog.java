/*
 * Confirmation dialog that, on Yes, walks every group, set and level from LevelManager in two
 * passes. The first pass resets and saves each set whose status is 1. The second regenerates each
 * marked set and level through CreateSetDialog and LevelCreateDialog. onScaleChanged advances the
 * cursors one bounded slice per call and appends progress to the log label. initWithData builds
 * the nodes that the other methods look up, so it must run first.
 */
package com.solvelix.wordstacks;

class RegenerateDialog extends Dialog
{
	/**
	 * Editor JSON is looked up as levelGroups → sets → levels by name. When this is null, both
	 * lookups return null.
	 */
	DialogListener editorData = null;
	RectSprite overlay3 = null;
	PooledTextLabel dimmer = null;
	Label logArea = null;
	boolean closed = false;
	CreateSetDialog setGenerator = null;
	LevelCreateDialog levelGenerator = null;
	boolean deletingLevels = false;
	boolean regenerating = false;
	/**
	 * The walk cursors are group, then set within it, then level within that set. A value of -1
	 * means that level of the walk hasn't been entered yet.
	 */
	int setIndex = -1;
	int groupIndex = 0;
	int levelIndex = -1;

	public final int buildDialog() {
		SceneNode2 root = getBackChild();
		SceneNode2 backdrop = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
		backdrop.setSpacing(0.6F);
		backdrop.setDisabled(false);
		SceneNode2.createBox(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
		SceneNode2 panel = SceneNode2.createButton(root, -160.0F, 0.0F, 300.0F, 520.0F, 126, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		SceneNode2.createLayerNode(panel, 10.0F, 10.0F, 280.0F, 480.0F, 0, 200, "", "txt", 20.0F, 4259839, 0, 7, true, false);
		SceneNode2.createLayerNode(panel, 0.0F, 20.0F, 280.0F, 350.0F, 26, 300, "Regenerate all marked sets and levels?", "txt", 50.0F, 16777215, 1, 0, true, false);
		SceneNode2.createLayerNode(SceneNode2.createBox(panel, 10.0F, 50.0F, 135.0F, 50.0F, 20, 310, "editor/button_red", "click", false, 0.0F, false), 0.0F, 0.0F, 135.0F, 50.0F, 0, 310, "Yes", "txt", 30.0F, 16777215, 1, 0, false, false);
		SceneNode2.createLayerNode(SceneNode2.createBox(panel, 10.0F, 50.0F, 135.0F, 50.0F, 12, 320, "editor/button_green", "click", false, 0.0F, false), 0.0F, 0.0F, 135.0F, 50.0F, 0, 320, "No", "txt", 30.0F, 16777215, 1, 0, false, false);
		markLayoutDirty(0.0F);
		
		return 0;
	}

	/**
	 * Any call closes the dialog and reports true.
	 */
	@Override
	public final boolean canInteract() {
		this.closeDialog();
		return true;
	}

	@Override
	public final int onScaleChanged(final float delta) {
		// Once closed, it waits until dimmer has no action 0 running and then calls
		// ScreenManager.moveToFront.
		if (closed) {
			if (!dimmer.hasAction(0, true)) {
				ScreenManager.moveToFront(this, true);
			}

			return 0;
		}

		final int startCount = SessionState.getCount();

		if (deletingLevels) {
			// Works in small slices so a single frame doesn't stall.
			while (deletingLevels && !closed && SessionState.getCount() - startCount < 10) {
				if (setIndex >= 0) {
					final LevelGroup set = getCurrentSet();
					if (set != null) {
						if (set.status == 1) {
							getSetJson(set);
							set.resetLevels();
							set.save();
						}

						++setIndex;
						continue;
					}

					setIndex = -1;
					++groupIndex;
					continue;
				}

				// A set cursor of -1 means the group is entered next. When the group is missing,
				// the deletion pass ends and hands over to regeneration with the cursors reset.
				if (LevelManager.getGroup(groupIndex) != null) {
					setIndex = 0;
					continue;
				}

				groupIndex = 0;
				setIndex = -1;
				logArea.setText(logArea.getText() + "\n--- level Regeneration ---");
				regenerating = true;
				deletingLevels = false;
			}
		}

		if (regenerating) {
			while (regenerating && !closed && SessionState.getCount() - startCount < 10) {
				final CreateSetDialog currentSetGenerator = this.setGenerator;
				// Only one generator runs at a time: while one is held, the slice ends. The set
				// generator is released when it reports isFailed(), and the level generator when
				// it reports isGenerated().
				if (currentSetGenerator != null) {
					if (currentSetGenerator.isFailed()) {
						this.setGenerator.close();
						this.setGenerator = null;
					}

					break;
				}

				final LevelCreateDialog currentLevelGenerator = this.levelGenerator;
				if (currentLevelGenerator != null) {
					if (currentLevelGenerator.isGenerated()) {
						this.levelGenerator.dismiss();
						this.levelGenerator = null;
					}

					break;
				}

				// Each level with status 1 gets a LevelCreateDialog fed its editor JSON. The
				// cursor moves on at once, and the next iteration waits on that generator.
				if (levelIndex >= 0) {
					final PuzzleLevel nextLevel = getCurrentLevel();
					if (nextLevel != null) {
						if (nextLevel.status == 1) {
							final DialogListener levelJson = getLevelJson(nextLevel);
							final LevelCreateDialog generator = new LevelCreateDialog();
							generator.open(nextLevel.info, nextLevel.levelIndex, levelJson, true, getIndex2() + 1);
							levelGenerator = generator;
							logArea.setText(logArea.getText() + "\nGenerating level " + nextLevel.info.displayName + "-" + String.valueOf(nextLevel.levelIndex));
						}

						++levelIndex;
						continue;
					}

					levelIndex = -1;
					++setIndex;
					continue;
				}

				if (setIndex >= 0) {
					final LevelGroup set = getCurrentSet();
					if (set != null) {
						if (set.status == 1) {
							final DialogListener setJson = getSetJson(set);
							final CreateSetDialog generator = new CreateSetDialog();
							generator.setup(set, setJson, true, getIndex2() + 1);
							setGenerator = generator;
						}

						// levelIndex becomes 0 whether or not the set was marked. The next
						// iteration therefore waits for any set generator before the set's levels
						// are visited.
						levelIndex = 0;
						continue;
					}

					setIndex = -1;
					++groupIndex;
					continue;
				}

				if (LevelManager.getGroup(groupIndex) != null) {
					setIndex = 0;
					continue;
				}

				logArea.setText(logArea.getText() + "\nDONE");
				this.closeDialog();
				regenerating = false;
			}
		}

		return 0;
	}

	/**
	 * The closed flag makes repeated calls do nothing. Any held generator is released and both
	 * passes stop before the fade.
	 */
	public final int closeDialog() {
		if (!closed) {
			closed = true;
			if (setGenerator != null) {
				setGenerator.close();
				setGenerator = null;
			}

			if (levelGenerator != null) {
				levelGenerator.dismiss();
				levelGenerator = null;
			}

			deletingLevels = false;
			regenerating = false;
			dimmer.fadeOut(0.25F, false, false, 0);
			overlay3.fadeOut(0.25F, false, false, 0);
		}

		return 0;
	}

	/**
	 * Returns null when editorData is null or the group or set has no entry. The level is keyed by
	 * its group's config name, its set's name and getLevelName().
	 */
	public final DialogListener getLevelJson(final PuzzleLevel level) {
		if (editorData != null) {
			DialogListener groupJson = editorData.getObject("levelGroups").getObject(level.info.groupConfig.getName());
			if (groupJson != null) {
				DialogListener setJson = groupJson.getObject("sets").getObject(level.info.getName());
				if (setJson != null) {
					return setJson.getObject("levels").getObject(level.getLevelName());
				}
			}
		}

		return null;
	}

	/**
	 * Both passes treat a null result as the end of the current set or group.
	 */
	public final PuzzleLevel getCurrentLevel() {
		final SetCollection group = LevelManager.getGroup(groupIndex);
		if (group == null) {
			return null;
		}

		final LevelGroup set = group.getSetAt(setIndex);
		return set == null ? null : set.at(levelIndex);
	}

	public final LevelGroup getCurrentSet() {
		final SetCollection group = LevelManager.getGroup(groupIndex);
		return group == null ? null : group.getSetAt(setIndex);
	}

	public final DialogListener getSetJson(final LevelGroup set) {
		if (editorData != null) {
			DialogListener groupJson = editorData.getObject("levelGroups").getObject(set.groupConfig.getName());
			if (groupJson != null) {
				return groupJson.getObject("sets").getObject(set.getName());
			}
		}

		return null;
	}

	@Override
	public final int onNodeEventWithData(final int id, final Event event, final Event other) {
		if (closed) {
			return 0;
		} else if (id != 10 && id != 320) {
			if (id == 310) {
				findLabel(310, true).setEnabled(false);
				findLabel(320, true).setEnabled(false);
				findLabel(300, true).setInteractive(false);
				deletingLevels = true;
				logArea.setText(logArea.getText() + "--- Deleting Levels ---");
			}

			return 0;
		} else {
			closeDialog();
			return 0;
		}
	}

	/**
	 * buildDialog and attach run before the lookups, which find nodes by the ids that buildDialog
	 * assigned.
	 */
	public final RegenerateDialog initWithData(DialogListener data) {
		super.initialize("create set dialog");
		this.editorData = data;
		data.prepare();
		this.buildDialog();
		this.attach();
		overlay3 = findOverlay(10, true);
		dimmer = findPanel(100, true);
		logArea = findLabel(200, true);
		dimmer.fadeIn(0.25F, false);
		dimmer.setAutoHide(true);
		overlay3.fadeIn(0.25F, false);
		findLabel(200, true).setPinned(true, true);
		ScreenManager.addToTop(this);
		
		return this;
	}
}
