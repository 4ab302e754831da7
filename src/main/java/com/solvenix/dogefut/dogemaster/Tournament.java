/*
 * Models one sixteen-team knockout bracket for a room and tracks where the local team stands in
 * it. Teams are placed into seats 0 to 15 with addPlayer. calcTournament then takes the fifteen
 * match scores and derives each later round's line-up, each round's losers, the winner and the
 * runner-up. The current round starts from the tournament status and moves forward with
 * increaseCurrentRound. The next-match queries read the line-up for that round. calcTournament
 * must run before any score query and before any query about a round after the first.
 */
package com.solvenix.dogefut.dogemaster;

import java.util.ArrayList;
import java.util.List;

public class Tournament {
    private ActiveTournament activeTournament;
    private String uid;
    private String roomKey;

    /**
     * Seats in bracket order, where seats 2i and 2i+1 meet in match i. players2, players3 and
     * players4 hold the quarter-final, semi-final and final line-ups that calcTournament builds.
     */
    private List<ChampionPlayer> players;
    private List<ChampionPlayer> players2;
    private List<ChampionPlayer> players3;
    private List<ChampionPlayer> players4;

    /**
     * Losers of each round in match order: eight, four and two teams.
     */
    private ArrayList<ChampionPlayer> firstRoundPlayers;
    private ArrayList<ChampionPlayer> quarterFinalPlayers;
    private ArrayList<ChampionPlayer> semiFinalPlayers;

    private ScoresHolder scoresHolder;

    private ChampionPlayer myTeam;
    private int myTeamIndex;
    /**
     * 0 is the first round and 1 to 3 are the later rounds. 4 means there is no further match for
     * the local team.
     */
    private int currentRound;
    private ChampionPlayer winner;
    private ChampionPlayer runnerUp;

