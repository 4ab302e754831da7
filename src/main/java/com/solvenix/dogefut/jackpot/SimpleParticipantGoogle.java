/*
 * Adapts a Google Play Games multiplayer Participant to SimpleParticipant by passing each call
 * straight to the wrapped object.
 */
package com.solvenix.dogefut.jackpot;

import android.net.Uri;

import com.google.android.gms.games.multiplayer.Participant;

public class SimpleParticipantGoogle implements SimpleParticipant {

    private Participant participant;

    /**
     * The participant is stored as given, so a null one makes each getter throw
     * NullPointerException.
     */
    public SimpleParticipantGoogle(Participant participant) {
        this.participant = participant;
    }
    @Override
    public int getStatus() {
        return participant.getStatus();
    }

    @Override
    public String getParticipantId() {
        return participant.getParticipantId();
    }

    @Override
    public String getDisplayName() {
        return participant.getDisplayName();
    }

    @Override
    public Uri getIconImageUri() {
        return participant.getIconImageUri();
    }
}
