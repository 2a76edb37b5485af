/*
 * Stand-in for firebase-iid's result type (see FirebaseInstanceId here): the push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
