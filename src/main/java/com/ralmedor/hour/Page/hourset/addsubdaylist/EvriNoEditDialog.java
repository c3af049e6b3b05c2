/*
 * Shows a full-screen bottom dialog where the user enters a title, an amount and one of two type
 * options for an EvriNoModel entry, then saves or deletes it through EvriNoNet. initViews inflates
 * the layout, fills the fields from the model and wires every click, and the constructor then
 * stretches the window. Each network callback updates the local cache through LXCacheEvriNo on
 * success, or sends a message text through showToast, whose Handler displays it on the handler's
 * own thread. The listener's single onSuccess callback fires after a successful save or delete,
 * after the server reports the record or note as removed, and from the back area.
 */
package com.ralmedor.hour.page.hourset.addsubdaylist;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheEvriNo;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Net.EvriNoNet;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Bottom sheet for adding or editing one EvriNoModel entry. With a null model it creates an
 * entry; otherwise it edits or deletes that entry. Closing is left to the listener: this class
 * never calls dismiss on itself.
 */
public class EvriNoEditDialog extends Dialog implements TextWatcher
{
    private RelativeLayout navleftview;
    private TextView txtnavtitle;
    private EditText txttitle;
    private EditText txtamount;
    private ImageView img_check_bu;
    private ImageView img_check_kou;
    private LinearLayout view_check_bu;
    private LinearLayout view_check_kou;
    private Button btndo;
    private Button btndel;
    private CardView view_del;

    private Context context;
    /**
     * Null means the dialog is creating a new entry; non-null switches the title text, pre-fills
     * the fields, shows the delete card and routes saving to EvriNoEdit instead of EvriNoAdd.
     */
    private EvriNoModel addsubdaymodel;

    /**
     * Selected type, 1 for the view_check_bu option and 2 for view_check_kou; it starts at 1 for a
     * new entry, is overwritten by the model's type when editing, and is sent with EvriNoAdd.
     */
    private int addsubval = 1;
    /**
     * Holds the delete confirmation currently shown, so a second tap on delete can dismiss the old
     * one before opening another.
     */
    private AlertDialog alertDialog;
    /**
     * Loading toast that a code-2 message dismisses before showing its text.
     */
    XXToastLoading xxtoastloading;
    /**
     * Both lists stay empty unless initViews finds the matching DetailModel, in which case they
     * refer to that detail's own lists; they are read only to derive the next sort value.
     */
    private List<EvriNoModel> adddaylist = new ArrayList<>();
    private List<EvriNoModel> subdaylist = new ArrayList<>();
    private EvriNoEditDialogListener listener;
    /**
     * Single callback used both for completion and for closing, so a listener cannot tell a saved
     * change from a tap on the back area.
     */
    public interface EvriNoEditDialogListener {
        void onSuccess();
    }
    public void setOnItemClickListener(EvriNoEditDialogListener listener) {
        this.listener = listener;
    }

    /**
     * initViews runs first and ends with setContentView, so the window attributes below are
     * applied once the content is in place.
     */
    public EvriNoEditDialog(Context context,EvriNoModel evrino) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.addsubdaymodel = evrino;

