/*
 * Stand-in for Firebase phone auth (firebase-auth is not served, and it is a sign-in service).
 * verifyPhoneNumber makes a one-time six-digit code for the number, "sends" it by writing it to
 * the log under the tag PhoneAuthProvider, and a second later, once the SMS has gone out, calls
 * onCodeSent with a verification id and a resend token. A credential needs a verification id. A resend makes a new code and retires the one before. FirebaseAuth's
 * signInWithCredential succeeds only with the code sent under that id.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null) {
            throw new IllegalArgumentException("A credential needs the verification id from onCodeSent");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        if (token != null) {
            CODES.remove(token.verificationId);
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(verificationId, code);
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": verification code " + code);
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> callbacks.onCodeSent(verificationId, new ForceResendingToken(verificationId)), 1000);
    }

    /** True when the code is the one sent under that id; a matched code is used up. */
    static boolean redeem(PhoneAuthCredential credential) {
        return credential.verificationId != null && credential.smsCode != null
                && CODES.remove(credential.verificationId, credential.smsCode);
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static class ForceResendingToken {

        final String verificationId;

        ForceResendingToken(String verificationId) {
            this.verificationId = verificationId;
        }
    }
}
