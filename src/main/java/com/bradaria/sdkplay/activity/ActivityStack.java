/*
 * Keeps one static last-in-first-out stack of Activity objects that every caller shares, so any
 * screen can reach the newest one or close them all at once. Screens are added with push, and
 * getTopActivity reads the most recent. finishAll calls finish on each held activity and then
 * empties the stack. The private helpers remove and finish a single activity, every activity of
 * one class, or the top one.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 这是 {@link Activity} 的辅助类，采用栈（后进先出）的方式保存 activity 集合。 ({@link Activity} helper class,
 * accessing Activities in OwnStack)
 */
public final class ActivityStack
{
    private static WeakReference<ActivityStack> instance;
    /**
     * Holds strong references, so a pushed activity stays here until finishAll or one of the
     * removal helpers takes it out.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();


    /**
     * @return Activity {@link Activity} at the top of the OwnStack.
     */
    public static Activity getTopActivity()
    {
        // The top of a Stack is its last element. On an empty stack this throws
        // NoSuchElementException rather than returning null.
        return activityStack.lastElement();
    }


    /**
     * Push an Activity to OwnStack.
     *
     * @param activity {@link Activity}
     */
    public static void push(Activity activity)
    {
        activityStack.push(activity);
    }


    private static void exitApp(Context context)
    {
        try
        {
            // The held activities are finished and the stack emptied before background processes
            // are killed and the process exits.
            finishAll();
            ActivityManager exitActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (exitActivityManager != null)
            {
                exitActivityManager.killBackgroundProcesses(context.getPackageName());
            }
            System.exit(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private static void finishActivitiesOf(Class<?> cls)
    {
        for (Activity activity : activityStack)
        {
            if ((activity.getClass().equals(cls)) && (activity != null))
            {
                activityStack.remove(activity);
                if (!activity.isFinishing())
                {
                    activity.finish();
                }
            }
        }
    }


    /**
     * Finish all Activities in OwnStack.
     */
    public static void finishAll()
    {
        for (Activity activity : activityStack)
        {
            if (activity != null)
            {
                activity.finish();
            }
        }
        // The stack is cleared once, after the loop, so the loop runs over the full contents.
        activityStack.clear();
    }


    private static void removeActivity(Activity activity)
    {
        if (activity != null)
        {
            activityStack.remove(activity);
            // finish is called only on activities that are not already finishing.
            if (!activity.isFinishing())
            {
                activity.finish();
            }
        }
    }


    private static void popAndFinish()
    {
        // pop throws EmptyStackException if nothing was pushed.
        activityStack.pop().finish();
    }
}
