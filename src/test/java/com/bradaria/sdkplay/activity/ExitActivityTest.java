/*
 * Robolectric test of the exit screen opened by exitWithUI: cancel closes it without any callback,
 * while confirm reports onSucc and closes it.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.open.IceLoginPayHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExitActivityTest extends SdkTestBase {

    @Test
    public void confirmTellsTheGameAndCancelOnlyCloses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();

        IceLoginPayHelper.exitWithUI(game, calls);
        ExitActivity cancel = start(ExitActivity.class, nextScreen(game));
        click(cancel, "btn_exit_cancel");
        assertTrue(cancel.isFinishing());
        // Nothing at all is logged, not even a cancel callback.
        assertFalse(calls.any());

        // The same Calls serves both rounds, so last() shows the confirm result.
        IceLoginPayHelper.exitWithUI(game, calls);
        ExitActivity confirm = start(ExitActivity.class, nextScreen(game));
        click(confirm, "btn_exit_ensure");
        assertEquals("onSucc", calls.last());
        assertTrue(confirm.isFinishing());
    }
}
