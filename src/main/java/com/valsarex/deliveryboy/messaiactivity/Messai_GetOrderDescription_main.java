/*
 * Shows one order's details to a delivery driver and lets the driver accept or decline it. On
 * creation the screen reads the order id from the intent and fetches the driver's accept-order
 * list, keyed by the stored mobile number. It fills the text views and the recipe list from the
 * entry whose id matches. Accept posts an "Accept" status with the last saved coordinates; a
 * confirming reply opens the order map, then two seconds later removes the order from the local
 * order table and opens the dashboard. Decline only removes the local row and returns home. Both
 * network calls are asynchronous, and the loader shows from each request until its reply or
 * failure.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiadapter.user.GetSingleOrderRecipesAdapter2;
import com.valsarex.deliveryboy.messaimodel.user.accept.MESSAIUseraccept;
import com.valsarex.deliveryboy.messaimodel.user.accept.UserAcceptInput;
import com.valsarex.deliveryboy.messaimodel.user.single_order.GetAcceptOrderDetails;
import com.valsarex.deliveryboy.messaimodel.user.single_order.GetAcceptOrderInput;
import com.valsarex.deliveryboy.messaimodel.user.single_order.MESSAIGetAcceptOrder;
import com.valsarex.deliveryboy.messainotificationdatabase.Database_Order_Handler;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_GetOrderDescription_main extends AppCompatActivity {

    /**
     * activity_name and status hold the "activity" and "status" intent extras read in initField.
     */
    String activity_name = "", status, order_status;
    RelativeLayout order_layout, delivery_layout, toolbar_layout, sub_total_layout;
    AppPreferences appPreferences;

    TextView mode, delivery, sub_total, total_amount, order_id, address_details, address_delivery_detailes, booking_date_time;
    TextView accept, decline;

    RecyclerView order_list;

    String order_id_text;

    Typeface ROBOTO_SEMIBOLD, ROBOTO_MEDIUM, ROBOTO_BOLD, ROBOTO_REGULAR;

    /**
     * Collects a copy of every matched order across replies; the response callback logs it as
     * JSON.
     */
    ArrayList<MESSAIGetAcceptOrder> AcceptOrderArrayList = new ArrayList<>();

    MKLoader loader;

    /**
     * Local order table; both accept and decline delete this order's row from it.
     */
    Database_Order_Handler orderHandler;

    ImageView back_button;

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout,
     * and before the first request, which reads order_id_text and appPreferences.
     */
    private void initField() {


        activity_name = getIntent().getStringExtra("activity");

        appPreferences = new AppPreferences(this);

        orderHandler = new Database_Order_Handler(this);

        toolbar_layout = findViewById(R.id.toolbar_layout);
        order_layout = findViewById(R.id.order_layout);
        sub_total_layout = findViewById(R.id.sub_total_layout);
        delivery_layout = findViewById(R.id.delivery_layout);
        back_button = findViewById(R.id.back_button);

        order_id = findViewById(R.id.order_id);
        booking_date_time = findViewById(R.id.booking_date_time);
        mode = findViewById(R.id.payment);
        address_details = findViewById(R.id.address_details);
        address_delivery_detailes = findViewById(R.id.address_delivery);
        sub_total = findViewById(R.id.sub_total);
        delivery = findViewById(R.id.delivery);
        total_amount = findViewById(R.id.product_amount);
        order_list = findViewById(R.id.order_list);

        accept = findViewById(R.id.accept);
        decline = findViewById(R.id.decline);

        // Only the medium face is passed on, to the recipe adapter; the regular face is loaded
        // alongside it.
        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");

        // The id used for the fetch, for both row deletions and for the extras passed to later
        // screens; getStringExtra gives null when the extra is absent.
        order_id_text = getIntent().getStringExtra("order_id");

        status = getIntent().getStringExtra("status");

        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
    }


    /**
     * Back always leads to the home screen: the default back handling runs first, then home is
     * started and this screen is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(), Messai_HomeActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_getorder_description_screen2);

        loader = findViewById(R.id.loader);

        initField();

        // The reply arrives on a later callback, so the views fill in only after onCreate has
        // returned and the buttons are already live.
        getOrderDescriptionDetails(order_id_text);

        accept.setOnClickListener(view -> {

            getOrderAcceptDetails(order_id_text);
        });

        // Declining sends nothing to the server; it only drops the local copy of the order and
        // returns home.
        decline.setOnClickListener(view -> {

            orderHandler.deleteOrder(order_id_text);
            startActivity(new Intent(getApplicationContext(), Messai_HomeActivity.class));
            finish();
        });
    }

    /**
     * Requests the order list for the stored mobile number and this id, then fills the screen from
     * each reply entry whose orderid equals order_id_text. If several entries match, each
     * overwrites the views and the adapter, so the last match is what shows; with no match the
     * views keep their layout defaults.
     */
    private void getOrderDescriptionDetails(String order_id_text) {
        loader.setVisibility(View.VISIBLE);

        GetAcceptOrderInput getAcceptOrderInput = new GetAcceptOrderInput();
        getAcceptOrderInput.setMobile_number(appPreferences.getStr("Mobile"));
        getAcceptOrderInput.setOrderid(order_id_text);

        try {
            // Only building and queueing the call sits inside the try; the callbacks run later,
            // outside it.
            ApiUtils.getAPIService().getAcceptOrderSingleDetails(getAcceptOrderInput).enqueue(new Callback<GetAcceptOrderDetails>() {
                @Override
                public void onResponse(Call<GetAcceptOrderDetails> call, Response<GetAcceptOrderDetails> response) {
                    // Hidden first, so any reply, even one with an empty body, clears the loader.
                    loader.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.body().getStatus() != null) {

                            // A "fail" status is only logged; the list below is still scanned.
                            if (response.body().getStatus().equals("fail")) {
                                Log.e("Delivery", response.body().getMessage());
                            }
                        }

                        ArrayList<MESSAIGetAcceptOrder> lapGetAcceptOrders = response.body().getLapGetAcceptOrders();
                        for (int i = 0; i < lapGetAcceptOrders.size(); i++) {
                            if (order_id_text.equals(lapGetAcceptOrders.get(i).getOrderid())) {

                                MESSAIGetAcceptOrder getAcceptOrder = lapGetAcceptOrders.get(i);

                                Log.e("orderid", getAcceptOrder.getOrderid());

                                // A field-by-field copy of the matched entry, kept for the JSON
                                // log below.
                                MESSAIGetAcceptOrder e = new MESSAIGetAcceptOrder(getAcceptOrder.getId(),getAcceptOrder.getOrderid(),getAcceptOrder.getBooked_date(),getAcceptOrder.getBooked_time(),
                                        getAcceptOrder.getTotal_amount(),getAcceptOrder.getOrder_status(),getAcceptOrder.getTotal_recipe_amount(),getAcceptOrder.getDelivery_charges(),
                                        getAcceptOrder.getMode_of_payment(),getAcceptOrder.getRecipie_details(),getAcceptOrder.getBranch(),getAcceptOrder.getAddress_details());

                                AcceptOrderArrayList.add(e);

                                Log.e("AcceptOrderArrayList", new Gson().toJson(AcceptOrderArrayList));

                                order_id.setText(getAcceptOrder.getOrderid());
                                booking_date_time.setText(getAcceptOrder.getBooked_date() + " " + getAcceptOrder.getBooked_time());
                                mode.setText(getAcceptOrder.getMode_of_payment());
                                // The branch block reads as three lines, for example
                                // "Name,\n12345,\nStreet 1"; the delivery block adds the landmark
                                // on a fourth line after a bare newline.
                                address_details.setText(getAcceptOrder.getBranch().getName() + ",\n" + getAcceptOrder.getBranch().getMobileno() + ",\n" + getAcceptOrder.getBranch().getAddress());
                                address_delivery_detailes.setText(getAcceptOrder.getAddress_details().getUser_name() + ",\n" + getAcceptOrder.getAddress_details().getUser_mobile() + ",\n" + getAcceptOrder.getAddress_details().getUser_address() + "\n" + getAcceptOrder.getAddress_details().getUser_landmark());
                                total_amount.setText(getAcceptOrder.getTotal_amount());
                                sub_total.setText(getAcceptOrder.getTotal_recipe_amount());
                                // The delivery row is made visible in both branches; a charge of
                                // exactly "0" is written as "0", and any other string is shown as
                                // received.
                                if (!getAcceptOrder.getDelivery_charges().equals("0")) {
                                    delivery_layout.setVisibility(View.VISIBLE);
                                    delivery.setText(getAcceptOrder.getDelivery_charges());
                                } else {
                                    delivery_layout.setVisibility(View.VISIBLE);
                                    delivery.setText("0");
                                }

                                // A one-column vertical staggered grid, so the recipes stack as a
                                // plain list; nested scrolling is turned off for the list.
                                order_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                                GetSingleOrderRecipesAdapter2 lapGetSingleOrderRecipesAdapter = new GetSingleOrderRecipesAdapter2(Messai_GetOrderDescription_main.this, getAcceptOrder.getRecipie_details(), ROBOTO_MEDIUM);
                                order_list.setAdapter(lapGetSingleOrderRecipesAdapter);
                                order_list.setNestedScrollingEnabled(false);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAcceptOrderDetails> call, Throwable t) {
                    // A network failure is logged, as the JSON of the throwable, and shown.
                    Log.e("Arraylist", new Gson().toJson(t));
                    loader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an "Accept" status with the last stored driver coordinates. If the reply lists this
     * order as "Accept", the order map screen opens; otherwise the server's message is shown.
     */
    private void getOrderAcceptDetails(String order_id_text) {

        // Open the dashboard two seconds after accepting
        final Handler handler = new Handler();
        // The timer starts only once the reply confirms the accept.
        final Runnable openDashboard = new Runnable() {
            @Override
            public void run() {


                // Runs two seconds after the map opens: the local row goes first, then the
                // dashboard starts with the same "order_id" and "activity" extras as the map
                // screen. This screen is not finished on this path.
                orderHandler.deleteOrder(order_id_text);

                startActivity(new Intent(getApplicationContext(), Messai_Dashboard.class).putExtra("order_id", order_id_text).putExtra("activity", "OrderMap"));

            }
        };

        loader.setVisibility(View.VISIBLE);

        // The request body holds the stored mobile number, the order id, the fixed "Accept" status
        // and the coordinates saved under "driver_last_latitude" and "driver_last_longtitude".
        UserAcceptInput lapAcceptInputModel = new UserAcceptInput();
        lapAcceptInputModel.setMobile_number(appPreferences.getStr("Mobile"));
        lapAcceptInputModel.setOrder_id(order_id_text);
        lapAcceptInputModel.setStatus("Accept");
        lapAcceptInputModel.setLatitude(appPreferences.getStr("driver_last_latitude"));
        lapAcceptInputModel.setLongitude(appPreferences.getStr("driver_last_longtitude"));

        try {
            ApiUtils.getAPIService().userAcceptAPI(lapAcceptInputModel).enqueue(new Callback<MESSAIUseraccept>() {
                @Override
                public void onResponse(Call<MESSAIUseraccept> call, Response<MESSAIUseraccept> response) {
                    loader.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("fail")) {
                                Log.e("Delivery", response.body().getMessage());
                                // Only the fail case shows the message to the driver; a success is
                                // just logged.
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            } else if (response.body().getStatus().equals("success")) {
                                Log.e("Delivery", response.body().getMessage());
                            }
                        }
                        ArrayList<UserAcceptInput> ordersaccept = response.body().getOrdersaccept();
                        // The map opens, and the dashboard timer is queued, once for each entry
                        // that matches this id with status "Accept". Two such entries would start
                        // the map twice and queue two dashboard runs. An empty list, or any other
                        // status, leaves the driver on this screen.
                        if (ordersaccept.size() != 0) {
                            for (int i = 0; i < ordersaccept.size(); i++) {
                                if (order_id_text.equals(ordersaccept.get(i).getOrder_id())) {
                                    if (ordersaccept.get(i).getStatus().equals("Accept")) {
                                        startActivity(new Intent(getApplicationContext(), Messai_OrderMapActivity.class).putExtra("order_id", order_id_text).putExtra("activity", "OrderMap"));
                                        handler.postDelayed(openDashboard, 2000);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<MESSAIUseraccept> call, Throwable t) {
                    // Unlike the detail fetch, this failure is not logged.
                    loader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
