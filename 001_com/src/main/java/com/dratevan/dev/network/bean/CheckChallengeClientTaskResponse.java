/*
 * Declares no fields, so a reply of this type carries no readable data.
 */
package com.dratevan.dev.network.bean;

public class CheckChallengeClientTaskResponse {
}
