/*
 * Request body holding only "mobile_number"; it starts empty and is still written when unset,
 * since Gson omits only null fields by default.
 */
package com.valsarex.deliveryboy.messaimodel.getorderstails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderDetailsInput {

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
