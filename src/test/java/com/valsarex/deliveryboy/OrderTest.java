/*
 * Covers the order flow: requests pushed through MyFirebaseMessagingService are saved to the local
 * Database_Order_Handler table, listed on home, and accepted or declined from the description
 * screen; the order map screen marks orders delivered; and the dashboard and tab screens count and
 * list the riders' server orders. Seeded riders differ by order count: RAVI has seven, MEENA two,
 * SURESH none. Several tests stop the back end partway to check the offline path: a
 * no_internet_connection toast and a hidden loader. The local table's size shows whether a request
 * was kept.
 */
package com.valsarex.deliveryboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.valsarex.deliveryboy.messaiactivity.Messai_Dashboard;
import com.valsarex.deliveryboy.messaiactivity.Messai_GetOrderDescription;
import com.valsarex.deliveryboy.messaiactivity.Messai_GetOrderDescription_main;
import com.valsarex.deliveryboy.messaiactivity.Messai_HomeActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_OrderMapActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_OrderTabActivity;
import com.valsarex.deliveryboy.messaifirebase.MyFirebaseMessagingService;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetailsInput;
import com.valsarex.deliveryboy.messaimodel.getorderstails.MESSAIGetOrder;
import com.valsarex.deliveryboy.messainotificationdatabase.Database_Order_Handler;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

public class OrderTest extends AppTest {

    @Test
    public void aPushedOrderRequestIsListedOnHomeAcceptedAndShownOnTheOrderScreen() throws Exception {
        loggedInAs(MEENA);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.0827);
        here.setLongitude(80.2707);
        // The location is simulated before home is built, so home has a position when it computes
        // and stores it.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // The request is pushed before home is built, so it is already in the local table when the
        // list is filled.
        pushOrderRequest("ORD3001");

        Messai_HomeActivity home = Robolectric.buildActivity(Messai_HomeActivity.class).setup().get();
        RecyclerView requests = home.findViewById(R.id.order_list);
        // row binds position 0 directly through the adapter rather than waiting for layout.
        View request = row(requests, 0);
        assertEquals("ORD3001", text(request, R.id.order_id));
        assertEquals("10:30 AM", text(request, R.id.booking_date_time));
        assertEquals("190", text(request, R.id.product_amount));
        assertEquals("Online", text(request, R.id.payment));
        // The pushed distance "3.2" is shown with two spaces before KM.
        assertEquals("3.2  KM", text(request, R.id.distance));
        assertEquals("13.0827", preferences.getStr("driver_last_latitude"));

