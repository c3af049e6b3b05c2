/*
 * A bottom-anchored dialog for one date that lists add-type and subtract-type items, lets the user
 * tick items and override their amounts, and saves the selection to the server. The constructor
 * stores the item lists and the records already saved for the date. It then builds per-item value
 * lists (adddayvallist and subdayvallist) that the adapter reads and the callbacks change by id.
 * Adding items through EvriNoListDialog reloads the item lists from the cached note and rebuilds
 * the value lists while keeping the user's choices. Saving sends the ticked values, then copies
 * the returned records into the cached day and the local SQLite table; toasts go through the
 * Handler.
 */
package com.ralmedor.hour.page.hourset.addsubdayset;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoValModel;
import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoDB;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Net.RecordNet;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertAmountDialog;
import com.ralmedor.hour.page.hourset.addsubdaylist.EvriNoListDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvriNoSetDialog extends Dialog {
    private EvriNoSetDialogAdapter adapter;
    private RecyclerView addsubdaylist;
    private EvriNoSetDialogListener listener;
    private TextView btnCancel;
    private TextView btnSave;
    private TextView txtdate;
    private String date = "";
    private Context context;
    /**
     * Item definitions; adddaylist entries pair with type 1 and subdaylist entries with type 2 in
     * records, the adapter callbacks and the saved string.
     */
    private List<EvriNoModel> adddaylist;
    private List<EvriNoModel> subdaylist;
    /**
     * Records already saved for this date, matched to items by addsubid plus type; used to
     * preselect items and to supply their saved amounts.
     */
    private List<RecordEvriNoModel> recordaddsubdaylist;
    /**
     * Per-item selection and amount state, one entry per item id. These lists are replaced rather
     * than mutated when rebuilt, so the adapter must be handed the new lists through SetData.
     */
    private List<EvriNoValModel> adddayvallist = new ArrayList<>();
    private List<EvriNoValModel> subdayvallist = new ArrayList<>();

    private LinearLayout view_add;
    private AlertAmountDialog amountsetdialog = null;
    private EvriNoListDialog addsubdayselectdialog = null;
    /**
     * At most one loading toast is kept; the Handler dismisses the old one before showing another.
     */
    XXToastLoading xxtoastloading;

    public void setOnItemClickListener(EvriNoSetDialogListener listener) {
        this.listener = listener;
    }

    /**
     * A no-argument Handler posts to the looper of the thread that creates the dialog. showToast
     * routes UI feedback from the network callbacks through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 replaces any current loading toast with a new one showing msg.obj.
                case 1: {
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                }
                break;
                // what 2 ends loading and shows msg.obj as a toast; an empty string only
                // dismisses.
                case 2: {
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals(""))
                        XXToast.showText(context, msg.obj.toString());
                }
                break;
            }
        }
    };

    /**
     * onSuccess is called both after a successful save and after the "noteid" error, so the caller
     * can reload in either case.
     */
    public interface EvriNoSetDialogListener {
        void onCancel();

        void onSuccess() throws ParseException;
    }

    /**
     * Order matters: the lists must be assigned and setAddSubSelfVal run before initViews, because
     * the adapter is built from the value lists.
     */
    public EvriNoSetDialog(Context context, String date, List<EvriNoModel> adddaylist, List<EvriNoModel> subdaylist, List<RecordEvriNoModel> recordaddsubdaylist) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.setCanceledOnTouchOutside(true);//外部点击取消
        this.date = date;
        this.adddaylist = adddaylist;
        this.subdaylist = subdaylist;
        this.recordaddsubdaylist = recordaddsubdaylist;
        setAddSubSelfVal();
        initViews(context);

        Window dialogWindow = getWindow();
        //设置窗口在布局中的显示位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog宽度为屏幕的
        dialogWindow.setAttributes(lp);
    }

    public void initViews(Context context) {
        View rootView = View.inflate(context, R.layout.addsubdayset_dialog, null);

        txtdate = (TextView) rootView.findViewById(R.id.txtdate);
        // The date is shown only when it splits on hyphens into exactly three parts; for "a-b-c"
        // the text becomes b月c日. The parts are used as text, so leading zeros stay.
        if (!date.equals("")) {
            String[] datelist = date.split("[-]");
            if (datelist.length == 3) {
                txtdate.setText(datelist[1] + "月" + datelist[2] + "日");
            }
        }
        addsubdaylist = (RecyclerView) rootView.findViewById(R.id.addsubdaylist);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new EvriNoSetDialogAdapter(context, adddaylist, subdaylist, adddayvallist, subdayvallist);
        addsubdaylist.setLayoutManager(layoutmanager);
        addsubdaylist.setAdapter(adapter);

        // Rows are sized at 48dp each; over three rows the height is capped at 168dp so the list
        // scrolls. For example, 2 rows give 96dp and 0 rows give 0.
        ViewGroup.LayoutParams params = addsubdaylist.getLayoutParams();
        if (adddaylist.size() + subdaylist.size() > 3)
            params.height = dip2px(context, 168f);
        else
            params.height = dip2px(context, (adddaylist.size() + subdaylist.size()) * 48);
        addsubdaylist.setLayoutParams(params);

        adapter.setOnItemClickListener(new EvriNoSetDialogAdapter.OnItemClickListener() {
            @Override
            public void onEditClick(int type, String id, String name, int amount) {
                if (amountsetdialog != null) {
                    amountsetdialog.dismiss();
                    amountsetdialog = null;
                }
                amountsetdialog = new AlertAmountDialog(context, "设置 " + name + " 金额", amount);
                amountsetdialog.setOnItemClickListener(new AlertAmountDialog.onClickListener() {
                    @Override
                    public void onCancel() {
                        if (amountsetdialog != null) {
                            amountsetdialog.dismiss();
                            amountsetdialog = null;
                        }
                    }

                    @Override
                    public void onConfirm(int amount) {
                        if (amountsetdialog != null) {
                            amountsetdialog.dismiss();
                            amountsetdialog = null;
                        }
                        // Type 1 edits the add list, anything else the subtract list; an unknown
                        // id is ignored. Setting editflag makes a later rebuild keep this amount
                        // instead of resetting it.
                        if (type == 1) {
                            EvriNoValModel val = adddayvallist.stream()
                                    .filter(p -> p.id.equals(id)).findFirst().orElse(null);
                            if (val != null) {
                                val.amount = amount;
                                val.editflag = true;
                            }
                        } else {
                            EvriNoValModel val = subdayvallist.stream()
                                    .filter(p -> p.id.equals(id)).findFirst().orElse(null);
                            if (val != null) {
                                val.amount = amount;
                                val.editflag = true;
                            }
                        }
                        // The same list objects are passed back, so this mainly refreshes the
                        // rows.
                        adapter.SetData(adddaylist, subdaylist, adddayvallist, subdayvallist);
                        adapter.notifyDataSetChanged();
                    }
                });
                amountsetdialog.show();
            }

            @Override
            public void onSelectClick(int type, String id, boolean isselect) {
                if (type == 1) {
                    EvriNoValModel val = adddayvallist.stream()
                            .filter(p -> p.id.equals(id)).findFirst().orElse(null);
                    if (val != null)
                        val.isselect = isselect;
                } else {
                    EvriNoValModel val = subdayvallist.stream()
                            .filter(p -> p.id.equals(id)).findFirst().orElse(null);
                    if (val != null)
                        val.isselect = isselect;
                }
            }
        });

        view_add = (LinearLayout) rootView.findViewById(R.id.view_add);
        // Opens the item picker, replacing any open one; its completion callback reloads the item
        // lists and rebuilds the value state.
        view_add.setOnClickListener(v -> {
            if (addsubdayselectdialog != null) {
                addsubdayselectdialog.dismiss();
                addsubdayselectdialog = null;
            }
            addsubdayselectdialog = new EvriNoListDialog(context);
            addsubdayselectdialog.show();
            addsubdayselectdialog.setOnItemClickListener(() -> {
                if (addsubdayselectdialog != null) {
                    addsubdayselectdialog.dismiss();
                    addsubdayselectdialog = null;
                }

                // New item lists come from the cached note's detail whose range matches
                // LXCache.sdate and edate. With no note id, no note, or no matching detail, the
                // current lists are kept.
                if (!LXCache.noteid.equals("")) {
                    NoteModel note = LXCacheNote.getSelfNote();
                    if (note != null) {
                        DetailModel detail = note.detaillist.stream()
                                .filter(p -> p.startdate.equals(LXCache.sdate) &&
                                        p.enddate.equals(LXCache.edate)).findFirst().orElse(null);
                        if (detail != null) {
                            this.adddaylist = detail.adddaylist;
                            this.subdaylist = detail.subdaylist;
                        }
                    }
                }
                //重新构建
                List<EvriNoValModel> addsavevallist = new ArrayList<>();
                // For each add item, an entry with the same id carries over editflag, amount and
                // isselect. If its amount was never edited, the amount resets to the item default,
                // then to a matching type 1 record's amount if one exists. Items new to the list
                // start from the default or the record amount. Entries whose ids left the list are
                // dropped.
                for (EvriNoModel set : this.adddaylist) {
                    EvriNoValModel newmodel = new EvriNoValModel();
                    newmodel.id = set.id;
                    EvriNoValModel oldmodel = adddayvallist.stream()
                            .filter(p -> p.id.equals(newmodel.id))
                            .findFirst().orElse(null);
                    if (oldmodel != null) {
                        newmodel.editflag = oldmodel.editflag;
                        newmodel.amount = oldmodel.amount;
                        newmodel.isselect = oldmodel.isselect;
                        if (!oldmodel.editflag) {
                            newmodel.amount = set.amount;
                            if (recordaddsubdaylist.size() > 0) {
                                RecordEvriNoModel record = recordaddsubdaylist.stream()
                                        .filter(p -> p.addsubid.equals(newmodel.id) && p.type == 1)
                                        .findFirst().orElse(null);
                                if (record != null)
                                    newmodel.amount = record.amount;
                            }
                        }
                    } else {
                        newmodel.amount = set.amount;
                        if (recordaddsubdaylist.size() > 0) {
                            RecordEvriNoModel record = recordaddsubdaylist.stream()
                                    .filter(p -> p.addsubid.equals(newmodel.id) && p.type == 1)
                                    .findFirst().orElse(null);
                            if (record != null)
                                newmodel.amount = record.amount;
                        }
                    }
                    addsavevallist.add(newmodel);
                }
                this.adddayvallist = addsavevallist;
                List<EvriNoValModel> subdaysavelist = new ArrayList<>();
                // Subtract items follow a similar rule with type 2 records. An unedited existing
                // entry keeps its previous amount unless a matching record supplies one; a new
                // entry starts from the item default.
                for (EvriNoModel set : this.subdaylist) {
                    EvriNoValModel newmodel = new EvriNoValModel();
                    newmodel.id = set.id;
                    EvriNoValModel oldmodel = subdayvallist.stream()
                            .filter(p -> p.id.equals(newmodel.id))
                            .findFirst().orElse(null);
                    if (oldmodel != null) {
                        newmodel.editflag = oldmodel.editflag;
                        newmodel.isselect = oldmodel.isselect;
                        newmodel.amount = oldmodel.amount;
                        if (!oldmodel.editflag) {
                            if (recordaddsubdaylist.size() > 0) {
                                RecordEvriNoModel record = recordaddsubdaylist.stream()
                                        .filter(p -> p.addsubid.equals(newmodel.id) && p.type == 2)
                                        .findFirst().orElse(null);
                                if (record != null)
                                    newmodel.amount = record.amount;
                            }
                        }
                    } else {
                        newmodel.amount = set.amount;
                        if (recordaddsubdaylist.size() > 0) {
                            RecordEvriNoModel record = recordaddsubdaylist.stream()
                                    .filter(p -> p.addsubid.equals(newmodel.id) && p.type == 2)
                                    .findFirst().orElse(null);
                            if (record != null)
                                newmodel.amount = record.amount;
                        }
                    }
                    subdaysavelist.add(newmodel);
                }
                this.subdayvallist = subdaysavelist;

                // The adapter gets the newly built lists, and the list height is recomputed with
                // the same 48dp-per-row, 168dp-cap rule.
                adapter.SetData(this.adddaylist, this.subdaylist, addsavevallist, subdaysavelist);
                adapter.notifyDataSetChanged();

                ViewGroup.LayoutParams params1 = addsubdaylist.getLayoutParams();
                if (this.adddaylist.size() + this.subdaylist.size() > 3)
                    params1.height = dip2px(context, 168f);
                else
                    params1.height = dip2px(context, (this.adddaylist.size() + this.subdaylist.size()) * 48);
                addsubdaylist.setLayoutParams(params1);
            });
        });

        btnCancel = (TextView) rootView.findViewById(R.id.btnCancel);
        // Only notifies the listener; this handler does not dismiss the dialog.
        btnCancel.setOnClickListener(v -> {
            if (listener != null)
                listener.onCancel();
        });

        btnSave = (TextView) rootView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v -> {
            // Ticked entries are serialized as "id,type,amount" joined by "|". For example, add
            // item a at 5 and subtract item b at 3 give "a,1,5|b,2,3" once the trailing pipe is
            // cut. With nothing ticked, an empty string is sent.
            String addsubids = "";
            for (EvriNoValModel valmodel : this.adddayvallist) {
                if (valmodel.isselect)
                    addsubids += valmodel.id + ",1," + String.valueOf(valmodel.amount) + "|";
            }
            for (EvriNoValModel valmodel : this.subdayvallist) {
                if (valmodel.isselect)
                    addsubids += valmodel.id + ",2," + String.valueOf(valmodel.amount) + "|";
            }
            if (!addsubids.equals(""))
                addsubids = addsubids.substring(0, addsubids.length() - 1);
            RecordNet.RecordEvriNoEdit(LXCache.noteid, date, addsubids, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object data) {

                    JSONObject jsonobject = (JSONObject) data;
                    try {
                        // On success, the day's records are replaced wholesale by
                        // data.recordaddsubdaylist: the in-memory list is cleared and the stored
                        // rows for member, note and date are deleted before each returned record
                        // is added and inserted. Skipping the delete would duplicate rows.
                        if (jsonobject.getBoolean("status")) {
                            JSONArray recordaddsubdaylist = jsonobject.getJSONObject("data").getJSONArray("recordaddsubdaylist");
                            NoteModel notemodel = LXCacheNote.getSelfNote();
                            if (notemodel != null) {
                                DetailModel detailmodel = notemodel.detaillist.stream()
                                        .filter(p -> p.startdate.equals(LXCache.sdate) && p.enddate.equals(LXCache.edate))
                                        .findFirst().orElse(null);
                                if (detailmodel != null) {
                                    // If the note, detail or day cannot be found, nothing is
                                    // cached, but the listener still gets onSuccess.
                                    DayModel daymodel = detailmodel.daylist.stream()
                                            .filter(p -> p.date.equals(date))
                                            .findFirst().orElse(null);
                                    if (daymodel != null) {
                                        LXSqlHelper sqlHelper = new LXSqlHelper(context);
                                        SQLiteDatabase db = sqlHelper.getReadableDatabase();
                                        daymodel.recordaddsubdaylist.clear();
                                        RecordEvriNoDB.deleteday(LXCacheMember.getMemberid(context), LXCache.noteid, date, context, db);
                                        if (recordaddsubdaylist.length() > 0) {
                                            for (int i = 0; i < recordaddsubdaylist.length(); i++) {
                                                RecordEvriNoModel newlistmodel = RecordEvriNoModel.jsonToModel(recordaddsubdaylist.getJSONObject(i));
                                                daymodel.recordaddsubdaylist.add(newlistmodel);
                                                RecordEvriNoDB.insert(newlistmodel, context, db);
                                            }
                                        }

                                        // The database is closed only after all inserts for the
                                        // day.
                                        db.close();
                                    }
                                }
                            }
                            if (listener != null)
                                listener.onSuccess();
                        } else {
                            // Only the three listed messages give feedback; any other message
                            // leaves the dialog unchanged. "noteid" clears every load flag so data
                            // is fetched again, then reports success to the caller.
                            String message = jsonobject.getString("message");
                            if (message.equals("LoginError")) {
                                showToast(2, "登录信息错误");
                            } else if (message.equals("noteid")) {
                                showToast(2, "账本错误");
                                new NetLoadFlag().clearAll(context);
                                if (listener != null)
                                    listener.onSuccess();
                            } else if (message.equals("doerror"))
                                showToast(2, "出错了,请重试");
                        }
                    } catch (Exception e) {
                        // Any failure while parsing the response, writing records or running the
                        // listener's onSuccess ends in this generic toast.
                        showToast(2, "出错了");
                    }
                }

                @Override
                public void onFailure(Object obj) {
                    // A failed request gives the same generic toast; the selection stays as it
                    // was, so the user can retry.
                    showToast(2, "出错了");
                }
            });
        });

        setContentView(rootView);
    }

    /**
     * Builds the initial value lists: each item starts unselected at its default amount with
     * editflag false. A record with the same id and matching type (1 for add, 2 for subtract)
     * selects the item and takes the record's amount. editflag is set only when that amount
     * differs from the default: default 10 with record 12 gives selected, 12, edited; record 10
     * gives selected, 10, not edited.
     */
    public void setAddSubSelfVal() {
        List<EvriNoValModel> addsavevallist = new ArrayList<>();
        for (EvriNoModel set : this.adddaylist) {
            EvriNoValModel newmodel = new EvriNoValModel();
            newmodel.id = set.id;
            newmodel.amount = set.amount;
            newmodel.isselect = false;
            newmodel.editflag = false;
            if (recordaddsubdaylist.size() > 0) {
                RecordEvriNoModel record = recordaddsubdaylist.stream()
                        .filter(p -> p.addsubid.equals(newmodel.id) && p.type == 1)
                        .findFirst().orElse(null);
                if (record != null) {
                    if (newmodel.amount != record.amount)
                        newmodel.editflag = true;
                    newmodel.amount = record.amount;
                    newmodel.isselect = true;
                }
            }
            addsavevallist.add(newmodel);
        }
        this.adddayvallist = addsavevallist;
        List<EvriNoValModel> subdaysavelist = new ArrayList<>();
        for (EvriNoModel set : this.subdaylist) {
            EvriNoValModel newmodel = new EvriNoValModel();
            newmodel.id = set.id;
            newmodel.amount = set.amount;
            newmodel.isselect = false;
            newmodel.editflag = false;
            if (recordaddsubdaylist.size() > 0) {
                RecordEvriNoModel record = recordaddsubdaylist.stream()
                        .filter(p -> p.addsubid.equals(newmodel.id) && p.type == 2)
                        .findFirst().orElse(null);
                if (record != null) {
                    if (newmodel.amount != record.amount)
                        newmodel.editflag = true;
                    newmodel.amount = record.amount;
                    newmodel.isselect = true;
                }
            }
            subdaysavelist.add(newmodel);
        }
        this.subdayvallist = subdaysavelist;
    }

    /**
     * Converts dp to pixels with the screen density and rounds half up. At density 1.5, 168dp
     * gives 252 + 0.5, truncated to 252 pixels.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The type becomes the message's what value: 1 shows a loading toast and 2 dismisses loading
     * and shows text. Sending it through the Handler keeps the toast on the Handler's thread.
     */
    private void showToast(int type, String msg) {
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
