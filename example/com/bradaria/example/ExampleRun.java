/*
 * Drives the example game under Robolectric through every SDK screen it opens. play builds
 * ExampleGame, then repeatedly asks nextScreen for the next Intent, starts that activity through
 * the base class's start, and prints the screen's class name and its visible texts. collectTexts
 * walks the view tree depth-first. After the last screen, the main looper is idled so that queued
 * callbacks run before ExampleGame.result is printed.
 */
package com.bradaria.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradaria.sdkplay.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the example game under Robolectric, the way a device would, and prints which SDK screen
 * shows, its visible texts and the callback the game received. README: "Run the example".
 */
public class ExampleRun extends SdkTestBase {

    @Test
    public void play() throws Exception {
        Activity screen = Robolectric.buildActivity(ExampleGame.class).setup().get();
        // nextScreen returning null ends the walk, so a game that opens no SDK screen goes
        // straight to the idle step.
        Intent next = nextScreen(screen);
        while (next != null) {
            // The Intent's component class is loaded by name and narrowed to Activity; asSubclass
            // throws ClassCastException for a class that is not one.
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            System.out.println("SDK screen: " + screen.getClass().getSimpleName());
            StringBuilder texts = new StringBuilder();
            collectTexts(screen.getWindow().getDecorView(), texts);
            System.out.print(texts);
            next = nextScreen(screen);
        }
        // Callbacks posted to the main looper run only here, so the printed result reflects the
        // game's callback instead of the initial "no callback yet".
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Game callback: " + ExampleGame.result);
    }

    /** The text, or the hint of an empty field, of every shown TextView. */
    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // TextView is tested before ViewGroup, so buttons and fields count as texts. An empty
            // field falls back to its hint: with text "" and hint "Phone" it prints "  Phone".
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append("  ").append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
