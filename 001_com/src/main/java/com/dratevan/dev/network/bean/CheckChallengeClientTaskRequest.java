/*
 * Request body carrying one task code. toString prints it in quotes, so a null code shows as
 * task_code='null'.
 */
package com.dratevan.dev.network.bean;

public class CheckChallengeClientTaskRequest {
    private String task_code;

    public CheckChallengeClientTaskRequest(String taskCode) {
        this.task_code = taskCode;
    }

    @Override
    public String toString() {
        return "CheckChallengeClientTaskRequest{" +
                "task_code='" + task_code + '\'' +
                '}';
    }
}
