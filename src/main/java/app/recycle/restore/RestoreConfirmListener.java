/*
 * Handles the restore confirmation dialog for one recycle-bin item: cancel and confirm both
 * dismiss the activity's progress dialog, and confirm also posts the member id and item id to the
 * restore endpoint. The activity's adEnabled flag guards against overlapping requests: it is
 * cleared before posting and set back by the response handlers. A successful response marks the
 * item restored in the shared list and refreshes the adapter, while error message codes are mapped
 * to toasts.
 */
package app.recycle.restore;

import android.annotation.SuppressLint;

import app.ledger.LedgerStore;

import adapter.gdt.HttpClient;

import app.loadflag.NetLoadFlagStore;
import app.model.RecycleItem;
import app.queue.QueueCallback;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.mine.racycle.RecycleActivity;

import com.ralmedor.hour.page.dialog.AlertDialog;

import handler.JsonResponseHandler;

import net.jalvovia.RequestParams;

import org.json.JSONObject;

public final  class RestoreConfirmListener implements AlertDialog.onClickListener {
    public final RecycleActivity activity;
    public final RecycleItem item;

    public RestoreConfirmListener(RecycleActivity activity, RecycleItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        activity.dismissProgressDialog();
        // While the flag is false, a repeated confirm does nothing until the pending request's
        // handler resets it.
        if (activity.adEnabled) {
            activity.adEnabled = false;
            activity.showMessageDialog("请稍等...");

            String id1 = item.id;
            BasicActivity context = activity.context;

            QueueCallback callback = new QueueCallback()  {
                @Override
                @SuppressLint("NotifyDataSetChanged")
                public void onSuccess(Object um) {
                    JSONObject result = (JSONObject) um;
                    try {
                        boolean pb = result.getBoolean("status");
                        // The flag is reset before branching, so any parsed status re-enables
                        // confirming, and a JSON error still re-enables it through the catch
                        // block.
                        activity.adEnabled = true;
                        if (pb) {
                            activity.showToast("");
                            // The item is changed in place, so rebinding the adapter to
                            // activity.items and notifying it redraws the row. The net-load cache
                            // is then cleared for the activity's context.
                            item.status =  1;
                            activity.adapter.records = activity.items;
                            activity.adapter.notifyDataSetChanged();
                            NetLoadFlagStore.clearCache(activity.context);
                            activity.showToast("账本已恢复");
                        } else {
                            // Only these message codes produce a toast. isdel, noteid and reback
                            // also clear the cache and finish the host activity, and any other
                            // code shows nothing.
                            String code = result.getString("message");
                            if (code.equals("LoginError")) {
                                activity.showToast("登录信息错误");
                            } else if (code.equals("id")) {
                                activity.showToast("数据错误");
                            } else if (code.equals("isdel") || code.equals("noteid") || code.equals("reback")) {
                                activity.showToast("数据不存在");
                                Object lock = NetLoadFlagStore.entries;
                                NetLoadFlagStore.clearCache(activity.context);
                                activity.activity.finish();
                            } else if (code.equals("doerror")) {
                                activity.showToast("出错了,请重试");
                            }
                        }
                    } catch (Exception e) {
                        activity.adEnabled = true;
                        activity.showToast("删除出错了");
                    }
                }

                @Override
                public void onFailure(Object um){
                    activity.adEnabled = true;
                    activity.showToast("删除出错了");
                }
            };

            RequestParams params = new RequestParams();
            params.put("memberid", LedgerStore.getMemberId());
            params.put("id", id1);
            HttpClient.post("http://api.example/datadelete/datarestore", params, null, new JsonResponseHandler(callback, params));
        }
    }

    @Override
    public void onCancel() {
        activity.dismissProgressDialog();
    }
}
