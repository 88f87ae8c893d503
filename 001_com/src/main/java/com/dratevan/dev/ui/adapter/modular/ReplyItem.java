/*
 * Holds one reply for display: its id, author id, styled content, creation and update timestamps,
 * a type code and an optional AudioType. Every member is a plain getter or setter, so callers fill
 * it field by field and nothing here checks the values.
 */
package com.dratevan.dev.ui.adapter.modular;

import android.text.SpannableString;

import com.dratevan.dev.persistence.type.AudioType;

public class ReplyItem {
	private int id;
	private int owner_user_id;
	/**
	 * Kept as Android styled text, so the caller builds any spans before setting it.
	 */
	private SpannableString content;
	private long createTimeStamp;
	private long lastUpdateTimeStamp;

	private int type;

	/**
	 * Stays null unless set; nothing here requires it.
	 */
	private AudioType audioType;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AudioType getAudioType() {
		return audioType;
	}

	public void setAudioType(AudioType audioType) {
		this.audioType = audioType;
	}



	public int getId() {
		return id;
	}

	public int getOwner_user_id() {
		return owner_user_id;
	}

	public SpannableString getContent() {
		return content;
	}

	public long getCreateTimeStamp() {
		return createTimeStamp;
	}

	public long getLastUpdateTimeStamp() {
		return lastUpdateTimeStamp;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOwner_user_id(int owner_user_id) {
		this.owner_user_id = owner_user_id;
	}

	public void setContent(SpannableString content) {
		this.content = content;
	}

	public void setCreateTimeStamp(long createTimeStamp) {
		this.createTimeStamp = createTimeStamp;
	}

	public void setLastUpdateTimeStamp(long lastUpdateTimeStamp) {
		this.lastUpdateTimeStamp = lastUpdateTimeStamp;
	}

}
