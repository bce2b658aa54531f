/*
 * Opens an ad unit with a web view, a video player and Back as the only listened key, then runs
 * AdShowActivity through its lifecycle. The test checks that both views sit in the activity's
 * window and that only a listed key is consumed. It also checks that each lifecycle step and the
 * key press are reported to EventDispatcher in order.
 */
package mobi.oneway.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.bradaria.sdkplay.SdkTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.oneway.sdk.core.EventDispatcher;
import mobi.oneway.sdk.port.Player;
import mobi.oneway.sdk.port.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdShowActivityTest extends SdkTestBase {

    @Test
    public void showsTheAdCoresViewsAndReportsItsLifeAndListedKeys() {
        EventDispatcher.initialize(RuntimeEnvironment.getApplication());
        Unit.open(RuntimeEnvironment.getApplication(), new String[]{"webview", "videoplayer"},
                new ArrayList<Integer>(Arrays.asList(KeyEvent.KEYCODE_BACK)));
        // Unit.open starts the activity; its intent is taken from the application and used to
        // build the activity here.
        ActivityController<AdShowActivity> ad = Robolectric.buildActivity(AdShowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        View window = ad.get().getWindow().getDecorView();
        assertSame(window, EventDispatcher.getInstance().getWebView().getRootView());
        assertSame(window, Player.getVideoPlayerView().getRootView());
        assertTrue(ad.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Menu is not in the list, so the activity leaves it unhandled and reports no event for
        // it.
        assertFalse(ad.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        ad.pause().stop().destroy();

        List<String> events = EventDispatcher.getInstance().events;
        assertEquals(Arrays.asList("UNIT ON_CREATE [1]", "UNIT ON_START [1]", "UNIT ON_RESUME [1]"), events.subList(0, 3));
        // 4 is the value of KEYCODE_BACK.
        assertTrue(events.get(3), events.get(3).startsWith("UNIT KEY_DOWN [4, "));
        assertEquals(Arrays.asList("UNIT ON_PAUSE [false, 1]", "UNIT ON_STOP [1]", "UNIT ON_DESTROY [false, 1]"),
                events.subList(4, 7));
    }
}
