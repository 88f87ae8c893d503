/*
 * Checked exception that keeps an int state in a public field, with two named state codes defined
 * for it.
 */
package com.telnevia.download.exception;

public class SDCardStateException extends Exception {

	private static final long serialVersionUID = 1L;
	public static final int SDCARD_STATE_NOSDCAR = 1;
	public static final int SDCARD_STATE_NOMOMERY = 2;
	public int state;

	public SDCardStateException(int state) {
		this.state = state;
	}

	public SDCardStateException(String message, int state) {
		super(message);
		this.state = state;
	}

}
