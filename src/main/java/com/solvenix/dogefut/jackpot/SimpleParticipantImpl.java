/*
 * A plain mutable SimpleParticipant in which each getter returns whatever its matching setter last
 * stored.
 */
package com.solvenix.dogefut.jackpot;

import android.net.Uri;

public class SimpleParticipantImpl implements SimpleParticipant {

    /**
     * Until they are set, the strings and the URI are null and the status is 0.
     */
    private String displayName;
    private int status;
    private String participantId;

    private Uri uri;

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getParticipantId() {
        return participantId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Uri getIconImageUri() {
        return uri;
    }

    /**
     * The URI is stored as given, and getIconImageUri returns this same reference.
     */
    public void setIconImageUri(Uri uri) {
        this.uri = uri;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
