/*
 * Empty type that SingleApi uses as the result of calls returning no typed data, such as
 * checkTelephone.
 */
package com.dratevan.dev.network.bean;

public class BaseContent {
}
