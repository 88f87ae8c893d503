/*
 * Checked base exception of the error hierarchy, carrying only a message.
 */
package com.dratevan.dev.error;

public class LoveNoteException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoveNoteException(String detailMessage) {
		super(detailMessage);
	}
	
}
