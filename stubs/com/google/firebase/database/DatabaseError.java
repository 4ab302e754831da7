// Stand-in for Firebase Realtime Database's DatabaseError.
package com.google.firebase.database;

/** The in-memory database never fails a write or cancels a listener, so none is ever made. */
public class DatabaseError {
    private DatabaseError() {
    }
}
