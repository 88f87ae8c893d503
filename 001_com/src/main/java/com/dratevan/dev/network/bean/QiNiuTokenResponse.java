/*
 * Carries an upload host and a list of key/token pairs; the nested type pairs each key with its
 * token.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

public class QiNiuTokenResponse {

    private String up_host;
    private List<QiNiuToken> tokens;

    /**
     * Returns the list as stored, which is null if the field was never filled.
     */
    public List<QiNiuToken> getTokens() {
        return tokens;
    }

    public String getUpHost() {
        return up_host;
    }

    public static class QiNiuToken {
        private String key;
        private String token;

        public String getKey() {
            return key;
        }

        public String getToken() {
            return token;
        }
    }
}