        request.performClick();
        Messai_GetOrderDescription_main details = open(waitForStart(Messai_GetOrderDescription_main.class));
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.order_id).equals("ORD3001"));
        // The description shows the server's booking date and time, not the "10:30 AM" carried in
        // the push.
        assertEquals("2026-12-10 01:30 PM", text(details.getWindow().getDecorView(), R.id.booking_date_time));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.order_list)).getAdapter().getItemCount());
        details.findViewById(R.id.accept).performClick();
        assertEquals("ORD3001", waitForStart(Messai_OrderMapActivity.class).getStringExtra("order_id"));
        // Accepting changes the order's status on the server to Accepted, and the accepted order's
        // id travels on to the map screen.
        assertEquals("Accepted", serverOrder(MEENA, "ORD3001").getOrder_status());
        assertEquals(View.GONE, details.findViewById(R.id.loader).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time, the accepted request is gone from the local table.
        assertEquals(0, new Database_Order_Handler(app).getAllOrders(Database_Order_Handler.TABLE_ORDERS).size());
    }

    @Test
    public void anAcceptTheServerRefusesOrCannotHearKeepsTheRequestAndSaysWhy() throws Exception {
        loggedInAs(MEENA);
        pushOrderRequest("ORD1001");   // already given to another rider
        Intent toDetails = new Intent(app, Messai_GetOrderDescription_main.class)
                .putExtra("order_id", "ORD1001").putExtra("activity", "GetAcceptOrderDetails");
        Messai_GetOrderDescription_main details = open(toDetails);
        details.findViewById(R.id.accept).performClick();
        // The server refuses this order, and its reason is shown; the loader is hidden again.
        waitForToast("This order can't be accepted");
        assertEquals(View.GONE, details.findViewById(R.id.loader).getVisibility());

        backend.stop();
        // With the back end stopped, a fresh description screen fails to load and shows the
        // no-connection toast.
        Messai_GetOrderDescription_main offline = open(toDetails);
        waitForToast(app.getString(R.string.no_internet_connection));
        assertEquals(View.GONE, offline.findViewById(R.id.loader).getVisibility());
        // Clearing the toasts makes the next wait see a toast from the accept click, not the one
        // left by loading.
        ShadowToast.reset();
        offline.findViewById(R.id.accept).performClick();
        waitForToast(app.getString(R.string.no_internet_connection));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
        // No screen was started, and the request is still the single row in the local table.
        assertEquals(1, new Database_Order_Handler(app).getAllOrders(Database_Order_Handler.TABLE_ORDERS).size());
    }

    @Test
    public void decliningAnOrderRequestRemovesItAndGoesHome() throws Exception {
        loggedInAs(MEENA);
        pushOrderRequest("ORD3002");
        Messai_GetOrderDescription_main details = open(new Intent(app, Messai_GetOrderDescription_main.class)
                .putExtra("order_id", "ORD3002").putExtra("activity", "GetAcceptOrderDetails"));
        // Declining needs no server reply: it removes the local request and returns home.
        details.findViewById(R.id.decline).performClick();
        waitForStart(Messai_HomeActivity.class);
        assertEquals(0, new Database_Order_Handler(app).getAllOrders(Database_Order_Handler.TABLE_ORDERS).size());
    }

    @Test
    public void theOrderScreenShowsTheOrderOpensItsDetailsAndMarksItDelivered() throws Exception {
        loggedInAs(RAVI);
        Messai_OrderMapActivity map = open(new Intent(app, Messai_OrderMapActivity.class)
                .putExtra("order_id", "ORD1001").putExtra("activity", "GetOrderDetails"));
        View screen = map.getWindow().getDecorView();
        // The map screen fills from the server, so the test waits for the Pending status.
        waitFor(() -> text(screen, R.id.order_status).equals("Pending"));
        // The pickup block joins the kitchen's name, phone and address with a comma and a newline.
        assertEquals("Anna Nagar Kitchen,\n+914426200001,\n12 2nd Avenue, Anna Nagar, Chennai", text(screen, R.id.address_details));
        // Only the first two lines of the delivery block are checked.
        assertTrue(text(screen, R.id.address_delivery).startsWith("Priya S,\n+919840011111"));

        map.findViewById(R.id.order_details_button).performClick();
        Intent toDetails = waitForStart(Messai_GetOrderDescription.class);
        // The description opened from the map carries "OrderMap" as its activity extra; pressing
        // back there starts the map again for the same order.
        assertEquals("OrderMap", toDetails.getStringExtra("activity"));
        open(toDetails).onBackPressed();
        assertEquals("ORD1001", waitForStart(Messai_OrderMapActivity.class).getStringExtra("order_id"));

        map.findViewById(R.id.delivered_button).performClick();
        waitFor(() -> text(screen, R.id.order_status).equals("Delivered"));
        assertEquals(View.GONE, map.findViewById(R.id.delivered_button).getVisibility());
        // Marking delivered hides the button and moves the order over, so the Delivered tab grows
        // from three to four.
        assertEquals(4, tabList(Robolectric.buildActivity(Messai_OrderTabActivity.class).setup().get(), "Delivered").getAdapter().getItemCount());
    }

    @Test
    public void theDashboardCountsTheOrdersListsTheFirstFourOfMoreThanSixAndOpensTheTabs() {
        loggedInAs(RAVI);
        Messai_Dashboard dashboard = Robolectric.buildActivity(Messai_Dashboard.class).setup().get();
        View screen = dashboard.getWindow().getDecorView();
        // RAVI has seven orders in total, but three completed plus three upcoming make six, so one
        // order counts in neither.
        waitFor(() -> text(screen, R.id.total_delivery).equals("7"));
        assertEquals("3", text(screen, R.id.completed_delivery));
        assertEquals("3", text(screen, R.id.upcoming_order));
        // With more than six orders, the dashboard lists only the first four.
        assertEquals(4, ((RecyclerView) dashboard.findViewById(R.id.order_list)).getAdapter().getItemCount());

        dashboard.findViewById(R.id.viewall).performClick();
        // The default of -1 would reveal a missing extra: View all and upcoming open tab 0, and
        // completed opens tab 1.
        assertEquals(0, waitForStart(Messai_OrderTabActivity.class).getIntExtra("tab_position", -1));
        dashboard.findViewById(R.id.completed_layout).performClick();
        assertEquals(1, waitForStart(Messai_OrderTabActivity.class).getIntExtra("tab_position", -1));
        dashboard.findViewById(R.id.upcoming_layout).performClick();
        assertEquals(0, waitForStart(Messai_OrderTabActivity.class).getIntExtra("tab_position", -1));
    }

    @Test
    public void withoutTheServerTheDashboardStopsLoadingAndCountsNothing() {
        loggedInAs(RAVI);
        backend.stop();
        Messai_Dashboard dashboard = Robolectric.buildActivity(Messai_Dashboard.class).setup().get();
        waitFor(() -> dashboard.findViewById(R.id.loader).getVisibility() == View.GONE);
        // Offline, the loader is hidden and the total stays "0".
        assertEquals("0", text(dashboard.getWindow().getDecorView(), R.id.total_delivery));
    }

    @Test
    public void theDashboardListsAllOfSixOrFewerOrders() {
        loggedInAs(MEENA);
        Messai_Dashboard dashboard = Robolectric.buildActivity(Messai_Dashboard.class).setup().get();
        waitFor(() -> text(dashboard.getWindow().getDecorView(), R.id.total_delivery).equals("2"));
        // With six or fewer orders, here MEENA's two, every order is listed.
        assertEquals(2, ((RecyclerView) dashboard.findViewById(R.id.order_list)).getAdapter().getItemCount());
    }

    @Test
    public void theTabsKeepUpcomingAndDeliveredApartLeaveCancelledOutAndOpenTheRightScreen() throws Exception {
        loggedInAs(RAVI);
        Messai_OrderTabActivity tabs = Robolectric.buildActivity(Messai_OrderTabActivity.class).setup().get();
        RecyclerView upcoming = tabList(tabs, "Upcoming");
        RecyclerView delivered = tabList(tabs, "Delivered");
        assertEquals(3, upcoming.getAdapter().getItemCount());
        assertEquals("Pending", text(row(upcoming, 0), R.id.order_status));
        // Rows keep the server's status text, so the upcoming tab mixes Pending and Picked up
        // orders.
        assertEquals("Picked up", text(row(upcoming, 2), R.id.order_status));
        assertEquals(3, delivered.getAdapter().getItemCount());

        row(upcoming, 0).performClick();
        // An upcoming row opens the map screen, while a delivered row opens the read-only
        // description.
        assertEquals("ORD1001", waitForStart(Messai_OrderMapActivity.class).getStringExtra("order_id"));
        row(delivered, 0).performClick();
        assertEquals("ORD1004", waitForStart(Messai_GetOrderDescription.class).getStringExtra("order_id"));
    }

    @Test
    public void aTabAsksAgainForANewViewAndListsEachOrderOnce() {
        loggedInAs(RAVI);
        Messai_OrderTabActivity tabs = Robolectric.buildActivity(Messai_OrderTabActivity.class).setup().get();
        assertEquals(3, tabList(tabs, "Upcoming").getAdapter().getItemCount());
        // The first fragment is taken to be the Upcoming tab.
        Fragment upcoming = tabs.getSupportFragmentManager().getFragments().get(0);
        tabs.getSupportFragmentManager().beginTransaction().detach(upcoming).commitNow();
        // Detaching and attaching destroys and rebuilds the tab's view; the count staying at three
        // shows that fetching again adds no duplicate rows.
        tabs.getSupportFragmentManager().beginTransaction().attach(upcoming).commitNow();
        assertEquals(3, tabList(tabs, "Upcoming").getAdapter().getItemCount());
    }

    @Test
    public void withoutTheServerTheTabsStopLoadingAndShowTheEmptyPanel() {
        loggedInAs(RAVI);
        backend.stop();
        Messai_OrderTabActivity tabs = Robolectric.buildActivity(Messai_OrderTabActivity.class).setup().get();
        waitForToast(app.getString(R.string.no_internet_connection));
        View upcoming = tabs.getSupportFragmentManager().getFragments().get(0).getView();
        // Offline, the tab shows its empty panel and hides its loader.
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.no_order_error).getVisibility());
        assertEquals(View.GONE, upcoming.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void leavingTheTabsBeforeTheServerAnswersIsSafe() {
        loggedInAs(SURESH);
        synchronized (backend) {   // the back end answers only once the screen is gone
            Robolectric.buildActivity(Messai_OrderTabActivity.class).setup().pause().stop().destroy();
        }
        // Keeps the main looper running for a second of real time so the late reply's callback
        // runs against the destroyed screen; the test passes if nothing throws.
        runForASecond();
    }

    @Test
    public void aRiderWithoutOrdersSeesTheEmptyPanelAndTheServersMessage() {
        loggedInAs(SURESH);
        Messai_OrderTabActivity tabs = Robolectric.buildActivity(Messai_OrderTabActivity.class).setup().get();
        // SURESH has no orders, so the server's message appears as a toast and the Upcoming tab
        // shows its empty panel.
        waitForToast("No orders found");
        Fragment upcoming = tabs.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, upcoming.getView().findViewById(R.id.no_order_error).getVisibility());
    }

    @Test
    public void theDescriptionShowsTheOrdersLinesWithTheirTotalsAndBothAddresses() throws Exception {
        loggedInAs(RAVI);
        Messai_GetOrderDescription details = open(new Intent(app, Messai_GetOrderDescription.class)
                .putExtra("order_id", "ORD1004").putExtra("activity", "GetOrderDetails"));
        View screen = details.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.order_id).equals("ORD1004"));
        RecyclerView lines = details.findViewById(R.id.order_list);
        assertEquals("Idli", text(row(lines, 0), R.id.product_name));
        // Worked example: a quantity of 2 at ₹40 shows as "2 x  ₹ 40" with a line total of ₹80;
        // two such lines give a sub-total of 160, and a delivery charge of 0 leaves the total at
        // 160.
        assertEquals("2 x  ₹ 40", text(row(lines, 0), R.id.productcount));
        assertEquals(" ₹ 80", text(row(lines, 0), R.id.product_amount));
        assertEquals(" ₹ 80", text(row(lines, 1), R.id.product_amount));
        assertEquals("160", text(screen, R.id.sub_total));
        assertEquals("0", text(screen, R.id.delivery));
        assertEquals("160", text(screen, R.id.total_amount));
        assertEquals("Cash on delivery", text(screen, R.id.payment_mode));
        assertEquals("Delivered", text(screen, R.id.order_status));
        assertEquals("Indiranagar Kitchen,\n+918025200002,\n80 100 Feet Road, Indiranagar, Bengaluru", text(screen, R.id.address_details));
        // The delivery block adds a fourth line, the landmark, after the street address.
        assertEquals("Arun K,\n+919840022222,\n22 MG Road, Bengaluru\nOpposite the metro", text(screen, R.id.address_delivery));

        backend.stop();
        Messai_GetOrderDescription offline = open(new Intent(app, Messai_GetOrderDescription.class)
                .putExtra("order_id", "ORD1004").putExtra("activity", "GetOrderDetails"));
        waitForToast(app.getString(R.string.no_internet_connection));
        assertEquals(View.GONE, offline.findViewById(R.id.loader).getVisibility());
    }

    private void pushOrderRequest(String orderId) {
        // Delivers the data message straight to a service instance set up by Robolectric, with the
        // keys the service reads; every pushed request carries the same distance, amount, time and
        // payment mode.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("rider@fcm.googleapis.com")
                        .addData("type", "Order").addData("orderid", orderId).addData("distance", "3.2")
                        .addData("total_amount", "190").addData("booking_time", "10:30 AM")
                        .addData("order_status", "Pending").addData("mode_of_payment", "Online")
                        .addData("title", "New order").addData("body", "An order near you").build());
    }

    /** A tab's list once its orders have come from the server. */
    private RecyclerView tabList(Messai_OrderTabActivity tabs, String title) {
        for (Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            // A tab is matched by its order_title argument, so every fragment here must have
            // arguments set.
            if (title.equals(tab.getArguments().getString("order_title"))) {
                RecyclerView list = tab.getView().findViewById(R.id.order_list);
                // The adapter is set only once the orders arrive, so its presence marks a finished
                // load.
                waitFor(() -> list.getAdapter() != null);
                return list;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private MESSAIGetOrder serverOrder(String mobile, String orderId) throws IOException {
        GetOrderDetailsInput input = new GetOrderDetailsInput();
        input.setMobile_number(mobile);
        // Runs synchronously on the test thread, fetching the rider's orders through the app's own
        // service and picking the one with the matching id.
        for (MESSAIGetOrder order : ApiUtils.getAPIService().getOrderDetails(input).execute().body().getLapGetOrders()) {
            if (order.getOrderid().equals(orderId)) {
                return order;
            }
        }
        throw new AssertionError("no order " + orderId);
    }
}
