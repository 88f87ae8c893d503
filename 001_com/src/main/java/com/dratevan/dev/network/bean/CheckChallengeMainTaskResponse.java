package com.dratevan.dev.network.bean;

/**
 * 打卡-主线完成情况
 */
public class CheckChallengeMainTaskResponse {
}
