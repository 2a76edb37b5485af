/*
 * Gson-mapped request body carrying only a mobile number under the JSON key "mobile_number", which
 * stays an empty string if it is never set.
 */
package com.valsarex.deliveryboy.messaimodel.user.single_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAcceptOrderDetailsInput {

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
