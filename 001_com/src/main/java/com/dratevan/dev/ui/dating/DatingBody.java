/*
 * Serializable holder for one date's details: its status, two message ids, theme, time, place, a
 * free-text note and a guide. Equality and hash code depend only on receivedMsgId, so two bodies
 * count as equal when their received ids match or when both ids are null.
 */
package com.dratevan.dev.ui.dating;

import com.dratevan.dev.ui.dating.history.GuideDating;

import java.io.Serializable;

// 约会属性实体对象
public class DatingBody implements Serializable {

  /**
   * A fixed version id, so a serialized body written with a different id fails to deserialize.
   */
  private static final long serialVersionUID = -1L;

  private int status;
  private String receivedMsgId;
  private String msgId;
  private String theme;//约会主题
  private long time;//约会时间
  private String place;//约会地点
  private String content;//约会的补充说明
  private GuideDating guide;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getReceivedMsgId() {
    return receivedMsgId;
  }

  public void setReceivedMsgId(String receivedMsgId) {
    this.receivedMsgId = receivedMsgId;
  }

  public String getMsgId() {
    return msgId;
  }

  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  /**
   * The themes accessors read and write the single theme field.
   */
  public String getThemes() {
    return theme;
  }

  public void setThemes(String themes) {
    this.theme = themes;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public String getPlace() {
    return place;
  }

  public void setPlace(String place) {
    this.place = place;
  }

  /**
   * The sayToWords accessors map onto the content field.
   */
  public String getSayToWords() {
    return content;
  }

  public void setSayToWords(String sayToWords) {
    this.content = sayToWords;
  }
  
  public GuideDating getGuide() {
    return this.guide;
  }
  
  public void setGuide(GuideDating guide) {
    this.guide = guide;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DatingBody)) {
      return false;
    }
    DatingBody e = (DatingBody) o;
    // Only receivedMsgId is compared, so two bodies with id "a" but different places or times are
    // still equal.
    return receivedMsgId == null ? e.receivedMsgId == null : receivedMsgId.equals(e.receivedMsgId);
  }

  @Override
  public int hashCode() {
    // A null id hashes to 0, which stays consistent with equals treating two null ids as equal.
    return receivedMsgId == null ? 0 : receivedMsgId.hashCode();
  }

}
