/*
 * Plain data class for one message row, mapped by the afinal ORM to the SQLite table named in its
 * @Table annotation. It declares no constructor, so the implicit no-argument one is available.
 * Every field has a matching getter and setter whose name repeats the field name, underscores
 * included. No method validates or links fields; each accessor only reads or writes its own field.
 */
package com.dratevan.dev.rongcould.type;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "RCT_MESSAGE")
public class MessageType {

    int id;

    String target_id;
    int category_id;
    /**
     * Being a boolean, it can represent only two directions, and its getter is named
     * isMessage_direction, following the JavaBean is-prefix for booleans.
     */
    boolean message_direction;

    /**
     * The status and time fields are primitives that default to 0 when unset, so a stored 0 cannot
     * be told apart from a missing value.
     */
    int read_status;
    long receive_time;
    long send_time;

    /**
     * The String fields default to null until their setters run.
     */
    String clazz_name;
    String content;
    int send_status;
    String sender_id;

    /**
     * Six free-form String columns whose accessors only get and set, so nothing here restricts
     * what they hold.
     */
    String extra_column1;
    String extra_column2;
    String extra_column3;
    String extra_column4;
    String extra_column5;
    String extra_column6;

    /**
     * Like the other String fields, these three stay null unless set, so readers must allow for
     * null.
     */
    String extra_content;
    String ln_hash_id;
    String remote_id;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public boolean isMessage_direction() {
        return message_direction;
    }

    public void setMessage_direction(boolean message_direction) {
        this.message_direction = message_direction;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public String getClazz_name() {
        return clazz_name;
    }

    public void setClazz_name(String clazz_name) {
        this.clazz_name = clazz_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getExtra_column1() {
        return extra_column1;
    }

    public void setExtra_column1(String extra_column1) {
        this.extra_column1 = extra_column1;
    }

    public String getExtra_column2() {
        return extra_column2;
    }

    public void setExtra_column2(String extra_column2) {
        this.extra_column2 = extra_column2;
    }

    public String getExtra_column3() {
        return extra_column3;
    }

    public void setExtra_column3(String extra_column3) {
        this.extra_column3 = extra_column3;
    }

    public String getExtra_column4() {
        return extra_column4;
    }

    public void setExtra_column4(String extra_column4) {
        this.extra_column4 = extra_column4;
    }

    public String getExtra_column5() {
        return extra_column5;
    }

    public void setExtra_column5(String extra_column5) {
        this.extra_column5 = extra_column5;
    }

    public String getExtra_column6() {
        return extra_column6;
    }

    public void setExtra_column6(String extra_column6) {
        this.extra_column6 = extra_column6;
    }

    public String getExtra_content() {
        return extra_content;
    }

    public void setExtra_content(String extra_content) {
        this.extra_content = extra_content;
    }

    public String getLn_hash_id() {
        return ln_hash_id;
    }

    public void setLn_hash_id(String ln_hash_id) {
        this.ln_hash_id = ln_hash_id;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }
}
