/*
 * Carries one guess operation as a set of nullable fields; each constructor fills only the subset
 * it takes and leaves the rest null. checkSelfIsUseful tests whether the fields it needs are
 * present and consistent before use. The int-returning getters unbox, so they throw
 * NullPointerException for a field that is still null, while the object and array getters return
 * null instead.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

import com.dratevan.dev.persistence.type.GuessType;

import java.util.ArrayList;

public class CMDGuessOperationType extends BaseCMDType {
    Integer no = null; //没有的话还是不行
    String guess_id = null;
    String drawer_id = null;
    Integer round_duration = null;
    Integer operation = null;
    String item_name = null;
    String item_tip1 = null;
    String item_tip2 = null;
    ArrayList<GuessType> items = null;
    Integer round_count = null; //这个也是这个
    Integer end_time = null;
    /**
     * index and percentage are stored by reference as given, with no check that their lengths
     * match each other or items.
     */
    int[] index = null;
    int[] percentage = null;
    Float time_weight = null;

    /**
     * Sets only guess_id, operation and end_time; every other field stays null, so
     * checkSelfIsUseful returns false for this object.
     */
    public CMDGuessOperationType(String guess_id,int operation,int end_time){
        this.guess_id = guess_id;
        this.operation = operation;
        this.end_time = end_time;
    }

    public CMDGuessOperationType(String guess_id,Integer operation){
        this.guess_id = guess_id;
        this.operation = operation;
    }

    /**
     * Argument order is guess_id, drawer_id, no, operation; round_duration, items and round_count
     * stay null.
     */
    public CMDGuessOperationType( String guess_id,String drawer_id,int no,int operation){
        this.no = no;
        this.guess_id = guess_id;
        this.drawer_id = drawer_id;
        this.operation = operation;
    }

    /**
     * The only constructor that fills every field checkSelfIsUseful tests, so a fresh object can
     * pass that check only when built here.
     */
    public CMDGuessOperationType(String guess_id, String drawer_id, int round_duration, int no, int round_count, int operation, ArrayList<GuessType> items,int[] i,int[] p,float time_weight) {
        this.guess_id = guess_id;
        this.drawer_id = drawer_id;
        this.round_duration = round_duration;
        this.no = no;
        this.operation = operation;
        this.items = items;
        this.round_count = round_count;
        this.index = i;
        this.percentage = p;
        this.time_weight = time_weight;
    }

    /**
     * Fills item_name and the two tips instead of the items list, leaving round_duration, items
     * and round_count null.
     */
    public CMDGuessOperationType(String guess_id, String drawer_id, int no, int operation, String item_name, String item_tip1, String item_tip2){
        this.guess_id = guess_id;
        this.drawer_id = drawer_id;
        this.no = no;
        this.operation = operation;
        this.item_name = item_name;
        this.item_tip1 = item_tip1;
        this.item_tip2 = item_tip2;
    }

    /**
     * Throws NullPointerException while end_time is null, which holds for every constructor but
     * the three-argument one unless a setter has run.
     */
    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public ArrayList<GuessType> getItems() {
        return items;
    }

    public void setItems(ArrayList<GuessType> items) {
        this.items = items;
    }

    public String getGuess_id() {
        return guess_id;
    }

    public void setGuess_id(String guess_id) {
        this.guess_id = guess_id;
    }

    public String getDrawer_id() {
        return drawer_id;
    }

    public void setDrawer_id(String drawer_id) {
        this.drawer_id = drawer_id;
    }

    public int getRound_duration() {
        return round_duration;
    }

    public void setRound_duration(int round_duration) {
        this.round_duration = round_duration;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getRound_count() {
        return round_count;
    }

    public void setRound_count(int round_count) {
        this.round_count = round_count;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_tip1() {
        return item_tip1;
    }

    public void setItem_tip1(String item_tip1) {
        this.item_tip1 = item_tip1;
    }

    public String getItem_tip2() {
        return item_tip2;
    }

    public void setItem_tip2(String item_tip2) {
        this.item_tip2 = item_tip2;
    }

    public void setEnd_time(Integer end_time) {
        this.end_time = end_time;
    }

    public int[] getIndex() {
        return index;
    }

    public void setIndex(int[] index) {
        this.index = index;
    }

    public void setNo(Integer no) {
        this.no = no;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }

    public int[] getPercentage() {
        return percentage;
    }

    public void setPercentage(int[] percentage) {
        this.percentage = percentage;
    }

    public void setRound_count(Integer round_count) {
        this.round_count = round_count;
    }

    public void setRound_duration(Integer round_duration) {
        this.round_duration = round_duration;
    }

    public Float getTime_weight() {
        return time_weight;
    }

    public void setTime_weight(Float time_weight) {
        this.time_weight = time_weight;
    }

    /**
     * Returns true only when guess_id, drawer_id, round_duration, no, operation, items and
     * round_count are all non-null, items is non-empty, and items holds exactly two entries per
     * round. The null tests come first, so items.size() and round_count*2 never touch null.
     * Example: round_count 3 needs exactly 6 items, and 5 or 7 returns false.
     */
    public boolean checkSelfIsUseful() {
        if(guess_id == null) return false;
        if(drawer_id == null) return false;
        if(round_duration == null) return false;
        if(no == null) return false;
        if(operation == null) return false;
        if(items == null) return false;
        if(round_count == null) return false;
        // Rejects an empty list even when round_count is 0, where the equality below alone would
        // accept 0 == 0.
        if(items.size()<=0) return false;
        if(items.size() != round_count*2) return false;

        return true;
    }
}
