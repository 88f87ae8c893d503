/*
 * Signals empty input; the no-argument form uses a fixed default message.
 */
package com.dratevan.dev.error;

public class LoveNoteInputEmptyError extends LoveNoteException {

	public LoveNoteInputEmptyError() {
		super("Input is empty.");
	}
	
	public LoveNoteInputEmptyError(String detailMessage) {
		super(detailMessage);
	}

}
