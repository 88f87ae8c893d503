package com.dratevan.dev.net.body;

import java.io.Serializable;

/**
 * The base of the JSON request bodies: the client's interceptor adds access_token, udid and udkey
 * to whatever body it sends.
 */
public class BaseBody implements Serializable {
}
