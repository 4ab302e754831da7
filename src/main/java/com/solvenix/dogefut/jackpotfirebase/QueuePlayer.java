/*
 * Data holder for a queued player; each public field is stored in Firebase Realtime Database under
 * the one-letter key given by its @PropertyName.
 */
package com.solvenix.dogefut.jackpotfirebase;

import com.google.firebase.database.PropertyName;

import java.util.List;

public class QueuePlayer {
    @PropertyName("u")
    public String uid;
    @PropertyName("n")
    public String teamName;
    @PropertyName("c")
    public int flag;
    @PropertyName("f")
    public String formation;
    @PropertyName("p")
    public List<Integer> players;
    @PropertyName("t")
    public int tournamentNum;
}
