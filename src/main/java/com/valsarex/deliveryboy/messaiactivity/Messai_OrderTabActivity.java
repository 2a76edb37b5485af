/*
 * Shows delivery orders as two swipeable tabs, "Upcoming" and "Delivered", each backed by a
 * MESSAIOrderTabFragment built from the tab's title. onCreate binds the views, reads the starting
 * tab index from the launching intent, fills the title list and passes it to InitializeOrderTabs.
 * That method wires the pager adapter, selects the starting page and links the tab strip to the
 * pager. Going back, by the system key or back_button, starts Messai_HomeActivity.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaifragment.MESSAIOrderTabFragment;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;

public class Messai_OrderTabActivity extends AppCompatActivity {

    private ImageView back_button;
    private TabLayout sliding_tabs;
    private ViewPager list_viewpager;
    private Typeface ROBOTO_MEDIUM,ROBOTO_SEMIBOLD,ROBOTO_BOLD,ROBOTO_REGULAR;
    FragmentPagerAdapter adapterViewPager;
    private ArrayList<String> tabTitles= new ArrayList<String>();
    private String cat_id="";
    private int tab_position;
    private AppPreferences appPreferences;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),Messai_HomeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_activity_tablayout);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        // value to track
        params.putString("open", "Sub Category Screen");
        // send the event
        firebaseAnalytics.logEvent("open_screen", params);

        InitializationID_Variable();
        // Index of the tab to show first, 0 when the extra is absent; with the titles below, 1
        // selects Delivered.
        tab_position=getIntent().getIntExtra("tab_position",0);
        back_button.setOnClickListener(v -> {
            onBackPressed();
        });

        // The order of these titles sets the page order and each title is passed unchanged to its
        // fragment, so page 0 is Upcoming and page 1 is Delivered.
        tabTitles.add("Upcoming");
        tabTitles.add("Delivered");


        if(tabTitles!=null)
        {

            InitializeOrderTabs(tabTitles,tab_position);
        }
    }



    private void InitializationID_Variable() {

        appPreferences = new AppPreferences(this);
        back_button=findViewById(R.id.back_button);
        sliding_tabs=findViewById(R.id.sliding_tabs);
        list_viewpager=findViewById(R.id.list_viewpager);

        ROBOTO_MEDIUM= Typeface.createFromAsset(getAssets(),
                "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR= Typeface.createFromAsset(getAssets(),
                "montserrat_english/roboto-regular.ttf");


        cat_id=getIntent().getStringExtra("cat_id");

    }



    private void InitializeOrderTabs(final ArrayList<String> ordertitle,int tab_position) {
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), ordertitle);
        list_viewpager.setAdapter(adapterViewPager);
        // The page is selected before setupWithViewPager, so the tab strip reads the current item
        // when it attaches and the highlighted tab matches the page shown.
        list_viewpager.setCurrentItem(tab_position);
        sliding_tabs.setupWithViewPager(list_viewpager);

    }

    /**
     * Builds one fragment per title; the count and the page titles come from the same list, so
     * titles and pages stay aligned by index.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        String cat_id="";
        ArrayList<String> order_title =new ArrayList<>();

        MyPagerAdapter(FragmentManager fragmentManager,ArrayList<String> title) {
            super(fragmentManager);
            this.order_title=title;
        }


        @Override
        public int getCount() {
            return order_title.size();
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // a fragment for the position, so a fresh instance is not built on every swipe.
            return MESSAIOrderTabFragment.newInstance(order_title.get(position));

        }

        @Override
        public CharSequence getPageTitle(int position) {

            return this.order_title.get(position);
        }


    }


}
