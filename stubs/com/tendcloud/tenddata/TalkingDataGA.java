// Stand-in for the TalkingData game analytics SDK (not served by any registry). It keeps what the
// game reports instead of sending it.
package com.tendcloud.tenddata;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {

    public static boolean pushDisabled;
    public static String appId;
    public static String channelId;
    public static final List<String> events = new ArrayList<String>();

    public static void setPushDisabled() {
        pushDisabled = true;
    }

    public static void init(Activity activity, String appKey, String channel) {
        appId = appKey;
        channelId = channel;
    }

    public static void onEvent(Activity activity, String eventId, Map<String, Object> params) {
        events.add(eventId + " " + params);
    }
}
