/*
 * Robolectric test that unlocked achievements and squad scores are handed to the Play Games
 * screens the activity starts for a result. Opening a pack after 50 counted ones must unlock
 * exactly the first pack achievement. The squad builder's two leaderboard buttons must submit the
 * same score that MatchSimulation computes for a squad built in the test.
 */
package com.solvenix.dogefut.games;

import android.content.Intent;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.cards.PackSteps;
import com.solvenix.dogefut.match.MatchSimulation;
import com.solvenix.dogefut.match.MatchSquad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void unlockedAchievementsAndSubmittedSquadScoresShowOnTheirScreens() {
        MainActivity main = AppStarter.startMain().get();
        AppManager app = main.getAppManager();
        StateService state = main.getStateService();
        // the 51st pack opened unlocks the first pack achievement
        for (int i = 0; i < 50; i++) {
            state.increaseOpenedPackCount();
        }
        main.findViewById(R.id.main_shop).performClick();
        AppStarter.idle();
        // Opening the free pack in the shop is the 51st opened pack that the comment above refers
        // to.
        PackSteps.tapCase(main, "Free Pack");
        PackSteps.tearOpen(main);
        PackSteps.showGrid(main);
        main.findViewById(R.id.main_achievements).performClick();
        // The achievements screen is started with request code 1, and its "unlocked" extra must
        // hold only the newly unlocked achievement.
        ShadowActivity.IntentForResult shown = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, shown.requestCode);
        assertEquals(1, shown.intent.getStringArrayListExtra("unlocked").size());
        assertTrue(shown.intent.getStringArrayListExtra("unlocked").contains(main.getString(R.string.achievement_good_start)));

        // Builds the same eleven cards as both a MatchSquad and the player's own squad, placing
        // card i in slot i through a new inventory entry.
        MatchSquad squad = new MatchSquad();
        squad.formation = "3-4-1-2";
        squad.players = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            int cardId = app.getCardDao().getList().get(i).id;
            squad.players.add(cardId);
            state.setMySquadCard("", i, app.getCardService().addToInventory(cardId));
        }
        // The expected score is computed apart from the app from the same cards and formation, so
        // it must equal what the leaderboard buttons submit.
        int score = MatchSimulation.matchSquadToTeamSquad(squad, app.getFormationDao(), app.getCardDao(), app.getClubDao(),
                app.getLeagueDao()).squadBuilder.getScore();
        main.findViewById(R.id.main_squad_builder).performClick();
        AppStarter.idle();
        main.findViewById(R.id.leaderboard_with_legend).performClick();
        shown = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, shown.requestCode);
        assertEquals(main.getString(R.string.leaderboard_best_squad), shown.intent.getStringExtra("leaderboard_id"));
        // -1 is the default for a missing extra, so this also fails if no score was sent at all;
        // both buttons use request code 2 with different leaderboard ids.
        assertEquals(score, shown.intent.getLongExtra("score", -1));
        main.findViewById(R.id.leaderboard_without_legend).performClick();
        Intent board = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(main.getString(R.string.leaderboard_best_squad_without_legends), board.getStringExtra("leaderboard_id"));
        assertEquals(score, board.getLongExtra("score", -1));
    }
}
