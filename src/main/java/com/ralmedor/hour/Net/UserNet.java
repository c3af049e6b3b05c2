/*
 * Sends the app's account requests as asynchronous POST calls: login, automatic login, profile and
 * setting edits, a share record and member deletion. Each method tries a primary endpoint first
 * and, only if that call reports failure, repeats the same request once against a backup endpoint
 * using the same parameter objects. Every method except Login reads the cached token from
 * LXCacheMember and sends it as a "LoginToken" header. The edit methods parse a boolean "status"
 * from the JSON reply and update the local cache only when it is true; in every method, results
 * reach the caller only through the supplied listener.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.ModelWithDB.ShowHourAmountNameDB;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so the only state kept between calls is what
 * LXCacheMember, LXCache and ShowHourAmountNameDB store.
 */
public class UserNet {

    /**
     * Builds a form body from the arguments, turning the integers into decimal strings (sex 1
     * becomes "1") and always adding regdevice "android". The reply object is handed to the caller
     * unparsed, whichever endpoint answers, so the caller must read the login result itself.
     */
    public static void Login(String mobile, String openid, String nickname, String headimg, int sex, int logintype, final DisposeDataListener listener){
        // Declared final so the anonymous failure callback can reuse this exact object for the
        // backup request instead of rebuilding it.
        final RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("headimg", headimg);
        params.put("sex", String.valueOf(sex));
        params.put("logintype", String.valueOf(logintype));
        params.put("regdevice", "android");
        // The header argument is null because no login token exists before the user has logged in.
        XXBaseNet.postRequest("https://api-primary.example/hour/login", params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Reached only when the primary call reports failure; the backup gets identical
                // parameters, so the server sees the same login request twice at most.
                XXBaseNet.postRequest("https://api-backup.example/hour/login", params, null, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The backup's reason object is dropped and the caller receives false, so
                        // it cannot tell which kind of failure happened on either endpoint.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Sends an empty body and authenticates only through the cached token header; like Login, it
     * passes the raw reply through without checking any status field.
     */
    public static void AutoLogin(final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        final RequestParams headerParams = new RequestParams();
        // The token is read once, when the method is called, so both attempts carry the same token
        // even if the cache changes while the first request is in flight.
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/loginauto", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("https://api-backup.example/hour/loginauto", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Sends the new avatar value and, if the server's status is true, stores the same string in
     * the local member cache. Callers get onSuccess(true) for an accepted change, onSuccess(false)
     * for a rejected or unreadable reply, and onFailure(false) only when both endpoints fail.
     */
    public static void EditHeadimg(final String headimg, final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        params.put("headimg", headimg);
        final RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/headimg", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try{
                    // org.json's getBoolean accepts a Boolean or the strings "true"/"false" in any
                    // case; a missing or differently typed "status" throws and lands in the catch
                    // below.
                    if (jsonObject.getBoolean("status")){
                        // The cache is written before the listener runs, so code in the listener
                        // already reads the new avatar value.
                        LXCacheMember.setHeadimg(context, headimg);
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }
                } catch (Exception e){
                    // A parse error is reported through onSuccess(false), not onFailure. Callers
                    // must check the boolean, not just which callback fired.
                    listener.onSuccess(false);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // Repeats the primary handling exactly, including the cache write on a true
                // status. A change accepted by the backup is therefore cached the same way.
                XXBaseNet.postRequest("https://api-backup.example/hour/headimg", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject)responseObj;
                        try{
                            if (jsonObject.getBoolean("status")){
                                LXCacheMember.setHeadimg(context, headimg);
                                listener.onSuccess(true);
                            } else {
                                listener.onSuccess(false);
                            }
                        } catch (Exception e){
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Same flow as EditHeadimg, with the nickname sent as the "nickname" field and written to the
     * member cache only after a true status.
     */
    public static void EditNickName(final String nickname, final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        params.put("nickname", nickname);
        final RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/nickname", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try{
                    if (jsonObject.getBoolean("status")){
                        // Runs only on a confirmed change; a false status leaves the cached
                        // nickname as it was.
                        LXCacheMember.setNickname(context, nickname);
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }
                } catch (Exception e){
                    listener.onSuccess(false);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("https://api-backup.example/hour/nickname", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject)responseObj;
                        try{
                            if (jsonObject.getBoolean("status")){
                                LXCacheMember.setNickname(context, nickname);
                                listener.onSuccess(true);
                            } else {
                                listener.onSuccess(false);
                            }
                        } catch (Exception e){
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Sends the integer as a decimal string, for example 2 becomes "2". On a true status it writes
     * the value into the cached member object, then persists it.
     */
    public static void EditSex(final int sex, final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        params.put("sex", String.valueOf(sex));
        final RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/sex", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try{
                    if (jsonObject.getBoolean("status")){
                        // The field on the shared instance is set first and Save comes second;
                        // reversing these would persist the old value while memory held the new
                        // one.
                        LXCacheMember.getInstance(context).sex = sex;
                        LXCacheMember.Save(context);
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }
                } catch (Exception e){
                    // Any exception in the block, including one from Save, is reported as
                    // onSuccess(false). The in-memory field may already hold the new value by
                    // then.
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("https://api-backup.example/hour/sex", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject)responseObj;
                        try{
                            if (jsonObject.getBoolean("status")){
                                // The backup branch mirrors the two-step update, so both paths
                                // leave memory and storage in the same state.
                                LXCacheMember.getInstance(context).sex = sex;
                                LXCacheMember.Save(context);
                                listener.onSuccess(true);
                            } else {
                                listener.onSuccess(false);
                            }
                        } catch (Exception e){
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Posts the value under "rilistart" to the calendar route and, after a true status, stores it
     * through setRili. The integer is sent as-is with no range check here.
     */
    public static void EditRili(final int rilistart, final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        params.put("rilistart", String.valueOf(rilistart));
        final RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/calendar", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try{
                    if (jsonObject.getBoolean("status")){
                        // Only reached on a confirmed change, so the local setting never runs
                        // ahead of the server on a rejected request.
                        LXCacheMember.setRili(context, rilistart);
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }
                } catch (Exception e){
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("https://api-backup.example/hour/calendar", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject)responseObj;
                        try{
                            if (jsonObject.getBoolean("status")){
                                LXCacheMember.setRili(context, rilistart);
                                listener.onSuccess(true);
                            } else {
                                listener.onSuccess(false);
                            }
                        } catch (Exception e){
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Same pattern for the sound setting: the integer goes out as a string under "sound" and is
     * cached through setSound only on a true status.
     */
    public static void EditSound(final int sound, final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        params.put("sound", String.valueOf(sound));
        final RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/sound", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try{
                    if (jsonObject.getBoolean("status")){
                        // The listener is called after the cache write, so its handler observes
                        // the saved sound value.
                        LXCacheMember.setSound(context, sound);
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }
                } catch (Exception e){
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("https://api-backup.example/hour/sound", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject)responseObj;
                        try{
                            if (jsonObject.getBoolean("status")){
                                LXCacheMember.setSound(context, sound);
                                listener.onSuccess(true);
                            } else {
                                listener.onSuccess(false);
                            }
                        } catch (Exception e){
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Encodes the boolean as "1" or "0" under "showhouramount", so true sends "1". On a true
     * status it updates a static flag in LXCache and then calls ShowHourAmountNameDB.updateEx.
     */
    public static void EditShowHourAmountName(final boolean isshowhouramountname, final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        params.put("showhouramount", isshowhouramountname?"1":"0");
        final RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/showhouramount", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try{
                    if (jsonObject.getBoolean("status")){
                        // The static flag is set before updateEx runs, so any code that updateEx
                        // reaches sees the new setting rather than the previous one.
                        LXCache.isshowhouramountname = isshowhouramountname;
                        // Called with a null second argument. An exception thrown here is caught
                        // below and reported as onSuccess(false), even though the flag has already
                        // changed.
                        ShowHourAmountNameDB.updateEx(context, null);
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }
                } catch (Exception e){
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("https://api-backup.example/hour/showhouramount", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject)responseObj;
                        try{
                            if (jsonObject.getBoolean("status")){
                                // The backup path makes the same two updates in the same order.
                                LXCache.isshowhouramountname = isshowhouramountname;
                                ShowHourAmountNameDB.updateEx(context, null);
                                listener.onSuccess(true);
                            } else {
                                listener.onSuccess(false);
                            }
                        } catch (Exception e){
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Posts a fixed type value of "2" with the token header. It changes no local state, and the
     * server's status boolean is forwarded straight to the caller.
     */
    public static void EditShare(final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        params.put("type", String.valueOf(2));
        final RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/share", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try{
                    // If "status" is absent or not readable as a boolean, getBoolean throws and
                    // the catch reports false instead.
                    listener.onSuccess(jsonObject.getBoolean("status"));
                } catch (Exception e){
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("https://api-backup.example/hour/share", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject)responseObj;
                        try{
                            // The backup reply is interpreted exactly like the primary one, so the
                            // caller cannot tell which endpoint answered.
                            listener.onSuccess(jsonObject.getBoolean("status"));
                        } catch (Exception e){
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Posts an empty body with only the token header and reports whether the server's status was
     * true. It clears no cached member data itself, so any local cleanup after a successful
     * deletion is left to the caller.
     */
    public static void MemberDelete(final Context context, final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        final RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("https://api-primary.example/hour/memberdelete", params, headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try{
                    if (jsonObject.getBoolean("status")){
                        // A true status is the only case that yields onSuccess(true). A false
                        // status and a parse error both give onSuccess(false).
                        listener.onSuccess(true);
                    } else {
                        listener.onSuccess(false);
                    }
                } catch (Exception e){
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A second attempt is made only when the first reports failure; a primary reply
                // with status false is final and is not retried on the backup.
                XXBaseNet.postRequest("https://api-backup.example/hour/memberdelete", params, headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject)responseObj;
                        try{
                            if (jsonObject.getBoolean("status")){
                                listener.onSuccess(true);
                            } else {
                                listener.onSuccess(false);
                            }
                        } catch (Exception e){
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Reached only after both endpoints report failure; the listener gets
                        // false, not the reason object.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

}
