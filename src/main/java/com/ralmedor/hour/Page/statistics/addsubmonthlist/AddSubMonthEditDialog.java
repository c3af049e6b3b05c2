/*
 * Builds a full-screen, bottom-anchored dialog that adds a monthly record with a title, an amount
 * and a type of 1 or 2, or edits or deletes an existing one. A null model passed to the
 * constructor means add mode, which shows the type picker and hides the delete card. A non-null
 * model means edit mode, which pre-fills the fields and swaps that visibility. Saving and deleting
 * call RecordAddSubMonthNet. When the response status is true, the local LXCacheRecordAddSubMonth
 * cache is updated and the caller's listener gets onSuccess. Every user message passes through
 * showToast, which posts to a Handler rather than showing the toast directly.
 */
package com.ralmedor.hour.page.statistics.addsubmonthlist;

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
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.LXCacheRecordAddSubMonth;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordAddSubMonthModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Net.RecordAddSubMonthNet;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 补贴扣款编辑页面
 */
public class AddSubMonthEditDialog extends Dialog implements TextWatcher {

    private RelativeLayout navleftview;
    private TextView txtnavtitle;
    private EditText txttitle, txtamount;
    private Button btndo, btndel;
    /**
     * Receives onSuccess when the back area is tapped, after a successful save or delete, and when
     * the server reports the record or note as deleted. While it is null, nobody is notified.
     */
    private AddSubMonthEditDialogListener listener;
    private LinearLayout view_check_bu, view_check_kou;
    private ImageView img_check_bu, img_check_kou;
    private CardView view_del, vier_card_type;
    /**
     * Holds the delete confirmation. It is dismissed and nulled before a new one is built and in
     * both of its callbacks, so this dialog keeps at most one open.
     */
    private AlertDialog alertDialog;
    /**
     * Loading indicator owned by mHandler. Each toast message dismisses it first.
     */
    XXToastLoading xxtoastloading;

    public void setOnItemClickListener(AddSubMonthEditDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Null means add mode and non-null means edit mode. The value is read by initViews and by the
     * save and delete handlers.
     */
    private RecordAddSubMonthModel addsubmonthmodel = null;
    private Context context;
    /**
     * The selected type: 1 when the view_check_bu row is chosen, 2 for view_check_kou. It starts
     * at 1 for new records and is copied from the model in edit mode. Only the add request sends
     * it.
     */
    private int addsubval = 1;

    /**
     * The model is stored before initViews runs, because initViews reads it to pick the title, the
     * pre-filled values and which cards are shown. The window attributes then make the dialog fill
     * the screen and sit at the bottom.
     */
    public AddSubMonthEditDialog(Context context, RecordAddSubMonthModel addsubmonthmodel) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.addsubmonthmodel = addsubmonthmodel;
        initViews(context);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

    }

    /**
     * Inflates the layout, binds the views and wires every click handler, finishing with
     * setContentView. It is called once, from the constructor.
     */
    public void initViews(final Context context) {
        View view = View.inflate(context, R.layout.evrino_edit, null);
        navleftview = (RelativeLayout) view.findViewById(R.id.navleftview);
        // Tapping the back area only notifies the listener. Whether the dialog closes is left to
        // the listener.
        navleftview.setOnClickListener(view2 -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });
        txtnavtitle = (TextView) view.findViewById(R.id.txtnavtitle);
        txtnavtitle.setText((addsubmonthmodel == null ? "添加" : "编辑") + "月补贴扣款");
        txttitle = (EditText) view.findViewById(R.id.txttitle);
        txtamount = (EditText) view.findViewById(R.id.txtamount);
        // The dialog watches its own amount field, so onTextChanged limits what can be typed.
        txtamount.addTextChangedListener(this);

