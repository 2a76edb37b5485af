package com.valsarex.deliveryboy.messaifragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiadapter.user.GetOrderDetailsAdapter2;
import com.valsarex.deliveryboy.messainotificationdatabase.Database_Order_Handler;
import com.valsarex.deliveryboy.messainotificationdatabase.Order_list;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;

/**
 * Home's first screen: the new order requests that pushes stored through Database_Order_Handler,
 * or the empty panel when there are none. Home adds it only once location is granted, so it also
 * keeps the device's last known position for the accept call.
 */
public class MESSAIHomeFragment extends Fragment {

    private Typeface ROBOTO_MEDIUM;
    RecyclerView order_list;
    RelativeLayout no_order_error;
    AppPreferences appPreferences;
    Database_Order_Handler orderHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.messai_getorder_details, container, false);

        order_list = v.findViewById(R.id.order_list);
        no_order_error = v.findViewById(R.id.no_order_error);
        // The empty panel's Home button would only reopen this screen.
        v.findViewById(R.id.buttonRetry).setVisibility(View.GONE);

        ROBOTO_MEDIUM = Typeface.createFromAsset(getActivity().getAssets(), "montserrat_english/roboto-medium.ttf");
        appPreferences = new AppPreferences(getActivity());
        orderHandler = new Database_Order_Handler(getActivity());

        storeLastLocation();

        ArrayList<Order_list> orders = orderHandler.getAllOrders(Database_Order_Handler.TABLE_ORDERS);
        if (orders.size() != 0) {
            no_order_error.setVisibility(View.GONE);
            order_list.setVisibility(View.VISIBLE);
            order_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            order_list.setAdapter(new GetOrderDetailsAdapter2(getActivity(), orders, ROBOTO_MEDIUM));
        } else {
            no_order_error.setVisibility(View.VISIBLE);
            order_list.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Keeps the newest last known position under the keys Messai_GetOrderDescription_main sends
     * with an accept. Home has checked ACCESS_FINE_LOCATION before adding this fragment.
     */
    @SuppressLint("MissingPermission")
    private void storeLastLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            appPreferences.setStr("driver_last_latitude", String.valueOf(last.getLatitude()));
            appPreferences.setStr("driver_last_longtitude", String.valueOf(last.getLongitude()));
        }
    }
}
