/*
 * Contract for a blocking HTTP helper over Apache HttpClient request types: build a GET or POST
 * from a URL and name-value pairs, then execute it for a String result.
 */
package com.dratevan.dev.net.http;

import com.dratevan.dev.error.LoveNoteCredentialsException;
import com.dratevan.dev.error.LoveNoteException;
import com.dratevan.dev.error.LoveNoteParseException;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Common stateless http api
 * GET/POST.
 */
public interface HttpApi {

    public String doHttpPost(String url, NameValuePair... args)
            throws LoveNoteCredentialsException, LoveNoteParseException, LoveNoteException, IOException;

    /**
     * Takes any prepared HttpRequestBase, so results of createHttpGet or createHttpPost can be
     * passed straight in; unlike doHttpPost it does not declare LoveNoteParseException.
     */
    public String doHttpRequest(HttpRequestBase method)
            throws LoveNoteCredentialsException, LoveNoteException, IOException;

    public HttpGet createHttpGet(String url, NameValuePair... args);

    public HttpPost createHttpPost(String url, NameValuePair... args);

}
