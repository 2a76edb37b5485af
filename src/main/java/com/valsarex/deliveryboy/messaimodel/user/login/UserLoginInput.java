/*
 * Log-in request body. The caller fills all three fields through setters, and the body is sent by
 * userLoginAPI.
 */
package com.valsarex.deliveryboy.messaimodel.user.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for log-in: mobile_number holds the country code and the number.
 */
public class UserLoginInput {

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    /**
     * Sent exactly as the caller sets it; this class does no hashing.
     */
    @SerializedName("password")
    @Expose
    private String password = "";

    /**
     * Messaging token sent with the log-in request; "" if it is never set.
     */
    @SerializedName("fcm_token")
    @Expose
    private String fcm_token = "";

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }
}
