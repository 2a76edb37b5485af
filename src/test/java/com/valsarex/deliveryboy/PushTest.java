/*
 * Drives the app's Firebase messaging service with built RemoteMessages and checks where each push
 * lands: order pushes in the order table, other data pushes in the news table, each with a posted
 * notification. It also covers the shared player in NotificationUtils.mp, the notifications list
 * and how a tapped row is routed, the delete-all confirmation, and the web view's fallback
 * address. receive sets up a fresh service for every push, and news and orders open new database
 * handlers on the application context. shown fails the test unless exactly one notification was
 * posted.
 */
package com.valsarex.deliveryboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.valsarex.deliveryboy.messaiactivity.Messai_HomeActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_NotificationActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_NotificationWebView;
import com.valsarex.deliveryboy.messaiactivity.Messai_OrderTabActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_SplashScreen;
import com.valsarex.deliveryboy.messaifirebase.MyFirebaseMessagingService;
import com.valsarex.deliveryboy.messaifirebase.NotificationUtils;
import com.valsarex.deliveryboy.messainotificationdatabase.DatabaseHandler;
import com.valsarex.deliveryboy.messainotificationdatabase.Database_Order_Handler;
import com.valsarex.deliveryboy.messainotificationdatabase.News;
import com.valsarex.deliveryboy.messainotificationdatabase.Order_list;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

public class PushTest extends AppTest {

