// Stand-in for Play Games' Invitation: an invitation to an in-process room, pending in the invitee's inbox.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
    private final String invitationId;
    private final int variant;
    private final Participant inviter;
    public final String roomId;
    public final String inviteePlayerId;

    public Invitation(String invitationId, int variant, Participant inviter, String roomId, String inviteePlayerId) {
        this.invitationId = invitationId;
        this.variant = variant;
        this.inviter = inviter;
        this.roomId = roomId;
        this.inviteePlayerId = inviteePlayerId;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public int getVariant() {
        return variant;
    }

    public Participant getInviter() {
        return inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Only the id is written: the invitation is read back from the in-process inbox. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(invitationId);
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            // Gives null once the invitation has left the inbox; a real parcel restores it.
            return Invitations.find(in.readString());
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
