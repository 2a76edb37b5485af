package com.valsarex.deliveryboy.messaimodel.user.updateuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the profile update call: status is "success" or "fail", message says why.
 */
public class MESSAIUpdateUser {

    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("message")
    @Expose
    private String message = "";

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
