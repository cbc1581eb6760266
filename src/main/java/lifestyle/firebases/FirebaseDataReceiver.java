/*
 * Turns incoming push broadcasts into system notifications. onReceive walks every extra of the
 * intent and tries to read its value as a JSON object with push_type, message and alert. On
 * success it copies these into Global and calls showNotification. showNotification picks the
 * notification kind from Global's push type, not from its own arguments, and uses the context
 * field that onReceive sets first. Extras that do not parse are skipped, and the broadcast is
 * aborted after the loop.
 */
package lifestyle.firebases;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.Iterator;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.activity.StartActivity;
import lifestyle.girlshaircuts.fashion.utils.Global;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {
    /**
     * Written at the top of each onReceive and read by showNotification, so showNotification only
     * works inside a receive call.
     */
    Context context;
    private final String tag = "FirebaseDataReceiver";
    String pushData = null;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Iterator<String> localIterator = intent.getExtras().keySet().iterator();
        // Read before the loop with "" as the default, so a broadcast without this extra passes an
        // empty string on.
        String pushType = intent.getExtras().getString("gcm.notification.push_type", "");
        while (localIterator.hasNext()) {
            String key = localIterator.next();
            if (key.compareToIgnoreCase("") == 0) {
            }
            Log.println(Log.ASSERT, "janedoe", "{UniversalFCM}->onReceive: key->" + key +
                    ", value->" + intent.getExtras().get(key));
            // Appending "" turns any value into text, and a null value becomes "null". That text,
            // like any value that is not a JSON object, makes the constructor throw and sends this
            // extra to the catch.
            String extraValue = intent.getExtras().get(key)+"";
            
            System.out.println("=====>>NotificationTYpe===>===>>===>>>>>>>>>>" + extraValue);
            
            final JSONObject parent;
            try {
                
                parent = new JSONObject(extraValue);
                // getString throws JSONException when a key is absent, so all three keys must be
                // present before anything is stored or shown.
                final String MESSAGE_TYPE = parent.getString("push_type");
                final String MESSAGE = parent.getString("message");
                final String ALERT = parent.getString("alert");
                
                System.out.println("====>>>====>>--->>>MESSAGE_TYPE===>" + MESSAGE_TYPE);
                System.out.println("====>>>====>>--->>>MESSAGE===>" + MESSAGE);
                System.out.println("====>>>====>>--->>>ALERT===>" + ALERT);
                
                
                // Global must be filled before showNotification runs, because that method branches
                // on Global.getPushType() and not on its type argument.
                Global.setPushType(Integer.parseInt(MESSAGE_TYPE));
                Global.setMessage(MESSAGE);
                Global.setAlert(ALERT);
                System.out.println("====>>GETPUSH====>>>>" + Global.getPushType());
                
                // pushType holds the push_type extra whatever the order of the extras.
                showNotification(ALERT, MESSAGE, pushType);
                
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if (key.equalsIgnoreCase("gcm.notification.alert")) {
                String value = (String) intent.getExtras().get(key);
            }
            
            if (key.equalsIgnoreCase("gcm.notification.push_type")) {
                pushType = (String) intent.getExtras().get(key);
            }
            Log.e("====>>type==>", pushType);
        }
        
        // Stops lower-priority receivers from getting an ordered broadcast once every extra has
        // been handled.
        this.abortBroadcast();
    }
    
    private void showNotification(final String alert, final String message, final String type) {
        System.out.println("======>>Push==>" + Global.getPushType());
        
        // Only push types 1 and 2 post anything; any other value leaves the notification tray
        // unchanged.
        if (Global.getPushType() == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=lifestyle.womenstyle.fashion"));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri soundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The five 1000 ms entries give this pattern: wait 1 s, vibrate 1 s, wait 1 s, vibrate
            // 1 s, wait 1 s.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.iv_appicon)
                            .setContentTitle(alert)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                            .setContentIntent(pendingIntent);
            
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            
            // Both branches post with id 0, so a new notification replaces the one already shown
            // instead of adding another.
            notificationManager.notify(0, notificationBuilder.build());
        } else if (Global.getPushType() == 2) {
            Intent intent = new Intent(context, StartActivity.class);
            // The booking_id extra carries the push_type string passed in as type.
            intent.putExtra("booking_id", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri soundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.iv_appicon)
                            .setContentTitle(alert)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                            .setContentIntent(pendingIntent);
            
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            
            notificationManager.notify(0, notificationBuilder.build());
        }
        
        
    }
    
}
