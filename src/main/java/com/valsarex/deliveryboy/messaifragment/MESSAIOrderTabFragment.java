/*
 * Loads the rider's orders for one tab and shows them as a list, or shows an empty panel when
 * there are none. newInstance stores the tab title in the arguments, onCreate reads it back, and
 * onCreateView binds the views, loads fonts and preferences, then starts GetOrderDetails. The
 * request sends only the mobile number saved under "Mobile". The server's whole order list is then
 * filtered on the device by that title, the survivors are copied into lapGetOrderArrayList, and a
 * new adapter is built over them. Both callbacks return early once the fragment has no activity,
 * so views are only touched while attached.
 */
package com.valsarex.deliveryboy.messaifragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiactivity.Messai_HomeActivity;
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

public class MESSAIOrderTabFragment extends Fragment {

    /**
     * Only ROBOTO_MEDIUM is passed on, to the adapter; it is set in onCreateView before the
     * request goes out, so it is ready when a reply builds the adapter.
     */
    private Typeface ROBOTO_MEDIUM,ROBOTO_REGULAR,ROBOTO_BOLD,ROBOTO_SEMIBOLD;
    /**
     * Chooses which orders are kept: "Upcoming" or "Delivered"; any other title keeps none, so the
     * empty panel shows.
     */
    private String order_title;
    /**
     * Holds the filtered orders for this tab; this same list object is handed to each adapter that
     * is built.
     */
    ArrayList<MESSAIGetOrder> lapGetOrderArrayList = new ArrayList<>();
    RecyclerView order_list;
    MKLoader loader;
    RelativeLayout no_order_error;

    AppPreferences appPreferences;

