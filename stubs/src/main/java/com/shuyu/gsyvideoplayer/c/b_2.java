/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer, under the real and obfuscated names its callers use. */
package com.shuyu.gsyvideoplayer.c;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/** Obfuscated name of GSYSampleCallBack used by callers. */
public class b_2 extends GSYSampleCallBack {
}
