/*
 * Singleton that supplies app lists and app icons over the event bus. requestApps posts a
 * GetAppsEvent that this attached object handles on a background thread, sorting the mode's
 * entries through AppMaster and posting them back tagged. Icon requests run one at a time on a
 * QueuedExecutor worker started in the constructor.
 */
package com.valvatec.domain.lock;

import com.valvatec.common.async.QueuedExecutor;
import com.valvatec.common.datatype.SharedHashMap;
import com.valvatec.data.events.lock.GetAppsEvent;
import com.valvatec.data.events.lock.GetIconEvent;
import com.valvatec.data.lock.AppMaster;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.API;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AppAPI extends API
{
    /**
     * Built at class load. Instance fields such as appMaster are set before the constructor body
     * starts the worker.
     */
    private static final AppAPI instance = new AppAPI();
    private QueuedExecutor executor = new QueuedExecutor()
    {
        @Override
        public void process(Object request)
        {
            loadIcon((String) request);
        }

        public void loadIcon(String packageName)
        {
            GetIconEvent event = new GetIconEvent();

            // Runs on the worker thread and uses the context set by attach.
            event.icon = appMaster.getIcon(context, packageName);
            event.packageName = packageName;
            bus.post(event, "_get_ic_done");
        }

        @Override
        public boolean shouldQuit()
        {
            // Never quits: the worker serves icon requests, in order, for the life of the process.
            return false;
        }
    };

    public static AppAPI getInstance()
    {
        return instance;
    }

    AppMaster appMaster = new AppMaster();

    public AppAPI()
    {
        executor.start();
    }

    public void requestApps(final ModeEntity mode)
    {
        GetAppsEvent event = new GetAppsEvent();

        event.mode = mode;
        bus.post(event);
    }

    @Subscriber(mode = ThreadMode.ASYNC)
    public void toLoadApps(final GetAppsEvent event)
    {
        // The filters are loaded lazily on the first request.
        if(appMaster.isUninitialized())
        {
            appMaster.loadFilters(context);
        }

        SharedHashMap appInfos = event.mode.getEntries();

        event.apps = appMaster.sortedGroups(appInfos.snapshot());
        bus.post(event, "get_app_done");
    }

    public void queueIcon(String packageName)
    {
        executor.enqueue(packageName);
    }

    public void lockApp(String packageName)
    {
        // Ignored until the first app list request has loaded the filters.
        if(!appMaster.isUninitialized())
        {
            appMaster.addInstalledApp(context, packageName);
        }
    }

    public void unlockApp(String packageName)
    {
        if(!appMaster.isUninitialized())
        {
            appMaster.removeApp(context, packageName);
        }
    }
}
