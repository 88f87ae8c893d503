/*
 * Maps each ChatRole ordinal to a fixed case number (User 1, Admin 2, Operator 3), so a switch
 * over roles branches on these integers; any other role keeps the array default 0.
 */
package com.dratevan.dev.ui.chat.binders;

import com.dratevan.dev.ui.chat.model.ChatRole;

import kotlin.Metadata;

@Metadata(bv = { 1, 0, 3 }, k = 3, mv = { 1, 1, 15 })
public final class RoleSwitchMap {
    public static final int[] $SwitchMap$com$dratevan$dev$ui$chat$model$ChatRole = new int[ChatRole.values().length];

    static {
        $SwitchMap$com$dratevan$dev$ui$chat$model$ChatRole[ChatRole.User.ordinal()] = 1;
        $SwitchMap$com$dratevan$dev$ui$chat$model$ChatRole[ChatRole.Admin.ordinal()] = 2;
        $SwitchMap$com$dratevan$dev$ui$chat$model$ChatRole[ChatRole.Operator.ordinal()] = 3;
    }
}
