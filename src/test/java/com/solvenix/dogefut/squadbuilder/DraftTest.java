/*
 * Drives a draft from the menu through the formation choice, the picks, finishing and saving, and
 * also resuming, prize claiming and loading a saved draft. start() opens the draft menu with a
 * fixed Random(5) so the offers repeat within a run, and it keeps main and state for the helpers.
 * The view helpers turn 0-based indexes into the 1-based view ids. Most checks read StateService
 * directly: the squad list, in which 0 marks an empty slot, the draft state number, the coins and
 * the prizes.
 */
package com.solvenix.dogefut.squadbuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.match.PrizeGenerator;
import com.solvenix.dogefut.mycases.MyPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    private MainActivity main;
    private StateService state;

    /**
     * Builds the id from the name and index + 1; for example, ("card_", 0) gives card_1 and
     * ("draft_player_option", 2) gives draft_player_option3.
     */
    private View view(String name, int index) {
        return main.findViewById(main.getResources().getIdentifier(name + (index + 1), "id", main.getPackageName()));
    }

    private void start() {
        main = AppStarter.startMain().get();
        // A seeded Random makes the formations and player offers reproducible, so the resume test
        // can compare offers.
        main.rand = new Random(5);
        state = main.getStateService();
        main.findViewById(R.id.main_draft).performClick();
        AppStarter.idle();
    }

    private void enterDraft() {
        main.findViewById(R.id.enter_draft).performClick();
        AppStarter.idleFor(1000);
    }

    private void pick(int n) {
        view("draft_player_option", n).performClick();
        AppStarter.idleFor(500);
    }

    private void tapSlot(int index) {
        view("card_", index).performClick();
        // The 2000 ms wait lets the offer for the tapped slot appear before it is read.
        AppStarter.idleFor(2000);
    }

    private String slotName(int index) {
        return ((TextView) view("card_", index).findViewById(R.id.name)).getText().toString();
    }

    private List<String> offeredNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Reads the names of the five offered cards, which are shown in draft_card1 to
            // draft_card5.
            names.add(((TextView) view("draft_card", i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void draftIsPaidPickedFinishedAndSaved() {
        start();
        enterDraft();
        // Without the 15000 entry fee a toast is shown and the menu stays open.
        assertEquals(main.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertTrue(main.currentFragment instanceof DraftMenuFragment);
        state.addCoins(20000);
        long coins = state.getCoins();
        enterDraft();
        assertEquals(coins - 15000, state.getCoins());
        assertTrue(main.currentFragment instanceof DraftFragment);

        String formation = ((TextView) main.findViewById(R.id.draft_window_formation_1)).getText().toString();
        main.findViewById(R.id.draft_option1).performClick();
        AppStarter.idleFor(2000);
        // The formation shown on the first option becomes the draft's formation.
        assertEquals(formation, state.getDraftSquadFormation());
        pick(0);    // the captain
        // The loop repeats until no slot holds 0. Finish stays hidden while any slot is empty.
        // empty % 5 varies the chosen option; for example, slot 7 takes option index 2.
        for (int empty = state.getDraftSquad().indexOf(0); empty >= 0; empty = state.getDraftSquad().indexOf(0)) {
            assertEquals(View.GONE, main.findViewById(R.id.draft_menu_finish).getVisibility());
            tapSlot(empty);
            pick(empty % 5);
        }
        List<Integer> squad = new ArrayList<>(state.getDraftSquad());
        // The 23 ids must all be distinct, so no player was picked twice.
        assertEquals(23, new java.util.HashSet<>(squad).size());

        main.findViewById(R.id.draft_menu_finish).performClick();
        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        // The summary dialog must show the same chemistry as the squad screen.
        assertEquals(((TextView) main.findViewById(R.id.chem_rating)).getText(),
                ((TextView) summary.findViewById(R.id.team_chemistry_num)).getText());
        summary.findViewById(R.id.save_button).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) name.findViewById(R.id.edit_text_field)).setText("first");
        name.findViewById(R.id.ok_button).performClick();
        AppStarter.idle();

        SavedDraftDao.SavedDraft saved = new SavedDraftDao(main, main.getAppManager().getCardDao()).getSavedDrafts().get(0);
        assertEquals("first", saved.name);
        assertEquals(squad, saved.cards);
        assertEquals(formation, saved.formation);
        // After saving, the draft state is 2 and the prize-progress screen offers the next match.
        assertEquals(2, state.getDraftState());
        assertTrue(main.currentFragment instanceof DraftPrizeProgressFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.match_online).getVisibility());
    }

    @Test
    public void unfinishedDraftResumesWithTheSameOffers() {
        start();
        // 40000 covers two entries: the first one here and the replacement at the end.
        state.addCoins(40000);
        enterDraft();
        main.findViewById(R.id.draft_option2).performClick();
        AppStarter.idleFor(2000);
        pick(1);
        int empty = state.getDraftSquad().indexOf(0);
        tapSlot(empty);
        // The offer and squad are remembered now so they can be compared after leaving and
        // resuming.
        List<String> offer = offeredNames();
        List<Integer> squad = new ArrayList<>(state.getDraftSquad());

        // press and hold shows an option in its slot; the release puts the offer back
        View option = view("draft_player_option", 0);
        // A long press previews the option in the empty slot and hides the chooser. The synthetic
        // ACTION_UP ends the preview, clearing the slot and showing the chooser again.
        option.performLongClick();
        assertEquals(offer.get(0), slotName(empty));
        assertEquals(View.GONE, main.findViewById(R.id.choose_player_layout).getVisibility());
        long t = SystemClock.uptimeMillis();
        option.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("", slotName(empty));
        assertEquals(View.VISIBLE, main.findViewById(R.id.choose_player_layout).getVisibility());

        // back asks first; cancel stays, ok leaves the draft as it is
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(main.currentFragment instanceof DraftFragment);
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_button).performClick();
        AppStarter.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_main).getVisibility());

        main.findViewById(R.id.main_draft).performClick();
        AppStarter.idle();
        // Resuming must restore the same squad and regenerate the same offer for the same slot.
        main.findViewById(R.id.last_draft).performClick();
        AppStarter.idleFor(2000);
        assertEquals(squad, state.getDraftSquad());
        tapSlot(empty);
        assertEquals(offer, offeredNames());

        // a new paid draft over the unfinished one needs a yes
        main.onClickDraftMenu(null);
        AppStarter.idle();
        long coins = state.getCoins();
        enterDraft();
        // Declining replacement of the unfinished draft charges nothing and keeps its squad.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(coins, state.getCoins());
        assertEquals(squad, state.getDraftSquad());
        enterDraft();
        // Confirming charges 15000, resets all 23 slots to 0 and returns to the formation choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStarter.idleFor(1000);
        assertEquals(coins - 15000, state.getCoins());
        assertEquals(Collections.nCopies(23, 0), state.getDraftSquad());
        assertEquals(View.VISIBLE, main.findViewById(R.id.choose_formation_layout).getVisibility());
    }

    @Test
    public void prizesAreClaimedOnceAndSavedDraftsOpenReadOnly() {
        start();
        // four matches played, as the match screen records them
        List<String> prizes = new PrizeGenerator(3).getPrizesPacks();
        // Each match adds its own goals and one conceded goal, so the fourth match shows 0:1.
        for (int goals : new int[]{2, 1, 3, 0}) {
            state.addMyDraftGoals(goals);
            state.addDraftOpponentGoals(1);
        }
        // In state 3, with prizes pending, the match button is hidden and the reward button is
        // offered.
        state.setDraftState(3);
        state.setDraftPrize1(prizes.get(0));
        state.setDraftPrize2(prizes.get(1));
        state.setDraftPrize3(prizes.get(2));
        main.onClickDraftMenu(null);
        AppStarter.idle();
        main.findViewById(R.id.last_draft).performClick();
        AppStarter.idle();
        assertEquals("0:1", ((TextView) main.findViewById(R.id.draft_score4)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.match_online).getVisibility());
        main.findViewById(R.id.reward_button).performClick();
        List<String> packs = new ArrayList<>();
        for (MyPack pack : main.getAppManager().getMyCardsDao(main).getMyCasesList()) {
            // Inserting at the front reverses the DAO's list order. The result must equal the
            // prize order.
            packs.add(0, pack.caseCode);
        }
        assertEquals(prizes.subList(0, 3), packs);
        // Claiming moves the state to 4 and clears the stored prizes, so the reward button is gone
        // on return.
        assertEquals(4, state.getDraftState());
        assertNull(state.getDraftPrize1());
        main.onBackPressed();
        AppStarter.idle();
        main.findViewById(R.id.last_draft).performClick();
        AppStarter.idle();
        assertEquals(View.GONE, main.findViewById(R.id.reward_button).getVisibility());

        SavedDraftDao dao = new SavedDraftDao(main, main.getAppManager().getCardDao());
        List<Integer> cards = new ArrayList<>();
        for (int id = 30085; id < 30085 + 23; id++) {   // BAY's eleven for 4-4-2 first
            cards.add(id);
        }
        dao.saveDraft("old", 180, cards, "4-4-2");
        main.onBackPressed();
        AppStarter.idle();
        main.findViewById(R.id.load_saved_draft).performClick();
        AppStarter.idleFor(1000);
        GridView rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
        // Loads the first saved row, which holds the 23 ids just saved.
        rows.getChildAt(0).findViewById(R.id.load_button).performClick();
        AppStarter.idleFor(2000);
        assertTrue(main.currentFragment instanceof DraftFragment);
        assertEquals(cards, state.getDraftSquad());
        assertEquals("100", ((TextView) main.findViewById(R.id.chem_rating)).getText().toString());
        // Tapping slots in a loaded saved draft changes nothing, and Finish stays hidden, so it
        // opens read-only.
        tapSlot(0);
        tapSlot(1);
        assertEquals(cards, state.getDraftSquad());
        assertEquals(View.GONE, main.findViewById(R.id.draft_menu_finish).getVisibility());
    }
}
