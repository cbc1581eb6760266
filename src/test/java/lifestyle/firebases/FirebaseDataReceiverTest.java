/*
 * Robolectric tests for the push path and the token service. A broadcast carrying a JSON "data"
 * extra goes to the app's receiver, and the notifications it posts are read back from the shadowed
 * NotificationManager. Types 1 and 2 each post one notification, and type 2's notification opens
 * StartActivity; a payload that is not JSON, or type 3, posts none. The second test starts the
 * token service and checks that it writes one log line.
 */
package lifestyle.firebases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import lifestyle.girlshaircuts.fashion.TestSupport;
import lifestyle.girlshaircuts.fashion.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDataReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /** Sends a push with the extra as the manifest-registered receiver gets it; returns what it posted. */
    private List<Notification> push(String extra) {
        // Clears earlier notifications so each call's list holds only what this push posted, since
        // one test pushes several times.
        manager.cancelAll();
        // setPackage limits the broadcast to this app's receivers, and the "data" extra carries
        // the JSON payload.
        context.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(context.getPackageName()).putExtra("data", extra), null);
        // Runs the main looper so the receiver has finished before the notification list is read.
        TestSupport.idle();
        return shadowOf(manager).getAllNotifications();
    }

    private static String json(int type) {
        // push_type goes in as a quoted string, e.g. json(2) gives
        // {"push_type":"2","message":"m","alert":"a"}.
        return "{\"push_type\":\"" + type + "\",\"message\":\"m\",\"alert\":\"a\"}";
    }

    @Test
    public void typesOneAndTwoPostNotificationsOthersNone() {
        List<Notification> store = push(json(1));
        assertEquals(1, store.size());
        // The alert becomes the notification's title and the message its body.
        assertEquals("a", store.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("m", store.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        List<Notification> start = push(json(2));
        assertEquals(1, start.size());
        // getSavedIntent returns the intent inside the PendingIntent that a tap on the
        // notification fires.
        Intent opens = shadowOf(start.get(0).contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());

        assertEquals(0, push("not json").size());
        assertEquals(0, push(json(3)).size());
    }

    @Test
    public void startingTheTokenServiceLogsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyFirebaseIIDService");
        assertEquals(1, logs.size());
        assertNotEquals("Refreshed token: null", logs.get(0).msg);
        // The prefix "Refreshed token: " is 17 characters, so this checks that the line starts
        // with it, while the line above rules out a null token.
        assertEquals("Refreshed token: ", logs.get(0).msg.substring(0, 17));
    }
}
