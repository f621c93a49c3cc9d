/*
 * Shows a notice that a new version exists, with an UPDATE button and a small close box. show()
 * saves the user's version, builds and attaches the node tree, caches the panel and the image with
 * id 1, starts the entry animations and raises the static openCount. Every close route ends in
 * dismiss(): the UPDATE button (which also cancels notifications), the close box, an "enter" name
 * and canInteract. dismiss() runs once and starts the exit fades. After that, onScaleChanged
 * lowers openCount and calls ScreenManager.moveToFront once the panel reports no action in slot 0.
 */
package com.solvelix.wordstacks;

class NewVersionScene extends Dialog
{

        /**
         * Number of shown dialogs not yet fully closed. show() adds one, onScaleChanged subtracts
         * one after closing, and isShowing() tests whether it is above zero.
         */
        static int openCount;
        Widget panel = null;
        TextFitSprite linkButton = null;
        /**
         * Set by dismiss() so the exit runs once and later node events are ignored.
         */
        boolean closed = false;

        public static boolean isShowing()
        {
            return openCount > 0;
        }

        @Override
        public final int onNodeEventWithData(int id, Event source, Event target)
        {
            if(!closed)
            {
                // Id 40 is the UPDATE button and 70 the "whitex" box built in buildDialog; any
                // other id returns without closing.
                if(id == 40)
                {
                    GameMain.cancelNotifications();
                }
                else if(id != 70)
                {
                    return 0;
                }

                dismiss();
            }

            return 0;
        }

        @Override
        public final boolean canInteract()
        {
            dismiss();
            return true;
        }

        @Override
        public final boolean matchesName(String name)
        {
            // An "enter" name acts like pressing UPDATE, so it also cancels notifications; the
            // result is false either way.
            if(name.compareTo("enter") == 0)
            {
                onNodeEventWithData(40, null, null);
            }

            return false;
        }

        @Override
        public final int onUpdate()
        {
            fitToScreen(linkButton);
            return 0;
        }

        @Override
        public final int onScaleChanged(float delta)
        {
            // Runs only after dismiss(), and only once panel.hasAction(0) turns false.
            if(closed && !panel.hasAction(0))
            {
                --openCount;
                ScreenManager.moveToFront(this, true);
            }

            return 0;
        }

        @Override
        public final int onInit()
        {
            return 0;
        }

        public final int buildDialog()
        {
            SceneNode2 root = getBackChild();
            SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0).setSpacing(0.0F).setInteractive(false);
            SceneNode2 panel = SceneNode2.createButton(root, 0.0F, 0.0F, 460.0F, 530.0F, 126, 10, "dialog_panel_black", 0, 0.5F, 0.5F, 1.0F, 1.0F,
                    16777215).setInteractive(false).setPivot(0.5F, 0.5F).setClipChildren(true).setSpacing(0.5F);
            SceneNode2.createLayerNode(panel, 0.0F, 24.0F, 470.0F, 52.0F, 26, 20, "NEW VERSION", "hdr", 44.0F, 16777215, 0, 0, false);
            SceneNode2.createBox(panel, 5.0F, 5.0F, 60.0F, 60.0F, 1266, 70, "whitex", "click", false, 0.5F, false).setPivot(0.5F, 0.5F);
            SceneNode2.createTextSprite(panel, 0.0F, 104.0F, 200.0F, 200.0F, 26, 60, "icon", -1, 0.15F, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.5F, 0.5F);
            SceneNode2.createTextureNode(panel, 0.0F, -66.0F, 540.0F, 540.0F, 26, 50, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F).setSpacing(0.8F).setPivot(0.5F, 0.5F);
            SceneNode2.createLayerNode(panel, 0.0F, 332.0F, 470.0F, 70.0F, 26, 30, "Update now to access\ncool, new features!", "hdr", 28.0F,
                    16777215, 0, 0, true).setPivot(0.5F, 0.5F);
            SceneNode2 button = SceneNode2.createBox(panel, 0.0F, 28.0F, 226.0F, 80.0F, 28, 40, "button", "click", false, 0.0F, true).setInteractive(false)
                    .setPivot(0.5F, 0.5F);
            SceneNode2.createLayerNode(button, 0.0F, 0.0F, 226.0F, 80.0F, 0, 40, "UPDATE", "hdr", 30.0F, 16777215, 0, 0, false);
            SceneNode2.createButton(button, 0.0F, 0.0F, 226.0F, 80.0F, 0, 40, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
            renderTree(0.0F);
            return 0;
        }

        public final NewVersionScene show()
        {
            super.initialize("update");
            // The version is stored in setting 125 only when it is positive; zero or a negative
            // value leaves the saved setting alone.
            int version = AccountState.getUserVersion();
            if(version > 0)
            {
                GameSave.setSetting(125, version);
            }

            // Loads the "icon" asset before the tree is built, since the sprite with id 60 draws
            // it.
            AssetLoader.load("icon", true, true);
            buildDialog();
            attach();
            // These lookups need the tree attached first; dismiss() and onScaleChanged dereference
            // panel and linkButton, so they rely on show() having set them.
            panel = findPanel(10, true);
            linkButton = findImage(1, true);
            fitToScreen(linkButton);
            SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
            panel.animateIn(0.4F, 256);
            // The UPDATE button enters 0.2 seconds after the panel, using the same 0.4 second
            // animation.
            panel.findChild(40, true).animateIn(0.4F, 256).setDelay(0.2F);
            linkButton.fadeIn(0.25F, false);
            EntityCommands.sendString(10046, getName());
            GameController.startLevel(0, true);
            TimedMoveEffect.create(findImage(50, true), -20.0F, 1.0F, 65536);
            ColorTintNode.createTinted(getChildButton(40, true), true);
            ScreenManager.addToTop(this);
            ++openCount;
            return this;
        }

        public final int dismiss()
        {
            if(!closed)
            {
                // Set before the animations start so a second call does nothing.
                closed = true;
                EntityCommands.sendString(10047, getName());
                GameController.setHudEnabled(0, true);
                panel.shrink(0.25F, 0);
                panel.fadeOut(0.25F, false, false);
                linkButton.fadeOut(0.25F, false, false);
            }

            return 0;
        }
}
