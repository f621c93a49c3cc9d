package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The invite screen from the start: the game starts without opening anything outside it (the
 * native views' start, ActorWidget.clearSession, opens no url), and the menu's INVITE button
 * (tag 220, with the invite reward of setting 62) opens InviteScreen, whose More choice shares
 * the invite through the system's chooser and then shows PostInviteDialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class InviteFromStartTest {
    /** The activities started since the last call, as their intents' actions. */
    static String startedActions(GameHost host) {
        String actions = "";
        Intent started;
        while ((started = shadowOf(host.activity).getNextStartedActivity()) != null) {
            actions += started.getAction() + " ";
        }
        return actions.trim();
    }

    @Test
    public void theGameStartsWithoutAUrlAndTheMenusInviteShares() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            SignInPrompt menu = MainMenuTest.startToTheMenu(host);
            assertNotNull(menu);
            assertEquals("nothing opened outside the game on its way to the menu", "", startedActions(host));
            // The INVITE button's tap, as the menu handles it (the button shows once the menu
            // has been entered ten times).
            menu.onNodeEventWithData(220, null, null);
            host.frames(60);
            InviteScreen invite = PlayLevelFromStartTest.shown(InviteScreen.class);
            assertNotNull("the invite screen opened", invite);
            // Its 50-pt title is drawn whole inside its panel (the font has a page near that size).
            Label title = invite.findLabel(100, true);
            float left = title.getScreenX() + title.getOffsetX() * title.getScaleX();
            assertTrue("the title inside its panel", left >= invite.dialogPanel.getScreenX()
                    && left + title.getScaledTextWidth() <= invite.dialogPanel.getScreenX() + invite.dialogPanel.getScaledWidth());
            Widget more = invite.getChildButton(404, true);
            host.tap(more.screenX + more.getScaledWidth() / 2, more.screenY + more.getScaledHeight() / 2);
            host.frames(60);
            assertEquals("More shares through the chooser", Intent.ACTION_CHOOSER, startedActions(host));
            assertNull("the invite screen closed", PlayLevelFromStartTest.shown(InviteScreen.class));
            PostInviteDialog sent = PlayLevelFromStartTest.shown(PostInviteDialog.class);
            assertNotNull("the invite was sent", sent);
            // Its black backdrop dims the menu by its own alpha (0.6), which its fade-in keeps.
            assertEquals("the backdrop is see-through", 0.6f, sent.inviteSentPanel.getAlpha() * sent.inviteSentPanel.getEffectiveScale(), 0.01f);
            Widget gotIt = sent.getChildButton(30, true);
            host.tap(gotIt.screenX + gotIt.getScaledWidth() / 2, gotIt.screenY + gotIt.getScaledHeight() / 2);
            host.frames(60);
            assertNull("GOT IT closed it", PlayLevelFromStartTest.shown(PostInviteDialog.class));
            // A friend takes the invite: the server's count of accepted invites (item 8) goes up,
            // and the menu's next popup is the invite reward, the reward of setting 62 an invite.
            AccountState.setItemLevelFast(8, 1);
            menu.openNextScreen();
            host.frames(60);
            InviteRewardsScreen reward = PlayLevelFromStartTest.shown(InviteRewardsScreen.class);
            assertNotNull("the invite reward opened", reward);
            assertEquals("300", reward.findLabel(110, true).getText());
            int coins = GameSave.getSetting(0);
            Widget collect = reward.getChildButton(200, true);
            host.tap(collect.screenX + collect.getScaledWidth() / 2, collect.screenY + collect.getScaledHeight() / 2);
            // The back key at once, before the popup has closed, collects nothing more.
            host.activity.onBackPressed();
            host.frames(180);
            assertNull("COLLECT closed it", PlayLevelFromStartTest.shown(InviteRewardsScreen.class));
            assertEquals("the reward's coins", coins + 300, GameSave.getSetting(0));
            assertFalse("collected once", GameSave.hasReward());
        } finally {
            host.stop();
        }
    }
}
