/*
 * Keeps track of Firebase database listeners by reference so they can all be detached in one call.
 * Each reference maps to at most one value listener and one child listener.
 */
package com.solvenix.dogefut.jackpotfirebase;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class FirebaseListenerManager {
    /**
     * Keyed by reference, so registering a second listener on the same reference replaces the
     * first entry. removeFirebaseListeners will then not detach the replaced listener.
     */
    private HashMap<DatabaseReference, ValueEventListener> listenerMap = new HashMap<>();
    private HashMap<DatabaseReference, ChildEventListener> childListenerMap = new HashMap<>();

    /**
     * Only records the pair; attaching the listener to the reference is left to the caller.
     */
    public void addListener(DatabaseReference ref, ValueEventListener listener) {
        listenerMap.put(ref, listener);
    }

    /**
     * Detaches the given listener, then drops whatever entry is stored for ref, even if that entry
     * holds a different listener.
     */
    public void removeValueListener(DatabaseReference ref, ValueEventListener listener) {
        ref.removeEventListener(listener);
        listenerMap.remove(ref);
    }

    public void addChildEventListener(DatabaseReference ref, ChildEventListener listener) {
        childListenerMap.put(ref, listener);
    }

    public void removeChildEventListener(DatabaseReference ref, ChildEventListener listener) {
        ref.removeEventListener(listener);
        childListenerMap.remove(ref);
    }

    /**
     * Detaches every recorded listener of both kinds, then empties both maps so a repeated call
     * detaches nothing further.
     */
    public void removeFirebaseListeners() {
        for (Map.Entry<DatabaseReference, ValueEventListener> listener : listenerMap.entrySet()) {
            listener.getKey().removeEventListener(listener.getValue());
        }
        for (Map.Entry<DatabaseReference, ChildEventListener> childListener : childListenerMap.entrySet()) {
            childListener.getKey().removeEventListener(childListener.getValue());
        }
        listenerMap.clear();
        childListenerMap.clear();
    }
}
