// Stand-in for the ad core (an ad service, not served by any registry): view helpers.
package mobi.oneway.sdk.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
