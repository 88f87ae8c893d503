/*
 * Signals an expired token; the no-argument form's message asks the user to sign in again.
 */
package com.dratevan.dev.error;

/**
 * Token过期标志
 */
public class LoveNoteTokenExpiredException extends LoveNoteException {

	public LoveNoteTokenExpiredException() {
		super("Token has been expired , Please Sign in again.");
	}
	public LoveNoteTokenExpiredException(String detailMessage) {
		super(detailMessage);
	}
}
