/*
 * Fills the recycle-bin list from a JSON response. Either outcome stops the pull-to-refresh
 * animation when a RefreshLayout was supplied. A true status replaces activity.items with
 * RecycleItem objects built from the data.data array, and then the adapter is rebound and
 * notified.
 */
package app.recycle.restore;

import android.annotation.SuppressLint;

import app.model.RecycleItem;
import app.queue.QueueCallback;

import com.ralmedor.hour.Page.mine.racycle.RecycleActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public final  class RestoreListCallback implements QueueCallback {
    public final RecycleActivity activity;
    public final RefreshLayout callback;

    public RestoreListCallback(RecycleActivity activity, RefreshLayout callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(Object um) {
        JSONObject result = (JSONObject) um;
        // The RefreshLayout may be null, and then there is no animation to stop.
        if (callback != null) {
            callback.finishRefresh();
        }
        try {
            boolean itemResponse = result.getBoolean("status");
            if (itemResponse) {
                JSONObject data = result.getJSONObject("data");
                JSONArray array = data.getJSONArray("data");
                // Old items are cleared even when the new array is empty, and the adapter is
                // refreshed either way.
                activity.items.clear();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        RecycleItem recycleItem = new RecycleItem();
                        recycleItem.id = item.getString("id");
                        recycleItem.type = item.getString("type");
                        recycleItem.titleName = item.getString("titlename");
                        item.getString("createdate").replaceAll("T", " ");
                        // Every 'T' becomes a space, which turns the separator between the date
                        // and time parts into a space.
                        recycleItem.basicStartDate = item.getString("asdaybasicsdate").replaceAll("T", " ");
                        recycleItem.basicType = item.getInt("asdaybasictype");
                        recycleItem.basicYear = item.getInt("asdaybasicyear");
                        recycleItem.basicMonth = item.getInt("asdaybasicmonth");
                        // Listed items start at status 0; the restore confirmation handler sets 1
                        // after a successful restore.
                        recycleItem.status =  0;
                        activity.items.add(recycleItem);
                    }
                }
                activity.adapter.records = activity.items;
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {}
    }
    @Override
    public void onFailure(Object um){
        if (callback != null) {
            callback.finishRefresh();
        }
    }
}
