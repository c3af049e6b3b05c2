/*
 * Wraps the note add and edit calls: each builds the note fields plus a separate parameter set
 * carrying the stored login token, and hands the caller's listener the raw server reply.
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;

public class XXNote{
    /**
     * issys and accountDate are sent as decimal strings, e.g. an accountDate of 15 becomes "15".
     */
    public static void AddNote(String title, int accountDate,int issys, Context context, final DisposeDataListener listener){
        RequestParams addnote = new RequestParams();
        addnote.put("title",title);
        addnote.put("issys", String.valueOf(issys));
        addnote.put("accountdate", String.valueOf(accountDate));

        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/AddNote", addnote, logon, listener);
    }
    /**
     * Edits by note id; issys is not sent, so this call carries no change to it.
     */
    public static void EditNote(String id,String title, int accountDate, Context context, final DisposeDataListener listener){
        RequestParams editnote = new RequestParams();
        editnote.put("id",id);
        editnote.put("title",title);
        editnote.put("accountdate", String.valueOf(accountDate));

        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/EditNote", editnote, logon, listener);
    }
}
