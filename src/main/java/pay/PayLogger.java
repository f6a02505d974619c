/*
 * Sends debug-level messages to logcat under the fixed tag "PaySDK".
 */
package pay;

import android.util.Log;

public class PayLogger {
    private static final String TAG = "PaySDK";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
