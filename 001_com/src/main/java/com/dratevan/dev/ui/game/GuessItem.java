/*
 * Serializable value holder pairing a guess's index, text and hash value with its CMDGuessData
 * command payload; every member is a plain getter or setter with no checks, so any field stays
 * null or zero until it is set.
 */
package com.dratevan.dev.ui.game;

import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;

import java.io.Serializable;

public class GuessItem implements Serializable{
	private int guessIndex;
	private String guessText;
    private String hashValue;
    private CMDGuessData guessData;

	public int getGuessIndex() {
		return guessIndex;
	}

	public void setGuessIndex(int guessIndex) {
		this.guessIndex = guessIndex;
	}

    public CMDGuessData getGuessData() {
        return guessData;
    }

    public void setGuessData(CMDGuessData guessData) {
        this.guessData = guessData;
    }

    public String getGuessText() {
		return guessText;
	}

	public void setGuessText(String guessText) {
		this.guessText = guessText;
	}
	
    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }
}
