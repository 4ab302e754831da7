/*
 * Shows a spinner while the anonymous sign-in task runs, then starts the next screen from the
 * completion listener. The activity finishes on both paths, so going back never returns to the
 * spinner.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in to Firebase anonymously, which FirebaseActivity needs before it opens. On success it
 * goes back to FirebaseActivity; on failure to the main activity.
 */
public class SignInActivityAnonymous extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));

        // Passing this activity scopes the listener to it: the listener is removed when the
        // activity stops, so no screen is started from a stopped activity.
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            startActivity(new Intent(SignInActivityAnonymous.this, FirebaseActivity.class));
                        } else {
                            // The failure path shows the generic error text; the task's exception
                            // is not read.
                            Toast.makeText(SignInActivityAnonymous.this, R.string.error, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(SignInActivityAnonymous.this, MainActivity.class));
                        }
                        // Finishing after startActivity takes this screen off the back stack on
                        // success and on failure alike.
                        finish();
                    }
                });
    }
}
