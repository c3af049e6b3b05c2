package net.jalvovia;

import java.util.LinkedHashMap;

/**
 * Form fields (or headers) of one request, in the order they were put. A key put twice keeps the
 * last value.
 */
public class RequestParams {
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void add(String key, String value) {
        put(key, value);
    }
}
