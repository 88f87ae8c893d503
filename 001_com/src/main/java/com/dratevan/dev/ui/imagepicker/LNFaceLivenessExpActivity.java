/*
 * Face liveness screen that builds on the SDK activity and reports its result through an event.
 * When liveness completes with OK, it decodes the "bestImage0" base64 entry, writes it as a PNG
 * file in internal storage and posts a FaceResultEvent holding the path. Each failure along the
 * way posts an event with an empty path and a message instead. On any of three timeout statuses it
 * shows ExceedTimeDialog, and the dialog's confirm comes back through onConfirm. Every result goes
 * through finishWithResult, which posts to the default EventBus and then closes the screen.
 */
package com.dratevan.dev.ui.imagepicker;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.dratevan.dev.event.FaceResultEvent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class LNFaceLivenessExpActivity extends FaceLivenessActivity implements ExceedTimeDialog.ExceedTimeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Only an OK status with mIsCompletion set produces a result here. Any status other than the three
        // timeouts leaves the screen open.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // The checks run in order: missing key, then empty value, then save failure. Each of
            // these posts its own message and ends the screen.
            if (base64ImageMap.containsKey("bestImage0")) {
                String base64Str = base64ImageMap.get("bestImage0");
                if (!TextUtils.isEmpty(base64Str)) {
                    byte[] imgData = Base64Utils.decode(base64Str, 2);
                    // An empty return means nothing was written, and it is reported as "save image
                    // error".
                    String faceImageFilePath = saveBestImage(imgData);
                    if (!TextUtils.isEmpty(faceImageFilePath)) {
                        // An empty second argument marks success. Failures put the path first as
                        // "" and the message second.
                        FaceResultEvent event = new FaceResultEvent(faceImageFilePath, "");
                        finishWithResult(event);
                    } else {
                        finishWithResult(new FaceResultEvent("", "save image error"));
                    }
                } else {
                    finishWithResult(new FaceResultEvent("", "no value"));
                }
            } else {
                finishWithResult(new FaceResultEvent("", "no key: " + "bestImage0"));
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            showExceedTimeDialog();
        }
    }

    /**
     * The event is posted before finish, so it goes out while this activity still exists.
     */
    private void finishWithResult(FaceResultEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        finish();
    }

    private void showExceedTimeDialog() {
        // 显示超时提示
        ExceedTimeDialog dialog = new ExceedTimeDialog();
        // The dialog finds this activity as its listener in onAttach, because this class
        // implements ExceedTimeListener.
        dialog.show(getSupportFragmentManager(), "face_detect");
    }

    @Override
    public void onConfirm() {
        finishWithResult(new FaceResultEvent("", "detect exceed time"));
    }

    private String saveBestImage(byte[] imageData) {
        File dir = getFilesDir();
        // A millisecond timestamp in the name keeps repeated checks from overwriting earlier
        // images, except for two saves in the same millisecond.
        File faceImage = new File(dir, "ln_face_image_" + System.currentTimeMillis() + ".png");
        String path = "";
        // Null or empty image data skips the write, and "" is returned.
        if (imageData != null && imageData.length > 0) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(faceImage);
                outputStream.write(imageData);
                outputStream.flush();
                // The path is set only after write and flush succeed. Any exception before this
                // point leaves it as "".
                path = faceImage.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether the write succeeded or not. It stays
                // null if the FileOutputStream constructor threw.
                closeQuietly(outputStream);
            }
        }
        return path;
    }

    private void closeQuietly(Closeable obj) {
        // Close failures are printed, not thrown, so they never change the path that saveBestImage
        // returns.
        try {
            if (null != obj) {
                obj.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
