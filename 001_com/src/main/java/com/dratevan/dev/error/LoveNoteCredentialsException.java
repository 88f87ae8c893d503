/*
 * Signals a credentials failure; the no-argument form uses a fixed default message.
 */
package com.dratevan.dev.error;

public class LoveNoteCredentialsException extends LoveNoteException {

	public LoveNoteCredentialsException() {
		super("Credentials Error.");
	}
	
	public LoveNoteCredentialsException(String detailMessage) {
		super(detailMessage);
	}

}
