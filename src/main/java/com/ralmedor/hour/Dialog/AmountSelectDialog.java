/*
 * Shows a bottom-anchored, full-width sheet that lists amount entries loaded through DataLoad,
 * with the id passed in handed to the adapter as the chosen entry. Tapping a row forwards its id
 * to the listener set with setOnItemClickListener. The add button opens the amount edit page
 * through Router. A nested HourAmountDialog path builds a new AmountModel from typed values and
 * then reloads the list. The list, the adapter and the pending add dialog are shared state, and
 * loadData can only run after initViews has created the adapter.
 */
package com.ralmedor.hour.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.utils.dateUtils;
import com.ralmedor.hour.Adapter.HourAmountSelectListAdapter;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXToken;

import java.util.ArrayList;
import java.util.List;

public class AmountSelectDialog extends Dialog {

    private RecyclerView listView;
    private HourAmountSelectListAdapter adapter;

    /**
     * Reassigned on every loadData call rather than changed in place, and handed to the adapter
     * through SetData each time.
     */
    private List<AmountModel> houramountlist =new ArrayList<>();

    Context context;
    /**
     * Id of the currently chosen amount, passed to the adapter with the list on each reload.
     */
    String admountid;
    private TextView btnadd;
    HourAmountDialog adddialog;
    /**
     * Re-entry guard for the add dialog's confirm handler. It is cleared while a confirm is
     * processed and set back once the add dialog is dismissed.
     */
    boolean btnFlag=true;

    public interface onClickListener {
        void onselect(String amountid);
    }

    private AmountSelectDialog.onClickListener listener;
    public void setOnItemClickListener(AmountSelectDialog.onClickListener listener) {
        this.listener = listener;
    }

    public AmountSelectDialog(Context context,String admountid) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.admountid = admountid;

        // Views and adapter are built before the window is adjusted. The gravity and MATCH_PARENT
        // width only take effect once they are written back through setAttributes.
        initViews(context);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }

    //显示金额添加弹窗
    private void showDialog(String id, String amount, String title, int isdefault,AmountModel amountmodel) {
        // Only one add dialog exists at a time. Confirm and cancel both null the field, so the
        // next call builds a fresh dialog with the new arguments; a repeated call before that just
        // shows the existing one again.
        if (adddialog == null) {
            adddialog = new HourAmountDialog(context, id, amount, title,isdefault);
            adddialog.setOnItemClickListener(new HourAmountDialog.HourAmountDialogListener() {

                @Override
                public void onClick(String id, String amount, String title,int isdefault) {
                    // Converts the typed decimal to a truncated integer in hundredths: "3.5" gives
                    // 350, and an empty string gives 0.
                    int intamount=!amount.equals("")?(int) (Double.parseDouble(amount.trim())*100):0;
                    String newtitle=title.trim();
                    if(!newtitle.equals("")) {
                        if(btnFlag) {
                            btnFlag = false;
                            if (id.equals("")) {
                                // A new default entry clears the default flag, and resets
                                // iservice, on every entry already in the list that had the flag
                                // set.
                                if(isdefault==1 && houramountlist.size()>0)
                                {
                                    for(int ii=0;ii<houramountlist.size();ii++)
                                    {
                                        if(houramountlist.get(ii).isdefault==1)
                                        {
                                            houramountlist.get(ii).isdefault=0;
                                            houramountlist.get(ii).iservice=0;
                                        }
                                    }
                                }
                                AmountModel addmodel=new AmountModel();
                                addmodel.memberid=XXToken.getMemberid(context);
                                addmodel.noteid= XXConfig.getNoteID(context);
                                addmodel.title=newtitle;
                                addmodel.amount=intamount;
                                // Sort goes one past the last entry's sort, so a list ending with
                                // sort 4 yields 5; an empty list starts at 1.
                                addmodel.sort=houramountlist.size()>0?houramountlist.get(houramountlist.size()-1).sort+1:1;
                                addmodel.isdefault=isdefault;
                                addmodel.createdate= dateUtils.GetDateNow();
                                addmodel.updatedate=addmodel.createdate;
                                addmodel.iservice=0;
                                loadData();
                            }
                            // The new-entry path and the non-empty-id path both end here, closing
                            // the add dialog and re-arming the guard.
                            adddialog.dismiss();
                            adddialog = null;
                            btnFlag = true;
                        }
                    } else {
                        // An empty name leaves the add dialog open so the user can correct it.
                        XXToast.showText(context, "名称不能为空");
                    }
                }

                @Override
                public void onCancel() {
                    adddialog.dismiss();
                    adddialog = null;
                }
            });
        }
        adddialog.show();
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_amountselect, null);

        btnadd=(TextView)view.findViewById(R.id.btnadd);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes an empty id to the edit page, and this dialog stays open.
                Router.goEditAmountPage(context,"");
            }
        });

        listView=view.findViewById(R.id.listView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter=new HourAmountSelectListAdapter(context,houramountlist,"");
        listView.setLayoutManager(layoutManager);

        listView.setAdapter(adapter);

        // Selection is only forwarded. This dialog does not dismiss itself, so the caller decides
        // when to close it.
        adapter.setClickListener(new HourAmountSelectListAdapter.OnItemClickListener() {
            @Override
            public void onSelect(String amountid) {
                if(listener!=null) {
                    listener.onselect(amountid);
                }
            }
        });

        // Runs after the adapter is attached, since loadData calls into it.
        loadData();

        setContentView(view);
    }

    public void loadData()
    {
        houramountlist= DataLoad.getAmountListNow(context);
        adapter.SetData(houramountlist,admountid);
        adapter.notifyDataSetChanged();
    }
}
