package com.valnorex.framework.helper.http.callback;

import java.util.HashMap;

/**
 * Contract for turning a raw response string and headers into results and for giving the base url.
 */
public interface ResponseHandler {

    String transform(String url);


    public void applyHeaders(HashMap<String, String> headers);

    /**
     * Called with a built request's headers, then its form params, just before it is sent.
     */
    public void mergeHeaders(HashMap<String, String> headers, HashMap<String, String> params);

    public String getBaseUrl();




    /**
     * The hook RequestConfig holds: getBaseUrl() gives the base url (through transform() when it
     * is not a url), applyHeaders() fills the headers; getUrl(), getContentType(), isCache() and
     * isAsync() give the default url, content type, cache and async flags.
     */
    interface RequestHook extends ResponseHandler {
        public boolean isAsync();

        public String getUrl();

        public boolean isCache();

        public String getContentType();

    }
}
