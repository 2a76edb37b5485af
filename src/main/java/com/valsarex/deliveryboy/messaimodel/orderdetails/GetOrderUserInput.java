/*
 * Request body with only "order_id"; its accessors are named getOrderid and setOrderid even though
 * the key has an underscore.
 */
package com.valsarex.deliveryboy.messaimodel.orderdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderUserInput {

    @SerializedName("order_id")
    @Expose
    private String order_id = "";

    public String getOrderid() {
        return order_id;
    }

    public void setOrderid(String order_id) {
        this.order_id = order_id;
    }

}
