/*
 * Counts down a remaining time held as whole hours and minutes, built from a second count and
 * stepped one minute per tick(). format() renders it as zero-padded "HH:MM", and isFinished()
 * compares that string with "00:00".
 */
package com.dratevan.dev.ui.start.login;

public class CountdownTimer {
    private int hours;
    private int minutes;

    /**
     * Leftover seconds below a minute are dropped: 3725 seconds gives hours 1 and minutes 2 (3725
     * % 3600 = 125, then 125 / 60 = 2).
     */
    public CountdownTimer(int seconds) {
        hours = seconds / 3600;
        minutes = seconds % 3600 / 60;
    }

    /**
     * Borrows from hours when minutes is already zero, so 01:00 becomes 00:59.
     */
    public void tick() {
        if (minutes > 0) {
            --minutes;
        } else {
            minutes = 59;
            --hours;
        }
    }

    public boolean isFinished() {
        return "00:00".equals(format());
    }

    public String format() {
        return String.format("%s:%s", pad(hours), pad(minutes));
    }

    /**
     * 格式化剩余时间, 并且当剩余时间小于一分钟时, 显示为"1分钟"
     */
    public String formatRemaining() {
        if (hours == 0 && minutes == 0) {
            return "1分钟";
        }

        return (hours == 0 ? "" : String.format("%s小时", hours)) +
                (minutes == 0 ? "" : String.format("%s分钟", minutes));
    }

    /**
     * 小于10时在前面补0, 比如说值为1时, pad(number)返回的值为"01"
     */
    private String pad(int number) {
        String result = String.format("%s", number);
        return number < 10 ?
                String.format("0%s", number)
                : result;
    }
}
