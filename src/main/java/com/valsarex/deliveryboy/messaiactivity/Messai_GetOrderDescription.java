/*
 * Shows one order's details for a delivery rider. On creation it reads the "order_id" and
 * "activity" intent extras, requests the orders tied to the mobile number kept in the "Mobile"
 * preference, and fills the screen from the entry whose id matches "order_id": booking time,
 * status, pickup branch, delivery address, amounts, payment mode and a one-column list of recipes.
 * Back navigation either just closes the screen or, for the "OrderMap" caller, reopens the order
 * map for the same order.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiadapter.user.GetSingleOrderRecipesAdapter;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetails;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderInput;
import com.valsarex.deliveryboy.messaimodel.getorderstails.MESSAIGetOrder;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_GetOrderDescription extends AppCompatActivity
{
    Typeface ROBOTO_BOLD,ROBOTO_REGULAR,ROBOTO_MEDIUM,ROBOTO_SEMIBOLD;
    RelativeLayout toolbar_layout,order_layout,sub_total_layout,delivery_layout,total_amount_layout;
    TextView order_id,booking_date_time,order_status,sub_total,delivery,total_amount,address_details,address_delivery_detailes;
    RecyclerView order_list;
    AppPreferences appPreferences;
    MKLoader loader;
    ImageView back_button;
    String order_id_text;
    /**
     * Starts as "" but initField overwrites it with the "activity" extra, which is null when the
     * extra is absent, so readers must check both.
     */
    String activity_name="";

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void initField() {
        activity_name=getIntent().getStringExtra("activity");
        appPreferences=new AppPreferences(this);
        toolbar_layout=findViewById(R.id.toolbar_layout);
        order_layout=findViewById(R.id.order_layout);
        sub_total_layout=findViewById(R.id.sub_total_layout);
        delivery_layout=findViewById(R.id.delivery_layout);
        total_amount_layout=findViewById(R.id.total_amount_layout);
        back_button=findViewById(R.id.back_button);

        order_id=findViewById(R.id.order_id);
        booking_date_time=findViewById(R.id.booking_date_time);
        order_status=findViewById(R.id.order_status);
        sub_total=findViewById(R.id.sub_total);
        delivery=findViewById(R.id.delivery);
        total_amount=findViewById(R.id.total_amount);
        order_list=findViewById(R.id.order_list);
        address_details=findViewById(R.id.address_details);
        address_delivery_detailes=findViewById(R.id.address_delivery);

        ROBOTO_MEDIUM=Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR=Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");


        // This id is the key each returned order is matched against; it must be set before
        // onCreate starts the request.
        order_id_text=getIntent().getStringExtra("order_id");

        findViewById(R.id.back_button).setOnClickListener(view -> {onBackPressed();});
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A null or empty "activity" extra gets only the default back handling from the super
        // call.
        if(activity_name!=null && !activity_name.equals(""))
        {
            if(activity_name.equals("OrderMap"))
            {
                // Passes the same order id back with the "OrderMap" tag, then finishes this screen
                // so it is not kept on the stack.
                startActivity(new Intent(getApplicationContext(),Messai_OrderMapActivity.class).
                        putExtra("order_id",order_id_text)
                        .putExtra("activity","OrderMap"));
                finish();
            }
            else
            {
                finish();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_getorder_description_screen);
        loader=findViewById(R.id.loader);
        // initField has to come first so appPreferences and order_id_text exist when the request
        // is built.
        initField();
        getOrderDescriptionDetails(order_id_text);
    }

    private void getOrderDescriptionDetails(String order_id_text) {
        loader.setVisibility(View.VISIBLE);
        GetOrderInput orderInput=new  GetOrderInput();
        // Only the stored mobile number is sent, so the server returns orders for that number and
        // the wanted one is picked on the client.
        orderInput.setMobile_number(appPreferences.getStr("Mobile"));
      try {
          ApiUtils.getAPIService().getOrderSingleDetails(orderInput).enqueue(new Callback<GetOrderDetails>() {
              @Override
              public void onResponse(Call<GetOrderDetails> call, Response<GetOrderDetails> response) {
                  // The loader is hidden on every HTTP response, before the body is checked.
                  loader.setVisibility(View.GONE);
                  if (response.body() != null) {
                      if (response.body().getStatus() != null) {
                          // A "fail" status shows the server message but does not stop the method;
                          // the order list is still read below.
                          if (response.body().getStatus().equals("fail")) {
                              Log.e("Delivery", response.body().getMessage());
                              Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                          }
                      }
                      ArrayList<MESSAIGetOrder> lapGetOrders = response.body().getLapGetOrders();
                      if (lapGetOrders.size() != 0) {
                          for (int i = 0; i < lapGetOrders.size(); i++) {
                              // Ids are compared as exact strings; if several entries share the
                              // id, each rewrites the same views and the last one's values remain.
                              if (order_id_text.equals(lapGetOrders.get(i).getOrderid())) {
                                  MESSAIGetOrder messaiGetOrder = lapGetOrders.get(i);
                                  order_id.setText(messaiGetOrder.getOrderid());
                                  booking_date_time.setText(messaiGetOrder.getBooked_date() + " " + messaiGetOrder.getBooked_time());
                                  // Both sides are lowercased, so "CANCELLED" and "cancelled" both
                                  // match; either branch sets the same status text.
                                  if (messaiGetOrder.getOrder_status().toLowerCase().equals("Cancelled".toLowerCase())) {
                                      order_status.setText(messaiGetOrder.getOrder_status());
                                  } else {
                                      order_status.setText(messaiGetOrder.getOrder_status());
                                  }
                                  // Pickup branch details are joined as name, mobile and address,
                                  // one per line.
                                  address_details.setText(messaiGetOrder.getBranch().getName() + ",\n" + messaiGetOrder.getBranch().getMobileno() + ",\n" + messaiGetOrder.getBranch().getAddress());
                                  address_delivery_detailes.setText(messaiGetOrder.getAddress_details().getUser_name() + ",\n" + messaiGetOrder.getAddress_details().getUser_mobile() + ",\n" + messaiGetOrder.getAddress_details().getUser_address() + "\n" + messaiGetOrder.getAddress_details().getUser_landmark());
                                  sub_total.setText(messaiGetOrder.getTotal_recipe_amount());
                                  // This is a string test, so only the exact text "0" takes the
                                  // else branch; "0.00" takes the first branch and is shown as
                                  // "0.00". The delivery row is visible in both cases.
                                  if (!messaiGetOrder.getDelivery_charges().equals("0")) {
                                      delivery_layout.setVisibility(View.VISIBLE);
                                      delivery.setText(messaiGetOrder.getDelivery_charges());

                                  } else {
                                      delivery_layout.setVisibility(View.VISIBLE);
                                      delivery.setText("0");
                                  }

                                  total_amount.setText(messaiGetOrder.getTotal_amount());
                                  ((TextView) findViewById(R.id.payment_mode)).setText(messaiGetOrder.getMode_of_payment());

                                  // One vertical span gives a single-column list.
                                  order_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                                  // The adapter receives this order's recipe list and the medium
                                  // typeface loaded in initField.
                                  GetSingleOrderRecipesAdapter getOrderRecipesAdapter = new GetSingleOrderRecipesAdapter(Messai_GetOrderDescription.this, messaiGetOrder.getRecipie_details(), ROBOTO_MEDIUM);
                                  order_list.setAdapter(getOrderRecipesAdapter);
                                  order_list.setNestedScrollingEnabled(false);
                              }
                          }
                      }
                  }
              }

              @Override
              public void onFailure(Call<GetOrderDetails> call, Throwable t) {
                  loader.setVisibility(View.GONE);
                  // Any transport failure shows the no-connection message, whatever the actual
                  // cause.
                  Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
              }
          });

      }catch (Exception e)
      {
          // An exception thrown while building or enqueuing the call is only printed, and the
          // loader set visible above stays on screen.
          e.printStackTrace();
      }
    }
}
