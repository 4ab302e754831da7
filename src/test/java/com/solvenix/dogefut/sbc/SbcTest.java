/*
 * Drives the SBC screen: the challenge list, the requirement dialogs, group challenges, a hidden
 * challenge unlocked by a redeem code, and the submission of squads. Every test starts through
 * start(), which stores the activity in main, can seed eleven inventory cards, and opens the SBC
 * list. tap() finds a grid position by rebuilding the same SBCManager map that the screen is
 * showing. The remaining helpers read the inventory and the stored state so the tests can check
 * what a completed challenge grants and what it uses up.
 */
package com.solvenix.dogefut.sbc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.mycases.MyPack;
import com.solvenix.dogefut.squadbuilder.SquadBuilderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SbcTest {

    /**
     * Set by start() and used by every helper, so start() must run first in each test.
     */
    private MainActivity main;

    private int slot(int index) {
        // Maps a 0-based index to the view id card_1 to card_11 through a resource-name lookup.
        return main.getResources().getIdentifier("card_" + (index + 1), "id", main.getPackageName());
    }

    /**
     * A firstCard of 0 leaves the inventory empty. Otherwise the eleven consecutive ids are added;
     * for example, 30217 adds 30217 to 30227.
     */
    private void start(int firstCard) {
        main = AppStarter.startMain().get();
        for (int id = firstCard; id < firstCard + 11 && firstCard > 0; id++) {
            main.getAppManager().getCardService().addToInventory(id);
        }
        main.findViewById(R.id.main_sbc).performClick();
        AppStarter.idle();
    }

    private GridView grid() {
        return main.findViewById(R.id.gridview);
    }

    /** Taps a challenge of the level on screen and returns its requirements dialog. */
    private AlertDialog tap(String code) {
        // The key order of the map stands for the adapter order, so the position is the code's
        // index among the keys. The map is built for the current parent SBC and for whether the
        // DAVCZO code was used, just as the screen builds it.
        boolean davczo = main.getStateService().wasCodeUsed("DAVCZO");
        List<String> codes = new ArrayList<>(new SBCManager().getSBCs(main.parentSBC, davczo).keySet());
        grid().performItemClick(null, codes.indexOf(code), 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private List<Integer> inventoryCardIds() {
        List<Integer> ids = new ArrayList<>();
        // Card ids are collected in inventory-list order, so tests can compare them with exact
        // lists.
        for (InventoryCard card : main.getAppManager().getCardService().getInventoryList()) {
            ids.add(card.card.id);
        }
        return ids;
    }

    private void submitSquad() {
        // Opens the submit dialog, taps its reward button, confirms the follow-up dialog, and
        // waits for the result to be applied.
        main.findViewById(R.id.sbc_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reward_sbc).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStarter.idleFor(1000);
    }

    @Test
    public void listShowsRequirementsOpensGroupsAndHiddenChallenge() {
        start(0);
        // With no parent and the code unused, the top level has the same size as getSBCs(null,
        // false).
        assertEquals(new SBCManager().getSBCs(null, false).size(), grid().getAdapter().getCount());

        AlertDialog buffon = tap("buffon");
        // buffon has four requirement rows, so the fifth row is hidden. Its reward button is
        // hidden while the challenge is unfinished.
        assertEquals("Players from JUV: min. 4", ((TextView) buffon.findViewById(R.id.req1).findViewById(R.id.item_txt)).getText().toString());
        assertEquals(View.VISIBLE, buffon.findViewById(R.id.req4).getVisibility());
        assertEquals(View.GONE, buffon.findViewById(R.id.req5).getVisibility());
        assertEquals(View.GONE, buffon.findViewById(R.id.reward_sbc).getVisibility());
        buffon.findViewById(R.id.continue_sbc).performClick();

        // torres is a group, so show_sbc opens a list of its two children, with a title ending in
        // " SBC".
        tap("torres").findViewById(R.id.show_sbc).performClick();
        AppStarter.idle();
        assertEquals(2, grid().getAdapter().getCount());
        assertTrue(((TextView) main.findViewById(R.id.challenges_text)).getText().toString().endsWith(" SBC"));
        main.onBackPressed();
        AppStarter.idle();
        // Back from a group returns to the top level and clears parentSBC.
        assertNull(main.parentSBC);
        assertEquals(new SBCManager().getSBCs(null, false).size(), grid().getAdapter().getCount());

        // a child opened and left with back: the list entered again from the main screen is the top level
        tap("luiz").findViewById(R.id.show_sbc).performClick();
        AppStarter.idle();
        // A child challenge opens the squad builder, so the wait here is longer than for a list
        // change.
        tap("luiz1").findViewById(R.id.show_sbc).performClick();
        AppStarter.idleFor(1000);
        main.onBackPressed();
        AppStarter.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_main).getVisibility());
        // The code is typed in lower case, while the helper in tap() checks "DAVCZO".
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_redeem_code));
        android.support.v7.app.AlertDialog redeem = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) redeem.findViewById(android.R.id.edit)).setText("davczo");
        redeem.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStarter.idle();
        main.findViewById(R.id.main_sbc).performClick();
        AppStarter.idle();
        // After redeeming, the top level matches getSBCs(null, true), which includes the hidden
        // challenge.
        assertEquals(new SBCManager().getSBCs(null, true).size(), grid().getAdapter().getCount());
        assertEquals(View.VISIBLE, tap("davczo").findViewById(R.id.show_sbc).getVisibility());
    }

    @Test
    public void completingAChallengeGrantsTheRewardAndUsesTheSquad() {
        start(30217);   // the eleven JUV cards, one for each slot of 3-5-2
        tap("buffon").findViewById(R.id.show_sbc).performClick();
        AppStarter.idleFor(1000);
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
        main.findViewById(R.id.menu_button).performClick();
        // Inside a challenge the formation is fixed at 3-5-2, and pressing the menu only shows a
        // toast.
        assertEquals(main.getString(R.string.cant_change_formation), ShadowToast.getTextOfLatestToast());
        assertEquals("3-5-2", ((TextView) main.findViewById(R.id.menu_button)).getText().toString());

        main.findViewById(R.id.sbc_button).performClick();
        // The reward button stays hidden while the squad is incomplete.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reward_sbc).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        String[] positions = {"GK", "CB", "CB", "CB", "CDM", "CDM", "LM", "CAM", "RM", "ST", "ST"};
        // Each slot tap must set the position filter to that slot's position. The first card in
        // the filtered grid is then placed.
        for (int i = 0; i < 11; i++) {
            main.findViewById(slot(i)).performClick();
            AppStarter.idleFor(1000);
            assertEquals(positions[i], main.getPositionFilter());
            grid().performItemClick(null, 0, 0);
            AppStarter.idleFor(1000);
        }
        // 0 marks an empty slot, so no 0 entries means all eleven slots are filled.
        assertFalse(main.getStateService().getMySquad("buffon").contains(0));
        assertEquals("100", ((TextView) main.findViewById(R.id.chem_rating)).getText().toString());

        submitSquad();
        assertTrue(main.currentFragment instanceof SBCFragment);
        assertTrue(main.getStateService().isSBCFinished("buffon"));
        // The eleven squad cards are used up, which leaves only the reward card 18496.
        assertEquals(Arrays.asList(18496), inventoryCardIds());
        // A finished challenge no longer offers to be opened.
        assertEquals(View.GONE, tap("buffon").findViewById(R.id.show_sbc).getVisibility());
    }

    @Test
    public void reusableChallengeGivesItsPackAndStaysOpen() {
        start(30217);
        StateService state = main.getStateService();
        List<Integer> squad = new ArrayList<>();
        for (InventoryCard card : main.getAppManager().getCardService().getInventoryList()) {
            squad.add(card.inventoryId);
        }
        // The squad is stored directly from the inventory ids instead of being placed by hand.
        state.setMySquad("84", squad);
        tap("84").findViewById(R.id.show_sbc).performClick();
        AppStarter.idleFor(1000);
        submitSquad();

        List<String> packs = new ArrayList<>();
        for (MyPack pack : main.getAppManager().getMyCardsDao(main).getMyCasesList()) {
            packs.add(pack.caseCode);
        }
        // This challenge rewards a pack row, sbc2, and does not give a card.
        assertEquals(Arrays.asList("sbc2"), packs);
        assertTrue(inventoryCardIds().isEmpty());
        // The challenge is not marked finished, so it stays open for another squad even though the
        // cards were used up.
        assertFalse(state.isSBCFinished("84"));
        assertEquals(View.VISIBLE, tap("84").findViewById(R.id.show_sbc).getVisibility());
    }

    @Test
    public void groupRewardIsClaimableOnceAllChildrenAreDone() {
        start(0);
        StateService state = main.getStateService();
        state.finishSBC("torres1");
        // With only one of the two children finished, the group reward is hidden.
        assertEquals(View.GONE, tap("torres").findViewById(R.id.reward_sbc).getVisibility());
        state.finishSBC("torres2");
        AlertDialog torres = tap("torres");
        assertEquals(View.VISIBLE, torres.findViewById(R.id.reward_sbc).getVisibility());
        // The double tap checks that the reward is granted once: the inventory ends with the
        // single card 32630.
        torres.findViewById(R.id.reward_sbc).performClick();
        torres.findViewById(R.id.reward_sbc).performClick();
        AppStarter.idle();
        assertEquals(Arrays.asList(32630), inventoryCardIds());
        assertTrue(state.isSBCFinished("torres"));
        torres = tap("torres");
        assertEquals(View.GONE, torres.findViewById(R.id.reward_sbc).getVisibility());
        // After the claim, the group shows neither the reward button nor the button to open it.
        assertEquals(View.GONE, torres.findViewById(R.id.show_sbc).getVisibility());
    }
}
