/*
 * Empty base class for request types; it defines no fields or methods.
 */
package com.dratevan.dev.net.request;

public class LNRequest {
}
