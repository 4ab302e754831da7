/*
 * Spreads a given score over goal minutes and scorers for both teams.
 * getGoogleGamesSimulationMatchResult rates each squad, draws the score from MatchResultOracle and
 * passes it to getMatchResultWithScores. That method decides once how many goals each side scored
 * before extra time, then fills a minute-to-scorer map per team through getGoalScorers. All random
 * choices draw from the Random passed in.
 */
package com.solvenix.dogefut.match;

import com.solvenix.dogefut.dogemaster.Score;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;
import com.solvenix.dogefut.utils.RandomCollection;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MatchScorersOracle {
    /**
     * Goals keyed by minute, each with the scoring card; minutes above 90 are extra time.
     */
    public static class MatchResultWithScorers {
        public Map<Integer, SBCard> myGoals;
        public Map<Integer, SBCard> opponentGoals;

        public int getMyGoalsCount() {
            return myGoals.size();
        }

        public int getOpponentGoalsCount() {
            return opponentGoals.size();
        }

        /**
         * A level score always counts as extra time; otherwise only a goal after minute 90 on
         * either side shows it.
         */
        public boolean hasExtraTime() {
            if (myGoals.size() != opponentGoals.size()) {
                for (Integer minute : myGoals.keySet()) {
                    if (minute > 90)
                        return true;
                }
                for (Integer minute : opponentGoals.keySet()) {
                    if (minute > 90)
                        return true;
                }
                return false;
            }
            return true;
        }
    }

    public static MatchResultWithScorers getMatchResultWithScores(Random random, MatchSimulation matchSimulation,
                                                                  Score score, boolean myGoalsFirst) {
        MatchResultWithScorers res = new MatchResultWithScorers();
        // Computed once and applied to both teams, so whenever it isn't -1 both sides have the
        // same regular-time count and the match is level at 90 minutes.
        int goalsToExtraTime = calcGoalsToExtraTime(random, score);
        // myGoalsFirst tells which team owns score.goals1.
        if (myGoalsFirst) {
            res.myGoals = getGoalScorers(random, matchSimulation.getMyTeam().squadBuilder, score.goals1, goalsToExtraTime);
            res.opponentGoals = getGoalScorers(random, matchSimulation.getOpponentTeam().squadBuilder, score.goals2, goalsToExtraTime);
        } else {
            res.opponentGoals = getGoalScorers(random, matchSimulation.getOpponentTeam().squadBuilder, score.goals1, goalsToExtraTime);
            res.myGoals = getGoalScorers(random, matchSimulation.getMyTeam().squadBuilder, score.goals2, goalsToExtraTime);
        }
        return res;
    }

    /**
     * Returns how many goals each team scores in regular time, or -1 when all goals fall in
     * regular time. Level scores send every goal to extra time. A one-goal win ends in regular
     * time 70% of the time; otherwise it is level at the loser's total, or, with loserGoals*10
     * percent, one lower. Example 2-1: 70% gives -1, else 10% gives 0, else 1, so it is 1-1 at 90.
     * Two-goal wins use 90% and 5 per goal; wider wins never reach extra time.
     */
    private static int calcGoalsToExtraTime(Random rand, Score score) {
        int goaldiff = Math.abs(score.goals1 - score.goals2);
        int goalLoser = Math.min(score.goals1, score.goals2);
        if (goaldiff == 0) {
            goalLoser = 0;
        } else if (goaldiff == 1) {
            if (withPercentChance(rand, 70)) {
                goalLoser = -1;
            } else if (withPercentChance(rand, goalLoser * 10)) {
                goalLoser--;
            }
        } else if (goaldiff == 2) {
            if (withPercentChance(rand, 90)) {
                goalLoser = -1;
            } else if (withPercentChance(rand, goalLoser * 5)) {
                goalLoser--;
            }
        } else {
            goalLoser = -1;
        }
        return goalLoser;
    }

    /**
     * nextInt(100) is 0 to 99, so this holds with chance percent: never at 0 or less, always at
     * 100 or more.
     */
    private static boolean withPercentChance(Random rand, int chance) {
        return chance > rand.nextInt(100);
    }

    public static MatchResultWithScorers getGoogleGamesSimulationMatchResult(Random random, MatchSimulation matchSimulation) {
        int myTeamScore = matchSimulation.getMyTeam().squadBuilder.getScore();
        int opponentTeamScore = matchSimulation.getOpponentTeam().squadBuilder.getScore();
        boolean myGoalsFirst;
        // Ordering by team name rather than by which team is mine makes the order independent of
        // which side calls this, as long as both see the same names; equal names give false.
        if (matchSimulation.getMyTeam().teamName.compareTo(matchSimulation.getOpponentTeam().teamName) > 0) {
            myGoalsFirst = true;
        } else {
            myGoalsFirst = false;
        }
        Score score;
        if (myGoalsFirst) {
            score = MatchResultOracle.getScore(random, myTeamScore, opponentTeamScore);
        } else {
            score = MatchResultOracle.getScore(random, opponentTeamScore, myTeamScore);
        }
        MatchResultWithScorers matchScorers = MatchScorersOracle.getMatchResultWithScores(random,
                matchSimulation, score, myGoalsFirst);
        return matchScorers;
    }

    /**
     * goalsToExtraTime of -1 means no extra time; otherwise the first goalsToExtraTime goals land
     * in minutes 1 to 90 and the rest in 91 to 120. Minutes are map keys, so the do-while loops
     * redraw a taken minute rather than overwrite an earlier scorer.
     */
    public static Map<Integer, SBCard> getGoalScorers(Random random, SquadBuilder squadBuilder, int numOfGoals, int goalsToExtraTime) {
        if (goalsToExtraTime == -1) {
            goalsToExtraTime = numOfGoals;
        }
        Map<Integer, SBCard> res = new HashMap<>();

        for (int i = 0; i < goalsToExtraTime; i++) {
            int minute;
            do {
                minute = getRandomMinute(random);
            } while (res.containsKey(minute));
            res.put(minute, getGoalScorer(random, squadBuilder));
        }

        // remaining goals fall into extra time (minutes 91-120)
        for (int i = 0; i < numOfGoals - goalsToExtraTime; i++) {
            int minute;
            do {
                // Folds a regular minute 1..90 onto 91..120, e.g. 76 becomes 75/3+91 = 116; late
                // regular minutes are favoured, so late extra-time minutes are too.
                minute = (getRandomMinute(random) - 1) / 3 + 91;
            } while (res.containsKey(minute));
            res.put(minute, getGoalScorer(random, squadBuilder));
        }

        return res;
    }

    private static Integer getRandomMinute(Random random) {
        RandomCollection<Integer> randomCollection = new RandomCollection<>(random);
        // 65% spread evenly over minutes 1 to 75, 35% over 76 to 90, so each late minute is about
        // 2.7 times as likely as an early one.
        randomCollection.add(65, 0);
        randomCollection.add(35, 1);
        return randomCollection.next() == 0 ? random.nextInt(75) + 1 : random.nextInt(15) + 76;
    }

    private static SBCard getGoalScorer(Random random, SquadBuilder squadBuilder) {
        RandomCollection<SBCard> randomCollection = new RandomCollection<>(random);
        // Only squad slots 0 to 9 are candidates, with empty slots skipped; weight is overall
        // squared, and a fifth of that for defenders, e.g. overall 80 weighs 6400, or 1280 as a
        // defender.
        for (int i = 0; i < 10; i++) {
            SBCard sbCard = squadBuilder.getCardAt(i);
            if (sbCard == null) {
                continue;
            }
            if (SquadBuilder.isDefender(sbCard.getPosition())) {
                randomCollection.add(sbCard.getOverall() * sbCard.getOverall() / 5, sbCard);
            } else {
                randomCollection.add(sbCard.getOverall() * sbCard.getOverall(), sbCard);
            }
        }
        return randomCollection.next();
    }
}
