// Stand-in for Play Games' Achievements: unlocked achievements and incremented steps, kept in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Achievements {
    // player id -> achievement id -> steps; an unlocked achievement is stored as -1
    private static final Map<String, Map<String, Integer>> STATE = new HashMap<>();

    /** The intent carries the player's achievements for the achievements screen. */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        ArrayList<String> unlocked = new ArrayList<>();
        Bundle steps = new Bundle();
        for (Map.Entry<String, Integer> e : mine(client).entrySet()) {
            if (e.getValue() < 0) {
                unlocked.add(e.getKey());
            } else {
                steps.putInt(e.getKey(), e.getValue());
            }
        }
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                .putStringArrayListExtra("unlocked", unlocked).putExtra("steps", steps);
    }

    public void unlock(GoogleApiClient client, String id) {
        mine(client).put(id, -1);
    }

    /**
     * Steps grow unbounded and never unlock; Play Games unlocks at the achievement's total.
     */
    public void increment(GoogleApiClient client, String id, int numSteps) {
        mine(client).merge(id, numSteps, (old, add) -> old < 0 ? old : old + add);
    }

    private static Map<String, Integer> mine(GoogleApiClient client) {
        return STATE.computeIfAbsent(Games.Players.getCurrentPlayerId(client), k -> new HashMap<>());
    }
}
