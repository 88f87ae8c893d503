/*
 * Empty common supertype that the command payload classes extend; it holds no state.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

public class BaseCMDType {

    public BaseCMDType() {}
}
