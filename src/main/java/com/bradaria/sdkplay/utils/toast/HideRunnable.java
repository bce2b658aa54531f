/*
 * Hides one CustomToast: removes its view from the window manager and, only if it was attached,
 * polls the queue head so the next queue pass moves on; the view is then cleared.
 */
package com.bradaria.sdkplay.utils.toast;

final class HideRunnable implements Runnable {
    private CustomToast toast;

    HideRunnable(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        if (toast.view != null) {
            // remove the view if already attached
            if (toast.view.getParent() != null) {
                toast.windowManager.removeView(toast.view);
                CustomToast.queue.poll();
            }
            toast.view = null;
        }
    }
}
