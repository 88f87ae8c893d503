package com.dratevan.dev.persistence.model;

/**
 * The 21-days challenge record of a user profile; nothing reads its fields yet.
 */
public class Days21 {
}
