/*
 * Gson-mapped detail of one accepted order: scalar order fields as strings, a list of
 * GetAcceptOrderRecipeDetails line items, a branch object and a customer object. Gson fills it
 * through the no-arg constructor. When a key is missing, the string fields stay "" and the item
 * list stays empty, while branch and address_details stay null. The twelve-argument constructor
 * builds the same shape by hand and stores every argument as given, nulls included.
 */
package com.valsarex.deliveryboy.messaimodel.user.single_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderBranchDetails;

import java.util.ArrayList;

public class MESSAIGetAcceptOrder {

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
     * Amounts arrive as strings and this class does no arithmetic. A caller that wants, say,
     * total_recipe_amount "100" plus delivery_charges "20" must parse both before adding them.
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
     * The JSON key is spelled "recipie_details", and the getter and setter keep that spelling;
     * changing the annotation would stop the items from being read.
     */
    @SerializedName("recipie_details")
    @Expose
    private ArrayList<GetAcceptOrderRecipeDetails> recipie_details = new ArrayList<>();

    /**
     * Branch has no default, so this returns null when the response had no "branch" key.
     */
    public GetOrderBranchDetails getBranch() {
        return branch;
    }

    public void setBranch(GetOrderBranchDetails branch) {
        this.branch = branch;
    }

    @SerializedName("branch")
    @Expose
    private GetOrderBranchDetails branch;


    /**
     * Holds the object read from the JSON key "user" under the name address_details; it is null
     * when that key was absent.
     */
    public GetAcceptOrderAddressDetails getAddress_details() {
        return address_details;
    }

    public void setAddress_details(GetAcceptOrderAddressDetails address_details) {
        this.address_details = address_details;
    }

    @SerializedName("user")
    @Expose
    private GetAcceptOrderAddressDetails address_details;

    public MESSAIGetAcceptOrder(){

    }


    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getRecipie_details.
     */
    public MESSAIGetAcceptOrder(String id, String orderid, String booked_date, String booked_time, String total_amount, String order_status, String total_recipe_amount, String delivery_charges, String mode_of_payment, ArrayList<GetAcceptOrderRecipeDetails> recipie_details,GetOrderBranchDetails branch,GetAcceptOrderAddressDetails address_details) {
        this.id = id;
        this.orderid = orderid;
        this.booked_date = booked_date;
        this.booked_time = booked_time;
        this.total_amount = total_amount;
        this.order_status = order_status;
        this.total_recipe_amount = total_recipe_amount;
        this.delivery_charges = delivery_charges;
        this.mode_of_payment = mode_of_payment;
        this.recipie_details = recipie_details;
        this.branch = branch;
        this.address_details = address_details;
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
     * Returns the stored list, not a copy; adding or removing items through it changes this order.
     */
    public ArrayList<GetAcceptOrderRecipeDetails> getRecipie_details() {
        return recipie_details;
    }

    public void setRecipie_details(ArrayList<GetAcceptOrderRecipeDetails> recipie_details) {
        this.recipie_details = recipie_details;
    }
}