        if (addsubmonthmodel != null) {
            txttitle.setText(addsubmonthmodel.title);
            // Stored amounts are in hundredths, so 1234 times 0.01 gives 12.34. That value is
            // formatted with two decimals under Locale.US, which keeps a dot as the separator, and
            // passed through numberUtil.delete0 before display.
            DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
            String do2 = df.format(doubleUtils.mul(addsubmonthmodel.amount, 0.01).doubleValue());
            do2 = numberUtil.delete0(do2);
            txtamount.setText(do2);
            // Edit mode reuses the stored type so the check images below match it.
            addsubval = addsubmonthmodel.type;

        }

        vier_card_type = (CardView) view.findViewById(R.id.vier_card_type);
        img_check_bu = (ImageView) view.findViewById(R.id.img_check_bu);
        img_check_kou = (ImageView) view.findViewById(R.id.img_check_kou);

        // Any type other than 1 shows the second option as checked.
        if (addsubval == 1) {
            img_check_bu.setImageResource(R.mipmap.hour_check_yes);
            img_check_kou.setImageResource(R.mipmap.hour_check_no);

        } else {
            img_check_bu.setImageResource(R.mipmap.hour_check_no);
            img_check_kou.setImageResource(R.mipmap.hour_check_yes);

        }

        view_check_bu = (LinearLayout) view.findViewById(R.id.view_check_bu);
        view_check_kou = (LinearLayout) view.findViewById(R.id.view_check_kou);

