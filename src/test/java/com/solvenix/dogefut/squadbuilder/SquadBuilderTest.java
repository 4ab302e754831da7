/*
 * Drives the squad builder both through the running app and through the SquadBuilder model
 * directly. The first two tests start the main activity with the eleven BAY cards in the inventory
 * and open the squad builder. They then compare what the screen shows (ratings, stars, link
 * colors, buttons) with what StateService stores for squad "" and its formation. The third test
 * builds a 4-4-2 SquadBuilder by hand and checks chemistry, rating and SBC requirements on it.
 * Slot indexes here start at 0, while the slot views are named "card_1" to "card_11".
 */
package com.solvenix.dogefut.squadbuilder;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.MainScreenSteps;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.cards.MyCardsFragment;
import com.solvenix.dogefut.sbc.CountryRequirement;
import com.solvenix.dogefut.sbc.ExactlyGoldRequirement;
import com.solvenix.dogefut.sbc.ExactlyRareRequirement;
import com.solvenix.dogefut.sbc.ExactlyTeamRequirement;
import com.solvenix.dogefut.sbc.MinTeamRatingRequirement;
import com.solvenix.dogefut.sbc.SBCRequirement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SquadBuilderTest extends MainScreenSteps {
    /** The BAY block: one card for each slot of 4-4-2, in slot order. */
    private static final int BAY = 30085;

    /**
     * Maps a 0-based slot index to the view id named card_(index + 1); for example, slot(9) finds
     * card_10. getIdentifier gives 0 when no id has that name.
     */
    private int slot(int index) {
        return main.getResources().getIdentifier("card_" + (index + 1), "id", main.getPackageName());
    }

    private StateService start() {
        main = AppStarter.startMain().get();
        // Adds the ids BAY to BAY + 10, the eleven cards of the block, so that a full 4-4-2 can be
        // picked from my cards.
        for (int id = BAY; id < BAY + 11; id++) {
            main.getAppManager().getCardService().addToInventory(id);
        }
        return main.getStateService();
    }

    private void openSquadBuilder() {
        main.findViewById(R.id.main_squad_builder).performClick();
        AppStarter.idleFor(1000);
    }

    /**
     * Records the color of every line links_view draws, in draw order. It does this by handing the
     * view a Canvas whose drawLine stores the paint color instead of drawing. Nothing else the
     * view draws is recorded.
     */
    private List<Integer> lineColors() {
        final List<Integer> colors = new ArrayList<>();
        main.findViewById(R.id.links_view).draw(new Canvas() {
            @Override
            public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    @Test
    public void freeSquadIsPickedFromMyCardsSwappedAndEmptied() {
        StateService state = start();
        openSquadBuilder();
        main.findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item id is taken as the position of "4-4-2" among the formation map's keys, so
        // this relies on the popup numbering its items in that key order.
        int item = new ArrayList<>(SquadBuilderHelper.getFormationMap().keySet()).indexOf("4-4-2");
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        AppStarter.idleFor(1000);
        assertEquals("4-4-2", state.getSquadFormation(""));

        int[] offered = new int[11];
        // Each slot is tapped in turn, the size of the my-cards grid it opens is recorded, and the
        // first card offered is picked.
        for (int i = 0; i < 11; i++) {
            main.findViewById(slot(i)).performClick();
            AppStarter.idleFor(1000);
            GridView myCards = main.findViewById(R.id.gridview);
            offered[i] = myCards.getAdapter().getCount();
            myCards.performItemClick(null, 0, 0);
            AppStarter.idleFor(1000);
        }
        // each slot offers its position only, without the players already in the squad
        assertEquals("[1, 1, 2, 1, 1, 1, 2, 1, 1, 2, 1]", Arrays.toString(offered));
        // The filter still holds the position of the last slot tapped, index 10.
        assertEquals("ST", main.getPositionFilter());
        assertEquals("100", text(R.id.chem_rating));
        assertEquals("88", text(R.id.overall_rating));
        assertEquals(R.drawable.star_on, shadowOf(main.findViewById(R.id.star5).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_button).getVisibility());
        // A complete squad of one club draws all 19 links green.
        assertEquals(Collections.nCopies(19, Color.GREEN), lineColors());

        // Expected order, which is edited below by the same swap and removal that is made on
        // screen.
        List<Integer> squad = state.getMySquad("");
        // Tapping a filled slot selects it and shows the remove button; tapping a second slot then
        // swaps the two cards.
        main.findViewById(slot(0)).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.remove_button).getVisibility());
        main.findViewById(slot(9)).performClick();
        AppStarter.idleFor(1000);
        Collections.swap(squad, 0, 9);
        assertEquals(squad, state.getMySquad(""));
        assertEquals("96", text(R.id.chem_rating));

        main.findViewById(slot(9)).performClick();
        main.findViewById(R.id.remove_button).performClick();
        AppStarter.idleFor(1000);
        // An emptied slot is stored as card id 0.
        squad.set(9, 0);
        assertEquals(squad, state.getMySquad(""));
        // Three of the links turn red once slot 9 is empty, and the play button hides while the
        // squad is incomplete.
        assertEquals(3, Collections.frequency(lineColors(), Color.RED));
        assertEquals(View.GONE, main.findViewById(R.id.play_button).getVisibility());

        // leaving my cards without a pick goes back to the squad, unchanged
        main.findViewById(slot(9)).performClick();
        AppStarter.idleFor(1000);
        assertTrue(main.currentFragment instanceof MyCardsFragment);
        main.onBackPressed();
        AppStarter.idleFor(1000);
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);
        assertEquals(squad, state.getMySquad(""));
    }

    @Test
    public void squadIsSavedRestartedLoadedAndDeleted() {
        StateService state = start();
        // Card ids 1 to 11 are written straight into the state, so this squad is not picked from
        // the inventory.
        List<Integer> squad = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        state.setMySquad("", squad);
        state.setSquadFormation("", "4-4-2");
        openSquadBuilder();
        // Reads the saved squads from the store the screen saves into, so saves and deletes can be
        // checked without the UI.
        SavedSquadDao dao = new SavedSquadDao(main, main.getAppManager().getCardDao());

        // With nothing saved yet, load only shows an info dialog with the no_saved_squad text.
        main.findViewById(R.id.draft_menu_load).performClick();
        assertEquals(main.getString(R.string.no_saved_squad),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.info_text)).getText().toString());
        main.findViewById(R.id.draft_menu_save).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) name.findViewById(R.id.edit_text_field)).setText("mine");
        name.findViewById(R.id.ok_button).performClick();
        assertEquals("mine", dao.getSavedSquads().get(0).name);
        assertEquals(188, dao.getSavedSquads().get(0).score);

        state.setSquadFormation("", "3-5-2");   // the load brings the saved formation back
        // Restart asks for confirmation; after OK, every slot is 0 and chemistry shows 0.
        main.findViewById(R.id.draft_menu_restart).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_button).performClick();
        AppStarter.idleFor(1000);
        assertEquals(Collections.nCopies(11, 0), state.getMySquad(""));
        assertEquals("0", text(R.id.chem_rating));

        main.findViewById(R.id.draft_menu_load).performClick();
        AppStarter.idleFor(1000);
        GridView rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
        rows.getChildAt(0).findViewById(R.id.load_button).performClick();
        AppStarter.idleFor(1000);
        // Only the starting eleven are compared.
        assertEquals(squad, state.getMySquad("").subList(0, 11));
        // The formation button shows the loaded 4-4-2 rather than the 3-5-2 set before the
        // restart.
        assertEquals("4-4-2", text(R.id.menu_button));
        assertEquals("100", text(R.id.chem_rating));

        main.findViewById(R.id.draft_menu_load).performClick();
        AppStarter.idleFor(1000);
        rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
        // Deleting the first row removes the only saved squad from the store.
        rows.getChildAt(0).findViewById(R.id.del_button).performClick();
        assertTrue(dao.getSavedSquads().isEmpty());
    }

    /**
     * Converts a card looked up by id with SquadBuilderHelper and puts it at index; slots 0 to 10
     * are the starting eleven, and higher indexes lie past them.
     */
    private void put(SquadBuilder squad, int index, int cardId) {
        AppManager app = main.getAppManager();
        squad.putCard(index, SquadBuilderHelper.cardToSBCard(app, app.getCardDao().findById(cardId), 0, false));
    }

    @Test
    public void chemistryRatingAndRequirementsOfTheStartingEleven() {
        main = AppStarter.startMain().get();
        // A model-only squad on the 4-4-2 formation with no screen involved: slots 0 to 9 get BAY
        // to BAY + 9, and slot 10 stays empty for now.
        SquadBuilder squad = new SquadBuilder(main.getAppManager().getFormationDao().get("4-4-2"), false);
        for (int i = 0; i < 10; i++) {
            put(squad, i, BAY + i);
        }
        put(squad, 11, BAY + 10);   // the Chilean striker on the bench
        SBCRequirement chile = new CountryRequirement(55, "chile", 1);
        SBCRequirement onlyBay = new ExactlyTeamRequirement("BAY", 21);
        // Both requirements fail while slot 10 is empty and BAY + 10 sits at index 11, so a card
        // past the eleven does not count for them.
        assertFalse(chile.isFulfilled(squad));
        assertFalse(onlyBay.isFulfilled(squad));
        // Moving the card from index 11 into slot 10 fulfils both requirements.
        squad.removeCard(11);
        put(squad, 10, BAY + 10);
        assertTrue(chile.isFulfilled(squad));
        assertTrue(onlyBay.isFulfilled(squad));
        assertTrue(new ExactlyRareRequirement(8).isFulfilled(squad));   // three are non-rare
        assertTrue(new ExactlyGoldRequirement().isFulfilled(squad));
        assertEquals(10, squad.getPlayerChemistry(0));
        assertEquals(100, squad.getTeamChemistry());
        assertEquals(88, squad.getTeamRating());
        // The team rating is exactly 88, so a minimum of 88 passes and 89 does not.
        assertTrue(new MinTeamRatingRequirement(88).isFulfilled(squad));
        assertFalse(new MinTeamRatingRequirement(89).isFulfilled(squad));

        // a keeper in a forward slot: full links, poor position
        squad.swapCards(0, 9);
        assertEquals(3, squad.getPlayerChemistry(9));
        // Swapping back restores the original eleven before the rating and legend checks.
        squad.swapCards(0, 9);
        // one 99 among 88s and 89s lifts the rating above the plain average (89)
        put(squad, 10, 30000);
        assertEquals(90, squad.getTeamRating());
        // legends link by legend status and nation, not by club or league
        put(squad, 2, 33803);
        assertEquals(1, squad.getLinkChemistry(2, 1));
        put(squad, 0, 33801);
        assertEquals(3, squad.getLinkChemistry(0, 2));
    }
}
