/*
 * Reports whether this app's package appears in any running process whose importance equals the
 * value the caller passes.
 */
package no.evralia.cardboard.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ParkoActivityManager {

    /**
     * The caller supplies the importance constant to compare against, for example
     * RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
     */
    public static boolean isAppInForeground(Context context, final int processImportanceForeground) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or the process list can be null; both cases fall through to false.
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> applicationProcesses = activityManager.getRunningAppProcesses();
            if (applicationProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : applicationProcesses) {
                    // Importance must match exactly, so a process with any other importance is
                    // skipped even if it hosts this package.
                    if (processInfo.importance == processImportanceForeground) {
                        for (String activeProcess : processInfo.pkgList) {
                            // One process can host several packages, so each name in pkgList is
                            // compared with this app's package name.
                            if (activeProcess.equals(context.getPackageName())) {
                                //If your app is the process in foreground, then it's not in running in background
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

}
