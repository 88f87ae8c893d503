package com.dratevan.dev.network.bean;

public class LoverMarks {

    private String prefix;
    private String male_postfix;
    private String female_postfix;

    // gender 1 is male, 2 is female; any other value returns the bare prefix
    public String getNickname(int gender) {
        String result;
        String prefix = this.prefix;
        if (gender == 1) {
            // Appends to the local copy, so the field keeps its bare value. For example, "A" with
            // "B" gives "A·B".
            prefix += "·" + male_postfix;
        } else if (gender == 2) {
            prefix += "·" + female_postfix;
        }
        result = prefix;
        return result;
    }

}
