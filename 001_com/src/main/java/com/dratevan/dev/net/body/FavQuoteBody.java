/*
 * Request body naming one quote by id; the id is 0 until set.
 */
package com.dratevan.dev.net.body;

public class FavQuoteBody extends BaseBody {
    int quote_id;

    public int getQuote_id() {
        return quote_id;
    }

    public void setQuote_id(int quote_id) {
        this.quote_id = quote_id;
    }
}
