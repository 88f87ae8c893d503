/*
 * Declares an empty class with no fields or methods.
 */
package com.dratevan.dev.safewebviewbridge.Type;

public class GetDeviceInfo {
}
