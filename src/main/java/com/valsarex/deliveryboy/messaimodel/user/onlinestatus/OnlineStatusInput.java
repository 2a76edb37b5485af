/*
 * Request body for onlineStatusUpdate. The caller sets the rider's number, the status text and the
 * current position.
 */
package com.valsarex.deliveryboy.messaimodel.user.onlinestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the online status update. The position is sent as strings.
 */
public class OnlineStatusInput {

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    /**
     * Sent as given; the class does not check the value, and an unset status goes as "".
     */
    @SerializedName("status")
    @Expose
    private String status = "";

    /**
     * Latitude and longitude are strings, so the caller converts numbers, for example with
     * String.valueOf.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude = "";

    @SerializedName("longitude")
    @Expose
    private String longitude = "";

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