    @Test
    public void anOrderPushIsStoredAsAnOrderRequestAndNotified() {
        // The type "Order" routes this push to the orders table, with each data key stored in its
        // own column.
        receive(data("type", "Order", "orderid", "ORD3001", "distance", "3.2", "total_amount", "110",
                "booking_time", "10:30 AM", "order_status", "Pending", "mode_of_payment", "Online",
                "title", "New order", "body", "An order near you"));
        List<Order_list> stored = orders().getAllOrders(Database_Order_Handler.TABLE_ORDERS);
        assertEquals(1, stored.size());
        assertEquals("ORD3001", stored.get(0).getOrderid());
        assertEquals("3.2", stored.get(0).getDistance());
        assertEquals("110", stored.get(0).getTotal_amount());
        assertEquals("10:30 AM", stored.get(0).getBooking_time());
        assertEquals("Pending", stored.get(0).getOrder_status());
        // An order push must not also appear among the news.
        assertTrue(news().getAllNews(DatabaseHandler.TABLE_NEWS).isEmpty());
        assertEquals("New order", shown().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void otherDataIsStoredAsNewsWhoseNotificationLeadsToItsLink() {
        // Without a type key the push is kept as news, linkUrl included.
        receive(data("title", "Offer", "body", "Free delivery today", "linkUrl", "https://deliveryapp.example/offer"));
        News stored = news().getAllNews(DatabaseHandler.TABLE_NEWS).get(0);
        assertEquals("Offer", stored.getTitle());
        assertEquals("Free delivery today", stored.getMessages());
        assertEquals("https://deliveryapp.example/offer", stored.getLink());
        assertTrue(orders().getAllOrders(Database_Order_Handler.TABLE_ORDERS).isEmpty());

        // The notification's tap goes through the splash screen, carrying the link as the
        // "linkUrl" extra.
        Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals(Messai_SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://deliveryapp.example/offer", tap.getStringExtra("linkUrl"));
    }

    @Test
    public void aSoundKeyPlaysItsBundledSoundAndALoopingKeyLoops() {
        // The host decodes no audio: tell its player how long every sound is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A plain key plays its sound once, without looping.
        receive(data("title", "Offer", "body", "Text", "sound", "3"));
        assertTrue(NotificationUtils.mp.isPlaying());
        assertFalse(NotificationUtils.mp.isLooping());
        // The "_L" suffix makes the same sound loop.
        receive(data("title", "Offer", "body", "Text", "sound", "3_L"));
        assertTrue(NotificationUtils.mp.isLooping());
        // The looping player is kept so the test can check what the next push does to it.
        MediaPlayer looping = NotificationUtils.mp;
        receive(data("title", "Offer", "body", "Text", "sound", "mysound"));
        // A new push releases the previous player, leaving it in END, and replaces it in
        // NotificationUtils.mp.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(looping).getState());
        assertFalse(NotificationUtils.mp.isLooping());
        receive(data("title", "Offer", "body", "Text", "sound", "mysound_L"));
        assertTrue(NotificationUtils.mp.isLooping());
    }

    @Test
    public void aNotificationPayloadAloneIsShownAndNotStored() {
        // The bundle holds only notification title and body keys and no data entries.
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Hello");
        payload.putString("gcm.n.body", "Welcome aboard");
        receive(new RemoteMessage(payload));
        // Such a push is still posted as a notification but is never written to the news table.
        assertEquals("Hello", shown().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(news().getAllNews(DatabaseHandler.TABLE_NEWS).isEmpty());
    }

    @Test
    public void theNotificationsScreenRoutesATapByItsLink() throws Exception {
        // Three pushes are received, one with no link at all.
        receive(data("title", "Orders", "body", "You have an order", "linkUrl", app.getString(R.string.three) + "/1"));
        receive(data("title", "Offer", "body", "Free delivery", "linkUrl", "https://deliveryapp.example/offer"));
        receive(data("title", "Hello", "body", "Welcome"));

        RecyclerView list = notificationList();
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows are listed newest first, so the last push received is row 0.
        assertEquals("Hello", text(row(list, 0), R.id.notification_title));
        // Row 2 is the first push, whose link leads to the order tabs; after the tap, one stored
        // row counts under the "Y" flag.
        row(list, 2).performClick();
        waitForStart(Messai_OrderTabActivity.class);
        assertEquals(1, news().getNewsCount("Y"));

        // notificationList builds a new screen each time, so the list is read back from the
        // database after each tap.
        row(notificationList(), 1).performClick();
        Intent web = waitForStart(Messai_NotificationWebView.class);
        assertEquals("https://deliveryapp.example/offer", web.getStringExtra("linkUrl"));
        // The web view receives the link as an extra and loads it.
        WebView page = open(web).findViewById(R.id.webview);
        assertEquals("https://deliveryapp.example/offer", shadowOf(page).getLastLoadedUrl());

        // A row without a link falls back to Home.
        row(notificationList(), 0).performClick();
        waitForStart(Messai_HomeActivity.class);
    }

    @Test
    public void withoutNotificationsTheEmptyPanelShows() {
        Messai_NotificationActivity screen = Robolectric.buildActivity(Messai_NotificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_notification_error).getVisibility());
        // With an empty table the error panel replaces the list.
        assertEquals(View.GONE, screen.findViewById(R.id.notification_list).getVisibility());
    }

    @Test
    public void deleteAllAsksFirstAndOnYesEmptiesTheList() {
        receive(data("title", "Offer", "body", "Text"));
        Messai_NotificationActivity screen = Robolectric.buildActivity(Messai_NotificationActivity.class).setup().get();
        screen.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, news().getAllNews(DatabaseHandler.TABLE_NEWS).size());

        screen.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(news().getAllNews(DatabaseHandler.TABLE_NEWS).isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWebViewWithoutALinkLoadsTheDefaultAddress() {
        WebView page = Robolectric.buildActivity(Messai_NotificationWebView.class).setup().get().findViewById(R.id.webview);
        // Without a "linkUrl" extra the web view loads its fixed default address.
        assertEquals("https://deliveryapp.example/", shadowOf(page).getLastLoadedUrl());
    }

    private RecyclerView notificationList() {
        return Robolectric.buildActivity(Messai_NotificationActivity.class).setup().get().findViewById(R.id.notification_list);
    }

    private void receive(RemoteMessage message) {
        // setupService creates a new service for each push, so only static and stored state
        // carries over between calls.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
    }

    /**
     * Arguments alternate key then value; data("title", "Offer", "body", "Text") adds two entries,
     * and an odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1].
     */
    private static RemoteMessage data(String... pairs) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("rider@fcm.googleapis.com");
        for (int i = 0; i < pairs.length; i += 2) {
            message.addData(pairs[i], pairs[i + 1]);
        }
        return message.build();
    }

    private Notification shown() {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Each test that calls this must have posted exactly one notification.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private DatabaseHandler news() {
        return new DatabaseHandler(app);
    }

    private Database_Order_Handler orders() {
        return new Database_Order_Handler(app);
    }
}
