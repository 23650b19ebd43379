// Stand-in for the ad network part of the bundled ad SDK: the service that the SDK's polling
// alarm starts to fetch work from the ad server. The ad server is not part of this build, so the
// service stops at once.
package com.dorlelor.adsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OptimizeService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
