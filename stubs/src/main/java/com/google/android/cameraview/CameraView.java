/* Stand-in for CameraView (com.google.android.cameraview, not served): the camera through android.hardware.Camera. */
package com.google.android.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A preview of the chosen camera. */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Facing {
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final SurfaceView preview;
    private Camera camera;
    private int facing = FACING_BACK;
    private int flash = FLASH_AUTO;
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    private int cameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int wanted = facing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the camera of the chosen facing, if the device has one. */
    public void start() {
        int id = cameraId();
        if (id < 0 || camera != null) {
            return;
        }
        camera = Camera.open(id);
        applyFlash();
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (Exception ignored) {
            // the preview starts when the surface exists (surfaceCreated)
        }
        for (Callback callback : callbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            for (Callback callback : callbacks) {
                callback.onCameraClosed(this);
            }
        }
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            for (Callback callback : callbacks) {
                callback.onPictureTaken(this, data);
            }
            cam.startPreview();
        });
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> ratios = new HashSet<>();
        if (camera != null) {
            for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
                ratios.add(AspectRatio.of(size.width, size.height));
            }
        }
        return ratios;
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        if (this.facing != facing) {
            this.facing = facing;
            if (camera != null) {
                stop();
                start();
            }
        }
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        applyFlash();
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = flash == FLASH_ON ? Camera.Parameters.FLASH_MODE_ON
                : flash == FLASH_OFF ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_AUTO;
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception ignored) {
                // no preview on this surface
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
