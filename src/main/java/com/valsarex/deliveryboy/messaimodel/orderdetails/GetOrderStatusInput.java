/*
 * Request body sending "order_id", "mobile_number" and "order_status". Every field starts as an
 * empty string, and since Gson skips only nulls by default, any field left unset is still sent as
 * "" under its key.
 */
package com.valsarex.deliveryboy.messaimodel.orderdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderStatusInput {

    @SerializedName("order_id")
    @Expose
    private String order_id = "";

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    @SerializedName("order_status")
    @Expose
    private String order_status = "";

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}
