/*
 * Gson-mapped request body pairing a mobile number with an order id; both default to empty
 * strings.
 */
package com.valsarex.deliveryboy.messaimodel.user.single_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAcceptOrderInput {

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";


    @SerializedName("order_id")
    @Expose
    private String order_id = "";

    /**
     * getOrderid and setOrderid read and write the field that is serialized under the JSON key
     * "order_id".
     */
    public String getOrderid() {
        return order_id;
    }

    public void setOrderid(String orderid) {
        this.order_id = orderid;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
