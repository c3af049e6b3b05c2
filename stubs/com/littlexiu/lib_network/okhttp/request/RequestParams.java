// Stand-in for lib_network's RequestParams (the maker's library, not published): form fields or headers of one request.
package com.littlexiu.lib_network.okhttp.request;

import java.util.LinkedHashMap;

public class RequestParams {
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        urlParams.put(key, value);
    }
}
