/*
 * Receives Firebase registration-token refreshes and only logs the new token, to logcat and to
 * standard output. Nothing in onTokenRefresh stores the token or sends it anywhere.
 */
package arrange.tech.flyngener.matrimonial.fcm;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Besides being available to other classes, this value serves as the log tag for the token.
     */
    public static final String REG_TOKEN = "REG_TOKEN";
    private static final String TAG = "MyFirebaseIIDService";
    public static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    public int i = 0;
    //To displays the registered token
    @Override
    public void onTokenRefresh() {
        // The token is read from the FirebaseInstanceId singleton rather than passed into the
        // callback.
        String recent_token = FirebaseInstanceId.getInstance().getToken();
        Log.d(REG_TOKEN, recent_token);
        System.out.println();
        System.out.print(recent_token);
        System.out.println("...............##################.................");
    }

}
