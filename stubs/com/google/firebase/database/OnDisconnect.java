// Stand-in for Firebase Realtime Database's OnDisconnect: writes queued until FirebaseDatabase.goOffline().
package com.google.firebase.database;

public class OnDisconnect {
    private final FirebaseDatabase db;
    private final String path;

    OnDisconnect(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public void removeValue() {
        db.onDisconnectRemove(path);
    }
}
