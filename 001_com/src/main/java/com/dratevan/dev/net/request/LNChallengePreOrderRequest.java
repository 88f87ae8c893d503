/*
 * Holds an access token, a product id and a payment channel for a challenge pre-order request; all
 * three are set once in the constructor and have no setters.
 */
package com.dratevan.dev.net.request;

public class LNChallengePreOrderRequest extends LNRequest {
    private String access_token;
    private int product_id;
    private int payment_channel;
    public LNChallengePreOrderRequest(String access_token, int product_id
        , int payment_channel) {
        this.access_token = access_token;
        this.product_id = product_id;
        this.payment_channel = payment_channel;
    }


    @Override
    public String toString() {
        // The access token is left out of this text.
        return "LNChallengePreOrderRequest{" +
                ", product_id='" + product_id + '\'' +
                ", payment_channel='" + payment_channel + '\'' +
                '}';
    }
}
