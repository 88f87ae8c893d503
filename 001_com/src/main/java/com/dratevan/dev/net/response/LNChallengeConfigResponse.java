/*
 * Response with two flags, challenge-open and show-task-preview; each reads false unless something
 * sets it.
 */
package com.dratevan.dev.net.response;

public class LNChallengeConfigResponse extends LNResponse {

    private boolean is_challenge_open;
    private boolean should_show_task_preview;

    public boolean isChallengeOpen() {
        return is_challenge_open;
    }

    public boolean shouldShowTaskPreview() {
        return should_show_task_preview;
    }
}