        initViews(context);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * The parameter named view is a Context; it is reused for the keyboard service, the network
     * calls, the SQLite helper and the confirmation dialog.
     */
    public void initViews(Context view) {
        View v = View.inflate(view, R.layout.evrino_edit, null);
        navleftview = (RelativeLayout) v.findViewById(R.id.navleftview);
        // The back area reports through onSuccess even though nothing was saved, leaving the
        // closing to the listener.
        navleftview.setOnClickListener(view1 -> {
            if (listener != null)
            {
                listener.onSuccess();
            }
        });
        txtnavtitle = (TextView) v.findViewById(R.id.txtnavtitle);
        // The prefix depends only on whether a model was passed, so it is fixed for the dialog's
        // lifetime.
        txtnavtitle.setText((this.addsubdaymodel == null ? "添加" : "编辑") + "日补贴扣款");
        txttitle = (EditText) v.findViewById(R.id.txttitle);
        txtamount = (EditText) v.findViewById(R.id.txtamount);
        txtamount.addTextChangedListener(this);
        // For a new entry, load the current period's lists to compute the next sort value
        if (this.addsubdaymodel == null && !LXCache.noteid.equals(""))
        {
            NoteModel noteModel = LXCacheNote.getSelfNote();
            if (noteModel != null)
            {
                // Picks the first detail whose start and end strings equal LXCache.sdate and
                // LXCache.edate; if the note is null or none match, the lists stay empty and the
                // new entry gets sort 1.
                DetailModel detailModel = noteModel.detaillist.stream().filter(p -> p.startdate.equals(LXCache.sdate) && p.enddate.equals(LXCache.edate)).findFirst().orElse(null);
                if (detailModel != null)
                {
                    this.adddaylist = detailModel.adddaylist;
                    this.subdaylist = detailModel.subdaylist;
                }
            }
        }
        if (this.addsubdaymodel != null)
        {
            this.txttitle.setText(this.addsubdaymodel.title);
            // Stored amounts are in cents, e.g. 1250 becomes 12.5, is formatted as "12.50" and
            // then passed through numberUtil.delete0 before filling the field; Locale.US keeps the
            // separator a dot so later parsing works.
            DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
            String amount = df.format(doubleUtils.mul(this.addsubdaymodel.amount, 0.01).doubleValue());
            amount = numberUtil.delete0(amount);
            this.txtamount.setText(amount);
            this.addsubval = this.addsubdaymodel.type;
        }
        img_check_bu = (ImageView) v.findViewById(R.id.img_check_bu);
        img_check_kou = (ImageView) v.findViewById(R.id.img_check_kou);
        // The two check images mirror addsubval, which is 1 unless an edited model carried another
        // type.
        if (this.addsubval == 1)
        {
            this.img_check_bu.setImageResource(R.mipmap.hour_check_yes);
            this.img_check_kou.setImageResource(R.mipmap.hour_check_no);
        }
        else
        {
            this.img_check_bu.setImageResource(R.mipmap.hour_check_no);
            this.img_check_kou.setImageResource(R.mipmap.hour_check_yes);
        }
        view_check_bu = (LinearLayout) v.findViewById(R.id.view_check_bu);
        view_check_kou = (LinearLayout) v.findViewById(R.id.view_check_kou);
        // Each option sets addsubval and swaps both images, so exactly one image shows the checked
        // state.
        view_check_bu.setOnClickListener(p -> {
            addsubval = 1;
            img_check_bu.setImageResource(R.mipmap.hour_check_yes);
            img_check_kou.setImageResource(R.mipmap.hour_check_no);
        });
        view_check_kou.setOnClickListener(p -> {
            addsubval = 2;
            img_check_bu.setImageResource(R.mipmap.hour_check_no);
            img_check_kou.setImageResource(R.mipmap.hour_check_yes);
        });
        btndo = (Button) v.findViewById(R.id.btndo);
        btndel = (Button) v.findViewById(R.id.btndel);
        view_del = (CardView) v.findViewById(R.id.view_del);
        // Deleting needs an existing id, so the delete card appears only in edit mode.
        if (this.addsubdaymodel != null) {
            view_del.setVisibility(View.VISIBLE);
        } else {
            view_del.setVisibility(View.GONE);
        }
        btndo.setOnClickListener(p ->{
            String title = this.txttitle.getText().toString().trim();
            String amount = this.txtamount.getText().toString().trim();
            // An empty amount field is sent as 0 cents rather than rejected; for a non-empty one
            // the (int) cast drops any fraction left after multiplying by 100.
            int amountval = 0;
            if (!amount.equals(""))
            {
                // amount is stored in cents
                amountval = (int) doubleUtils.mul(Double.parseDouble(amount), 100.0).doubleValue();
            }
            // An empty title does nothing at all, with no message shown, and the keyboard is
            // hidden only once the title passes this check.
            if (!title.equals(""))
            {
                InputMethodManager imm = (InputMethodManager) view.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Both add and edit require the current note from LXCacheNote; without it only the
                // error toast is shown.
                NoteModel noteModel = LXCacheNote.getSelfNote();
                if (noteModel != null)
                {
                    if (this.addsubdaymodel != null)
                    {
                        // Edit sends the entry's id, the trimmed title and the amount in cents.
                        EvriNoNet.EvriNoEdit(this.addsubdaymodel.id, title, amountval, view, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object resultT) {
                                // On a true status the returned data is converted with
                                // EvriNoModel.jsonToModel, written to the cache through a database
                                // handle that is closed right after, and then the listener is
                                // told.
                                JSONObject object = (JSONObject) resultT;
                                try {
                                    if (object.getBoolean("status") == true) {
                                        JSONObject data = object.getJSONObject("data");
                                        LXSqlHelper lxSqlHelper = new LXSqlHelper(view);
                                        SQLiteDatabase dbb = lxSqlHelper.getReadableDatabase();
                                        LXCacheEvriNo.editaddsubday(EvriNoModel.jsonToModel(data), view, dbb);
                                        dbb.close();
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    } else {
                                        String message = object.getString("message");
                                        if (message.equals("LoginError")) {
                                            showToast(2, "登录信息错误");
                                        } else if (message.equals("id")) {
                                            showToast(2, "数据错误");
                                        } else if (message.equals("title")) {
                                            showToast(2, "名称不可为空");
                                        } else if (message.equals("amount")) {
                                            showToast(2, "金额错误");
                                        } else if (message.equals("isdel")) {
                                            showToast(2, "数据已被删除");
                                            // When the server says the record is already deleted,
                                            // NetLoadFlag.clearAll is called and the listener is
                                            // notified so the caller can refresh rather than keep
                                            // editing.
                                            NetLoadFlag netLoadFlag = new NetLoadFlag();
                                            netLoadFlag.clearAll(context);
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        } else if (message.equals("doerror")) {
                                            showToast(2, "出错了,请重试");
                                        }
                                    }
                                } catch (Exception ex) {
                                    showToast(2, "出错了,请重试");
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                showToast(2, "出错了,请重试");
                            }
                        });
                    }
                    else
                    {
                        // The new entry's sort is one past the last element of the list for the
                        // chosen type, e.g. a last sort of 3 gives 4, and an empty list gives 1;
                        // it uses the last element, not the largest value.
                        int sort = 0;
                        if (this.addsubval == 1)
                        {
                            if (adddaylist.size() <= 0)
                            {
                                sort = 1;
                            }
                            else
                            {
                                sort = adddaylist.get(adddaylist.size() - 1).sort + 1;
                            }
                        }
                        else
                        {
                            if (subdaylist.size() <= 0)
                            {
                                sort = 1;
                            }
                            else
                            {
                                sort = subdaylist.get(subdaylist.size() - 1).sort + 1;
                            }
                        }
                        // With accountdatetype 1 the period start string goes as date while year
                        // and month stay 0; otherwise date is empty and year and month come from
                        // the first two of three dash-separated parts of LXCache.sdate, staying 0
                        // if it is empty or splits differently.
                        int year = 0;
                        int month = 0;
                        String date = "";
                        if (noteModel.accountdatetype == 1)
                        {
                            date = LXCache.sdate;
                        }
                        else
                        {
                            if (!LXCache.sdate.equals(""))
                            {
                                String split[] = LXCache.sdate.split("[-]");
                                if (split.length == 3)
                                {
                                    year = Integer.parseInt(split[0]);
                                    month = Integer.parseInt(split[1]);
                                    date = "";
                                }
                            }
                        }
                        // Add sends the note id, the period fields, title, cents amount, derived
                        // sort and selected type.
                        EvriNoNet.EvriNoAdd(noteModel.id, year, month, date, title, amountval, sort, this.addsubval, view, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object resultT) {
                                JSONObject object = (JSONObject) resultT;
                                try {
                                    if (object.getBoolean("status") == true) {
                                        // Same success path as edit, but the parsed model is
                                        // inserted into the cache with addaddsubday.
                                        JSONObject data = object.getJSONObject("data");
                                        LXSqlHelper lxSqlHelper = new LXSqlHelper(view);
                                        SQLiteDatabase dbb = lxSqlHelper.getReadableDatabase();
                                        LXCacheEvriNo.addaddsubday(EvriNoModel.jsonToModel(data), view, dbb);
                                        dbb.close();
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    } else {
                                        String message = object.getString("message");
                                        if (message.equals("LoginError")) {
                                            showToast(2, "登录信息错误");
                                        } else if (message.equals("noteid")) {
                                            showToast(2, "账本错误");
                                        } else if (message.equals("title")) {
                                            showToast(2, "名称不可为空");
                                        } else if (message.equals("type")) {
                                            showToast(2, "补贴扣款错误");
                                        } else if (message.equals("date")) {
                                            showToast(2, "日期错误");
                                        } else if (message.equals("amount")) {
                                            showToast(2, "金额错误");
                                        } else if (message.equals("sort")) {
                                            showToast(2, "排序错误");
                                        } else if (message.equals("repeat")) {
                                            showToast(2, "数据已存在，请换一个名称");
                                        } else if (message.equals("noteisdel")) {
                                            showToast(2, "账本不存在");
                                            NetLoadFlag netLoadFlag = new NetLoadFlag();
                                            netLoadFlag.clearAll(context);
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        } else if (message.equals("doerror")) {
                                            showToast(2, "出错了,请重试");
                                        }
                                    }
                                } catch (Exception ex) {
                                    showToast(2, "出错了,请重试");
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                showToast(2, "出错了,请重试");
                            }
                        });
                    }
                }
                else
                {
                    showToast(2, "账本异常");
                }
            }
        });
        // Any confirmation still open is dismissed and dropped first, so only one is ever tied to
        // this dialog.
        btndel.setOnClickListener(p -> {
            if (this.alertDialog != null)
            {
                this.alertDialog.dismiss();
                this.alertDialog = null;
            }
            this.alertDialog = new AlertDialog(view, "提示",  "同步删除本周期内与此记录相关的记录，确定删除吗?", "取消", "删除");
            this.alertDialog.show();
            // Both choices dismiss and clear the confirmation before anything else; only confirm
            // goes on to the network call.
            this.alertDialog.setOnItemClickListener(new AlertDialog.onClickListener() {
                @Override
                public void onCancel() {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                }

                @Override
                public void onConfirm() {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                    if (addsubdaymodel != null) {
                        EvriNoNet.EvriNoDel(addsubdaymodel.id, view, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object resultT) {
                                JSONObject object = (JSONObject) resultT;
                                try {
                                    if (object.getBoolean("status") == true) {
                                        // The cache removal is given both the id and the stored
                                        // type of the entry being deleted.
                                        LXCacheEvriNo.deladdsubday(addsubdaymodel.id, addsubdaymodel.type,  view, null);
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    } else {
                                        String message = object.getString("message");
                                        if (message.equals("LoginError")) {
                                            showToast(2, "登录信息错误");
                                        } else if (message.equals("id")) {
                                            showToast(2, "数据错误");
                                        } else if (message.equals("isdel")) {
                                            // A record already deleted on the server is handled as
                                            // in the edit path: flags cleared, listener notified.
                                            showToast(2, "数据已被删除");
                                            NetLoadFlag netLoadFlag = new NetLoadFlag();
                                            netLoadFlag.clearAll(context);
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        } else if (message.equals("doerror")) {
                                            showToast(2, "出错了,请重试");
                                        }
                                    }
                                } catch (Exception ex) {
                                    showToast(2, "出错了");
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                showToast(2, "出错了");
                            }
                        });

                    }
                }
            });
        });
        // Setting the content last means every view above is already found and wired before the
        // dialog can display it.
        setContentView(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Setting text from inside this callback runs it again with the new text; each rewrite below
     * produces text that passes the checks, so the recursion stops after one round.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().trim().equals("")) {
            String arr = s.toString().trim();
            // A lone dot is cleared so that parsing never sees an amount without digits.
            if (arr.equals(".")) {
                this.txtamount.setText("");
                this.txtamount.setSelection(this.txtamount.getText().length());
            } else if (!arr.equals("")) {
                // Exactly two parts means one dot with digits after it; "12." splits into one part
                // because trailing empty strings are dropped, so it takes the integer branch.
                String sarr[] = arr.split("[.]");
                if (sarr.length == 2) {
                    // at most two decimal places
                    if (sarr[1].length() > 2) {
                        DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                        String ass = df.format(Double.parseDouble(arr));
                        this.txtamount.setText(ass);
                        this.txtamount.setSelection(this.txtamount.getText().length());
                    }
                } else {
                    // at most five integer digits
                    if (arr.length() > 5) {
                        // A sixth character that is a dot is kept, e.g. "12345." stays so a
                        // fraction can follow, while "123456" is cut to "12345".
                        if (!arr.substring(arr.length() - 1, arr.length()).equals(".")) {
                            this.txtamount.setText(arr.substring(0, 5));
                            this.txtamount.setSelection(this.txtamount.getText().length());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Callbacks may arrive off the thread that created the dialog, so messages are posted to
     * mHandler instead of touching toasts directly.
     */
    private void showToast(int code,String message)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = code;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }
    /**
     * Code 1 replaces any loading toast with a new one showing the text; code 2 dismisses the
     * loading toast and shows a plain toast unless the text is null or empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
            {
                if (xxtoastloading != null)
                {
                    xxtoastloading.dismiss();
                    xxtoastloading = null;
                }
                xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                xxtoastloading.show();
            }
            else if (msg.what == 2)
            {
                if (xxtoastloading != null)
                {
                    xxtoastloading.dismiss();
                    xxtoastloading = null;
                }
                if (msg.obj != null && !msg.obj.equals(""))
                {
                    XXToast.showText(context,msg.obj.toString());
                }
            }
        }
    };
}
