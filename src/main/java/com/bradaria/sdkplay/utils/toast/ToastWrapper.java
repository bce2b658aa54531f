/*
 * Chooses between SystemToast and CustomToast once per device and forwards every IToast call to
 * the chosen one. The choice is remembered in two Prefs flags. If neither flag is set, a Xiaomi,
 * Huawei or Meizu ROM gets CustomToast and other devices get SystemToast. The matching flag is
 * then stored, so later toasts skip ROM detection. The class also holds gzip-based string compress
 * and decompress helpers.
 */
package com.bradaria.sdkplay.utils.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.bradaria.sdkplay.utils.DensityUtils;
import com.bradaria.sdkplay.utils.Prefs;
import com.bradaria.sdkplay.utils.SystemToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ToastWrapper implements IToast {
    private IToast toast;

    public ToastWrapper() {
        // nothing to do.
    }

    private ToastWrapper(Context context) {
        this(context, null, -1);
    }


    private ToastWrapper(Context context,String msg, int length) {
        // The use_system flag is checked first, so if both flags were ever set, SystemToast wins.
        if(Prefs.getInstance().getBoolean("bradaria_toast_use_system",false)){
            toast = new SystemToast(context).setText(msg).setDuration(length);
        }else if (Prefs.getInstance().getBoolean("bradaria_toast_nouse_system",false)){
            toast = new CustomToast(context).setText(msg).setDuration(length)
                    .setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(context, 64.0F));
        }else{
            // The ROM checks may read build.prop from disk, so storing the outcome avoids
            // repeating them for each toast.
            if (RomUtils.isMiui() || RomUtils.isHuawei() || RomUtils.isMeizu()){
                Prefs.getInstance().putBoolean("bradaria_toast_nouse_system",true);
                toast = new CustomToast(context).setText(msg).setDuration(length)
                        .setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(context, 64.0F));
            }else{
                Prefs.getInstance().putBoolean("bradaria_toast_use_system",true);
                toast = new SystemToast(context).setText(msg).setDuration(length);
            }
        }
    }

    public static IToast makeToast(Context context, String message, int length) {
        // Toast.LENGTH_SHORT (0) is used as the length whatever length is given; CustomToast maps
        // it to 2000 ms.
        return new ToastWrapper(context, message, Toast.LENGTH_SHORT);
    }

    public static String compress(String str) {
        // Null or empty input is returned as is, so compress(null) is null.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        String base64Str = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("utf-8"));
            gzip.close();
            // ISO-8859-1 maps each byte to exactly one char, so decompress can turn the string
            // back into the same gzip bytes; e.g. byte 0x1f becomes U+001F.
            base64Str = out.toString("ISO-8859-1");
        } catch (IOException ioe) {
            // On failure the error is printed and null is returned.
            System.out.println(ioe);
        }
        return base64Str;
    }

    public static String decompress(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in;
        GZIPInputStream gunzip;
        byte[] buffer = new byte[256];
        int n;
        String decompressStr = null;
        try {
            in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            gunzip = new GZIPInputStream(in);
            // Reads in 256-byte chunks until read returns -1; the collected bytes are then decoded
            // as UTF-8, reversing compress.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            decompressStr = out.toString("utf-8");
        } catch (IOException ioe) {
            System.out.println(ioe);
        }
        return decompressStr;
    }

    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        return toast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        return toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public IToast setDuration(long duration) {
        return toast.setDuration(duration);
    }

    @Override
    public IToast setView(View v) {
        return toast.setView(v);
    }

    @Override
    public IToast setText(String message) {
        return toast.setText(message);
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }
}
