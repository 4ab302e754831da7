// Stand-in for Firebase Authentication's AuthResult (the project only names the type).
package com.google.firebase.auth;

public interface AuthResult {
}
