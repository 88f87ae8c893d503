/*
 * Adds a third value to the two-value holder; the first two are read through the base getters.
 */
package com.dratevan.dev.network.bean;

public class LNZip3Response<A, B, C> extends LNZip2Response<A, B> {
    private C c;

    public LNZip3Response(A a, B b, C c) {
        super(a, b);
        this.c = c;
    }

    public C getComponentC() {
        return c;
    }
}
