/*
 * Runs a single-elimination bracket over the first sixteen entrants. In each round, entries at
 * adjacent positions are paired, and each pair's winner goes on to the next round in the same
 * order. Each match builds a MatchSimulation from the DAOs and the two entrants and takes its goal
 * counts from MatchScorersOracle. The per-round scores fill three ScoresHolder lists, and the
 * final's score is kept on its own.
 */
package com.solvenix.dogefut.server;

import com.solvenix.dogefut.dogemaster.Score;
import com.solvenix.dogefut.dogemaster.ScoresHolder;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.ClubDao;
import com.solvenix.dogefut.game.LeagueDao;
import com.solvenix.dogefut.match.MatchScorersOracle;
import com.solvenix.dogefut.match.MatchSimulation;
import com.solvenix.dogefut.squadbuilder.FormationDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TournamentSimulator {

    private CardDao cardDao;
    private FormationDao formationDao;
    private ClubDao clubDao;
    private LeagueDao leagueDao;

    public TournamentSimulator(CardDao cardDao, FormationDao formationDao, ClubDao clubDao, LeagueDao leagueDao) {
        this.cardDao = cardDao;
        this.formationDao = formationDao;
        this.clubDao = clubDao;
        this.leagueDao = leagueDao;
    }

    /**
     * Needs at least sixteen entrants; only indices 0 to 15 are used, and a shorter list throws
     * IndexOutOfBoundsException.
     */
    public ScoresHolder playTournament(List<ServerPlayer> players) {
        ScoresHolder scoresHolder = new ScoresHolder();

        List<ServerPlayer> winners1 = new ArrayList<>();
        List<ServerPlayer> winners2 = new ArrayList<>();
        List<ServerPlayer> winners3 = new ArrayList<>();

        scoresHolder.scores = new ArrayList<>();
        scoresHolder.scores2 = new ArrayList<>();
        scoresHolder.scores3 = new ArrayList<>();

        for(int i = 0; i < 8; i++) {
            Score score = playMatch(players.get(i*2), players.get(i*2+1));
            // The winner index is added to the first position of the pair, so 0 picks the first
            // entrant and 1 the second.
            ServerPlayer winner = players.get(i*2 + score.getWinnerIndex());
            scoresHolder.scores.add(score);
            winners1.add(winner);
        }

        for(int i = 0; i < 4; i++) {
            Score score = playMatch(winners1.get(i*2), winners1.get(i*2+1));
            ServerPlayer winner = winners1.get(i*2 + score.getWinnerIndex());
            scoresHolder.scores2.add(score);
            winners2.add(winner);
        }


        for(int i = 0; i < 2; i++) {
            Score score = playMatch(winners2.get(i*2), winners2.get(i*2+1));
            ServerPlayer winner = winners2.get(i*2 + score.getWinnerIndex());
            scoresHolder.scores3.add(score);
            winners3.add(winner);
        }

        // Only the final's score is stored; its winner is not picked here.
        Score score = playMatch(winners3.get(0), winners3.get(1));

        scoresHolder.finalScore = score;

        return scoresHolder;
    }

    private Score playMatch(ServerPlayer serverPlayer, ServerPlayer serverPlayer1) {
        MatchSimulation matchSimulation = new MatchSimulation(cardDao, formationDao,
                clubDao, leagueDao, serverPlayer, serverPlayer1);

        // A fresh unseeded Random for each match makes results differ between runs.
        MatchScorersOracle.MatchResultWithScorers matchResult = MatchScorersOracle.getGoogleGamesSimulationMatchResult(new Random(), matchSimulation);

        int goals1 = matchResult.getMyGoalsCount();
        int goals2 = matchResult.getOpponentGoalsCount();

        // The first argument's goals become the first value of the Score and the second's the
        // other.
        return new Score(goals1, goals2);
    }
}
