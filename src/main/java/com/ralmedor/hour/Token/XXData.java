/*
 * Requests data for one notebook from the server in a single call. GetDataList sends the notebook
 * id, the four isload values as decimal strings, and stime and etime exactly as given. The
 * LoginToken goes in a separate parameter set, and the reply reaches only the caller's listener.
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;

public class XXData {

    /**
     * 获取全部数据
     */
    public static void GetDataList(String noteId,int isloadbase, int isloadnote, int isloadamount, int isloadrecord, String stime, String etime, Context context, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("noteid", noteId);
        params.put("isloadbase", String.valueOf(isloadbase));
        params.put("isloadnote", String.valueOf(isloadnote));
        params.put("isloadamount", String.valueOf(isloadamount));
        params.put("isloadrecord",String.valueOf( isloadrecord));
        params.put("stime", stime);
        params.put("etime", etime);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.GetDataListUrl, params, ps, listener);
    }
}
