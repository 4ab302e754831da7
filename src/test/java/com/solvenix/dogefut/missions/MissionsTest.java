/*
 * Robolectric tests of the missions screen: a grid of missions in which tapping an entry opens a
 * requirements dialog that activates or rewards it. Progress is kept in three counters on
 * StateService, which game actions and the test itself raise. activate taps a mission, activates
 * it and returns the third counter at once, which shows the value a mission seeds on activation.
 * Rewards and DONE marks are checked after the counters reach their targets.
 */
package com.solvenix.dogefut.missions;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.missions.missions.MinesweeperMission;
import com.solvenix.dogefut.sbc.SBCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

    private static MainActivity openMissions() {
        MainActivity main = AppStarter.startMain().get();
        main.findViewById(R.id.main_missions).performClick();
        AppStarter.idle();
        return main;
    }

    private static GridView grid(MainActivity main) {
        return (GridView) main.findViewById(R.id.gridview);
    }

    /** Taps a mission of the grid and returns its requirements dialog. */
    private static Dialog tapMission(MainActivity main, int position) {
        GridView grid = grid(main);
        // The view for the position is built from the adapter so the click reaches the grid's item
        // listener with a real child.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static int activate(MainActivity main, int position) {
        tapMission(main, position).findViewById(R.id.activate_mission).performClick();
        return main.getStateService().getMissionCnt3();
    }

    @Test
    public void activateCountAndClaimMission() {
        MainActivity main = openMissions();
        StateService state = main.getStateService();
        CardService cards = main.getAppManager().getCardService();
        // Ten missions show by default; the second test shows one more after using a code.
        assertEquals(10, grid(main).getAdapter().getCount());
        // m_grizmann: 250 packs, a draft win, 15 friendly wins; reward card 30685
        Dialog dialog = tapMission(main, 1);
        // The reward button stays hidden while requirements are unmet.
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_mission).getVisibility());
        dialog.findViewById(R.id.activate_mission).performClick();
        assertEquals("m_grizmann", state.getCurrentMission());

        cards.generatePack(main.getAppManager().getCaseService().getCaseByCode("bronze"), true);
        // Opening a bronze pack raises counter 1 to 1, while the minesweeper increment leaves
        // counters 2 and 3 at 0 for this mission.
        MissionManager.increaseMissionCount(state, MinesweeperMission.class);
        assertEquals(1, state.getMissionCnt1());
        assertEquals(0, state.getMissionCnt2() + state.getMissionCnt3());
        dialog = tapMission(main, 1);
        // 250 packs required minus 1 opened leaves 249 in the first requirement's text.
        assertTrue(((TextView) dialog.findViewById(R.id.req1).findViewById(R.id.item_txt)).getText().toString().contains("249"));
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_mission).getVisibility());

        // The counters are set straight to the targets, 250, 1 and 15, so the reward can be
        // claimed.
        state.setMissionCnt1(250, true);
        state.setMissionCnt2(1, true);
        state.setMissionCnt3(15, true);
        assertNull(cards.findCardByCardIdInInventory(30685));
        tapMission(main, 1).findViewById(R.id.reward_mission).performClick();
        AppStarter.idle();
        // Claiming puts card 30685 into the inventory and marks the mission finished.
        assertNotNull(cards.findCardByCardIdInInventory(30685));
        assertTrue(state.isMissionFinished("m_grizmann"));
        GridView grid = grid(main);
        TextView done = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.done_text_view);
        assertEquals("DONE", done.getText().toString());
        dialog = tapMission(main, 1);
        // A finished mission's dialog hides both the reward and activate buttons.
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_mission).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.activate_mission).getVisibility());
    }

    /** The third counters: m_dev (DEVPRO) seeds finished missions and counts PRO cards, m_fd seeds
     *  finished SBCs, m_meyler counts once every St. Patrick's card is collected. */
    @Test
    public void seededAndCollectingCounters() {
        MainActivity main = AppStarter.startMain().get();
        StateService state = main.getStateService();
        CardService cards = main.getAppManager().getCardService();
        state.useCode("DEVPRO");
        state.finishMission("m_maja");
        state.finishMission("m_suso");
        main.findViewById(R.id.main_missions).performClick();
        AppStarter.idle();
        // After DEVPRO the grid has 11 missions, with m_dev first.
        assertEquals(11, grid(main).getAdapter().getCount());
        // Activation seeds m_dev's third counter with the two missions finished above.
        assertEquals(2, activate(main, 0));
        // Adding card 1001 leaves the counter at 2; adding card 30686 raises it to 3.
        cards.addToInventory(1001);
        assertEquals(2, state.getMissionCnt3());
        cards.addToInventory(30686);
        assertEquals(3, state.getMissionCnt3());

        List<String> sbcs = new ArrayList<>(new SBCManager().getSBCs(null, true).keySet());
        state.finishSBC(sbcs.get(0));
        state.finishSBC(sbcs.get(1));
        // m_fd seeds counter 3 with the two finished SBCs and leaves counter 1 at 0.
        assertEquals(2, activate(main, 1));
        assertEquals(0, state.getMissionCnt1());

        // m_meyler at position 9 starts at 0.
        assertEquals(0, activate(main, 9));
        List<Card> green = new ArrayList<>();
        for (Card card : cards.getCardDao().getList()) {
            if (card.cardType == CardType.GREEN) {
                green.add(card);
            }
        }
        // Every green card except the first is added twice; the duplicates still leave the count
        // at 0 while one card is missing.
        for (Card card : green.subList(1, green.size())) {
            cards.addToInventory(card);
            cards.addToInventory(card);
        }
        assertEquals(0, state.getMissionCnt3());
        // The last missing green card completes the set and raises the counter to 1.
        cards.addToInventory(green.get(0));
        assertEquals(1, state.getMissionCnt3());
    }
}
