/*
 * Changes the nickname, head image or rilistart on the server and mirrors the change locally. Each
 * method posts the new value with the stored login token and wraps the caller's listener. Only a
 * reply whose Status is true updates XXToken and saves it, and the caller then gets
 * onSuccess(true). A false Status, a parse error or a network failure each arrive as
 * onSuccess(false) with local data left untouched, and the caller's onFailure is not called.
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;

import org.json.JSONObject;

public class XXUser {
    /**
     * nickname is final so the callback can store the value that was sent, not one read back from
     * the reply.
     */
    public static void EditNickName(final String nickname, final Context context, final DisposeDataListener listener) {
        RequestParams editnickname = new RequestParams();
            editnickname.put("nickname", nickname);

        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/EditNickName" , editnickname, logon, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObj = (JSONObject) responseObj;
                try
                {
                    if(jsonObj.getBoolean("Status"))
                    {
                        // Saves through XXToken.setNickname, which writes the value into the
                        // instance and commits it at once.
                        XXToken.setNickname(context,nickname);

                        listener.onSuccess(true);
                    }
                    else
                    {
                        listener.onSuccess(false);
                    }
                }
                catch (Exception ex)
                {
                    // A missing or non-boolean Status lands here and is reported the same way as a
                    // refusal.
                    listener.onSuccess(false);
                }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onSuccess(false);
                    }
                });
    }

    public static void EditHeadimg(final String headimg, final Context context, final DisposeDataListener listener) {
        RequestParams editheadimg = new RequestParams();
        editheadimg.put("headimg", headimg);

        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/EditHeadimg" , editheadimg, logon, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObj = (JSONObject) responseObj;
                try
                {
                    if(jsonObj.getBoolean("Status"))
                    {
                        // Same pattern as the nickname: the locally saved head image is the value
                        // sent, committed only after the server accepts it.
                        XXToken.setHeadimg(context,headimg);

                        listener.onSuccess(true);
                    }
                    else
                    {
                        listener.onSuccess(false);
                    }
                }
                catch (Exception ex)
                {
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                listener.onSuccess(false);
            }
        });
    }

    public static void EditRilistart(final int rilistart, final Context context, final DisposeDataListener listener){
        RequestParams editrilistart = new RequestParams();
        // Sent as a decimal string, e.g. 1 becomes "1".
        editrilistart.put("rilistart", String.valueOf(rilistart));

        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/EditRilistart", editrilistart, logon, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObj = (JSONObject) responseObj;
                try
                {
                    if(jsonObj.getBoolean("Status"))
                    {
                        // Sets the field and saves directly, which has the same effect as
                        // XXToken.setRili.
                        XXToken.getInstance(context).rilistart = rilistart;
                        XXToken.Save(context);

                        listener.onSuccess(true);
                    }
                    else
                    {
                        listener.onSuccess(false);
                    }
                }
                catch (Exception ex)
                {
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Failure is reported as false, matching the other edits.
                listener.onSuccess(false);
            }
        });
    }
}
