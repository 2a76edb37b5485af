/*
 * Sign-up request body. For the change-password call, name, email, city_id and fcm_token keep
 * their "" defaults and are still sent.
 */
package com.valsarex.deliveryboy.messaimodel.user.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for sign-up, and for change-password with only mobile_number and password set.
 */
public class UserSignUpInput {

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    @SerializedName("password")
    @Expose
    private String password = "";

    @SerializedName("name")
    @Expose
    private String name = "";

    @SerializedName("email")
    @Expose
    private String email = "";

    /**
     * City chosen at sign-up, taken as text from the city list.
     */
    @SerializedName("city_id")
    @Expose
    private String city_id = "";

    /**
     * Messaging token stored at sign-up; "" when it is not set, such as in a change-password
     * request.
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

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }
}
