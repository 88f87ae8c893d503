/*
 * Signals a failing outside server; the no-argument form's message tells the user to try again
 * later.
 */
package com.dratevan.dev.error;

/**
 * 网络服务有误
 */
public class LoveNoteThirdpartServerException extends LoveNoteException {

	public LoveNoteThirdpartServerException() {
		super("Thirdpart server down , Please try again later.");
	}
	
	public LoveNoteThirdpartServerException(String detailMessage) {
		super(detailMessage);
	}

}
