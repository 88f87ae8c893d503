/*
 * Carries a prompt text and its option strings, and DialogConfig.ChoiceListener receives one
 * together with the dialog. The setters store the references as given.
 */
package com.dratevan.dev.ui.dialog;

import java.util.List;

public class ChoiceData {

    String text;

    List<String> options;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
