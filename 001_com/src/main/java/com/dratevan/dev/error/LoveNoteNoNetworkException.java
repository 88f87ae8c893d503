/*
 * Network-disconnected signal that extends Exception directly, so catching LoveNoteException does
 * not catch it.
 */
package com.dratevan.dev.error;

/**
 * 网络断开异常
 */
public class LoveNoteNoNetworkException extends Exception {

	private static final long serialVersionUID = 1L;
}
