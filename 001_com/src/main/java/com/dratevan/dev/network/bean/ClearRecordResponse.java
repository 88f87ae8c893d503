/*
 * Stands for a response with no fields, so it carries no data.
 */
package com.dratevan.dev.network.bean;

public class ClearRecordResponse {
    // empty
}
