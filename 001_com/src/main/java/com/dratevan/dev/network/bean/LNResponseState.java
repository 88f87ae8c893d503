package com.dratevan.dev.network.bean;

/**
 * THROWABLE is set only by LNResponse's Throwable constructor.
 */
public enum  LNResponseState {
    /**
     * meet expect
     */
    SUCCESS,

    /**
     * processed error
     */
    ERROR,

    /**
     * unknown error
     */
    THROWABLE;
}
