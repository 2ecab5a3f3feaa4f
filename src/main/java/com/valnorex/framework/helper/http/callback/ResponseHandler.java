package com.valnorex.framework.helper.http.callback;

import java.util.HashMap;

/**
 * Contract for turning a raw response string and headers into results and for exposing a token.
 */
public interface ResponseHandler {

    String transform(String s);


    public void applyHeaders(HashMap<String, String> headers);

    /**
     * Called with a built request's headers, then its form params, just before it is sent.
     */
    public void mergeHeaders(HashMap<String, String> headers, HashMap<String, String> headers1);

    public String getToken();




    /**
     * The hook RequestConfig holds: getToken() gives the base url (through transform() when it is
     * not a url), applyHeaders() fills the headers; getMessage(), getDetail(), isCancelled() and
     * isSuccess() give the default url, content type, cache and async flags.
     */
    interface RequestHook extends ResponseHandler {
        public boolean isSuccess();

        public String getMessage();

        public boolean isCancelled();

        public String getDetail();

    }
}
