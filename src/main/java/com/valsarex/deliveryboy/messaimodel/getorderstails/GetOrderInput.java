/*
 * Request body carrying "mobile_number" and "order_id"; both start empty, and Gson writes them
 * even when unset because it omits only nulls by default.
 */
package com.valsarex.deliveryboy.messaimodel.getorderstails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderInput {

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";
    @SerializedName("order_id")
    @Expose
    private String order_id = "";

    /**
     * The accessor is spelled getOrderid, yet it reads the field sent under "order_id".
     */
    public String getOrderid() {
        return order_id;
    }

    public void setOrderid(String order_id) {
        this.order_id = order_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

}
