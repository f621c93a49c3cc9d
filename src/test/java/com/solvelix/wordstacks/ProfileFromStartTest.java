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
 * The profile from the start: the HUD's profile button (ProfileButton, HUD bit 262144) shows; a
 * crown season that ended with stars brings the menu's CrownSeasonEndDialog (its black panel
 * see-through, its CLAIM opaque), whose CLAIM opens
 * ProfileScene on its Crowns tab (CrownProfileTab) to play the won crown in; the portrait opens
 * EditProfileDialog, where a tapped picture and a name are saved and the HUD's profile button shows
 * the picture; with a second playable theme the profile has a Themes tab (ThemesMenuItem, ThemeTab);
 * the tournament HUD's star counter (TournamentStarsPanel) shows its count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class ProfileFromStartTest {
    // The profile opens with the player's portrait (a portrait panel) beside the name and the
    // Crowns tab laid out in its content area (centred) on its page panel (10), where the won crown
    // lands in the first column, named, with its season's particle effect; the portrait's edit
    // dialog fills its picture rows (the selected one's outline is an image) inside their box, a
    // tapped picture is selected, and CONFIRM names the player and stores the picture, which the
    // HUD's profile button shows (the server's echo of the name doesn't make it a Facebook
    // profile); the Themes tab opens the theme picker. Then the tournament HUD shows its star
    // counter (a text box) at setting 57.
    @Test
    public void theProfileOpensWithItsCrownsAndItsPortraitOpensTheEditDialog() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            int now = AccountState.getElapsedTime();
            ServiceHolder.instance.loadFrom(new JsonObject().parse("{\"md_Crowns\":{\"v\":1,\"mdo\":{\"se\":[{\"id\":\"s1\",\"ty\":0,\"st\":"
                + (now - 86400 * 3) + ",\"et\":" + (now - 3600) + ",\"pt\":250}]}}}"));
            PuzzleState.loadAllFrom(new JsonObject().parse("{\"allowCrowns\":1}"));
            SeasonEvent.descriptionStrings.set(0, "fx_sparkle");
            GameSave.setSetting(42, 60);
            GameSave.setSetting(59, 0);
            host.frames(60);
            GameController.startLevel(262144, true);
            host.frames(10);
            assertTrue("the profile button shows", GameController.instance.tutorial.isActive());
            CrownSeasonEndDialog seasonEnd = PlayLevelFromStartTest.shown(CrownSeasonEndDialog.class);
            Widget claim = seasonEnd.getChildButton(12, true);
            // Only the season's black panel is see-through (its own alpha); CLAIM on it draws opaque.
            assertEquals("CLAIM draws opaque", 1.0f, claim.getEffectiveScale() * claim.getAlpha(), 0.0f);
            assertEquals("the panel is see-through", 0.5f, seasonEnd.dialogPanel.getAlpha(), 0.0f);
            // At level 4, where the shipped Forest theme opens: a second playable theme.
            while (GameSave.getPlayerData().getCurrentPosition().savedStage < 4) {
                GameSave.getPlayerData().tryOpenPosition(GameSave.getPlayerData().getCurrentPosition());
            }
            host.tap(claim.screenX + claim.getScaledWidth() / 2, claim.screenY + claim.getScaledHeight() / 2);
            host.frames(360);
            host.shot("profile");
            ProfileScene profile = PlayLevelFromStartTest.shown(ProfileScene.class);
            assertEquals("YOU", profile.findLabel(61, true).getText());
            assertTrue("its page panel shows", profile.headerPanel.visible);
            assertEquals("Crowns and Themes tabs", 2, profile.profiles.size());
            CrownProfileTab crowns = (CrownProfileTab) profile.tabScene;
            Widget canvas = crowns.findWidget(10, true);
            assertEquals("centred", profile.getView().getScaledWidth(), canvas.screenX * 2 + canvas.getScaledWidth(), 0.5f);
            assertEquals(512.0f, canvas.getScaledWidth(), 0.5f);
            assertEquals("DAISY CROWN", crowns.pageSelector.findWidget(111, true).findTextBox(136, true).getText());
            assertEquals("anim/fx_sparkle.json", crowns.pageSelector.findWidget(111, true).findEffect(140, true).getCurrentPath());
            Widget portrait = profile.getChildButton(60, true);
            host.tap(portrait.screenX + portrait.getScaledWidth() / 2, portrait.screenY + portrait.getScaledHeight() / 2);
            host.frames(40);
            host.shot("profile-edit");
            EditProfileDialog edit = PlayLevelFromStartTest.shown(EditProfileDialog.class);
            assertTrue("its picture rows are filled", edit.pictureList.visibleItems.size() > 1);
            assertEquals("the rows clip to their box", edit.pictureList.getScaledHeight() + 0.5f, edit.pictureList.getDisplayNode().getBounds()[3], 1.0f);
            int initial = edit.selectedPicture;
            PortraitPanel cell = Dialog.findHelpNode(edit.pictureList.visibleItems.get(1), 82, true);
            for (int i = 83; cell.findImage(12301, true).text.equals(ProfileIconCollection.portraitName(initial)); i++) {
                cell = Dialog.findHelpNode(edit.pictureList.visibleItems.get(1), i, true);
            }
            String shown = cell.findImage(12301, true).text;
            Widget pick = cell.findTextButton(87, true);
            host.tap(pick.screenX + pick.getScaledWidth() / 2, pick.screenY + pick.getScaledHeight() / 2);
            host.frames(10);
            assertEquals("the tapped picture is selected", shown, ProfileIconCollection.portraitName(edit.selectedPicture));
            int picked = edit.selectedPicture;
            edit.nicknameBox.setText("Tester");
            Widget confirm = edit.getChildButton(40, true);
            host.tap(confirm.screenX + confirm.getScaledWidth() / 2, confirm.screenY + confirm.getScaledHeight() / 2);
            host.frames(40);
            assertEquals("the profile shows the name confirmed", "Tester", profile.findLabel(61, true).getText());
            assertEquals(picked, AccountState.getUserPointCount(false));
            for (int i = 0; i < 600 && !"Tester".equals(AccountState.getLocalProfile().userName); i += 10) {
                host.frames(10);
            }
            assertEquals("the server has the name", "Tester", AccountState.getLocalProfile().userName);
            GameController.startLevel(262144, true);
            host.frames(10);
            TextFitSprite icon = GameController.instance.tutorial.getSprite().findImage(181, true);
            assertTrue("the profile button shows the picture", icon.visible);
            assertEquals(ProfileIconCollection.profileIconPath(picked), icon.text);
            // The picture shows at the button's size (an image is scaled from its art to its box, its
            // children with it), not three times over it off the screen's left edge.
            assertEquals("the picture is the button's size", GameController.instance.tutorial.getSprite().getScaledWidth(), icon.getScaledWidth(), 0.5f);
            Widget themes = profile.getChildButton(141, true);
            host.tap(themes.screenX + themes.getScaledWidth() / 2, themes.screenY + themes.getScaledHeight() / 2);
            host.frames(30);
            assertEquals("the Themes tab shows both themes", 2, ((ThemeTab) profile.tabScene).ownedThemes.getCount());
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
