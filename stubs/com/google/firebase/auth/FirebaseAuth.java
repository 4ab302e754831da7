// Stand-in for Firebase Authentication's FirebaseAuth: anonymous sign-in kept in this process.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Completes later on the main looper with a new anonymous user, as after a server reply. */
    public Task<AuthResult> signInAnonymously() {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This makes a new user every time, while Firebase reuses an anonymous user who is
                // already signed in.
                currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
                source.setResult(new AuthResult() {
                });
            }
        });
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }
}
