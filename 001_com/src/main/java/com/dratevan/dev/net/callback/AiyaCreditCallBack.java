/*
 * Wraps the block_credit list of AiyaCredit; getBlock_credit returns null until the field is
 * filled.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.bean.AiyaCredit;

import java.util.List;

public class AiyaCreditCallBack {
    List<AiyaCredit> block_credit;

    public List<AiyaCredit> getBlock_credit() {
        return block_credit;
    }
}
