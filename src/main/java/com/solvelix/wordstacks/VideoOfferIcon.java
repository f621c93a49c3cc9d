/*
 * A widget for the free-coin video offer icon. It builds a root node, a clickable "freecoinoffer"
 * box and an effect node, all tagged with the widget's own index. A tap on that index pulses the
 * button and calls VideoOfferGachaModule.onStartClicked. setup takes the index from
 * scene.advanceOffsetB(100) and enables the widget only when canShowOffer allows. The progress,
 * activation and deactivation calls run fades and MoveAction2 animations on the sprite and its
 * button.
 */
package com.solvelix.wordstacks;

class VideoOfferIcon extends Widget3 {
  @Override
  public final SceneNode2 applyTransform(SceneNode2 node, boolean forExit) {
    SceneNode2 root = SceneNode2.createRootNode(node, -90, 5, 108, 108, 380, this.getIndex());
    root.setPivot(0.5f, 0.5f);
    root.setDisabled(false);
    SceneNode2 button = SceneNode2.createBox(root, 0, 0, 128, 128, 126, this.getIndex(), "freecoinoffer", "click", false, 0, false);
    button.setPivot(0.5f, 0.5f);
    SceneNode2 effect = SceneNode2.createTextNode(button, 0, 0, 0.8f, 0.8f, 126, this.getIndex(), "wsfx_freecoinoffer");
    effect.setTagId(-1);
    effect.setDisabled(false);
    return root;
  }

  @Override
  public final int onSpriteAttached(Widget sprite) {
    sprite.findTextButton(this.getIndex(), true).setInsetLeft(0.2f);
    sprite.findTextButton(this.getIndex(), true).setInsetBottom(0.2f);
    return 0;
  }

  @Override
  public final int onDraw(int index, Event event1, Event event2) {
    // Only events carrying this widget's own index trigger the offer.
    if (index == this.getIndex()) {
      this.sprite.findTextButton(this.getIndex(), true).pulse(0.25f, 1.25f, 0);
      VideoOfferGachaModule.onStartClicked();
    }

    return 0;
  }

  public final VideoOfferIcon setup(Scene scene) {
    super.attachTo(scene, 0, "VideoOfferGachaIcon");
    this.setAnimType(1);
    this.setIndex(scene.advanceOffsetB(100));
    this.setEnabled(VideoOfferGachaModule.canShowOffer());
    return this;
  }

  /**
   * Does nothing when the sprite has not been created.
   */
  public final int setActive2(boolean active) {
    Widget sprite = this.getSprite();
    if (sprite != null) {
      sprite.setActive(active);
    }

    return 0;
  }

  public final int setProgress(float progress) {
    // The argument is used only as the delay of the fade-in; the button move that follows has no
    // delay.
    this.sprite.fadeIn(0.25f, false).setDelay(progress);
    MoveAction2.ofNode(this.sprite.findTextButton(this.getIndex(), true), 1, 0.5f, 65536);
    return 0;
  }

  @Override
  public final int onActivate() {
    super.onActivate();
    // The base activation runs first, then the button move starts after a 0.3 delay.
    MoveAction2.ofNode(this.sprite.findTextButton(this.getIndex(), true), 1, 0.3f, 65536).setDelay(0.3f);
    return 0;
  }

  @Override
  public final int onDeactivate() {
    // The fade-out starts before the base deactivation, and the button is then hidden at once
    // rather than faded.
    this.sprite.fadeOut(0.25f, false, false, 0);
    super.onDeactivate();
    this.sprite.findTextButton(this.getIndex(), true).setVisible(false);
    return 0;
  }
}