    public Tournament(ActiveTournament activeTournament, String uid, String roomKey) {
        this.activeTournament = activeTournament;
        this.uid = uid;
        this.roomKey = roomKey;

        // The status tells how many rounds have been watched. For example, WATCHED2 resumes at
        // round 2, the semi-finals. Any status not listed starts at round 0.
        switch (activeTournament.status) {
            case WATCHED1:
                currentRound = 1;
                break;
            case WATCHED2:
                currentRound = 2;
                break;
            case WATCHED3:
                currentRound = 3;
                break;
            case FINISHED:
                currentRound = 4;
                break;
            default:
                currentRound = 0;
                break;

        }

        // Filled with sixteen nulls so that addPlayer can set any seat directly; an unset seat
        // stays null.
        players = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            players.add(null);
        }
    }

    /**
     * playerNum must be 0 to 15. A team whose uid matches the local uid becomes myTeam; if several
     * teams match, the last one added is kept.
     */
    public void addPlayer(int playerNum, ChampionPlayer player) {
        players.set(playerNum, player);

        player.myTeam = uid.equals(player.uid);
        if(player.myTeam){
            myTeam = player;
        }
    }

    /**
     * Each round reads its own line-up. Rounds 1 to 3 need calcTournament to have run, and round 4
     * always gives null.
     */
    public ChampionPlayer getNextOpponent() {
        if (currentRound == 0) {
            return findOpponentIn(players);
        } else if (currentRound == 1) {
            return findOpponentIn(players2);
        } else if (currentRound == 2) {
            return findOpponentIn(players3);
        } else if (currentRound == 3) {
            return findOpponentIn(players4);
        }
        return null;
    }

    public boolean isMyTeamFirstInNextMatch() {
        if (currentRound == 0) {
            return isMyTeamFirstInNextMatch(players);
        } else if (currentRound == 1) {
            return isMyTeamFirstInNextMatch(players2);
        } else if (currentRound == 2) {
            return isMyTeamFirstInNextMatch(players3);
        } else if (currentRound == 3) {
            return isMyTeamFirstInNextMatch(players4);
        }
        return false;
    }

    /**
     * Round 3 is the final, so its single score is returned directly instead of being looked up by
     * seat.
     */
    public Score getNextScore() {
        if (currentRound == 0) {
            return getNextScore(players, scoresHolder.scores);
        } else if (currentRound == 1) {
            return getNextScore(players2, scoresHolder.scores2);
        } else if (currentRound == 2) {
            return getNextScore(players3, scoresHolder.scores3);
        } else if (currentRound == 3) {
            return scoresHolder.finalScore;
        }
        return null;
    }

    /**
     * Returns -1 when the local team is not in the list, for example after it lost an earlier
     * round.
     */
    private int getMyTeamIndex(List<ChampionPlayer> championPlayers) {
        for (int i = 0; i < championPlayers.size(); i++) {
            ChampionPlayer player = championPlayers.get(i);
            if (player.myTeam) {
                return i;
            }
        }
        return -1;
    }

    private Score getNextScore(List<ChampionPlayer> championPlayers, List<Score> scores) {
        int index = getMyTeamIndex(championPlayers);
        if(index == -1){
            return  null;
        }
        // Two seats share one match, so seat 5 reads score 2.
        return scores.get(index / 2);
    }

    private boolean isMyTeamFirstInNextMatch(List<ChampionPlayer> championPlayers) {
        int index = getMyTeamIndex(championPlayers);
        if(index == -1){
            return  false;
        }
        // Even seats play as the first side of their match.
        return index % 2 == 0;
    }

    private ChampionPlayer findOpponentIn(List<ChampionPlayer> championPlayers) {
        int index = getMyTeamIndex(championPlayers);
        if(index == -1){
            return  null;
        }
        // The opponent holds the other seat of the same pair: seat 5 faces seat 4, and seat 6
        // faces seat 7.
        return index % 2 == 0 ? championPlayers.get(index + 1) : championPlayers.get(index - 1);
    }

    /**
     * scores must hold at least fifteen entries: 0 to 7 for the first round, 8 to 11 for the
     * quarter-finals, 12 and 13 for the semi-finals, and 14 for the final. The sublists are views
     * of the passed list, so they change if that list changes.
     */
    public void calcTournament(List<Score> scores) {
        scoresHolder = new ScoresHolder();
        scoresHolder.scores = scores.subList(0, 8);
        scoresHolder.scores2 = scores.subList(8, 12);
        scoresHolder.scores3 = scores.subList(12, 14);
        scoresHolder.finalScore = scores.get(14);

        players2 = new ArrayList<>();
        players3 = new ArrayList<>();
        players4 = new ArrayList<>();

        firstRoundPlayers = new ArrayList<>();
        quarterFinalPlayers = new ArrayList<>();
        semiFinalPlayers = new ArrayList<>();

        // Match i compares seats 2i and 2i+1. For example, if score 3 is 2:1, the winner index is
        // 0, so seat 6 moves on to players2 at position 3 and seat 7 joins the first-round losers.
        for (int i = 0; i < 8; i++) {
            int winnerIndex1 = scoresHolder.scores.get(i).getWinnerIndex();
            int winnerIndex2 = getSecondIndex(winnerIndex1);

            ChampionPlayer winner = players.get(i * 2 + winnerIndex1);
            players2.add(winner);

            ChampionPlayer looser = players.get(i * 2 + winnerIndex2);
            firstRoundPlayers.add(looser);
        }

        // The same pairing is applied to the eight winners, using scores 8 to 11; the semi-final
        // loop below does the same with scores 12 and 13.
        for (int i = 0; i < 4; i++) {
            int winnerIndex1 = scoresHolder.scores2.get(i).getWinnerIndex();
            int winnerIndex2 = getSecondIndex(winnerIndex1);

            ChampionPlayer winner = players2.get(i * 2 + winnerIndex1);
            players3.add(winner);

            ChampionPlayer looser = players2.get(i * 2 + winnerIndex2);
            quarterFinalPlayers.add(looser);
        }

        for (int i = 0; i < 2; i++) {
            int winnerIndex1 = scoresHolder.scores3.get(i).getWinnerIndex();
            int winnerIndex2 = getSecondIndex(winnerIndex1);

            ChampionPlayer winner = players3.get(i * 2 + winnerIndex1);
            players4.add(winner);

            ChampionPlayer looser = players3.get(i * 2 + winnerIndex2);
            semiFinalPlayers.add(looser);
        }

        {
            // The final picks one of the two entries in players4.
            int winnerIndex1 = scoresHolder.finalScore.getWinnerIndex();
            int winnerIndex2 = getSecondIndex(winnerIndex1);
            this.winner = players4.get(winnerIndex1);
            this.runnerUp = players4.get(winnerIndex2);
        }
    }

    private int getSecondIndex(int index1) {
        return index1 == 0 ? 1 : 0;
    }

    public ChampionPlayer getMyTeam() {
        return myTeam;
    }

    /**
     * True only once all sixteen seats hold a team.
     */
    public boolean isCompleted() {
        for (int i = 0; i < 16; i++) {
            if(players.get(i) == null){
                return false;
            }
        }
        return true;
    }

    /**
     * Needs calcTournament to have set winner first.
     */
    public boolean isOurTeamWinner() {
        return winner.myTeam;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public ChampionPlayer getFirstRoundPlayer(int index) {
        return players.get(index);
    }

    public ChampionPlayer getQuarterFinalPlayerAt(int index) {
        return players2.get(index);
    }

    public ChampionPlayer getSemiFinalPlayerAt(int index) {
        return players3.get(index);
    }

    public ChampionPlayer getFinalPlayerAt(int index) {
        return players4.get(index);
    }

    public ScoresHolder getScoresHolder() {
        return scoresHolder;
    }

    /**
     * String.hashCode is fixed by the Java specification, so the same room key and ids give the
     * same seed on every device. The order of the two ids is part of the input.
     */
    public int getSeed(String playerId, String playerId2) {
        return (roomKey + playerId + playerId2).hashCode();
    }

    /**
     * If the local team has no opponent in the new round, which includes having been knocked out,
     * the round jumps to 4. For example, losing in round 1 moves currentRound to 2; the team is
     * then missing from players3, so the round becomes 4.
     */
    public void increaseCurrentRound() {
        currentRound++;
        if(getNextOpponent() == null) {
            currentRound = 4;
        }
    }

    public ActiveTournament getActiveTournament() {
        return activeTournament;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public ChampionPlayer getWinner() {
        return winner;
    }

    public ChampionPlayer getRunnerUp() {
        return runnerUp;
    }

    public ArrayList<ChampionPlayer> getSemiFinalPlayers() {
        return semiFinalPlayers;
    }

    public ArrayList<ChampionPlayer> getFirstRoundPlayers() {
        return firstRoundPlayers;
    }


    public ArrayList<ChampionPlayer> getQuarterFinalPlayers() {
        return quarterFinalPlayers;
    }
}
