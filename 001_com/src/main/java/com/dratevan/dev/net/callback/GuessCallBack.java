package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.GuessType;

import java.util.List;

/**
 * Game info of one draw-and-guess match (server reply to the game post, or built locally):
 * words, round count and length, and the scoring curve (index → percentage, time weight).
 */
public class GuessCallBack {
    private String id;
    private int duration;
    private int round;
    private Float time_weight;
    private int[] index;
    private int[] percentage;
    private List<GuessType> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public Float getTime_weight() {
        return time_weight;
    }

    public void setTime_weight(Float time_weight) {
        this.time_weight = time_weight;
    }

    public int[] getIndex() {
        return index;
    }

    public void setIndex(int[] index) {
        this.index = index;
    }

    public int[] getPercentage() {
        return percentage;
    }

    public void setPercentage(int[] percentage) {
        this.percentage = percentage;
    }

    public List<GuessType> getItems() {
        return items;
    }

    public void setItems(List<GuessType> items) {
        this.items = items;
    }
}
