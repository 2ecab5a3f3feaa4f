/*
 * Builds UploadRequest objects with an UploadConfig, adding an ordered list of string values to
 * the base settings. The add methods append, while setValue and setValues clear the list first.
 */
package com.valnorex.framework.helper.http.builder;

import com.valnorex.framework.helper.http.UploadRequest;
import com.valnorex.framework.helper.http.config.UploadConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListRequestBuilder extends BaseRequestBuilder<UploadRequest, UploadConfig, ListRequestBuilder> {


    /**
     * Keeps insertion order and duplicates: adding "a" twice stores it twice.
     */
    private List<String> values = new ArrayList<>();

    public ListRequestBuilder addAll(List<String> values) {
        this.values.addAll(values);
        return this;
    }

    /**
     * Replaces the contents, so a list of [a, b] becomes [c] after setValues([c]).
     */
    public ListRequestBuilder setValues(List<String> values) {
        this.values.clear();
        this.values.addAll(values);
        return this;
    }

    public ListRequestBuilder addValue(String value) {
        this.values.add(value);
        return this;
    }


    public ListRequestBuilder setValue(String value) {
        this.values.clear();
        this.values.add(value);
        return this;
    }

    /**
     * Returns the live list, so changes through it alter this builder.
     */
    public List<String> getValues() {
        return values;
    }

    public ListRequestBuilder addValues(String... values) {
        this.values.addAll(new ArrayList<>(Arrays.asList(values)));
        return this;
    }

    /**
     * Gives the copy its own values list, so adding to either leaves the other as it was.
     */
    @Override
    public ListRequestBuilder clone() {
        ListRequestBuilder res = null;
        try {
            res = (ListRequestBuilder) super.clone();
            res.values = new ArrayList<>(this.values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Called with no arguments, this empties the list.
     */
    public ListRequestBuilder setValues(String... values) {
        this.values.clear();

        this.values.addAll(new ArrayList<>(Arrays.asList(values)));
        return this;
    }

}
