package com.dratevan.dev.ui.widget.verifycode;

/** State of a "send verify code" button: not sent yet, counting down, or ready to send again. */
public enum VerifyCodeState {
    INIT,
    COUNTDOWN,
    RETRY
}
