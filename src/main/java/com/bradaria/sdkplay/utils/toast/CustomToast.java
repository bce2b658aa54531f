/*
 * Shows toast-like views by adding them straight to the WindowManager, one at a time, through a
 * static queue shared by all instances. show enqueues the toast and, if no loop is running, posts
 * QueueRunnable. That runnable shows the queue head and schedules both the head's HideRunnable and
 * itself after the head's duration. HideRunnable removes the view and polls the head, so the next
 * pass shows the next toast. pendingCount is 1 while that loop runs and drops back to 0 when a
 * pass finds the queue empty.
 */
package com.bradaria.sdkplay.utils.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bradaria.sdkplay.utils.DensityUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class CustomToast implements IToast {
    final Runnable showRunnable = new ShowRunnable(this);  //显示任务
    final Runnable hideRunnable = new HideRunnable(this);  //隐藏任务
    long duration;
    WindowManager windowManager;
    WindowManager.LayoutParams params;
    View view;
    /**
     * Created when the class loads, so it posts to the Looper of the thread that first uses
     * CustomToast; every show, hide and queue step runs there.
     */
    static Handler handler = new Handler();
    static BlockingQueue<CustomToast> queue = new LinkedBlockingQueue<>();
    /**
     * Acts as a running flag: 0 means no queue pass is scheduled, so the next show must start one.
     */
    static AtomicInteger pendingCount = new AtomicInteger(0);
    //队列任务每隔duration时间就调用一次
    static final Runnable queueRunnable = new QueueRunnable();
    private Context context;

    public CustomToast(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        // TYPE_TOAST with the not-focusable and not-touchable flags lets the window float over
        // other content without taking input.
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    private static IToast makeToast(Context context, String text, long duration) {
        // Bottom gravity with a 64 dp vertical offset, converted to pixels by DensityUtils, the
        // same setup ToastWrapper applies.
        return new CustomToast(context).setText(text).setDuration(duration)
                .setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(context, 64.0F));
    }

    private void attachView() {
        if (view != null) {
            // remove the view if already attached
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            windowManager.addView(view, params);
        }
    }

    private void detachView() {
        if (view != null) {
            // 视图已添加时，移除视图并弹出队首元素
            if (view.getParent() != null) {
                windowManager.removeView(view);
                queue.poll();
            }
            view = null;
        }
    }

    private static void advanceQueue() {
        CustomToast toast = queue.peek();
        if (toast != null) {
            handler.post(toast.showRunnable);
            handler.postDelayed(toast.hideRunnable, toast.duration);
            handler.postDelayed(queueRunnable, toast.duration);
        } else {
            pendingCount.decrementAndGet();
        }
    }


    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        params.horizontalMargin = horizontalMargin;
        params.verticalMargin = verticalMargin;
        return this;
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The view must already be set by setText or setView, because layout direction is
            // read from the view's context.
            gravity = Gravity.getAbsoluteGravity(gravity, view.getContext().getResources().getConfiguration().getLayoutDirection());
        }

        params.gravity = gravity;
        // FILL gravity on an axis needs a weight of 1 for the window to stretch along that axis.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            params.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            params.verticalWeight = 1.0f;
        }
        params.y = yOffset;
        params.x = xOffset;
        return this;
    }

    @Override
    public IToast setDuration(long duration) {
        // Values 0 and 1 are read as Toast.LENGTH_SHORT and LENGTH_LONG, giving 2000 ms and 3500
        // ms; any other value is used as milliseconds, e.g. 5000 stays 5000.
        if (duration < 0) {
            this.duration = 0;
        }
        if (duration == 0) {
            this.duration = 2000;
        } else if (duration == 1) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public IToast setView(View v) {
        this.view = v;
        return this;
    }

    @Override
    public IToast setText(String message) {
        // Borrows the platform toast's default layout and its message TextView; if getView returns
        // null, the previously set view is kept.
        View v = Toast.makeText(context, message, Toast.LENGTH_SHORT).getView();
        if (v != null) {
            TextView tv = (TextView) v.findViewById(android.R.id.message);
            tv.setText(message);
            this.view = v;
        }
        return this;
    }

    @Override
    public void show() {
        queue.offer(this);
        // Only the first show while idle starts the loop; later shows wait in the queue for their
        // turn.
        if (pendingCount.get() == 0) {
            pendingCount.incrementAndGet();
            handler.post(queueRunnable);
        }
    }

    @Override
    public void cancel() {
        if (pendingCount.get() != 0 || !queue.isEmpty()) {
            // Only the toast at the head of the queue can be cancelled: the pending queue pass is
            // removed, the view is hidden and polled off, and the next pass starts at once. A
            // toast waiting further back stays queued.
            if (this.equals(queue.peek())) {
                handler.removeCallbacks(queueRunnable);
                handler.post(hideRunnable);
                handler.post(queueRunnable);
            }
        }
    }
}
