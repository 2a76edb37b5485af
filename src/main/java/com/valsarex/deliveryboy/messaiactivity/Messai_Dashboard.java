/*
 * Shows a delivery dashboard for the user whose number is stored under "Mobile". One asynchronous
 * order request fills totals for all, completed and upcoming orders, plus a short order list. Each
 * order in the response is copied into a field list and classified by its status string while
 * counters are incremented. Tapping "view all" or the upcoming panel opens the order tabs at
 * position 0, and the completed panel opens them at position 1. Counts read "0" until the response
 * arrives and fall back to "0" on failure or an empty list.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiadapter.user.GetOrderDetailsAdapter;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetails;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetailsInput;
import com.valsarex.deliveryboy.messaimodel.getorderstails.MESSAIGetOrder;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_Dashboard extends AppCompatActivity {
    ImageView back_button;

    AppPreferences appPreferences;
    RecyclerView order_list;
    MKLoader loader;
    TextView completed_delivery,total_delivery,upcoming_order,viewall;
    /**
     * Filled by the response loop and handed to the adapter; it is not cleared before adding, so
     * it keeps entries from every response received.
     */
    ArrayList<MESSAIGetOrder> lapGetOrderArrayList=new ArrayList<MESSAIGetOrder>();
    /**
     * Counters fed by the status checks in the response loop; GetOrderDetails does not reset them.
     */
    int completed_delivery_value=0;
    int upcoming_delivery_value=0;
    Typeface ROBOTO_MEDIUM,ROBOTO_BOLD,ROBOTO_REGULAR,ROBOTO_SEMIBOLD;
    /**
     * Runs the default back handling and then also calls finish, so this screen is not kept after
     * leaving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_dasboard);
        loader=findViewById(R.id.loader);
        back_button = findViewById(R.id.back_button);
        order_list=findViewById(R.id.order_list);
        viewall=findViewById(R.id.viewall);
        viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(getApplicationContext(), Messai_OrderTabActivity.class).putExtra("tab_position",0));
            }
        });
        completed_delivery=findViewById(R.id.completed_delivery);
        total_delivery=findViewById(R.id.total_delivery);
        upcoming_order=findViewById(R.id.upcoming_order);
        total_delivery.setText("0");
        completed_delivery.setText("0");
        upcoming_order.setText("0");
        // The back arrow goes through onBackPressed, the same path as the system back button.
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        appPreferences=new AppPreferences(Messai_Dashboard.this);
        ROBOTO_MEDIUM=Typeface.createFromAsset(this.getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR=Typeface.createFromAsset(this.getAssets(), "montserrat_english/roboto-regular.ttf");
        // Called after preferences and typefaces are ready, because the request reads "Mobile" and
        // the adapter receives ROBOTO_MEDIUM. The result arrives later, after the click listeners
        // below are set.
        GetOrderDetails();


        findViewById(R.id.completed_layout).setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), Messai_OrderTabActivity.class).putExtra("tab_position",1)));
        findViewById(R.id.upcoming_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(getApplicationContext(), Messai_OrderTabActivity.class).putExtra("tab_position",0));

            }
        });




    }

    private void GetOrderDetails() {
        // Both callbacks hide the loader, so it stays visible until the request ends either way.
        loader.setVisibility(View.VISIBLE);
        GetOrderDetailsInput getOrderDetailsInput = new GetOrderDetailsInput();
        getOrderDetailsInput.setMobile_number(appPreferences.getStr("Mobile"));
        try
        {
            ApiUtils.getAPIService().getOrderDetails(getOrderDetailsInput).enqueue(new Callback<GetOrderDetails>()
            {
                @Override
                public void onResponse(Call<GetOrderDetails> call, Response<GetOrderDetails> response)
                {
                    loader.setVisibility(View.GONE);
                    if (response.body() != null)
                    {

                        // Any non-null status first resets the three counts to "0", and a "fail"
                        // status also logs the server message and hides the list. The loop below
                        // still runs over the returned list.
                        if (response.body().getStatus() != null)
                        {
                            if (response.body().getStatus().equals("fail"))
                            {
                                Log.e("Delivery", response.body().getMessage());

                                order_list.setVisibility(View.GONE);
                            }
                            total_delivery.setText("0");
                            completed_delivery.setText("0");
                            upcoming_order.setText("0");
                        }
                        ArrayList<MESSAIGetOrder> lapGetOrderArrayList_temp=response.body().getLapGetOrders();

                    for(int i = 0; i< lapGetOrderArrayList_temp.size(); i++)
                    {
                        MESSAIGetOrder list_lap=lapGetOrderArrayList_temp.get(i);

                        // Each order is copied field by field into a new object before it is added
                        // to the shared list.
                        lapGetOrderArrayList.add(new MESSAIGetOrder(list_lap.getId(),
                                list_lap.getOrderid(),
                                list_lap.getBooked_date(),
                                list_lap.getBooked_time(),
                                list_lap.getTotal_amount(),
                                list_lap.getOrder_status(),
                                list_lap.getTotal_recipe_amount(),
                                list_lap.getDelivery_charges(),
                                list_lap.getMode_of_payment(),
                                list_lap.getRecipie_details(),
                                list_lap.getBranch(),
                                list_lap.getAddress_details()));

                        // "Delivered" counts as completed, any status other than "Delivered" or
                        // "Cancelled" counts as upcoming, and "Cancelled" counts as neither.
                        // Example: Delivered, Pending and Cancelled give completed 1 and upcoming
                        // 1, while the total shown later is 3.
                        if (list_lap.getOrder_status().equals("Delivered")&&!list_lap.getOrder_status().equals("Cancelled"))
                        {
                            completed_delivery_value++;
                        }
                        else if (!list_lap.getOrder_status().equals("Delivered")&&!list_lap.getOrder_status().equals("Cancelled"))
                        {
                            upcoming_delivery_value++;
                        }

                    }
                    // The list is shown again after the loop whatever the status was, using a
                    // one-column vertical layout.
                    order_list.setVisibility(View.VISIBLE);
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    order_list.setLayoutManager(layoutManager);

                        if (lapGetOrderArrayList.size() != 0)
                        {
                            // Up to six orders are all shown; with seven or more, only the first
                            // four appear, through a subList view of the same list. Example: 10
                            // orders give 4 rows while the total still reads 10.
                            if (lapGetOrderArrayList.size() <= 6)
                            {

                                GetOrderDetailsAdapter mAdapter= new GetOrderDetailsAdapter(Messai_Dashboard.this,lapGetOrderArrayList,ROBOTO_MEDIUM);
                                order_list.setAdapter(mAdapter);
                                // Nested scrolling is disabled in both branches, so the list does
                                // not take part in a parent's nested scroll.
                                order_list.setNestedScrollingEnabled(false);
                            }
                            else
                            {
                                GetOrderDetailsAdapter mAdapter= new GetOrderDetailsAdapter(Messai_Dashboard.this,lapGetOrderArrayList.subList(0,4),ROBOTO_MEDIUM);
                                order_list.setAdapter(mAdapter);
                                order_list.setNestedScrollingEnabled(false);
                            }
                            // The total is the size of the whole list, so cancelled orders count
                            // here even though neither counter includes them.
                            total_delivery.setText(String.valueOf(lapGetOrderArrayList.size()));
                            completed_delivery.setText(String.valueOf(completed_delivery_value));
                            upcoming_order.setText(String.valueOf(upcoming_delivery_value));
                        }
                        else
                        {
                            total_delivery.setText("0");
                            completed_delivery.setText("0");
                            upcoming_order.setText("0");
                        }

                    }
                }


                // On a failed request the loader is hidden and all three counts read "0"; the list
                // is left as it was.
                @Override
                public void onFailure(Call<GetOrderDetails> call, Throwable t)
                {
                    loader.setVisibility(View.GONE);
                    total_delivery.setText("0");
                    completed_delivery.setText("0");
                    upcoming_order.setText("0");
                }
            });
        }
        catch (Exception e)
        {
            // Only errors thrown while building and enqueuing the call land here; the callbacks
            // run later, outside this try.
            e.printStackTrace();
        }

    }

}
