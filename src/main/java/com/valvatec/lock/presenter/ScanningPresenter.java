/*
 * Starts scans through the ScanAPI singleton and passes its progress and completion events to a
 * ScanningUIController. These events are delivered by the event bus and matched by the tags on the
 * two subscriber methods. attach gives the application context to both the base Presenter and
 * ScanAPI. When a scan finishes, the time is stored in seconds, and the next startScan passes the
 * whole minutes elapsed since then, or -1 if no scan has ever finished.
 */
package com.valvatec.lock.presenter;

import android.content.Context;

import com.valvatec.common.datatype.SInt;
import com.valvatec.data.scan.ScanResult;
import com.valvatec.data.scan.UpdateScanProgressEvent;
import com.valvatec.domain.scan.ScanAPI;

import java.lang.ref.WeakReference;

import org.simple.eventbus.Subscriber;

/**
 * Presenter用于与后台交互，
 * 同时通过EventBus接收{@link ScanAPI}传送过来的消息
 */
public class ScanningPresenter extends Presenter {
    /**
     * Epoch seconds at which the last scan finished, persisted through SInt; 0 means no scan has
     * finished yet.
     */
    private static final SInt lastScanTimeStore = new SInt("_cplp_sp_lst_", 0);
    /**
     * Held weakly so the presenter does not keep the UI alive; each callback skips its UI update
     * when the controller is gone.
     */
    private WeakReference<ScanningUIController> controllerRef;

    public ScanningPresenter(ScanningUIController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void attach(Context context) {
        // Only the application context is passed on, so neither the base class nor ScanAPI
        // receives the caller's own context from this call.
        context = context.getApplicationContext();

        super.attach(context);
        ScanAPI.getInstance().attach(context);
    }

    public void startScan() {
        ScanningUIController controller = controllerRef.get();

        if (controller != null) {
            controller.onScanStart();
            // Puts the display at a total of 100 with zero progress before the first progress
            // event arrives.
            controller.setPercent(100);
            controller.setProgress(0f);
        }
        ScanAPI.getInstance().startScan(getMinutesSinceLastScan());
    }

    /**
     * 接收事件 更新进度
     */
    @Subscriber(tag = "_cpds_uspe_up_")
    public void onReceiveUpdateProgressEvent(UpdateScanProgressEvent event) {
        ScanningUIController controller = controllerRef.get();
        if (controller != null) {
            controller.setPercent(event.total);
            controller.setProgress(event.progress);

            controller.updateCounts(event.stage, event.found);
        }
    }

    /**
     * 接收事件 扫描结束
     */
    @Subscriber(tag = "_cpds_sr_done_")
    public void onScanningComplete(ScanResult result) {

        // Stored before the UI is told, so the time is saved even when the controller has already
        // been collected.
        lastScanTimeStore.setValue((int) (System.currentTimeMillis() / 1000));
        ScanningUIController controller = controllerRef.get();
        if (controller != null) {
            controller.showResult(result);
        }
    }

    public int getMinutesSinceLastScan() {
        Integer time = lastScanTimeStore.getValue();
        if (time == 0) {
            return -1;
        }
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        // Integer division truncates, e.g. stored 1000 and now 1150 gives 150 / 60 = 2 minutes.
        return (nowTime - time) / 60;
    }
}
