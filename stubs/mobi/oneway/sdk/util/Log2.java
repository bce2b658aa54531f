// Stand-in for the ad core (an ad service, not served by any registry): its log.
package mobi.oneway.sdk.util;

import android.util.Log;

public class Log2 {

    public static void error(String message) {
        Log.e("OnewaySdk", message);
    }

    public static void error(String message, Exception e) {
        Log.e("OnewaySdk", message, e);
    }
}
