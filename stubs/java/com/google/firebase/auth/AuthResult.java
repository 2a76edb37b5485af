/*
 * Stand-in for firebase-auth's sign-in result (see FirebaseAuth here); the app reads nothing
 * from it.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
