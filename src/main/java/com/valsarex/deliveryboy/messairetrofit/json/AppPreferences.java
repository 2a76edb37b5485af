package com.valsarex.deliveryboy.messairetrofit.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The app's stored values. An unset string reads as "" and an unset flag as false; storing a
 * null string removes it.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "deliveryboy";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getStr(String key) {
        return preferences.getString(key, "");
    }

    public void setStr(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBool(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Stores a salted PBKDF2 hash of the secret, as "salt:hash" in Base64, never the secret itself. */
    public void setHashed(String key, String secret) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(secret.toCharArray(), salt, 10000, 256)).getEncoded();
            setStr(key, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
