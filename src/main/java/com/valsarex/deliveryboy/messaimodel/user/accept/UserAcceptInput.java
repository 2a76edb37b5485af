/*
 * One class serves both as the accept request and as an entry of the accept reply. Callers set
 * mobile number, order id, status and position, and read back only order id and status.
 */
package com.valsarex.deliveryboy.messaimodel.user.accept;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for accepting an order, and one entry of the accept reply's order list.
 */
public class UserAcceptInput {

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    @SerializedName("order_id")
    @Expose
    private String order_id = "";

    @SerializedName("status")
    @Expose
    private String status = "";

    /**
     * The position goes as text, for example String.valueOf(12.97) gives "12.97"; an unset value
     * is sent as "".
     */
    @SerializedName("latitude")
    @Expose
    private String latitude = "";

    @SerializedName("longitude")
    @Expose
    private String longitude = "";

    /**
     * The mobile number can only be written; it is sent to the server and never read back.
     */
    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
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
