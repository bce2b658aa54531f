// Stand-in for the ad core (an ad service, not served by any registry): it opens the ad screen with
// the views and keys to show and tracks which screen is current.
package mobi.oneway.sdk.port;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import mobi.oneway.sdk.AdShowActivity;

public class Unit {

    private static AdShowActivity adShowActivity;
    private static int currentAdShowActivityId = -1;
    private static int lastAdShowActivityId = 0;

    public static void open(Context context, String[] views, ArrayList<Integer> keyEvents) {
        currentAdShowActivityId = ++lastAdShowActivityId;
        Intent intent = new Intent(context, AdShowActivity.class);
        intent.putExtra("views", views);
        intent.putIntegerArrayListExtra("keyEvents", keyEvents);
        intent.putExtra("activityId", currentAdShowActivityId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setAdShowActivity(AdShowActivity activity) {
        adShowActivity = activity;
    }

    public static int getCurrentAdShowActivityId() {
        return currentAdShowActivityId;
    }
}
