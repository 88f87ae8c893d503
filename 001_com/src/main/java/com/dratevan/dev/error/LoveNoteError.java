/*
 * LoveNoteException subtype whose only constructor requires a caller-supplied message.
 */
package com.dratevan.dev.error;

public class LoveNoteError extends LoveNoteException {

	public LoveNoteError(String detailMessage) {
		super(detailMessage);
	}

}
