/*
 * Dagger factory for VerifyCode, shared through one static INSTANCE. get, createInstance,
 * newInstance and newInstanceUncached each construct a new VerifyCode, and nothing in this class
 * keeps or reuses one.
 */
package com.dratevan.dev.ui.start.register;

import dagger.internal.Factory;

public final class RegisterSingletonFactory implements Factory<VerifyCode> {
    private static final RegisterSingletonFactory INSTANCE = new RegisterSingletonFactory();

    @Override
    public VerifyCode get() {
        return createInstance();
    }

    public static RegisterSingletonFactory getInstance() {
        return INSTANCE;
    }

    public VerifyCode createInstance() {
        return newInstance();
    }

    public static VerifyCode newInstance() {
        return new VerifyCode();
    }

    public static VerifyCode newInstanceUncached() {
        return new VerifyCode();
    }
}
