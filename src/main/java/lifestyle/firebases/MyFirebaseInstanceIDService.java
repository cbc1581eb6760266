/*
 * Logs each Firebase instance ID token to logcat and standard output whenever Firebase reports a
 * refresh; the code here neither stores nor sends the token.
 */
package lifestyle.firebases;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        System.out.println("=====>>TOKEN===>>"+refreshedToken);
        Log.println(Log.ASSERT,"message token",refreshedToken+"");
    }
}