    /**
     * The title travels in the arguments bundle, which Android gives back to a recreated fragment,
     * so the tab keeps its filter.
     */
    public static MESSAIOrderTabFragment newInstance(String order_title) {
        MESSAIOrderTabFragment f = new MESSAIOrderTabFragment();
        Bundle b = new Bundle();

        b.putString("order_title", order_title);
        f.setArguments(b);

        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be made through newInstance, or there are no arguments
        // to read here.
        order_title = getArguments().getString("order_title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.messai_getorder_details, container, false);

        order_list = v.findViewById(R.id.order_list);
        no_order_error = v.findViewById(R.id.no_order_error);
        loader = v.findViewById(R.id.loader);

        ROBOTO_MEDIUM = Typeface.createFromAsset(getActivity().getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getActivity().getAssets(), "montserrat_english/roboto-regular.ttf");

        // Must exist before GetOrderDetails runs, since the request reads the saved mobile number
        // from it.
        appPreferences = new AppPreferences(getActivity());

        GetOrderDetails(order_title);

        // Retry starts the home activity again rather than re-sending the request from this tab.
        v.findViewById(R.id.buttonRetry).setOnClickListener(v1 -> Home());

        return v;
    }

    public void Home()
    {
        startActivity(new Intent(getActivity(), Messai_HomeActivity.class));
    }

    /**
     * Shows the loader, posts the mobile number and returns at once; the reply is handled
     * asynchronously, and either callback hides the loader.
     */
    private void GetOrderDetails(String order_title) {

        loader.setVisibility(View.VISIBLE);

        GetOrderDetailsInput model = new GetOrderDetailsInput();
        model.setMobile_number(appPreferences.getStr("Mobile"));

        try {
            // The try only covers building and enqueuing the call; the callbacks run later,
            // outside it.
            Call<GetOrderDetails> call = ApiUtils.getAPIService().getOrderDetails(model);
            call.enqueue(new Callback<GetOrderDetails>() {
                @Override
                public void onResponse(Call<GetOrderDetails> call, Response<GetOrderDetails> response) {
                    // The tab may have been left before the reply came.
                    if (getActivity() == null) {
                        return;
                    }
                    loader.setVisibility(View.GONE);
                    // A new view asks again, so the orders of an earlier reply are dropped.
                    lapGetOrderArrayList.clear();
                    if (response.body() != null) {

                        if(response.body().getStatus() != null) {
                            // On "fail", the server message is logged and toasted and the empty
                            // panel is shown. Orders in the body are still read below, and the
                            // size check after the loop sets the final visibility.
                            if (response.body().getStatus().equals("fail")) {
                                Log.e("Delivery", response.body().getMessage());

                                no_order_error.setVisibility(View.VISIBLE);
                                order_list.setVisibility(View.GONE);

                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        ArrayList<MESSAIGetOrder> getOrderList = response.body().getLapGetOrders();

                        for (int i = 0; i < getOrderList.size(); i++) {

                            MESSAIGetOrder lapGetOrder = getOrderList.get(i);

                            // Upcoming keeps any status other than Delivered or Cancelled; for
                            // statuses Pending, Delivered, Cancelled, Upcoming gets one order and
                            // Delivered gets one.
                            if (order_title.equals("Upcoming")) {

                                if (!lapGetOrder.getOrder_status().equals("Delivered")) {

                                    if (!lapGetOrder.getOrder_status().equals("Cancelled")) {

                                        // Each kept order is rebuilt from its twelve fields as a
                                        // new MESSAIGetOrder object.
                                        lapGetOrderArrayList.add(new MESSAIGetOrder(lapGetOrder.getId(), lapGetOrder.getOrderid(), lapGetOrder.getBooked_date(), lapGetOrder.getBooked_time(),
                                                lapGetOrder.getTotal_amount(), lapGetOrder.getOrder_status(), lapGetOrder.getTotal_recipe_amount(), lapGetOrder.getDelivery_charges(),
                                                lapGetOrder.getMode_of_payment(), lapGetOrder.getRecipie_details(), lapGetOrder.getBranch(), lapGetOrder.getAddress_details()));

                                    }
                                }
                            } else if (order_title.equals("Delivered")) {
                                // The match is exact and case-sensitive, so a status of
                                // "delivered" is not kept.
                                if (lapGetOrder.getOrder_status().equals("Delivered")) {

                                    lapGetOrderArrayList.add(new MESSAIGetOrder(lapGetOrder.getId(), lapGetOrder.getOrderid(), lapGetOrder.getBooked_date(), lapGetOrder.getBooked_time(),
                                            lapGetOrder.getTotal_amount(), lapGetOrder.getOrder_status(), lapGetOrder.getTotal_recipe_amount(), lapGetOrder.getDelivery_charges(),
                                            lapGetOrder.getMode_of_payment(), lapGetOrder.getRecipie_details(), lapGetOrder.getBranch(), lapGetOrder.getAddress_details()));

                                }
                            }
                        }

                        if (lapGetOrderArrayList.size() != 0) {
                            no_order_error.setVisibility(View.GONE);
                            order_list.setVisibility(View.VISIBLE);

                            // A staggered grid with one vertical span lays the orders out as a
                            // single column.
                            order_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                            // A new adapter is made on each reply; the tab's fonts and list are
                            // passed in.
                            GetOrderDetailsAdapter getOrderDetailsAdapter = new GetOrderDetailsAdapter(getActivity(), lapGetOrderArrayList, ROBOTO_MEDIUM);
                            order_list.setAdapter(getOrderDetailsAdapter);
                            // Turns off nested scrolling, so this list takes no part in a parent's
                            // nested scroll.
                            order_list.setNestedScrollingEnabled(false);

                        } else {
                            no_order_error.setVisibility(View.VISIBLE);
                            order_list.setVisibility(View.GONE);
                        }
                    } else {
                        // No parsed body, such as on an HTTP error status, is treated like an
                        // empty result.
                        no_order_error.setVisibility(View.VISIBLE);
                        order_list.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<GetOrderDetails> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Every failure, whatever its cause, shows the empty panel and is reported as
                    // no internet connection.
                    loader.setVisibility(View.GONE);
                    no_order_error.setVisibility(View.VISIBLE);
                    order_list.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
