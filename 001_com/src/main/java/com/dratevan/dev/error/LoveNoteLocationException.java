/*
 * Signals that the location could not be determined; the no-argument form uses a fixed user-facing
 * message.
 */
package com.dratevan.dev.error;

public class LoveNoteLocationException extends LoveNoteException {

	public LoveNoteLocationException() {
		super("Unable to determine your location.");
	}
	
	public LoveNoteLocationException(String detailMessage) {
		super(detailMessage);
	}

}
