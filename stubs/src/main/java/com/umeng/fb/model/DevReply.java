// Stand-in for Umeng feedback: a message from the developer's side.
package com.umeng.fb.model;

public class DevReply extends Reply {
    public DevReply(String content) {
        super(content);
    }
}
