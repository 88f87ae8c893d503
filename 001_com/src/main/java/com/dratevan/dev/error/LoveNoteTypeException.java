/*
 * Signals a wrong type; the no-argument form uses a fixed default message.
 */
package com.dratevan.dev.error;

public class LoveNoteTypeException extends LoveNoteException {

	public LoveNoteTypeException() {
		super("type is wrong");
	}

	public LoveNoteTypeException(String detailMessage) {
		super(detailMessage);
	}
}
