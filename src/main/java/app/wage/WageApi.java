/*
 * Sends wage records to the server and turns server JSON back into WageRecord objects. addWage and
 * editWage flatten a record into the same seven form fields and post them to the primary endpoint.
 * If that fails, they repeat the identical post on the backup endpoint before reporting failure.
 * parseWages feeds each array element through parseWage, which marks the record as matching the
 * server.
 */
package app.wage;

import adapter.gdt.HttpClient;

import app.queue.QueueCallback;

import net.jalvovia.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WageApi {
    public static void addWage(WageRecord record, QueueCallback callback) {
        var params = new RequestParams();
        params.put("id", record.id);
        params.put("memberid", record.memberId);
        params.put("bookid", record.bookId);
        params.put("title", record.title);
        // Numeric fields are sent as decimal strings, so amount 1500 goes out as "1500".
        params.put("amount", String.valueOf(record.amount));
        params.put("isdef", String.valueOf(record.isDef));
        params.put("sort", String.valueOf(record.sort));
        HttpClient.post("https://api-main.example/wage/add", params, null, new QueueCallback() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                // 主服务器失败后改用备用服务器
                HttpClient.post("https://api-backup.example/wage/add", params, null, new QueueCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        callback.onFailure(false);
                    }
                });
            }
        });
    }

    public static void editWage(WageRecord record, QueueCallback callback) {
        var params = new RequestParams();
        params.put("id", record.id);
        params.put("memberid", record.memberId);
        params.put("bookid", record.bookId);
        params.put("title", record.title);
        params.put("amount", String.valueOf(record.amount));
        params.put("isdef", String.valueOf(record.isDef));
        params.put("sort", String.valueOf(record.sort));
        // Same fallback chain as addWage, aimed at the edit endpoints. A success from either
        // server is forwarded unchanged, and a double failure reports false.
        HttpClient.post("https://api-main.example/wage/edit", params, null, new QueueCallback() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                // 主服务器失败后改用备用服务器
                HttpClient.post("https://api-backup.example/wage/edit", params, null, new QueueCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        callback.onFailure(false);
                    }
                });
            }
        });
    }

    public static List<WageRecord> parseWages(JSONArray array) {
        List<WageRecord> result = new ArrayList<>();
        // An empty array gives an empty list. An exception inside the loop ends it, so the list
        // keeps only the records parsed before it. For example, if the element at index 2 of 5 is
        // not a JSON object, the result holds 2 records.
        if (array.length() > 0) {
            try {
                for (var i = 0; i < array.length(); i++) {
                    var json = array.getJSONObject(i);
                    WageRecord record = parseWage(json);
                    result.add(record);
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static WageRecord parseWage(JSONObject json) {
        var record = new WageRecord();
        try {
            record.id = json.getString("id");
            record.memberId = json.getString("memberid");
            record.bookId = json.getString("bookid");
            record.title = json.getString("title");
            record.amount = json.getLong("amount");
            record.isDef = json.getInt("isdef");
            record.sort = json.getInt("sort");
            // Flags of 1 mark the record as matching the server. WageSync only overwrites or
            // deletes cached wages carrying these values, and countUnsynced counts rows where
            // either flag is 0. A missing field throws before this point, so the later fields,
            // these flags included, stay unassigned.
            record.addFlag = 1;
            record.editFlag = 1;
        } catch (Exception ignored) {
        }
        return record;
    }
}
