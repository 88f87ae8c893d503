// Stand-in for Rongcloud IM's MessageContent: a message body that encodes itself to bytes (JSON) for sending; the
// receiving side rebuilds it through the registered class's byte[] constructor.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
