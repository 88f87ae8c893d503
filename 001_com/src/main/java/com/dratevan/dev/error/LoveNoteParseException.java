/*
 * Signals a parse failure; the no-argument form uses a fixed default message.
 */
package com.dratevan.dev.error;

/**
 * 解析异常
 */
public class LoveNoteParseException extends LoveNoteException {

	public LoveNoteParseException() {
		super("Parse Error.");
	}
	
	public LoveNoteParseException(String detailMessage) {
		super(detailMessage);
	}
	
}
