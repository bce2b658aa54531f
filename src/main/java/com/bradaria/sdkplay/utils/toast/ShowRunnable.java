/*
 * Puts one CustomToast's view on screen with its layout params, first removing it if already
 * attached so the same view is never added twice.
 */
package com.bradaria.sdkplay.utils.toast;

final class ShowRunnable implements Runnable {
    private CustomToast toast;

    ShowRunnable(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        if (toast.view != null) {
            // 若窗口管理器中已添加该窗口,则先移除
            if (toast.view.getParent() != null) {
                toast.windowManager.removeView(toast.view);
            }
            toast.windowManager.addView(toast.view, toast.params);
        }
    }
}
