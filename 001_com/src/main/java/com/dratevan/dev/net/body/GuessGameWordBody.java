package com.dratevan.dev.net.body;

/**
 * A word posted for the guessing game, with its two tips and the poster's name.
 */
public class GuessGameWordBody extends BaseBody {
    private String name;
    private String tip1;
    private String tip2;
    private String username;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTip1() {
        return tip1;
    }

    public void setTip1(String tip1) {
        this.tip1 = tip1;
    }

    public String getTip2() {
        return tip2;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
