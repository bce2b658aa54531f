/*
 * Android input filter that drops every character other than a letter or digit from each edit
 * before it reaches the text field.
 */
package com.bradaria.sdkplay.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only letters and digits of what is typed; returns null to keep input that has nothing
 * else.
 */
final class TextInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isLetterOrDigit(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // Typing "a-1" keeps "a1", two of three chars, so "a1" replaces the edit; typing "a1"
        // keeps both and yields null.
        return kept.length() == end - start ? null : kept;
    }
}
