/*
 * A SurfaceView that takes a single camera snapshot. takePhoto opens the camera on a background
 * thread, and startPreview sizes it and shows a preview on this view's surface. One second later,
 * a one-shot preview callback hands the next frame to CapturePhotoTask, which saves it and
 * releases the camera. The surface callbacks own the shutter SoundPool: surfaceCreated loads it
 * once, and surfaceDestroyed unloads it and releases the camera. The camera, soundPool and soundId
 * fields are package-visible and read by CapturePhotoTask from other threads.
 */
package com.valvatec.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;

import java.util.List;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Set by openCamera and cleared only by releaseCamera; null means no camera is held.
	 */
	Camera camera;
	SoundPool soundPool;
	/**
	 * Meaningful only while soundPool is non-null.
	 */
	int soundId;

	public MySurfaceView(Context context) {
		super(context);
		initHolder();
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHolder();
	}

	public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initHolder();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initHolder();
	}

    /**
     * Every constructor registers the view as its own holder callback, so the surface lifecycle
     * drives sound loading and camera release.
     */
    private void initHolder() {
        getHolder().addCallback(this);
    }

    /**
     * Runs the open and preview on a new thread; nothing further happens if the intruder
     * preference is off or the camera cannot be opened.
     */
    public void takePhoto(final String path){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (openCamera()) {
                    startPreview(path);
                }
            }
        }).start();
    }
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // Guard so a recreated surface reuses the loaded pool instead of loading the sound a
        // second time.
        if(soundPool==null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getContext(), R.raw.shutter, 0);
        }
	}

    boolean openCamera() {
        boolean opened = true;
        if (Preference.isIntruderEnabled() == false) {
            opened = false;
        } else {
            try {
                // With more than one camera, id 1 is opened; with a single camera, the no-argument
                // Camera.open picks the default.
                if (Camera.getNumberOfCameras() > 1)// open front camera
                    camera = Camera.open(1);
                else
                    camera = Camera.open();
            } catch (Exception | Error e) {
                e.printStackTrace();
                opened = false;
            }
        }
        return opened;
    }

    void startPreview(final String path) {
        try {
            // Example: supported sizes 1600x1200, 1280x720, 640x480 and 320x240 give 320x240 as
            // the 4:3 size nearest height 320. findPictureSize then picks 1600x1200, the tallest
            // size with that ratio.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size optimalSize = chooseOptimalSize(parameters.getSupportedPictureSizes(), 240, 320);
            Camera.Size pictureSize = findPictureSize(camera, optimalSize);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(parameters);
            // The preview display is attached before startPreview so the frames go to this view's
            // surface.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            // Posted 1000 ms after the preview starts. The null check skips the capture if the
            // camera was released in between.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(camera!=null) {
                        // A one-shot callback delivers only the next frame, so each takePhoto
                        // starts at most one CapturePhotoTask.
                        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                            @Override
                            public void onPreviewFrame(byte[] data, Camera camera) {
                                // JPEG conversion and saving happen on a fresh thread, not in the
                                // preview callback.
                                new Thread(new CapturePhotoTask(MySurfaceView.this, path, camera, data)).start();
                            }
                        });
                    }
                }
            },1000);
        } catch (Exception | Error e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

	/**
	 * Synchronized because the capture thread, surfaceDestroyed and the setup failure path can all
	 * call it; nulling the field makes later calls do nothing.
	 */
	public synchronized void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Rotates about the origin and builds a bitmap sized to the rotated bounds, so a 640x480
	 * source turned -90 degrees comes back 480x640. src is recycled, so callers must use only the
	 * returned bitmap.
	 */
	public static Bitmap rotateBitmap(Bitmap src, int rotateDegree) {
		int w = src.getWidth();
		int h = src.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree);
		Bitmap ret = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
		src.recycle();
		return ret;
	}

	/**
	 * First pass: the tallest supported size whose ratio matches the given size; second pass: the
	 * tallest of all sizes.
	 */
	private Camera.Size findPictureSize(Camera camera, Camera.Size size) {
		if (camera == null) {
			return null;
		}
		List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
		// Zero-height sentinel; a height still at 0 after the first loop means no size matched the
		// ratio.
		Camera.Size tallest = camera.new Size(0, 0);
		double ratio = (double) size.width / size.height;
		for (Camera.Size candidate : sizes) {
			// Example with ratio 4/3: 1280x960 passes, while 1280x720 (about 1.78) is skipped.
			if (Math.abs(((double) candidate.width / candidate.height) - ratio) > 0.01f) {
				continue;
			}
			if (candidate.height > tallest.height) {
				tallest = candidate;
			}
		}
		// Fallback ignores the ratio. With an empty list the 0x0 sentinel itself is returned.
		if (tallest.height == 0) {
			for (Camera.Size candidate : sizes) {
				if (candidate.height > tallest.height) {
					tallest = candidate;
				}
			}
		}
		return tallest;
	}

	/**
	 * Matching uses a fixed 4:3 ratio and the height argument as the target.
	 */
	protected Camera.Size chooseOptimalSize(final List sizes, final int width, final int height) {
		if (sizes == null) {
			return null;
		}

		final double ASPECT_TOLERANCE = 0.01;
		double targetRatio = (double) 4 / 3;
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		int targetHeight = height;

		for (int i = 0; i < sizes.size(); i++) {
			Camera.Size size = (Camera.Size) sizes.get(i);
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// Strict less-than keeps the first of equally close sizes.
			double diff = Math.abs(size.height - targetHeight);
			if (diff < minDiff) {
				optimalSize = size;
				minDiff = diff;
			}
		}

		// When no size is near 4:3, the size whose height is closest to the target wins regardless
		// of ratio.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (int i = 0; i < sizes.size(); i++) {
				Camera.Size size = (Camera.Size) sizes.get(i);
				double diff = Math.abs(size.height - targetHeight);
				if (diff < minDiff) {
					optimalSize = size;
					minDiff = diff;
				}
			}
		}

		return optimalSize;

	}

	/**
	 * Nulling soundPool tells CapturePhotoTask, which reads it into a local, to skip the sound;
	 * the camera is released because the preview surface is gone.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
            if(soundPool!=null){
                soundPool.unload(soundId);
                soundPool.release();
                soundPool = null;
            }
            releaseCamera();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
	}

}
