/*
 * Models one order returned by the server: identifiers, booking date and time, amounts, status and
 * payment mode as strings, plus a list of GetOrderRecipeDetails items, a GetOrderBranchDetails
 * object and the customer address under the key "user". Gson builds it through the no-arg
 * constructor, so the field initializers decide what a missing key yields: "" for strings, an
 * empty list for items, and null for branch and address. The twelve-argument constructor sets the
 * same fields directly for code that builds an order without JSON.
 */
package com.valsarex.deliveryboy.messaimodel.getorderstails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsarex.deliveryboy.messaimodel.user.single_order.GetAcceptOrderAddressDetails;

import java.util.ArrayList;

public class MESSAIGetOrder {

    @SerializedName("id")
    @Expose
    private String id = "";

    @SerializedName("orderid")
    @Expose
    private String orderid = "";

    @SerializedName("booked_date")
    @Expose
    private String booked_date = "";

    @SerializedName("booked_time")
    @Expose
    private String booked_time = "";

    /**
     * total_amount, total_recipe_amount and delivery_charges are kept as the server's text and are
     * never parsed or combined in this class.
     */
    @SerializedName("total_amount")
    @Expose
    private String total_amount = "";

    @SerializedName("order_status")
    @Expose
    private String order_status = "";

    @SerializedName("total_recipe_amount")
    @Expose
    private String total_recipe_amount = "";

    @SerializedName("delivery_charges")
    @Expose
    private String delivery_charges = "";

    @SerializedName("mode_of_payment")
    @Expose
    private String mode_of_payment = "";

    /**
     * The key is spelled "recipie_details" and must stay so to match the payload; a missing key
     * leaves an empty list, while an explicit null makes it null.
     */
    @SerializedName("recipie_details")
    @Expose
    private ArrayList<GetOrderRecipeDetails> recipie_details = new ArrayList<>();

    /**
     * No initializer, so a response without "branch" leaves this null and callers must check
     * before use.
     */
    @SerializedName("branch")
    @Expose
    private GetOrderBranchDetails branch;

    /**
     * Filled from the JSON key "user", not "address_details"; like branch, it is null when the key
     * is absent.
     */
    @SerializedName("user")
    @Expose
    private GetAcceptOrderAddressDetails address_details;

    public MESSAIGetOrder(){}

    /**
     * Assigns every field as given, so passing null replaces the empty defaults that the no-arg
     * path keeps.
     */
    public MESSAIGetOrder(String id, String orderid, String booked_date, String booked_time, String total_amount, String order_status, String total_recipe_amount, String delivery_charges, String mode_of_payment, ArrayList<GetOrderRecipeDetails> recipie_details, GetOrderBranchDetails branch, GetAcceptOrderAddressDetails user){
        this.id = id;
        this.orderid = orderid;
        this.booked_date = booked_date;
        this.booked_time = booked_time;
        this.total_amount =total_amount;
        this.order_status = order_status;
        this.total_recipe_amount = total_recipe_amount;
        this.delivery_charges = delivery_charges;
        this.mode_of_payment = mode_of_payment;
        this.recipie_details = recipie_details;
        this.branch = branch;
        this.address_details = user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getBooked_date() {
        return booked_date;
    }

    public void setBooked_date(String booked_date) {
        this.booked_date = booked_date;
    }

    public String getBooked_time() {
        return booked_time;
    }

    public void setBooked_time(String booked_time) {
        this.booked_time = booked_time;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getTotal_recipe_amount() {
        return total_recipe_amount;
    }

    public void setTotal_recipe_amount(String total_recipe_amount) {
        this.total_recipe_amount = total_recipe_amount;
    }

    public String getDelivery_charges() {
        return delivery_charges;
    }

    public void setDelivery_charges(String delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public String getMode_of_payment() {
        return mode_of_payment;
    }

    public void setMode_of_payment(String mode_of_payment) {
        this.mode_of_payment = mode_of_payment;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this order.
     */
    public ArrayList<GetOrderRecipeDetails> getRecipie_details() {
        return recipie_details;
    }

    public void setRecipie_details(ArrayList<GetOrderRecipeDetails> recipie_details) {
        this.recipie_details = recipie_details;
    }

    public GetOrderBranchDetails getBranch() {
        return branch;
    }

    public void setBranch(GetOrderBranchDetails branch) {
        this.branch = branch;
    }

    public GetAcceptOrderAddressDetails getAddress_details() {
        return address_details;
    }

    /**
     * The parameter is named user after the JSON key, but it sets address_details.
     */
    public void setAddress_details(GetAcceptOrderAddressDetails user) {
        this.address_details = user;
    }

}