        view_check_bu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addsubval = 1;
                img_check_bu.setImageResource(R.mipmap.hour_check_yes);
                img_check_kou.setImageResource(R.mipmap.hour_check_no);
            }
        });

        view_check_kou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addsubval = 2;
                img_check_bu.setImageResource(R.mipmap.hour_check_no);
                img_check_kou.setImageResource(R.mipmap.hour_check_yes);
            }
        });

        btndo = (Button) view.findViewById(R.id.btndo);

        btndel = (Button) view.findViewById(R.id.btndel);

        view_del = (CardView) view.findViewById(R.id.view_del);

        // Edit mode hides the type card, so an existing record's type cannot be changed here. Only
        // edit mode shows the delete card.
        if (addsubmonthmodel != null) {
            view_del.setVisibility(View.VISIBLE);
            vier_card_type.setVisibility(View.GONE);
        } else {
            view_del.setVisibility(View.GONE);
            vier_card_type.setVisibility(View.VISIBLE);
        }

        btndo.setOnClickListener(view2 -> {
            // A blank title makes the button do nothing and show no message. A blank amount is
            // sent as 0.
            String title = txttitle.getText().toString().trim();

            String amount = txtamount.getText().toString().trim();
            int intamount = 0;
            if (!amount.equals("")) {
                double doamount = Double.parseDouble(amount);
                doamount = doubleUtils.mul(doamount, 100.0).doubleValue();
                // The input is converted to an integer in hundredths by casting, which keeps the
                // whole part. For example, "12.34" becomes 1234.0, then 1234. Any
                // fraction beyond two places is truncated, not rounded.
                intamount = (int) doamount;
            }

            if (!title.equals("")) {
                // The keyboard is hidden before any request is sent.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                NoteModel self_note = LXCacheNote.getSelfNote();
                // Without a self note, nothing is sent and the 账本异常 toast appears.
                if (self_note != null) {
                    if (addsubmonthmodel != null) {
                        // The edit request keeps the model's id, code, type, year, month and
                        // sdate, and takes the note id from LXCache. Only the title and amount
                        // come from the form.
                        RecordAddSubMonthNet.RecordAddSubMonthEdit(addsubmonthmodel.id, addsubmonthmodel.code, LXCache.noteid, addsubmonthmodel.type, addsubmonthmodel.year, addsubmonthmodel.month, addsubmonthmodel.sdate, title, intamount, 0, 0, context, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                JSONObject jobj = (JSONObject) responseObj;
                                try {
                                    boolean status = jobj.getBoolean("status");
                                    if (status) {

                                        JSONObject o = jobj.getJSONObject("data");
                                        // The record the server returns, not the typed values, is
                                        // what gets written to the local cache. The database used
                                        // for this is opened here and closed straight after.
                                        LXSqlHelper hp = new LXSqlHelper(context);
                                        SQLiteDatabase mLxSQLiteDatabase = hp.getReadableDatabase();
                                        LXCacheRecordAddSubMonth.editrecordaddsubmonth(RecordAddSubMonthModel.jsonToModel(o), context, mLxSQLiteDatabase);
                                        mLxSQLiteDatabase.close();
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }

                                    } else {
                                        // Each known server error code maps to its own toast. A
                                        // code not listed here shows nothing and leaves the dialog
                                        // open.
                                        String message = jobj.getString("message");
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

                                            // For isdel, the load flags are cleared through
                                            // NetLoadFlag.clearAll and the listener is notified,
                                            // just as after a successful save.
                                            NetLoadFlag nplf = new NetLoadFlag();
                                            nplf.clearAll(context);
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        } else if (message.equals("doerror")) {
                                            showToast(2, "出错了,请重试");
                                        }
                                    }
                                } catch (Exception e) {
                                    // JSON errors, such as a missing status, data or message key,
                                    // end up here with a generic retry toast.
                                    showToast(2, "出错了,请重试");
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                showToast(2, "出错了,请重试");
                            }
                        });
                    } else {

                        // When the note's accountdatetype is 1, the whole LXCache.sdate is sent as
                        // date and year and month stay 0. Otherwise year and month come from the
                        // first two dash-separated parts of sdate and date stays empty. If sdate
                        // does not split into exactly three parts, all three values stay empty or
                        // 0.
                        String date = "";
                        int year = 0, month = 0;
                        if (self_note.accountdatetype == 1) {
                            date = LXCache.sdate;
                        } else {
                            String[] s_sdate = LXCache.sdate.split("[-]");
                            if (s_sdate.length == 3) {
                                year = Integer.parseInt(s_sdate[0]);
                                month = Integer.parseInt(s_sdate[1]);
                            }
                        }

                        // New records are created under the self note with the type selected in
                        // the picker.
                        RecordAddSubMonthNet.RecordAddSubMonthAdd("self", self_note.id, addsubval, year, month, date, title, intamount, 0, 0, context, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                JSONObject jobj = (JSONObject) responseObj;
                                try {
                                    boolean status = jobj.getBoolean("status");
                                    if (status) {

                                        JSONObject o = jobj.getJSONObject("data");

                                        LXSqlHelper hp = new LXSqlHelper(context);
                                        SQLiteDatabase mLxSQLiteDatabase = hp.getReadableDatabase();
                                        // Like the edit path, the add path caches the server's
                                        // copy of the new record, including any id it assigns.
                                        LXCacheRecordAddSubMonth.addrecordaddsubmonth(RecordAddSubMonthModel.jsonToModel(o), context, mLxSQLiteDatabase);
                                        mLxSQLiteDatabase.close();
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }


                                    } else {
                                        String message = jobj.getString("message");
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
                                        } else if (message.equals("repeat")) {
                                            // repeat means a record with this title already
                                            // exists, so the toast asks for a different name.
                                            showToast(2, "数据已存在，请换一个名称");
                                        } else if (message.equals("noteisdel")) {
                                            showToast(2, "数据已被删除");

                                            // noteisdel is handled like isdel in the edit path:
                                            // the load flags are cleared and the listener is
                                            // notified.
                                            NetLoadFlag nplf = new NetLoadFlag();
                                            nplf.clearAll(context);
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        } else if (message.equals("doerror")) {
                                            showToast(2, "出错了,请重试");
                                        }
                                    }
                                } catch (Exception e) {
                                    showToast(2, "出错了,请重试");
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                showToast(2, "出错了,请重试");
                            }
                        });
                    }


                } else {
                    showToast(2, "账本异常");
                }

            }
        });

        // Any confirmation that is already open is dismissed before a new one is shown, so
        // repeated taps cannot stack dialogs.
        btndel.setOnClickListener(view2 -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            alertDialog = new AlertDialog(context, "提示", "确定删除吗?", "取消", "删除");
            alertDialog.show();
            alertDialog.setOnItemClickListener(new AlertDialog.onClickListener() {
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
                    // The request runs only when a model exists, which matches the delete card
                    // being shown only in edit mode.
                    if (addsubmonthmodel != null) {
                        RecordAddSubMonthNet.RecordAddSubMonthDel(addsubmonthmodel.id, context, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                JSONObject jobj = (JSONObject) responseObj;
                                try {
                                    boolean status = jobj.getBoolean("status");
                                    if (status) {
                                        // The cache entry is removed by id with a null database
                                        // argument, whereas add and edit open a database here.
                                        LXCacheRecordAddSubMonth.delrecordaddsubmonth(addsubmonthmodel.id, context, null);
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    } else {
                                        String message = jobj.getString("message");
                                        if (message.equals("LoginError")) {
                                            showToast(2, "登录信息错误");
                                        } else if (message.equals("id")) {
                                            showToast(2, "数据错误");
                                        } else if (message.equals("isdel")) {
                                            showToast(2, "数据已被删除");

                                            NetLoadFlag nplf = new NetLoadFlag();
                                            nplf.clearAll(context);
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        } else if (message.equals("doerror")) {
                                            showToast(2, "出错了,请重试");
                                        }
                                    }
                                } catch (Exception e) {
                                    // The delete path's generic failure text differs from the save
                                    // path's 出错了,请重试.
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
        setContentView(view);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Limits the amount as it is typed. A lone dot is cleared. Text with one dot and more than two
     * decimals is reformatted to two, so 3.456 becomes 3.46. Text with no decimal part and more
     * than five characters is cut to its first five, so 123456 becomes 12345.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().trim().equals("")) {
            String amount = s.toString().trim();
            if (amount.equals(".")) {
                txtamount.setText("");
                txtamount.setSelection(txtamount.getText().length());
            } else {
                if (!amount.equals("")) {
                    // split drops trailing empty strings, so 12. gives a single part and falls to
                    // the length branch. There the trailing dot exempts it, so 12345. survives and
                    // a decimal part can follow.
                    String[] tempamount = amount.split("[.]");
                    if (tempamount.length == 2) {
                        if (tempamount[1].length() > 2) {
                            DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                            String amount2 = df.format(Double.parseDouble(amount));
                            // setText fires onTextChanged again. The new two-decimal text has
                            // exactly two decimals, so the second pass changes nothing and the
                            // cycle stops. The cursor is moved to the end so typing continues
                            // after the last character.
                            txtamount.setText(amount2);
                            txtamount.setSelection(txtamount.getText().length());
                        }
                    } else {
                        if (amount.length() > 5 && !amount.substring(amount.length() - 1, amount.length()).equals(".")) {
                            // Cutting 123456 to 12345 also fires onTextChanged again. Five
                            // characters are not more than five, so the nested call leaves the
                            // text alone.
                            txtamount.setText(amount.substring(0, 5));
                            txtamount.setSelection(txtamount.getText().length());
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
     * Posts the text to mHandler instead of showing it here. Network callbacks therefore show
     * their toasts on the thread whose looper mHandler was created with.
     */
    private void showToast(int state, String msg) {
        Message m = mHandler.obtainMessage();
        m.what = state;
        m.obj = msg;
        mHandler.sendMessage(m);
    }

    /**
     * State 1 replaces any loading indicator with a new one that shows the text. State 2 dismisses
     * the loading indicator and shows the text as a toast unless it is null or empty. Any other
     * state does nothing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1:
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    if (msg.obj != null) {
                        if (!msg.obj.equals("")) {
                            XXToast.showText(context, msg.obj.toString());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The one callback is fired on a back tap, on a successful save or delete, and on the isdel or
     * noteisdel responses.
     */
    public interface AddSubMonthEditDialogListener {
        void onSuccess();

    }

}
