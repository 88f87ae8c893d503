/*
 * Wrapper holding one LoverType in lover_info, readable only through its getter.
 */
package com.dratevan.dev.persistence.type;

public class LoverStatusType {

    public LoverType getLoverInfo() {
        return lover_info;
    }

    private LoverType lover_info;
}
