/*
 * Captures the activity's whole window as a PNG, or writes a given bitmap as a PNG, into the
 * single directory StoragePaths.imageDir, creating it when absent. Both paths report success or
 * directory failure through ToastUtils and only print stack traces on I/O errors, so callers get
 * no return value or exception to act on.
 */
package com.bradaria.sdkplay.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver {
    /**
     * Fixed name, so every screenshot overwrites the previous one in the same directory.
     */
    private static final String imageFileName = "userInfo.png";

    private static void saveScreenshot(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        // The drawing cache has to be enabled and built before getDrawingCache returns the
        // window's content; it is released by destroyDrawingCache only after the file is written.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());
        File imageDir = new File(StoragePaths.imageDir);
        // mkdir creates only the last directory level, so a missing parent makes it fail and the
        // failure toast is shown.
        if (imageDir.exists() || imageDir.mkdir()) {
            File imageFile = new File(imageDir, imageFileName);
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                // A null bitmap still leaves an empty file behind and still shows the success
                // toast.
                if (screenshot != null) {
                    screenshot.compress(Bitmap.CompressFormat.PNG, 80, fos);
                }
                fos.flush();
                ToastUtils.showMessage("图片保存成功！\n" + StoragePaths.imageDir + imageFileName);
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else {
            ToastUtils.showMessage("目录创建失败！");
        }
        rootView.destroyDrawingCache();
    }

    private static void saveBitmap(Bitmap image, String fileName) {
        File imageDir = new File(StoragePaths.imageDir);
        if (imageDir.exists() || imageDir.mkdir()) {
            File imageFile = new File(imageDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                if (image != null) {
                    image.compress(Bitmap.CompressFormat.PNG, 80, fos);
                }
                fos.flush();
                fos.close();
                ToastUtils.showMessage("图片保存成功！\n" + StoragePaths.imageDir + fileName);
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else {
            ToastUtils.showMessage("目录创建失败！");
        }
    }
}
