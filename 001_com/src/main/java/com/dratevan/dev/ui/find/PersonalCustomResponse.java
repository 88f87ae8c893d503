/*
 * Holds a list of AccountContents and returns it as given. toString prints the list under the
 * label content.
 */
package com.dratevan.dev.ui.find;

import com.dratevan.dev.network.bean.AccountContents;

import java.util.List;

public class PersonalCustomResponse {
    public List<AccountContents> getContents() {
        return contents;
    }

    private List<AccountContents> contents;

    public PersonalCustomResponse(List<AccountContents> contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        return "PersonalCustomResponse{" +
                "content=" + contents +
                '}';
    }
}
