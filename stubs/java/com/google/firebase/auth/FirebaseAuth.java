/*
 * Stand-in for FirebaseAuth (firebase-auth is not served, and it is a sign-in service): signing
 * in with a phone credential succeeds only with the code PhoneAuthProvider sent under that id,
 * and otherwise fails with FirebaseAuthInvalidCredentialsException.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (PhoneAuthProvider.redeem(credential)) {
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid."));
    }
}
