package com.bradaria.sdkplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.sdkplay.activity.ActivityStack;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric keeps one class loader for all tests, and the SDK keeps its state in statics: each
 * test starts from the statics as they were first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    private static final Class<?>[] STATEFUL = {
        SdkContext.class, SessionState.class, LoginManager.class, ActivityStack.class, ResourceUtils.class,
    };

    private static Map<Field, Object> initialStatics;

    @Before
    public void restoreStatics() throws Exception {
        boolean first = initialStatics == null;
        if (first) {
            initialStatics = new HashMap<Field, Object>();
        }
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (first) {
                    initialStatics.put(field, field.get(null));
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, initialStatics.get(field));
                }
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                }
            }
        }
    }

    /** The next screen the activity started; system screens such as permission requests are passed over. */
    protected static Intent nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Starts the screen an Intent names, as the system would. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends android.view.View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceUtils.getId(activity, id));
    }
}
