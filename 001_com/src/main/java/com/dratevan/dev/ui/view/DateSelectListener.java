/*
 * Callback receiving a selected date and the id of its source view.
 */
package com.dratevan.dev.ui.view;

import java.util.Date;

public interface DateSelectListener {
    void dataSelect(Date data, int viewid);
}
