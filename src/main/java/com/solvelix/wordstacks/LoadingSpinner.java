/*
 * Shows a non-interactive spinning "spinner" image that fades in when setupSpinner places the
 * dialog on top of the screen stack; fadeOut fades it and onUpdate then removes the dialog.
 */
package com.solvelix.wordstacks;

class LoadingSpinner extends Dialog {
  boolean fadingOut;
  TextFitSprite spinnerImage;
  
  LoadingSpinner() {
    super();
    this.fadingOut = false;
    this.spinnerImage = null;
  }

  @Override
  public final boolean canInteract() {
    return false;
  }

  public final int fadeOut() {
    // The flag makes repeated calls harmless, so a running fade is not restarted.
    if (!this.fadingOut) {
      this.spinnerImage.fadeOut(0.15f, false, false);
      this.fadingOut = true;
    }
    return 0;
  }
  
  @Override
  public final int onUpdate(float delta) {
    // Removal waits until the fade has hidden the image.
    if (this.fadingOut && !this.spinnerImage.isVisible()) {
      Globals.removeDialog(this, true);
    }
    return 0;
  }

  public final int buildSpinner() {
    SceneNode2 root = getNode();
    SceneNode2 spinner = SceneNode2.createTextureNode(root, 0.0f, 0.0f, 64.0f, 64.0f, 126, 1, "spinner", -1, 0.0f, 0.0f, 1.0f, 1.0f);
    spinner.setDisabled(false);
    spinner.setPivot(0.5f, 0.5f);
    setPivotY(0.0f);
    return 0;
  }

  public final LoadingSpinner setupSpinner() {
    super.init("spinner");
    buildSpinner();
    finishSetup();
    // spinnerImage stays null until this runs, so call setupSpinner before fadeOut or onUpdate.
    this.spinnerImage = findImage(1, true);
    this.spinnerImage.setSpinSpeed(1.0f);
    this.spinnerImage.fadeIn(0.15f, false);
    ScreenManager.addToTop(this);
    return this;
  }
}
