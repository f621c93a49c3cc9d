package com.solvelix.wordstacks;

class UpdateDialog extends Dialog
{
    boolean closing;
    static int openCount = 0;
    PooledTextLabel panel;
    RectSprite slideView;

    UpdateDialog()
    {
        panel = null;
        slideView = null;
        closing = false;
    }

    public static boolean isAnyOpen()
    {
        if(openCount > 0)
            return true;
        else
            return false;
    }

    public final int buildLayout()
    {
        SceneNode2 baseDn = getBackChild();
        SceneNode2 backgroundDn = SceneNode2.createBackgroundNode(baseDn, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
        backgroundDn.setSpacing(0.0F);
        backgroundDn.setDisabled(false);
        SceneNode2 dnPanel = SceneNode2.createButton(baseDn, 0.0F, 0.0F, 460F, 530F, 126, 10, "dialog_panel_black", 0,
                                                       0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
        dnPanel.setDisabled(false);
        dnPanel.setPivot(0.5F, 0.5F);
        dnPanel.setClipChildren(true);
        dnPanel.setSpacing(0.5F);
        SceneNode2.createLayerNode(dnPanel,
                                    0.0F, 24F, 470F, 52F, 26, 20, "NEW VERSION", "hdr", 44F, 0xffffff, 0, 0, false, false);
        SceneNode2.createBox(dnPanel, 5F, 5F, 60F, 60F, 1266, 70, "whitex", "click", false, 0.5F, false).setPivot(0.5F, 0.5F);
        SceneNode2.createTextSprite(dnPanel, 0.0F, 104F, 200F, 200F, 26, 60, "icon", -1, 0.15F, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.5F, 0.5F);
        SceneNode2 dnSunburst = SceneNode2.createTextureNode(dnPanel, 0.0F, -66F, 540F, 540F, 26, 50, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        dnSunburst.setSpacing(0.8F);
        dnSunburst.setPivot(0.5F, 0.5F);
        SceneNode2.createLayerNode(dnPanel, 0.0F,
                                    332F, 470F, 70F, 26, 30, "Update now to access\ncool, new features!", "hdr", 28F, 0xffffff, 0, 0, true, false).setPivot(0.5F, 0.5F);
        SceneNode2 dnUpdateButton = SceneNode2.createBox(dnPanel, 0.0F, 28F, 226F, 80F, 28, 40, "button", "click", false, 0.0F, true);
        dnUpdateButton.setDisabled(false);
        dnUpdateButton.setPivot(0.5F, 0.5F);
        float f1 = 0.0F;
        float f2 = 0.0F;
        char c = '\u0000';
        char c1 = '(';
        SceneNode2.createLayerNode(dnUpdateButton, f1, f2, 226F, 80F, c, c1, "UPDATE", "hdr", 30F, 0xffffff, 0, 0, false, false);
        SceneNode2.createButton(dnUpdateButton, 0.0F, 0.0F, 226F, 80F, 0, 40, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
        renderTree(0.0F);
        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        closeUpdate();
        return true;
    }

    @Override
    public final int onInit()
    {
        return 0;
    }

    @Override
    public final boolean matchesName(String s)
    {
        if(s.compareTo("enter") == 0)
            onNodeEventWithData(40, null, null);
        return false;
    }

    @Override
    public final int onNodeEventWithData(int eventHash, Event event1, Event event2)
    {
        if(closing)
            return 0;
        if(eventHash == 40)
        {
            // 'enter'
            GameMain.cancelNotifications();
        } else
        if(eventHash != 70)
        {
            return 0;
        }
        closeUpdate();
        return 0;
    }

    @Override
    public final int onUpdate()
    {
        resetCamera(slideView);
        return 0;
    }

    @Override
    public final int onScaleChanged(float f)
    {
        if(closing && !panel.hasAction(0, true))
        {
            openCount--;
            ScreenManager.moveToFront(this, true);
        }
        return 0;
    }

    public final UpdateDialog openUpdate()
    {
        super.initialize("update");
        int newVersion = AccountState.getUserVersion();
        if(newVersion > 0)
            GameSave.setSetting(125, newVersion);
        AssetLoader.load("icon", true, true);
        buildLayout();
        attach();
        panel = findPanel(10, true);
        slideView = findOverlay(1, true);
        resetCamera(slideView);
        SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
        panel.animateIn(0.4F, 0x100);
        panel.findTextButton(40, true).animateIn(0.4F, 0x100).setDelay(0.2F);
        slideView.fadeIn(0.25F, false);
        EntityCommands.sendString(10046, getName());
        GameController.startLevel(0, true);
        SlideAction.createSlideFromActor(findImage(50, true), -20F, 1.0F, 0x10000);
        ColorTintNode.createTinted(getChildButton(40, true), true);
        ScreenManager.addToTop(this);
        openCount++;
        return this;
    }

    public final int closeUpdate()
    {
        if(!closing)
        {
            closing = true;
            EntityCommands.sendString(10047, getName());
            GameController.setHudEnabled(0, true);
            panel.shrink(0.25F, 0);
            panel.fadeOut(0.25F, false, false, 0);
            slideView.fadeOut(0.25F, false, false, 0);
        }
        return 0;
    }
}
