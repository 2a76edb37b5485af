/*
 * Plain Serializable holder for one order as stored by Database_Order_Handler. addOrder copies its
 * seven string fields into table columns, and getAllOrders rebuilds instances through the no-arg
 * constructor and the setters. Every field is a String, so values such as distance or total_amount
 * are kept exactly as given and never parsed here.
 */
package com.valsarex.deliveryboy.messainotificationdatabase;

import java.io.Serializable;

public class Order_list implements Serializable {

    private String orderid;
    private String distance;
    private String total_amount;
    private String booking_time;
    private String order_status;
    /**
     * Stored in the dateformat1 column and read back from index 6 by Database_Order_Handler.
     */
    private String order;
    private String mode_of_payment;


    /**
     * Takes the fields in the same order they occupy the table columns, name1 through
     * mode_of_payment.
     */
    public Order_list(String orderid, String distance, String total_amount, String booking_time, String order_status, String order, String mode_of_payment) {
        this.orderid = orderid;
        this.distance = distance;
        this.total_amount = total_amount;
        this.booking_time = booking_time;
        this.order_status = order_status;
        this.order = order;
        this.mode_of_payment = mode_of_payment;
    }

    /**
     * Leaves every field null until a setter fills it.
     */
    public Order_list() {
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public void setBooking_time(String booking_time) {
        this.booking_time = booking_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMode_of_payment() {
        return mode_of_payment;
    }

    public void setMode_of_payment(String mode_of_payment) {
        this.mode_of_payment = mode_of_payment;
    }
}
