// Stand-in for Play Games' Invitations: the in-process inbox of pending room invitations.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Invitations {
    private static final List<Invitation> PENDING = new ArrayList<>();
    private static final Map<String, OnInvitationReceivedListener> LISTENERS = new HashMap<>();

    /** The intent carries the player's pending invitations ("invitations"); the inbox screen answers
     * RESULT_OK with the chosen one under Multiplayer.EXTRA_INVITATION. */
    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        String me = Games.Players.getCurrentPlayerId(client);
        ArrayList<Invitation> mine = new ArrayList<>();
        for (Invitation invitation : PENDING) {
            if (invitation.inviteePlayerId.equals(me)) {
                mine.add(invitation);
            }
        }
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS").putParcelableArrayListExtra("invitations", mine);
    }

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        LISTENERS.put(Games.Players.getCurrentPlayerId(client), listener);
    }

    /** Puts an invitation in the invitee's inbox and tells the invitee's listener. */
    public static void add(Invitation invitation) {
        PENDING.add(invitation);
        OnInvitationReceivedListener l = LISTENERS.get(invitation.inviteePlayerId);
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onInvitationReceived(invitation));
        }
    }

    /** Takes an invitation out of the inbox; tells the invitee's listener if it was withdrawn. */
    public static Invitation remove(String invitationId, boolean withdrawn) {
        Invitation invitation = find(invitationId);
        if (invitation != null) {
            PENDING.remove(invitation);
            OnInvitationReceivedListener l = LISTENERS.get(invitation.inviteePlayerId);
            if (withdrawn && l != null) {
                new Handler(Looper.getMainLooper()).post(() -> l.onInvitationRemoved(invitationId));
            }
        }
        return invitation;
    }

    static Invitation find(String invitationId) {
        for (Invitation invitation : PENDING) {
            if (invitation.getInvitationId().equals(invitationId)) {
                return invitation;
            }
        }
        return null;
    }
}
