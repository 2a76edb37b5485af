/*
 * Shows one of the rider's orders and lets the rider mark it delivered. onCreate reads the order
 * id from the intent, wires the three buttons, then posts the rider's stored mobile number to the
 * orders call. The delivered button posts a status update instead. Both calls report back through
 * the same callback, which scans the returned list for this screen's id and fills the four text
 * views. The loader is shown before each call and hidden when either a reply or a failure arrives.
 * Leaving by Back or by the details button starts another screen and finishes this one.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tuyenmonkey.mkloader.MKLoader;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetails;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetailsInput;
import com.valsarex.deliveryboy.messaimodel.getorderstails.MESSAIGetOrder;
import com.valsarex.deliveryboy.messaimodel.orderdetails.GetOrderStatusInput;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One of the rider's orders, opened with the extra "order_id": its status, the branch to pick it
 * up from and the customer to deliver it to. It opens the order's details and marks the order
 * Delivered. No map is drawn.
 */
public class Messai_OrderMapActivity extends AppCompatActivity {

    /**
     * These are views; order_id is the label that displays the id, while the id itself is kept in
     * order_id_text.
     */
    TextView order_id, order_status, address_details, address_delivery_detailes;
    Button delivered_button;
    MKLoader loader;
    AppPreferences appPreferences;
    /**
     * Compared with each returned order's id in showOrder, and passed on to the details screen and
     * the status update.
     */
    String order_id_text;

    /**
     * Back always leads to the home screen, not to whatever lies below this screen in the stack.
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
        setContentView(R.layout.messai_order_map);

        // Logs one open_screen event each time the screen is created, including after a rotation.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("open", "Order Map Screen");
        firebaseAnalytics.logEvent("open_screen", params);

        appPreferences = new AppPreferences(this);
        order_id_text = getIntent().getStringExtra("order_id");

        order_id = findViewById(R.id.order_id);
        order_status = findViewById(R.id.order_status);
        address_details = findViewById(R.id.address_details);
        address_delivery_detailes = findViewById(R.id.address_delivery);
        delivered_button = findViewById(R.id.delivered_button);
        loader = findViewById(R.id.loader);

        // The on-screen back button goes through onBackPressed, so it also opens the home screen.
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());

        // The details screen's Back reopens this screen with the same order id.
        findViewById(R.id.order_details_button).setOnClickListener(view -> {
            // The "activity" extra records which screen opened the details screen.
            startActivity(new Intent(getApplicationContext(), Messai_GetOrderDescription.class)
                    .putExtra("order_id", order_id_text)
                    .putExtra("activity", "OrderMap"));
            finish();
        });

        // The status call replies with the same order list, so showOrder refreshes the views and
        // hides this button once the server reports the order as Delivered.
        delivered_button.setOnClickListener(view -> {
            loader.setVisibility(View.VISIBLE);
            GetOrderStatusInput input = new GetOrderStatusInput();
            input.setOrder_id(order_id_text);
            input.setMobile_number(appPreferences.getStr("Mobile"));
            input.setOrder_status("Delivered");
            ApiUtils.getAPIService().orderStatusUpdate(input).enqueue(showOrder);
        });

        // The first load sends only the mobile number; the reply lists all of the rider's orders,
        // and the matching one is picked out on the client.
        loader.setVisibility(View.VISIBLE);
        GetOrderDetailsInput input = new GetOrderDetailsInput();
        input.setMobile_number(appPreferences.getStr("Mobile"));
        ApiUtils.getAPIService().getOrderDetails(input).enqueue(showOrder);
    }

    /**
     * Both calls answer with the rider's orders; the one with this screen's id fills the views.
     */
    private final Callback<GetOrderDetails> showOrder = new Callback<GetOrderDetails>() {
        // The loader is hidden first, so it also goes away when the body is null, for example on a
        // reply Retrofit treats as unsuccessful.
        @Override
        public void onResponse(Call<GetOrderDetails> call, Response<GetOrderDetails> response) {
            loader.setVisibility(View.GONE);
            if (response.body() == null) {
                return;
            }
            // A "fail" reply shows its message, and the loop below then runs over an empty list.
            if ("fail".equals(response.body().getStatus())) {
                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
            for (MESSAIGetOrder order : response.body().getLapGetOrders()) {
                // If several orders carry the same id, the last one in the list sets the views.
                if (order.getOrderid().equals(order_id_text)) {
                    order_id.setText(order.getOrderid());
                    order_status.setText(order.getOrder_status());
                    // Joins the branch fields one per line, for example "Central,\n98000,\nMain
                    // Road".
                    address_details.setText(order.getBranch().getName() + ",\n" + order.getBranch().getMobileno() + ",\n" + order.getBranch().getAddress());
                    // The landmark goes on its own line after the address, with no comma before
                    // it.
                    address_delivery_detailes.setText(order.getAddress_details().getUser_name() + ",\n" + order.getAddress_details().getUser_mobile() + ",\n" + order.getAddress_details().getUser_address() + "\n" + order.getAddress_details().getUser_landmark());
                    // The match is exact and case-sensitive, so only the status "Delivered" hides
                    // the button.
                    delivered_button.setVisibility(order.getOrder_status().equals("Delivered") ? View.GONE : View.VISIBLE);
                }
            }
        }

        // A network failure only hides the loader; nothing is shown to the rider and the views
        // keep their earlier text.
        @Override
        public void onFailure(Call<GetOrderDetails> call, Throwable t) {
            loader.setVisibility(View.GONE);
        }
    };
}
