// Stand-in for Play Games' Leaderboards: each player's best score per board, kept in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private static final Map<String, Long> BEST = new HashMap<>();

    /** The intent carries the board and the player's best score (-1 if none) for the board screen. */
    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Long best = BEST.get(key(client, leaderboardId));
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("leaderboard_id", leaderboardId)
                .putExtra("score", best == null ? -1L : best);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        // This always keeps the higher score; Play Games boards may rank lower first.
        BEST.merge(key(client, leaderboardId), score, Math::max);
    }

    private static String key(GoogleApiClient client, String leaderboardId) {
        return Games.Players.getCurrentPlayerId(client) + "/" + leaderboardId;
    }
}
