/*
 * Holds two values of independent types, both fixed at construction.
 */
package com.dratevan.dev.network.bean;

public class LNZip2Response<A, B> {
    private A a;
    private B b;

    public LNZip2Response(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public A getComponentA() {
        return a;
    }

    public B getComponentB() {
        return b;
    }
}
