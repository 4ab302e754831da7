/*
 * Maps a room and its status to the short database keys r and s.
 */
package com.solvenix.dogefut.dogemaster;

import com.google.firebase.database.PropertyName;

public class RoomStatus {
    @PropertyName("r")
    public String room;
    @PropertyName("s")
    public int status;
}
