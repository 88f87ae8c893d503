/*
 * Keeps a static map of one-time task flags behind a lazily built singleton; building it sets
 * SHOW_DEFAULT_NOTE to false.
 */
package com.dratevan.dev.service;

import java.util.HashMap;
import java.util.Map;

public class RegisterOnceTaskRecorder {
    private static Map<TaskName, Boolean> records = new HashMap<TaskName, Boolean>();
    private static RegisterOnceTaskRecorder recorder;
    
    static RegisterOnceTaskRecorder getInstance() {
        if (recorder == null) {
            recorder = new RegisterOnceTaskRecorder();
        }
        return recorder;
    }
    
    public enum TaskName {SHOW_DEFAULT_NOTE};
    
    private RegisterOnceTaskRecorder() {
        records.put(TaskName.SHOW_DEFAULT_NOTE, false);
    }
}
