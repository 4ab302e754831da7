/*
 * A read-only view of a participant's status, id, display name and icon image URI.
 */
package com.solvenix.dogefut.jackpot;

import android.net.Uri;

public interface SimpleParticipant {

    int getStatus();

    String getParticipantId();

    String getDisplayName();

    Uri getIconImageUri();
}
