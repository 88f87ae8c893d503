/*
 * Menu description made of a text action, a list of actions and a flag for more entries. Its
 * setters replace null input with defaults: a null list becomes an empty list and a null flag
 * becomes true.
 */
package com.dratevan.dev.persistence.type;

import java.util.ArrayList;
import java.util.List;

public class MenuInfoType {
    MenuTextActionType text_action;
    List<MenuActionType> actions;
    boolean hasMore;

    public MenuTextActionType getText_action() {
        return text_action;
    }

    public void setText_action(MenuTextActionType text_action) {
        this.text_action = text_action;
    }

    public void setActions(List<MenuActionType> actions) {
        if (actions == null) {
            this.actions = new ArrayList<MenuActionType>();
        } else {
            this.actions = actions;
        }
    }

    public List<MenuActionType> getActions() {
        return actions;
    }

    public void setHasMore(Boolean more) {
        if (more == null) {
            this.hasMore = true;
        } else {
            this.hasMore = more;
        }
    }

    /**
     * A field never set through its setter keeps the Java default, so getActions can still return
     * null and getHasMore can return false.
     */
    public Boolean getHasMore() {
        return hasMore;
    }
}
