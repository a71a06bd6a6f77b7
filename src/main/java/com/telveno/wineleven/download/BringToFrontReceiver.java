/*
 * Brings the app forward when this broadcast arrives. It checks up to 100 running tasks and moves
 * the first one that belongs to this package to the front. If none is found, it starts WinEleven.
 */
package com.telveno.wineleven.download;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telveno.wineleven.WinEleven;

import java.util.List;

public class BringToFrontReceiver extends BroadcastReceiver {
    public static final String ACTION_BRING_TO_FRONT = "com.telveno.wineleven.mi.action.BringToFront";

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Matching either end of the task finds a task this app started even when another
            // package's activity is on top of it.
            if (task.topActivity.getPackageName().equals(context.getPackageName())
                    || task.baseActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(task.id, 0);
                return;
            }
        }
        // A receiver's context has no task of its own, so the activity needs a new one.
        context.startActivity(new Intent(context, WinEleven.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
