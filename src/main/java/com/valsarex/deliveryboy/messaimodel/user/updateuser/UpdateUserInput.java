/*
 * Profile update request body. Each field defaults to "" and is sent even when it is not set. The
 * body carries text only and has no image field.
 */
package com.valsarex.deliveryboy.messaimodel.user.updateuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the profile update sent by the edit-profile screen.
 */
public class UpdateUserInput {

    /**
     * Identifies which rider to update; it is not one of the fields being changed.
     */
    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    @SerializedName("name")
    @Expose
    private String name = "";

    @SerializedName("email")
    @Expose
    private String email = "";

    @SerializedName("gender")
    @Expose
    private String gender = "";

    @SerializedName("date_of_birth")
    @Expose
    private String date_of_birth = "";

    @SerializedName("vehicle_name")
    @Expose
    private String vehicle_name = "";

    @SerializedName("vehicle_number")
    @Expose
    private String vehicle_number = "";

    /**
     * The profile reply returns this value under "bloodgroup".
     */
    @SerializedName("blood")
    @Expose
    private String blood = "";

    /**
     * The profile reply returns this value under "alternatemobile".
     */
    @SerializedName("mobile_2")
    @Expose
    private String mobile_2 = "";

    @SerializedName("address")
    @Expose
    private String address = "";

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public void setMobile_2(String mobile_2) {
        this.mobile_2 = mobile_2;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
