package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The profile from the start: while a crown season runs, the HUD's profile button (ProfileButton,
 * shown under HUD bit 262144, as the star tournament shows it when it closes) opens ProfileScene
 * with its Crowns tab (CrownProfileTab), whose portrait opens EditProfileDialog; the tournament
 * HUD's star counter (TournamentStarsPanel, HUD bit 16384) shows its count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class ProfileFromStartTest {
    // The profile button shows and its tap opens the profile: the player's portrait (a portrait
    // panel) beside the name, the Crowns tab laid out in the content area (centred, as wide as
    // its canvas) with the season's crown in its first column; a tap on the portrait opens the
    // edit dialog, which fills its picture rows (the selected one's outline is an image) inside
    // their box, and CONFIRM names the player. Then the tournament HUD shows its star counter (a
    // text box) at setting 57.
    @Test
    public void theProfileOpensWithItsCrownsAndItsPortraitOpensTheEditDialog() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            CrownWheelTest.runACrownSeason(250);
            GameSave.setSetting(42, 60);
            host.frames(30);
            GameController.startLevel(262144, true);
            host.frames(30);
            Widget button = GameController.instance.tutorial.getSprite();
            host.tap(button.screenX + button.getScaledWidth() / 2, button.screenY + button.getScaledHeight() / 2);
            host.frames(40);
            host.shot("profile");
            ProfileScene profile = PlayLevelFromStartTest.shown(ProfileScene.class);
            assertNotNull("the profile opened", profile);
            assertEquals("YOU", profile.findLabel(61, true).getText());
            CrownProfileTab crowns = (CrownProfileTab) profile.tabScene;
            Widget canvas = crowns.findWidget(10, true);
            assertEquals(512.0f, canvas.getScaledWidth(), 0.5f);
            assertEquals("centred", profile.getView().getScaledWidth(), canvas.screenX * 2 + canvas.getScaledWidth(), 0.5f);
            assertEquals("IN PROGRESS", crowns.pageSelector.findWidget(111, true).findTextBox(136, true).getText());
            Widget portrait = profile.getChildButton(60, true);
            host.tap(portrait.screenX + portrait.getScaledWidth() / 2, portrait.screenY + portrait.getScaledHeight() / 2);
            host.frames(40);
            host.shot("profile-edit");
            EditProfileDialog edit = PlayLevelFromStartTest.shown(EditProfileDialog.class);
            assertNotNull("the portrait opened the edit dialog", edit);
            assertTrue("its picture rows are filled", edit.pictureList.visibleItems.size() > 1);
            float[] clip = edit.pictureList.getDisplayNode().getBounds();
            assertEquals("the rows clip to their box", edit.pictureList.getScaledHeight() + 0.5f, clip[3], 1.0f);
            edit.nicknameBox.setText("Tester");
            Widget confirm = edit.getChildButton(40, true);
            host.tap(confirm.screenX + confirm.getScaledWidth() / 2, confirm.screenY + confirm.getScaledHeight() / 2);
            host.frames(40);
            assertEquals("the profile shows the name confirmed", "Tester", profile.findLabel(61, true).getText());
            GameSave.setSetting(57, 12);
            GameController.startLevel(16384, true);
            host.frames(20);
            GameController.getSfxPlayer().resetStars();
            assertEquals("12", GameController.getSfxPlayer().getSprite().findTextBox(121, true).getText());
        } finally {
            host.stop();
        }
    }
}
