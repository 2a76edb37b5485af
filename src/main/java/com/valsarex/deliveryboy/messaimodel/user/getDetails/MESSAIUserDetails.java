/*
 * Gson model for the rider's profile. Every field is a string read as is; callers compare verify
 * and approved as text, not as booleans.
 */
package com.valsarex.deliveryboy.messaimodel.user.getDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A rider's details. verify and approved are the strings "true" or "false"; profile_image is
 * null when the rider has none.
 */
public class MESSAIUserDetails {

    @SerializedName("name")
    @Expose
    private String name = "";

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    @SerializedName("email")
    @Expose
    private String email = "";

    @SerializedName("verify")
    @Expose
    private String verify = "";

    @SerializedName("approved")
    @Expose
    private String approved = "";

    /**
     * This is the only field without an initializer, so it stays null when the key is absent,
     * while the others default to "".
     */
    @SerializedName("profile_image")
    @Expose
    private String profile_image;

    @SerializedName("vehicle_name")
    @Expose
    private String vehicle_name = "";

    @SerializedName("vehicle_number")
    @Expose
    private String vehicle_number = "";

    @SerializedName("gender")
    @Expose
    private String gender = "";

    @SerializedName("date_of_birth")
    @Expose
    private String date_of_birth = "";

    /**
     * The profile update sends this value under the key "mobile_2", not "alternatemobile".
     */
    @SerializedName("alternatemobile")
    @Expose
    private String alternatemobile = "";

    /**
     * The profile update sends this value under the key "blood", not "bloodgroup".
     */
    @SerializedName("bloodgroup")
    @Expose
    private String bloodgroup = "";

    @SerializedName("address")
    @Expose
    private String address = "";

    /**
     * The getters return stored strings unchanged; dates and gender arrive in whatever form the
     * server sends.
     */
    public String getName() {
        return name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getEmail() {
        return email;
    }

    public String getVerify() {
        return verify;
    }

    public String getApproved() {
        return approved;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public String getGender() {
        return gender;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getAlternatemobile() {
        return alternatemobile;
    }

    public String getBloodgroup() {
        return bloodgroup;
    }

    public String getAddress() {
        return address;
    }
}
