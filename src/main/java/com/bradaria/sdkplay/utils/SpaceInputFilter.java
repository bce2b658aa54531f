/*
 * Drops an insertion made of exactly one space; any other edit, including pasted text that
 * contains spaces, passes through unchanged.
 */
package com.bradaria.sdkplay.utils;

import android.text.InputFilter;
import android.text.Spanned;

final class SpaceInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (" ".equals(source.toString())) {
            return "";
        }
        return null;
    }
}
