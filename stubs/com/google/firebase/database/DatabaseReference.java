// Stand-in for Firebase Realtime Database's DatabaseReference (with the Query listener methods).
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase db;
    final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    /**
     * Path text is not checked here; Firebase's child() throws a DatabaseException for a segment
     * holding '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, FirebaseDatabase.join(path, pathString));
    }

    /** A child with a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Returns nothing, where Firebase's setValue returns a Task<Void>.
     */
    public void setValue(Object value) {
        db.write(this, value, null);
    }

    public void setValue(Object value, CompletionListener listener) {
        db.write(this, value, listener);
    }

    public void removeValue() {
        db.write(this, null, null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(path, listener, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(path, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).db == db && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
