/*
 * A widget that builds and drives a settings button. applyTransform builds a clickable box holding
 * the settings texture and a badge sprite with a "1" label. Tapping with index 10 pulses the
 * sprite and opens a new SettingsScreen. onScale shows the badge once a chain of visibility,
 * action, save-version and dialog conditions all hold.
 */
package com.solvelix.wordstacks;

class SettingsButton extends Widget3 {
  @Override
  public final SceneNode2 applyTransform(SceneNode2 node, boolean forExit) {
    SceneNode2 root = SceneNode2.createBox(node, 10, 5, 72, 72, 746, 10, "button", "click", false, 0, false);

    root.setPivot(0.5f, 0.5f);
    root.setDisabled(false);

    SceneNode2.createTextureNode(root, 0, 0, 72, 72, 0, 10, "button_settings", -1, 0.0f, 0.0f, 1.0f, 1.0f);
    SceneNode2 buttonBadgeSprite = SceneNode2.createButton(root, -2, -2, 28, 28, 18, 11, "button_badge", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

    buttonBadgeSprite.setPivot(0.5f, 0.5f);
    buttonBadgeSprite.setDisabled(false);

    buttonBadgeSprite = SceneNode2.createLayerNode(buttonBadgeSprite, -2, 0, 28, 28, 30, 11, "1", "num", 20, 16777215, 0, 0, false, false);
    buttonBadgeSprite.setPivot(0.55f, 0.52f);
    return root;
  }

  @Override
  public final int onSpriteAttached(Widget sprite) {
    // The sprite must be a ToggleButton: castOrNull gives null otherwise, and the setter call on
    // it would throw.
    Utils.castOrNull(ToggleButton.class, sprite).setInsetLeft(0.2f);
    Utils.castOrNull(ToggleButton.class, sprite).setInsetBottom(0.2f);

    ColorTintNode.createTinted(sprite, true);
    return 0;
  }

  @Override
  public final int onDraw(int index, Event event1, Event event2) {
    if (index == 10) {
      this.getSprite().pulse(0.25f, 1.25f, 0);

      SettingsScreen screen = new SettingsScreen();
      screen.open();
    }

    return 0;
  }

  @Override
  public final int onScale(float amount) {
    // Does nothing unless the widget is enabled, the sprite exists and is visible, and the sprite
    // is not running action 16. Both GameSave version checks must also return non-zero and no
    // UpdateDialog may be open.
    if (!this.isEnabled() || this.getSprite() == null || !this.getSprite().isVisible() || this.getSprite().hasAction(16, true) || !(GameSave.isBeyondVersion808() != 0) || !(GameSave.isRequiredVersionReached() != 0) || UpdateDialog.isAnyOpen()) {
      return 0;
    } else {
      // 11 is the value given to both the badge sprite and its label when they are created.
      Widget badge = this.getSprite().findChild(11, true);
      // Only a hidden badge is animated in, so repeated onScale calls do not restart the
      // animation.
      if (badge != null && !badge.isVisible()) {
        badge.animateIn(0.4f, 256);
      }

      return 0;
    }
  }

  public final SettingsButton setup(Scene scene) {
    super.attachTo(scene, 2, "settings");
    this.setAnimType(1);
    // Index 10 matches the value onDraw checks before opening the settings screen.
    this.setIndex(10);
    return this;
  }

  @Override
  public final int handle(int index, Event event1, Event event2, Event event3) {
    return 0;
  }
}
