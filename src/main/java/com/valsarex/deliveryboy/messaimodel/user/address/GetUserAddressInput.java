/*
 * Request body holding only "mobile_number", which starts empty and is still written by Gson when
 * unset, as Gson omits only nulls by default.
 */
package com.valsarex.deliveryboy.messaimodel.user.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserAddressInput {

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
