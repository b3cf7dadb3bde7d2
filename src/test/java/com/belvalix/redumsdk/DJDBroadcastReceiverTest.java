/*
 * Robolectric tests of install-referrer handling: an INSTALL_REFERRER broadcast stores the
 * referrer and reports it to the gateway URL as a GET with act=104 and a JSON data array. The
 * derived values are then checked: stored channel, pid, offer-wall flag, max level and the channel
 * sent on the last Return request. The other tests write referrers straight into the
 * "Cocos2dxPrefsFiles" preferences under um_ReferrerChannel. This checks which field the pid comes
 * from, and that platform caches the ReturnChannel and ReturnSubChannel values. The static gateway
 * URL is swapped for a loopback server and always restored, because statics outlive each test.
 */
package com.belvalix.redumsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvalix.redreturnsdk.Return;
import com.pelnevel.solitaire.MWStatistics;

import common.platform;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import network.NetworkMonitor;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.AdLogger;

@RunWith(RobolectricTestRunner.class)
public class DJDBroadcastReceiverTest {

    @Test
    public void installReferrerIsStoredReportedToTheGatewayAndSetsTheReturnChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        MWStatistics.init(activity);
        // The gateway URL carries raw JSON, which HttpServer rejects, so a plain socket serves it.
        String shipped = DJDBroadcastReceiver.mUrlAddress;
        // Port 0 lets the OS pick a free port, the backlog is 1, and binding to loopback keeps the
        // request on this machine.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // accept gives up after 10 seconds, so the test fails with a timeout instead of
            // hanging when no request arrives.
            server.setSoTimeout(10000);
            DJDBroadcastReceiver.mUrlAddress = "http://127.0.0.1:" + server.getLocalPort() + "/gateway.php";
            activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                    .putExtra("referrer", "pid=tapjoy_12&maxlevel=30"));
            // Idling the main looper delivers the queued broadcast to the receiver before accept
            // waits for its request.
            shadowOf(Looper.getMainLooper()).idle();
            try (Socket client = server.accept()) {
                // Only the request line is read; headers are ignored because the assertions need
                // just the path and query.
                String requestLine = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                // A minimal 200 reply with an empty body lets the receiver's request finish
                // normally.
                client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                assertTrue(requestLine, requestLine.startsWith("GET /gateway.php?act=104&data=[{\"packname\":\""
                        + activity.getPackageName()));
                // Inside the JSON the referrer is URL-encoded: "=" becomes %3D and "&" becomes
                // %26.
                assertTrue(requestLine, requestLine.contains("\"referrer\":\"pid%3Dtapjoy_12%26maxlevel%3D30\""));
            }
        } finally {
            DJDBroadcastReceiver.mUrlAddress = shipped;
        }
        // The stored channel is the raw referrer, not the encoded form sent to the gateway.
        assertEquals("pid=tapjoy_12&maxlevel=30", DJDBroadcastReceiver.getReferrerChannel(activity));
        // The pid value "tapjoy_12" is reported as "tapjoy", and that pid counts as an offer-wall
        // referral.
        assertEquals("tapjoy", DJDBroadcastReceiver.pidOfTrack(activity));
        assertTrue(DJDBroadcastReceiver.isOfferWallRef(activity));
        assertEquals(30, DJDBroadcastReceiver.getReferrerMaxLevel(activity));
        // The newest Return request ends with channel=tapjoy, so the pid also became the return
        // channel.
        String lastRequest = Return.sentRequests.get(Return.sentRequests.size() - 1);
        assertTrue(lastRequest, lastRequest.endsWith("channel=tapjoy"));
    }

    @Test
    public void pidComesFromPidThenUtmSourceThenTheMarkers() {
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // Each row pairs a referrer with its expected pid. Any pid is empty here, so utm_source
        // wins next, even when "pid=" is present but blank. Without either, a marker key gives its
        // own name, except campaigntype, which gives the whole "campaigntype=a" pair. No row is an
        // offer-wall referral or has maxlevel, so each gives -1.
        String[][] cases = {
                {"", ""},
                {"utm_source=google-play&utm_medium=organic", "google-play"},
                {"pid=&utm_source=fb&utm_medium=cpc", "fb"},
                {"mat_click_id=9f2", "mat_click_id"},
                {"adsplayload=CAEQ1", "adsplayload"},
                {"campaigntype=a&network=g", "campaigntype=a"},
        };
        for (String[] c : cases) {
            storeReferrer(activity, c[0]);
            assertEquals(c[0], c[1], DJDBroadcastReceiver.pidOfTrack(activity));
            assertFalse(c[0], DJDBroadcastReceiver.isOfferWallRef(activity));
            assertEquals(c[0], -1, DJDBroadcastReceiver.getReferrerMaxLevel(activity));
        }
        // A non-numeric maxlevel also yields -1 rather than failing.
        storeReferrer(activity, "utm_source=x&maxlevel=ten");
        assertEquals(-1, DJDBroadcastReceiver.getReferrerMaxLevel(activity));
        // The test switch forces the offer-wall answer to true for any referrer; it is cleared in
        // finally because it is static.
        DJDBroadcastReceiver.setOfferWallTest(true);
        try {
            assertTrue(DJDBroadcastReceiver.isOfferWallRef(activity));
        } finally {
            DJDBroadcastReceiver.setOfferWallTest(false);
        }
    }

    @Test
    public void platformReadsTheReferrerAndCachesTheGatewayChannels() {
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        platform.init(activity);
        AdLogger.context = activity;
        storeReferrer(activity, "pid=abc&maxlevel=7");
        assertEquals("pid=abc&maxlevel=7", platform.getInstallReferrer());
        assertEquals(7, platform.getReferrerMaxLevel());
        // Clearing the static channels means only the preferences can answer; with those still
        // empty the user channel is "".
        NetworkMonitor.channel = "";
        NetworkMonitor.subChannel = "";
        assertEquals("", platform.getUserChannel());
        activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit()
                .putString("ReturnChannel", "ch1").putString("ReturnSubChannel", "sub1").commit();
        assertEquals("ch1", platform.getUserChannel());
        assertEquals("sub1", platform.getSubChannel());
        // The preferences change to ch2/sub2 but the getters still return ch1/sub1, so the first
        // non-empty values were cached.
        activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit()
                .putString("ReturnChannel", "ch2").putString("ReturnSubChannel", "sub2").commit();
        assertEquals("ch1", platform.getUserChannel());
        assertEquals("sub1", platform.getUserSubChannel());
    }

    /**
     * commit writes synchronously, so the next read of the referrer already sees the new value.
     */
    private static void storeReferrer(Activity activity, String referrer) {
        activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit()
                .putString("um_ReferrerChannel", referrer).commit();
    }
}
