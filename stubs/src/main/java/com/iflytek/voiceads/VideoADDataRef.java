/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

import android.view.View;

public interface VideoADDataRef {
    boolean onExposured(View view);
    boolean onClicked(View view);
}
