/*
 * Gson model for the accept reply. Each list entry reuses the request type, so only order_id and
 * status can be read back from it.
 */
package com.valsarex.deliveryboy.messaimodel.user.accept;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to the accept call: the orders of this rider with their accept status.
 */
public class MESSAIUseraccept {

    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("message")
    @Expose
    private String message = "";

    /**
     * Read from the key "Valsarex", the same key the other list replies use; a missing key leaves
     * the list empty.
     */
    @SerializedName("Valsarex")
    @Expose
    private ArrayList<UserAcceptInput> ordersaccept = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<UserAcceptInput> getOrdersaccept() {
        return ordersaccept;
    }
}
