/*
 * One step of the CustomToast queue loop: shows the head, schedules its hide and the next step
 * after its duration, or ends the loop when the queue is empty.
 */
package com.bradaria.sdkplay.utils.toast;

final class QueueRunnable implements Runnable {
    @Override
    public final void run() {
        CustomToast toast = CustomToast.queue.peek();
        if (toast != null) {
            CustomToast.handler.post(toast.showRunnable);
            // The hide is posted before the next step with the same delay, so on the one Handler
            // it runs first and polls the head before the next peek.
            CustomToast.handler.postDelayed(toast.hideRunnable, toast.duration);
            CustomToast.handler.postDelayed(CustomToast.queueRunnable, toast.duration);
        } else {
            CustomToast.pendingCount.decrementAndGet();
        }
    }
}
