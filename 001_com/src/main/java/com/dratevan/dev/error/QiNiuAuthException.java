/*
 * Checked exception that carries a message, a cause, or both, passing each straight to Exception;
 * the no-argument constructor is reachable only from subclasses or this package.
 */
package com.dratevan.dev.error;

public class QiNiuAuthException extends Exception {

    protected QiNiuAuthException() {
    }

    public QiNiuAuthException(String detailMessage) {
        super(detailMessage);
    }

    public QiNiuAuthException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public QiNiuAuthException(Throwable throwable) {
        super(throwable);
    }

    private static final long serialVersionUID = 1L;

}
