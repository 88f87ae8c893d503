/*
 * Gives the FAQ address by passing one host-plus-path string as both base and enforced host to
 * ExternalLinkMaker.
 */
package com.dratevan.dev.net.api;

public class KittyApi {
    private static final String HOST = "faq.service.example";
    private static final String FAQ_PATH = "/kiwi/usinghelp/";

    public static String getFaqPath() {
        return new ExternalLinkMaker(
                HOST + FAQ_PATH,
                HOST + FAQ_PATH
        ).getEnvHost();
    }
}
