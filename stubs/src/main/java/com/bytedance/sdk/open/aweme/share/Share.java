// Stand-in for the TikTok open SDK: a share request (type 4) and its answer.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static final int TYPE = 4;

    public static class Request extends BaseReq {
        public TikTokMediaContent mMediaContent;
        public String mHashTag;
    }

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
