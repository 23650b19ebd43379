/*
 * Finds the package name of the app now in the foreground. Above KitKat, getTopApp tries three
 * ways in turn until one gives a non-null name. First it reads the hidden processState field of
 * running processes. Next it takes the most recently used usage-stats entry of the last ten
 * seconds. Last it scans /proc for the app process with the lowest OOM score. Each way's
 * exceptions are caught and logged. On KitKat and below it reads the top running task instead.
 */
package com.valvatec.domain.lock;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.valvatec.domain.UseCase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class GetTopAppUseCase extends UseCase
{
    private ActivityManager activityManager;
    private UsageStatsManager usageStatsManager;
    private Comparator comparator;
    public boolean enabled = false;
    /**
     * Looked up by reflection once and reused on later calls.
     */
    Field processStateField = null;
    /**
     * Process names the /proc scan never returns.
     */
    static HashMap ignoredProcesses = new HashMap();

    static
    {
        ignoredProcesses.put("com.android.systemui", true);
        ignoredProcesses.put("android.process.acore", true);
        ignoredProcesses.put("android.process.media", true);
    }

    public GetTopAppUseCase(Context context, EventBus bus, ActivityManager activityManager, boolean enabled)
    {
        super(context, bus);
        this.activityManager = activityManager;
        this.enabled = enabled;
    }

    public String getTopApp(Void... params)
    {
        String result = null;

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            try
            {
                result = getTopAppByProcessState();
            }
            catch(Exception | Error e)
            {
                e.printStackTrace();
            }

            if(result == null)
            {
                try
                {
                    result = getTopAppByUsageStats();
                }
                catch(Exception | Error e)
                {
                    e.printStackTrace();
                }
            }

            if(result == null)
            {
                try
                {
                    result = getTopAppByProc();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // Asks for at most one task, the top one.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);

            if(tasks != null && tasks.size() > 0)
            {
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);

                if(taskInfo.numRunning > 0 && taskInfo.topActivity != null)
                {
                    result = taskInfo.topActivity.getPackageName();
                }
            }
        }

        return result;
    }

    private String getTopAppByProcessState() throws IllegalAccessException, NoSuchFieldException
    {
        // getDeclaredField throws NoSuchFieldException where the field is absent, and getTopApp
        // catches that and moves to usage stats.
        if(processStateField == null)
        {
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            processStateField.setAccessible(true);
        }

        final int PROCESS_STATE_TOP = 2;
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        if(processes != null)
        {
            for(ActivityManager.RunningAppProcessInfo process : processes)
            {
                if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processStateField.getInt(process) == PROCESS_STATE_TOP)
                {
                    // Foreground importance alone also marks this app's own process and
                    // foreground services; only the top one names the app in front.
                    return process.pkgList[0];
                }
                else if(processStateField.getInt(process) == PROCESS_STATE_TOP)
                {
                    // A process can host several packages; its first listed one is returned.
                    return process.pkgList[0];
                }
            }
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getTopAppByUsageStats()
    {
        if(usageStatsManager == null)
        {
            usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            comparator = new Comparator()
            {
                @Override
                public int compare(Object o, Object o1)
                {
                    return compareLastUsed((UsageStats) o, (UsageStats) o1);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public int compareLastUsed(UsageStats left, UsageStats right)
                {
                    // Most recently used first
                    return left.getLastTimeUsed() > right.getLastTimeUsed() ? -1 : (left.getLastTimeUsed() == right.getLastTimeUsed() ? 0 : 1);
                }
            };
        }

        long endTime = System.currentTimeMillis();
        // (30 * 1000) / 3 = 10000, so only usage of the last ten seconds is queried.
        long beginTime = endTime - (30 * 1000) / 3;
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);

        // Without usage access the query returns nothing, and this way yields null.
        if(stats == null || stats.size() == 0)
        {
            return null;
        }

        // The comparator orders by last use, newest first, so index 0 is the most recent app.
        Collections.sort(stats, comparator);

        return stats.get(0).getPackageName();
    }

    public static String getTopAppByProc()
    {
        File[] files = new File("/proc").listFiles();
        int lowestOomScore = Integer.MAX_VALUE;
        String foregroundProcess = null;

        for(File file : files)
        {
            String name = file.getName();
            int pid;

            try
            {
                // Only numeric entries in /proc are process ids; others are skipped.
                pid = Integer.parseInt(name);
            }
            catch(NumberFormatException e)
            {
                continue;
            }

            try
            {
                String cgroup = readFile(String.format("/proc/%d/cgroup", pid));
                // Processes in the bg_non_interactive cgroup are background ones.
                // Only cgroup lines of the form .../uid_<uid>/pid_<pid> are used; the endsWith
                // check ties the entry to this pid.
                if(!cgroup.contains("bg_non_interactive") && cgroup.endsWith(name))
                {
                    // For a cgroup ending in "/uid_10057/pid_1234", this takes "10057", the text
                    // between "uid_" and the last '/'.
                    String uid = cgroup.substring(cgroup.indexOf("uid_") + 4, cgroup.lastIndexOf("/"));
                    int puid = Integer.parseInt(uid);

                    // Skip system uids
                    if(puid >= Process.SYSTEM_UID && puid <= 1038)
                    {
                        continue;
                    }

                    // Reduce to the app id within its user
                    int appId = puid - Process.FIRST_APPLICATION_UID;

                    while(appId > 100000)
                    {
                        appId -= 100000;
                    }

                    if(appId >= 0)
                    {
                        String pname = readFile(String.format("/proc/%d/cmdline", pid));

                        if(!ignoredProcesses.containsKey(pname))
                        {
                            File oom = new File(String.format("/proc/%d/oom_score_adj", pid));

                            // An unreadable oom_score_adj, or one equal to 0, lets the process
                            // compete. The lowest oom_score seen so far wins.
                            if(!oom.canRead() || Integer.parseInt(readFile(oom.getAbsolutePath())) == 0)
                            {
                                int oomScore = Integer.parseInt(readFile(String.format("/proc/%d/oom_score", pid)));

                                if(oomScore < lowestOomScore)
                                {
                                    lowestOomScore = oomScore;
                                    // Keeps the process name from cmdline. For a process running
                                    // under its own name, such as "pkg:service", that differs from
                                    // the package name.
                                    foregroundProcess = pname;
                                }
                            }
                        }
                    }
                }
            }
            catch(IOException | NumberFormatException e)
            {
                // A failure while reading one pid, for example a process that exited mid-scan,
                // skips only that pid.
                e.printStackTrace();
            }
        }

        return foregroundProcess;
    }

    /**
     * Joins all lines with no separator and trims the result, which also strips the trailing NUL
     * bytes cmdline ends with. The reader is closed even when a read throws.
     */
    private static String readFile(String path) throws IOException
    {
        BufferedReader reader = null;

        try
        {
            final StringBuilder output = new StringBuilder();

            reader = new BufferedReader(new FileReader(path));

            String line = reader.readLine();

            while(line != null)
            {
                output.append(line);
                line = reader.readLine();
            }

            return output.toString().trim();
        }
        finally
        {
            if(reader != null)
            {
                reader.close();
            }
        }
    }
}
