// Stand-in for lib_network's DisposeDataListener (the maker's library, not published): result of one request.
package com.littlexiu.lib_network.okhttp.listener;

public interface DisposeDataListener {
    void onSuccess(Object responseObj);

    void onFailure(Object reasonObj);
}
