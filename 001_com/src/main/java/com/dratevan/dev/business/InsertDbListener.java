/*
 * Declares one no-argument callback method, InsertSuccess, for listeners to implement.
 */
package com.dratevan.dev.business;

public interface InsertDbListener{
        void InsertSuccess();
    }
