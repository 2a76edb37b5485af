package com.valsarex.deliveryboy.messaimodel.user.single_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to the order request call. The list is empty, not null, when the status is "fail".
 */
public class GetAcceptOrderDetails {

    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("Valsarex")
    @Expose
    private ArrayList<MESSAIGetAcceptOrder> lapGetAcceptOrders = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<MESSAIGetAcceptOrder> getLapGetAcceptOrders() {
        return lapGetAcceptOrders;
    }
}
