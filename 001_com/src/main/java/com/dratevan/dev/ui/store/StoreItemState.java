/*
 * Stored record that decides when the two rating prompts may appear. recordDay counts calls made
 * on the same day in streak and restarts at 1 on a new day, so a prompt is eligible only on
 * exactly the third call of a day. Each prompt also needs its state to be neither 1 nor 2 and
 * needs DateUtils.isExceed3Days(firstDay, lastDay) to hold, which prompt A skips while firstDay is
 * 0.
 */
package com.dratevan.dev.ui.store;

import com.dratevan.dev.util.DateUtils;

public class StoreItemState {
    private int firstDay;
    private int lastDay;
    private int stateA;
    private int stateB;
    private int streak;

    public boolean isEligibleA() {
        if (this.stateA == 2 || this.stateA == 1) {
            return false;
        }
        if ((this.firstDay == 0 || DateUtils.isExceed3Days(this.firstDay, this.lastDay)) && this.streak == 3) {
            return true;
        }
        return false;
    }

    public boolean isEligibleB() {
        if (this.stateB == 2 || this.stateB == 1) {
            return false;
        }
        if (this.firstDay != 0 && DateUtils.isExceed3Days(this.firstDay, this.lastDay) && this.streak == 3) {
            return true;
        }
        return false;
    }

    public boolean needsUpdate() {
        return this.stateA != 1 || this.stateB != 0;
    }

    public void setStateA(int stateA2) {
        this.stateA = stateA2;
        // Outcome 2 for prompt A also blocks prompt B.
        if (this.stateA == 2) {
            this.stateB = 2;
            return;
        }
        this.stateB = 0;
        this.firstDay = this.lastDay;
    }

    public void setStateB(int state) {
        this.stateB = state;
        if (this.stateB == 0) {
            this.firstDay = this.lastDay;
        }
    }

    public void recordDay() {
        int today = DateUtils.getIntToday();
        if (this.lastDay == today) {
            this.streak++;
        } else {
            this.streak = 1;
        }
        this.lastDay = today;
    }
}
