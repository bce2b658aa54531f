// Stand-in for the ad core's event bridge (an ad service, not served by any registry). It owns the
// ad web view and keeps every event the ad screen reports.
package mobi.oneway.sdk.core;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.oneway.sdk.event.EventTarget;
import mobi.oneway.sdk.event.UnitEvent;

public class EventDispatcher {

    private static EventDispatcher instance;

    public final List<String> events = new ArrayList<String>();
    private final WebView webView;

    private EventDispatcher(Context context) {
        webView = new WebView(context);
    }

    /** Called by the ad core when it starts. */
    public static void initialize(Context context) {
        instance = new EventDispatcher(context);
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public WebView getWebView() {
        return webView;
    }

    public void dispatch(EventTarget target, UnitEvent event, Object... params) {
        events.add(target + " " + event + " " + Arrays.toString(params));
    }
}
