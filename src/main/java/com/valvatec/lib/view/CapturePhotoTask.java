/*
 * Runs on a worker thread with one camera preview frame. It bumps the interrupt count, flags the
 * red dot and plays the shutter sound if enabled. It then turns the frame into a JPEG, decodes it
 * to a Bitmap, rotates it by -90 degrees and passes it to IntruderApi.saveIntruderPhoto with the
 * given path. The finally block releases the view's camera whether or not the save succeeds.
 */
package com.valvatec.lib.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.SoundPool;

import com.valvatec.data.Preference;
import com.valvatec.domain.IntruderApi;
import com.valvatec.lock.presenter.FakePresenter;

import java.io.ByteArrayOutputStream;

class CapturePhotoTask implements Runnable {
    /**
     * Raw preview frame bytes in the camera's preview format, exactly as onPreviewFrame delivered
     * them.
     */
    final byte[] data;
    final Camera camera;
    final MySurfaceView view;
    final String path;

    CapturePhotoTask(MySurfaceView view, String path, Camera camera, byte[] data) {
        this.view = view;
        this.path = path;
        this.camera = camera;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            Preference.incrementInterruptCount();
            FakePresenter.activateRedotIcon();
            // The shutter sound plays only when it is enabled and while the sound pool is still
            // loaded.
            SoundPool soundPool = view.soundPool; // surfaceDestroyed may null it meanwhile
            if (soundPool != null && Preference.isShutterSoundEnabled()) {
                soundPool.play(view.soundId, 1f, 1f, 1, 0, 1.0f);
            }
            // Width, height and format come from the current preview settings, which must describe
            // the buffer the frame was captured into for YuvImage to read it correctly.
            Camera.Parameters parameters = camera.getParameters();
            int width = parameters.getPreviewSize().width;
            int height = parameters.getPreviewSize().height;
            YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);
            ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
            // Compresses the whole frame at quality 100; the JPEG round trip is how the YUV frame
            // becomes a decodable Bitmap here.
            yuv.compressToJpeg(new Rect(0, 0, width, height), 100, jpegStream);
            byte[] rawImage = jpegStream.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
            // rotateBitmap recycles the decoded bitmap, so only the rotated result is used after
            // this.
            bitmap = MySurfaceView.rotateBitmap(bitmap, -90);
            IntruderApi.saveIntruderPhoto(bitmap, path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // releaseCamera is synchronized and does nothing once the field is null, so an earlier
            // release by surfaceDestroyed makes this call a no-op.
            view.releaseCamera();
        }
    }
}
