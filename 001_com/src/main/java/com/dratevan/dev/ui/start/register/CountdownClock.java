/*
 * Counts down hours, minutes, seconds and tenths by one tenth per tick() call, borrowing from the
 * next larger unit when a field is already zero, e.g. 00:01:00.00 ticks to 00:00:59.09. The caller
 * sets the pace, and isFinished() is true only when format() prints all zeros.
 */
package com.dratevan.dev.ui.start.register;

/**
 * 小时:分钟:秒.十分之一秒 红包倒计时
 */

public class CountdownClock {

    private int hours = 0;
    private int minutes = 59;
    private int seconds = 59;
    private int tenths = 10;

    public CountdownClock() {
        // 默认计时 59分钟
    }

    /**
     * Splits a total second count into fields, e.g. 3725 gives 01:02:05.00, with tenths starting
     * at zero.
     */
    public CountdownClock(long seconds) {
        hours = (int) (seconds / 3600);
        minutes = (int) (seconds % 3600 / 60);
        this.seconds = (int) (seconds % 3600 % 60);
        tenths = 0;
    }

    public void tick() {
        if (isFinished()) {
            return;
        }

        if (tenths > 0) {
            tenths--;
            return;
        }
        tenths = 9; // 1/10 0.1~0.9

        if (seconds > 0) {
            seconds--;
            return;
        }
        seconds = 59;

        if (minutes > 0) {
            minutes--;
            return;
        }
        minutes = 59;

        if (hours > 0) {
            hours--;
        }
    }

    public boolean isFinished() {
        return "00:00:00.00".equals(format());
    }

    public String format() {
        return String.format("%s:%s:%s.%s", pad(hours), pad(minutes), pad(seconds), pad(tenths));
    }

    private String pad(int digit) {
        String dStr = String.format("%s", digit);
        if (digit < 10) {
            dStr = String.format("0%s", digit);
        }
        return dStr;
    }
}
