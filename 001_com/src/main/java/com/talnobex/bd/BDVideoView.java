package com.talnobex.bd;

import android.content.Context;
import android.widget.VideoView;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContext;

/**
 * Player of the main video behind Baidu preroll ads. It tells the ad context when the player is
 * paused or resumed, so the ads pause with it.
 */
public class BDVideoView extends VideoView {
    private IXAdContext baiduAdContext;

    public BDVideoView(Context context) {
        super(context);
    }

    public void setBaiduAdContext(IXAdContext adContext) {
        this.baiduAdContext = adContext;
    }

    @Override
    public void pause() {
        super.pause();
        if (baiduAdContext != null) {
            baiduAdContext.setActivityState(IXAdConstants4PDK.ActivityState.PAUSE);
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (baiduAdContext != null) {
            baiduAdContext.setActivityState(IXAdConstants4PDK.ActivityState.RESUME);
        }
    }
}
