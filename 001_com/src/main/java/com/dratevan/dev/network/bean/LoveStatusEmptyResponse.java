/*
 * Has no fields or methods and stands for an empty response.
 */
package com.dratevan.dev.network.bean;

public class LoveStatusEmptyResponse {
    // Empty
}
