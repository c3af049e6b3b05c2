/*
 * Signs the user in against the HourNew server and seeds local data from the reply. LoginToken
 * posts only the stored token and hands the raw reply to the caller. Login posts the sign-in
 * details. On a Status of true it copies the returned profile into the XXToken instance and saves
 * it, then picks the first system note as the current note. It then passes the holiday, add/sub
 * and note lists to NetDB.NetToSelf with an open database, and when that finishes it sets the
 * DataLoad flags, reloads data and closes the database. Login reports to its caller only through
 * onSuccess with a Boolean.
 */
package com.ralmedor.hour.Token;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.NetDB;
import com.ralmedor.hour.DBData.NetDBListener;
import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.DBData.Note.NoteModelDB;
import com.ralmedor.hour.DBData.SqliteHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class XXLogin {

    /**
     * Sends no request fields, only the token parameter set, and passes the caller's listener
     * straight through, so the caller receives the unparsed reply or failure.
     */
    public static void LoginToken(Context context, final DisposeDataListener listener) {
        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/LoginToken", null, logon, listener);
    }

    public static void Login(final int logintype, String openid, String nickname, String headimg,String pushid, final Context context, final DisposeDataListener listener) {

        RequestParams login = new RequestParams();
        login.put("logintype", String.valueOf(logintype));
        login.put("openid", openid);
        login.put("nickname", nickname);
        login.put("headimg", headimg);
        login.put("pushid", pushid);
        login.put("pushtype", "android");
        login.put("regdevice", "android");

        // Only login types 2 and 3 store a login-type label; any other value leaves the stored
        // label as it was.
        if(logintype == 2)
            XXConfig.setLoginType(context,"wechat");
        else if(logintype == 3)
            XXConfig.setLoginType(context,"qq");

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/Login", login, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject response = (JSONObject) responseObj;
                try
                {
                    if(response.getBoolean("Status"))
                    {
                        JSONObject data = response.getJSONObject("Data");
                        // The profile is written into the instance and saved before the lists are
                        // read, so if a list is missing, the catch below reports false while the
                        // new token stays stored.
                        XXToken.setInfo(data);

                        XXToken.Save(context);

                        SQLiteDatabase db = new SqliteHelper(context).getReadableDatabase();
                        JSONArray noteList = data.getJSONObject("loginresponse").getJSONArray("notelist");
                        JSONArray addSubList = data.getJSONObject("loginresponse").getJSONArray("addsublist");
                        JSONArray holidayList = data.getJSONObject("loginresponse").getJSONArray("holidaylist");

                        if(noteList != null && noteList.length() > 0 && noteList != null && noteList.length() > 0)
                        {
                            // remember the id of the first system note
                            try
                            {
                                // Scans in server order and stops at the first note whose issys is
                                // 1; if none matches, the stored note id is left unchanged, and a
                                // parse error is logged instead of failing the login.
                                for(int i = 0;i<noteList.length();i++)
                                {
                                    NoteModel model = NoteModelDB.NetToModel(noteList.getJSONObject(i));
                                    if(model.issys == 1)
                                    {
                                        XXConfig.setNoteID(model.id,context);
                                        break;
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                XXError.AddError(context,"","Find_Note_Error_01",ex.toString());
                            }

                        }

                        DataLoad.isAutoLogin = true;
                        // Only the three lists and the database carry data here; the other
                        // arguments are empty strings and nulls.
                        NetDB.NetToSelf(context, "","","",holidayList,addSubList,noteList,null,null,null,db,
                                new NetDBListener() {
                                    @Override
                                    public void onResult(boolean result) {
                                        // Runs after NetToSelf finishes; the result argument is
                                        // not read, so true is reported either way, and the
                                        // database is closed only on this path.
                                        DataLoad.IsLoadBase = true;
                                        DataLoad.IsLoadNote = true;

                                        DataLoad.ReloadData(context,db);
                                        db.close();
                                        listener.onSuccess(true);
                                    }
                                });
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

                // A network failure also becomes onSuccess(false), so callers need only handle the
                // Boolean.
                listener.onSuccess(false);
            }
        });
    }

}
