/*
 * Requests combined list data for a note over a date range from the getalllist endpoint. getData
 * takes every switch from the caller; getStatisticsData uses a fixed set. Both post form fields
 * with the cached login token header to a primary host. On failure they retry once against a
 * backup host and report onFailure(false) only when both posts fail.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

public class DataNet {
    //获取数据
    public static void getData(String noteid, String st, String et, int holiday, int holidayleftyear, String lefttimestamp, int holidayrightyear, String righttimestamp, int amount, int note, int asday, int record, int recordasday, int recordasmonth, final Context context, final DisposeDataListener listener) {
        // Integer switches are sent as decimal strings, e.g. amount 1 becomes "1"; the two
        // timestamp arguments are already strings and go out as given.
        final RequestParams params = new RequestParams();
        params.put("noteid", noteid);
        params.put("st", st);
        params.put("et", et);
        params.put("holiday", String.valueOf(holiday));
        params.put("holidayleftyear", String.valueOf(holidayleftyear));
        // Argument and key names differ: lefttimestamp is sent as holidaylefttimestamp, and
        // righttimestamp as holidayrighttimestamp.
        params.put("holidaylefttimestamp", lefttimestamp);
        params.put("holidayrightyear", String.valueOf(holidayrightyear));
        params.put("holidayrighttimestamp", righttimestamp);
        params.put("amount", String.valueOf(amount));
        params.put("note", String.valueOf(note));
        params.put("asday", String.valueOf(asday));
        params.put("record", String.valueOf(record));
        params.put("recordasday", String.valueOf(recordasday));
        params.put("recordasmonth", String.valueOf(recordasmonth));

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        // Same endpoint as getStatisticsData; only the field values differ.
        XXBaseNet.postRequest("http://api-one.example/hour/" + "getalllist", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Retried once against the backup host with the identical fields and header.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "getalllist", params, Allheader, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Both attempts failed; the failure details are discarded and false is
                        // passed instead.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    //获取统计数据 固定参数
    public static void getStatisticsData(String noteid, String st, String et, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        params.put("noteid", noteid);
        params.put("st", st);
        params.put("et", et);
        // Fixed values: holiday data off, with its year and timestamp fields zeroed; amount,
        // record and recordasday on; note, asday and recordasmonth off.
        params.put("holiday", "0");
        params.put("holidayleftyear", "0");
        params.put("holidaylefttimestamp", "0");
        params.put("holidayrightyear", "0");
        params.put("holidayrighttimestamp", "0");
        params.put("amount", "1");
        params.put("note", "0");
        params.put("asday", "0");
        params.put("record", "1");
        params.put("recordasday", "1");
        params.put("recordasmonth", "0");

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "getalllist", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Fallback to the backup host, used only after the primary request fails.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "getalllist", params, Allheader, new DisposeDataListener() {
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
}
