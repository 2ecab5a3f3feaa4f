package com.valnorex.framework.helper.http.callback;

import java.util.HashMap;

/**
 * Contract for turning a raw response string and headers into results and for exposing a token.
 */
public interface ResponseHandler {

    String transform(String s);


    public void applyHeaders(HashMap<String, String> headers);

    /**
     * Takes two header maps; which one takes precedence is left to the implementation.
     */
    public void mergeHeaders(HashMap<String, String> headers, HashMap<String, String> headers1);

    public String getToken();




    /**
     * Adds outcome state (success, cancellation, message, detail) on top of response handling.
     */
    interface RequestHook extends ResponseHandler {
        public boolean isSuccess();

        public String getMessage();

        public boolean isCancelled();

        public String getDetail();

    }
}
