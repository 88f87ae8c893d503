package com.dratevan.dev.ui.check.model;

/**
 * One finished check-in story as the check screen lists it: the post it links to, the couple's
 * avatars, the user's name, the money withdrawn and the post's text.
 */
public class StoryItem {
    private final int postId;
    private final String boyAvatarUrl;
    private final String girlAvatarUrl;
    private final String username;
    private final String money;
    private final String content;

    public StoryItem(int postId, String boyAvatarUrl, String girlAvatarUrl, String username, String money, String content) {
        this.postId = postId;
        this.boyAvatarUrl = boyAvatarUrl;
        this.girlAvatarUrl = girlAvatarUrl;
        this.username = username;
        this.money = money;
        this.content = content;
    }

    public int getPostId() {
        return postId;
    }

    public String getBoyAvatarUrl() {
        return boyAvatarUrl;
    }

    public String getGirlAvatarUrl() {
        return girlAvatarUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }
}
