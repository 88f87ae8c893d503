/*
 * Customizes the GSY standard player so each instance plays through its own VideoManager, looked
 * up by a key built from a fixed prefix, the play position and the play tag. getGSYVideoManager
 * and releaseVideos both go through that key, so position and tag need to be set before playback
 * and stay unchanged until release. Drag gestures cannot seek or change volume or brightness,
 * double taps do nothing, and audio focus changes go to a static handler.
 */
package com.dratevan.dev.ui.video;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dratevan.dev.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class MultiEmptyControlVideo extends StandardGSYVideoPlayer {

    private static final String TAG = "MultiEmptyControlVideo";

    public MultiEmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiEmptyControlVideo(Context context) {
        super(context);
    }

    public MultiEmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Uses the project's empty_control_video layout in place of the standard player layout.
        return R.layout.empty_control_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Assigned after super.init, so it overrides any listener set during the superclass's
        // init.
        onAudioFocusChangeListener = focusChange -> MultiEmptyControlVideo.handleAudioFocus(focusChange);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // super runs first and may set these flags from the drag distance; clearing them
        // afterwards cancels each gesture.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;
        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    @Override
    protected void touchDoubleUp() {
        //不需要双击暂停
    }

    /**
     * Concatenates prefix, position and tag: position 3 and tag "feed" give
     * "MultiEmptyControlVideo3feed", and a null tag appears as "null". The checks below only log
     * through Debuger and still return a key.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }

        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }

        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    protected void releaseVideos() {
        // Releases only this player's keyed manager through VideoManager rather than going through
        // the superclass.
        VideoManager.releaseManager(getKey());
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Fetches or creates the keyed manager and gives it the application context on every call,
        // instead of this view's context.
        VideoManager.getInstance(getKey()).initContext(getContext().getApplicationContext());
        return VideoManager.getInstance(getKey());
    }

    private static void handleAudioFocus(
            int focusChange){
        switch (focusChange) {
            // 获取到 Audio Focus
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            // 失去 Audio Focus
            case AudioManager.AUDIOFOCUS_LOSS:
                break;
            // 短暂失去 Audio Focus
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            // 短暂失去 Audio Focus, 可以降低音量播放
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }
}
