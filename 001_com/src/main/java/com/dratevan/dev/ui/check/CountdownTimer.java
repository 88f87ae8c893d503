/*
 * Holds a remaining time as separate hours, minutes and seconds, counts it down one second per
 * tick and renders it as zero-padded text or as hour and minute labels.
 */
package com.dratevan.dev.ui.check;

/**
 * 简单的倒计时
 * 主要作用:
 * 1. 按秒递减
 * 2. 用 时:分:秒 的格式显示
 *
 * 非 Thread-Safe
 */
public class CountdownTimer {

    private int hours;
    private int minutes;
    private int seconds;

    /**
     * Splits total seconds, e.g. 3725 becomes 1 hour, 2 minutes, 5 seconds.
     */
    public CountdownTimer(int seconds) {
        this.hours = seconds / 3600;
        seconds = seconds % 3600;
        this.minutes = seconds / 60;
        this.seconds = seconds % 60;
    }

    public void tick() {
        if (seconds > 0) {
            seconds--;
        } else {
            // Borrows like a clock: 01:00:00 ticks to 00:59:59.
            seconds = 59;
            if (minutes > 0) {
                minutes--;
            } else {
                minutes = 59;
                hours--;
            }
        }
    }

    public boolean isFinished() {
        return "00:00:00".equals(format());
    }

    public String format() {
        return String.format("%s:%s:%s", padTwoDigits(hours), padTwoDigits(minutes), padTwoDigits(seconds));
    }

    /**
     * Seconds are dropped: under one minute it returns the one-minute label, and zero parts are
     * omitted, so 3725 gives 1 hour 2 minutes.
     */
    public String getDisplayText() {
        if (hours == 0 && minutes == 0) {
            return "1分钟";
        }
        return (hours == 0 ?
                        "" : String.format("%s小时", hours)) +
                (minutes == 0 ? "" : String.format("%s分钟", minutes));
    }

    private String padTwoDigits(int v) {
        String valueOf = String.format("%s", v);
        return v < 10 ? String.format("0%s", v) : valueOf;
    }
}
