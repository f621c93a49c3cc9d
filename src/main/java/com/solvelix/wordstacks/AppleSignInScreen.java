/*
 * Shows a sign-in wait screen. startSignIn builds a strip with a spinner and fades it in, then
 * onScaleChanged runs a small state machine on each time step. The wait ends once
 * PendingMessage.isReady, AccountState.hasPendingRequest and AccountState.isNeedsSave all report
 * false, or once 60 seconds have passed. The screen then fades out, and on later steps it is moved
 * to the front once overlay 1 reports no action 0. When offline, it shows a notice instead and
 * marks itself finished straight away.
 */
package com.solvelix.wordstacks;

class AppleSignInScreen extends Dialog
{
    boolean signedIn;
    /**
     * 0 before start and after finishing, 1 during the first 0.3 seconds after startSignIn, 2
     * while onScaleChanged waits on the pending checks.
     */
    int loginState;
    /**
     * Summed from onScaleChanged time steps and never reset, so the 60 second limit counts from
     * startSignIn, including the first 0.3 seconds.
     */
    float elapsedTime;
    static int activeScreenCount;
    /**
     * Static, so every instance hands out the same object from createInputSource.
     */
    static IntSubtractComparator signInRequest;

    AppleSignInScreen()
    {
        this.signedIn = false;
        this.loginState = 0;
        this.elapsedTime = 0.0f;
    }

    @Override
    public final IntSubtractComparator createInputSource()
    {
        return AppleSignInScreen.signInRequest;
    }

    @Override
    public final boolean canInteract()
    {
        return true;
    }

    @Override
    public final int onInit()
    {
        // Balances the increment made in startSignIn.
        --AppleSignInScreen.activeScreenCount;
        return 0;
    }

    @Override
    public final int onUpdate()
    {
    	// Repeats on each update the camera reset that startSignIn applies to overlay 1 before
    	// fading it in.
    	resetCamera(this.findOverlay(1, false));
    	return 0;
    }

    /**
     * signedIn set to true marks the flow as finished, whatever PendingMessage.hasPending() reports.
     * Once child 1 is no longer visible, the screen is moved to the front.
     */
    @Override
    public final int onScaleChanged(final float deltaTime)
    {
        if (this.signedIn)
        {
            if (!this.findOverlay(1, false).hasAction(0, true))
            {
                ScreenManager.moveToFront(this, true);
            }
        }
        else
        {
            this.elapsedTime += deltaTime;
            if (this.loginState == 1)
            {
                // Example: steps of 0.1 reach 0.3 on about the third call, subject to float
                // rounding. That call switches to state 2 and clears pending messages, and because
                // of the else-if the state 2 checks only start on the next call.
                if (this.elapsedTime >= 0.3f)
                {
                    this.loginState = 2;
                    PendingMessage.clearPending();
                }
            }
            // Finish once nothing is pending any more, or after a 60 second timeout
            else if (this.loginState == 2 && ((!PendingMessage.isReady() && !AccountState.hasPendingRequest() && !AccountState.isNeedsSave()) || this.elapsedTime >= 60.0f))
            {
                // Messages still pending after the wait send the player to the title screen. The
                // flow ends either way.
                if (PendingMessage.hasPending())
                {
                    GameMain.showTitleScreen();
                }
                this.loginState = 0;
                this.signedIn = true;
            }
            // This runs in the same call that sets signedIn, so the fade-out starts at once and
            // the front-move branch takes over on later calls.
            if (this.signedIn)
            {
                this.findPanel(100, false).fadeOut(0.25f, false, false, 0);
                this.findOverlay(1, false).fadeOut(0.25f, false, false, 0);
            }
        }
        return 0;
    }

    public final AppleSignInScreen startSignIn()
    {
        super.initialize("apple");
        ++AppleSignInScreen.activeScreenCount;
        // Offline, the screen is counted and marked finished but never built or added to the top,
        // and it is taken out of the screen queue.
        if (!NetworkUtil2.isOnline())
        {
            new YesNoDialog().setup("Please connect to the internet and try again", "OK", -1, "", -1);
            this.signedIn = true;
            ScreenManager.removeFromQueue(this);
            return this;
        }
        // onResume must run before the lookups below, because it creates the nodes that
        // findPanel(100) and findImage(120) return.
        this.onResume();
        this.attach();
        final Widget dlg2 = this.findPanel(100, false);
        dlg2.setActive(true);
        dlg2.fadeIn(0.25f, false);
        this.resetCamera(this.findOverlay(1, false));
        this.findOverlay(1, false).fadeIn(0.25f, false);
        FadeEffect.create(this.findImage(120, true), 1.0f, -1);
        ScreenManager.addToTop(this);
        this.loginState = 1;
        return this;
    }

    @Override
    public final int onResume()
    {
        final SceneNode2 root = this.getBackChild();
        
        final SceneNode2 bg = SceneNode2.createBackgroundNode(root, 0, 0, 640, 1200, 0, 1, 0);
        bg.setSpacing(0.6f);
        bg.setDisabled(false);
        
        SceneNode2.createBox(root, 0, 0, 640, 960, 0, 2, "", "", false, 0, false);
        
        // The 100 passed here is the id that startSignIn and onScaleChanged fetch with
        // findPanel(100) to fade the strip in and out.
        final SceneNode2 button = SceneNode2.createButton(root, 0, -30, 640, 200, 70, 100, "strip", 0, 0.5f, 0.5f, 1, 1, 16777215);
        button.setColor(25002);
        button.setDisabled(false);
        
        SceneNode2.createLayerNode(button, 0, -42, 400, 32, 126, 110, "Signing in...", "hdr", 32, 16777215, -1, 0, false, false);
        
        SceneNode2.createTextureNode(button, 0, 26, 64, 64, 126, 120, "spinner", -1, 0.5f, 0.5f, 1, 1);
        
        this.renderTree(0.0f);
        
        return 0;
    }
}
