/*
 * Signals invalid input; the no-argument form uses a fixed default message.
 */
package com.dratevan.dev.error;

public class LoveNoteInputError extends LoveNoteException {

	public LoveNoteInputError() {
		super("Input is wrong.");
	}
	
	public LoveNoteInputError(String detailMessage) {
		super(detailMessage);
	}

}
