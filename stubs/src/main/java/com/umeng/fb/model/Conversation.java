// Stand-in for Umeng feedback: the conversation with the developer, kept on this machine. sync() sends the user's
// new replies, reported through onSendUserReply; no developer answers here, so onReceiveDevReply gets none.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {
    public interface SyncListener {
        void onSendUserReply(List<Reply> replyList);

        void onReceiveDevReply(List<DevReply> replyList);
    }

    private final List<Reply> replies = new ArrayList<>();

    public void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<>();
        for (Reply reply : replies) {
            if (!(reply instanceof DevReply) && !reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(Collections.<DevReply>emptyList());
    }
}
