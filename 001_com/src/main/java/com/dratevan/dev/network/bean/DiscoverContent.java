/*
 * Pairs an AccountContent with an integer position. Both are set once in the constructor and have
 * no setters, so an instance never changes after it is built.
 */
package com.dratevan.dev.network.bean;

public class DiscoverContent {
    private AccountContent content;
    private int position;

    public DiscoverContent(int position, AccountContent content) {
        this.position = position;
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public AccountContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DiscoverContent{" +
                "position=" + position +
                ", content=" + content +
                '}';
    }
}
