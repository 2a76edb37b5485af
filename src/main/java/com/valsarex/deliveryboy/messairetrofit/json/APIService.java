/*
 * Retrofit interface for the back end, obtained through ApiUtils.getAPIService(). Each method
 * returns a Call, which callers enqueue with a callback. Paths are relative to the client's base
 * URL. Several calls share a reply type: order lists come back as GetOrderDetails, and the sign-up
 * reply is reused for changing the password.
 */
package com.valsarex.deliveryboy.messairetrofit.json;

import com.valsarex.deliveryboy.messaimodel.City.CityDetails;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetails;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetailsInput;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderInput;
import com.valsarex.deliveryboy.messaimodel.orderdetails.GetOrderStatusInput;
import com.valsarex.deliveryboy.messaimodel.user.accept.MESSAIUseraccept;
import com.valsarex.deliveryboy.messaimodel.user.accept.UserAcceptInput;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messaimodel.user.login.MESSAIUserLogin;
import com.valsarex.deliveryboy.messaimodel.user.login.UserLoginInput;
import com.valsarex.deliveryboy.messaimodel.user.mobileverify.MESSAIMobileVerify;
import com.valsarex.deliveryboy.messaimodel.user.mobileverify.UserMobileInput;
import com.valsarex.deliveryboy.messaimodel.user.onlinestatus.MESSAIOnlineStatus;
import com.valsarex.deliveryboy.messaimodel.user.onlinestatus.OnlineStatusInput;
import com.valsarex.deliveryboy.messaimodel.user.signup.MESSAIUserSignup;
import com.valsarex.deliveryboy.messaimodel.user.signup.UserSignUpInput;
import com.valsarex.deliveryboy.messaimodel.user.single_order.GetAcceptOrderDetails;
import com.valsarex.deliveryboy.messaimodel.user.single_order.GetAcceptOrderInput;
import com.valsarex.deliveryboy.messaimodel.user.updateuser.MESSAIUpdateUser;
import com.valsarex.deliveryboy.messaimodel.user.updateuser.UpdateUserInput;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The delivery back end's calls. Every request body is JSON.
 */
public interface APIService {

    /**
     * The only GET call, so it takes no body.
     */
    @GET("delivery/cities")
    Call<CityDetails> getCityAPI();

    @POST("delivery/signup")
    Call<MESSAIUserSignup> userSignUpAPI(@Body UserSignUpInput input);

    @POST("delivery/login")
    Call<MESSAIUserLogin> userLoginAPI(@Body UserLoginInput input);

    @POST("delivery/user_details")
    Call<MESSAIUserDetails> userDetailsAPI(@Body UserDetailsInput input);

    @POST("delivery/mobile_verify")
    Call<MESSAIMobileVerify> mobileNumberVerification(@Body UserMobileInput input);

    /**
     * Reuses the sign-up body and reply; only mobile_number and password are meaningful here.
     */
    @POST("delivery/change_password")
    Call<MESSAIUserSignup> changePasswordDelivery(@Body UserSignUpInput input);

    @POST("delivery/update_user")
    Call<MESSAIUpdateUser> updateUserDetails(@Body UpdateUserInput input);

    /**
     * Returns all of the rider's orders for the given mobile number.
     */
    @POST("delivery/orders")
    Call<GetOrderDetails> getOrderDetails(@Body GetOrderDetailsInput input);

    /**
     * Same reply type as the list call, so a single order arrives as a list entry.
     */
    @POST("delivery/order")
    Call<GetOrderDetails> getOrderSingleDetails(@Body GetOrderInput input);

    /**
     * Order requests use their own reply type, GetAcceptOrderDetails, whose list is empty on
     * "fail".
     */
    @POST("delivery/order_request")
    Call<GetAcceptOrderDetails> getAcceptOrderSingleDetails(@Body GetAcceptOrderInput input);

    /**
     * The reply lists the rider's orders as UserAcceptInput entries.
     */
    @POST("delivery/accept")
    Call<MESSAIUseraccept> userAcceptAPI(@Body UserAcceptInput input);

    /**
     * Answers with the order list, so one callback can handle both this reply and getOrderDetails.
     */
    @POST("delivery/order_status")
    Call<GetOrderDetails> orderStatusUpdate(@Body GetOrderStatusInput input);

    /**
     * Sends the rider's status and position as strings.
     */
    @POST("delivery/online_status")
    Call<MESSAIOnlineStatus> onlineStatusUpdate(@Body OnlineStatusInput input);
}
