/*
 * Shows the "add" items (type 1) as a list the user can tick, and sends the ticked ones to the
 * server as the add amounts for the current period. Each resume first rebuilds the list from the
 * cached DataLoad data. Then, when online and this note's records are not yet marked loaded, it
 * fetches records and amounts from the server and stores them through NetDB.NetToSelf. The list
 * merges amount records whose code is "self" with catalog entries, which carry their matching
 * amount record's id and flags. Submitting splits ticked rows into amount ids and item ids, calls
 * XXAddSubAmount.SelectAddAmount, stores the returned amounts and closes, showing a loading toast
 * through mHandler meanwhile.
 */
package com.ralmedor.hour.page.compute.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Adapter.comoute.AddSubSelectAdapter;
import com.ralmedor.hour.DBData.AddSub.AddSubModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.NetDB;
import com.ralmedor.hour.DBData.NetDBListener;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXAddSubAmount;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXData;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Tools.netUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddSubSelectAddActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Back area in the title bar; tapping it finishes the activity.
     */
    private RelativeLayout navleftview;
    /**
     * Opens AddSub_Add_EditActivity with an empty id.
     */
    private RelativeLayout viewright;
    private Context context;
    //数据部分
    private AddSubSelectAdapter adapter;
    private RecyclerView listView;
    /**
     * The adapter's list; reloaddata clears and refills this same object, so the adapter keeps a
     * valid reference.
     */
    private List<AddSubModel> showlist = new ArrayList<AddSubModel>();
    /**
     * Type-1 amount records for the current period, cleared and refilled on each reloaddata and
     * matched to catalog entries by code.
     */
    List<AddSubAmountModel> addamountlist = new ArrayList<AddSubAmountModel>();
    List<AddSubAmountModel> dooklist = new ArrayList<AddSubAmountModel>();
    private Button btndo;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, AddSubSelectAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_addsub_selectadd);

        context = this;

        navleftview = findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);

        viewright = findViewById(R.id.viewright);
        viewright.setOnClickListener(this);

        listView = findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new AddSubSelectAdapter(this.context, showlist);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        btndo = findViewById(R.id.btndo);
        btndo.setOnClickListener(this);

        adapter.setOnItemClickListener(new AddSubSelectAdapter.OnItemClickListener()
        {
            @Override
            public void onitemClick(int position)
            {
                // Guards against a position that no longer exists after the list was rebuilt.
                if (position < showlist.size())
                {
                    // Flips the ticked state: 1 becomes 0, and any other value becomes 1. The
                    // change stays in memory until doSubmit sends it.
                    int i = showlist.get(position).valisuse == 1 ? 0 : 1;
                    showlist.get(position).valisuse = i;
                    adapter.SetData(showlist);
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onEditClick(int position)
            {
                if (position < showlist.size())
                {
                    // Rows with no matching amount record hold an empty valid, so the editor
                    // receives "" as it does from the viewright button.
                    AddSub_Add_EditActivity.start(context, showlist.get(position).valid);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Local data is shown first so the screen fills at once; the server fetch below may then
        // update the stored data.
        reloaddata();
        loadServiceData();
    }

    private void loadServiceData()
    {
        if (netUtil.isNetwork(context))
        {
            final String noteid = XXConfig.getNoteID(context);
            final String stime = DataLoad.stime();
            final String etime = DataLoad.etime();
            // Once DataLoad marks this note as loaded, later resumes skip the request and use only
            // cached data.
            if (!DataLoad.getIsLoadRecord(noteid))
            {
                XXData.GetDataList(noteid, 0, 0, 0, 1, stime, etime, context, new DisposeDataListener()
                {
                    @Override
                    public void onSuccess(Object responseObj)
                    {
                        JSONObject json = (JSONObject) responseObj;
                        try
                        {
                            boolean bol = json.getBoolean("Status");
                            String Message = "";
                            if (bol)
                            {
                                JSONArray recarray = json.getJSONObject("Data").getJSONArray("recordlist");
                                JSONArray addsubamountarray = json.getJSONObject("Data").getJSONArray("addsubamountlist");
                                // Only the record list and the add/sub amount list are handed
                                // over; null is passed for every other argument.
                                NetDB.NetToSelf(context, noteid, stime, etime, null, null, null, null, recarray, addsubamountarray, null, new NetDBListener()
                                {
                                    @Override
                                    public void onResult(boolean ok)
                                    {
                                        if (!ok)
                                        {
                                            // The list is rebuilt only when ok is false.
                                            reloaddata();
                                        }
                                        // Runs whether ok is true or false, so the loaded mark is
                                        // set for this note and start time after any stored
                                        // response.
                                        DataLoad.setIsLoadRecord(noteid, stime);
                                    }
                                });
                            }
                            else
                            {
                                Message = json.getString("Message");
                                XXError.AddError(context, "", "ComputeAddListActivity_Load_Error_03", Message);
                            }
                        }
                        catch (Exception e)
                        {
                            XXError.AddError(context, "", "ComputeAddListActivity_Load_Error_02");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj)
                    {
                        // A network failure is only logged; no toast is shown.
                        XXError.AddError(context, "", "ComputeAddListActivity_Load_Error_01", reasonObj.toString());
                    }
                });
            }
        }
        else
        {
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }

    private void reloaddata()
    {
        // Collects the catalog's type-1 entries. These are the same objects as in
        // DataLoad.addsublist, so the fields set below change the shared cache as well.
        List<AddSubModel> nowlist = new ArrayList<AddSubModel>();
        if (DataLoad.addsublist != null && DataLoad.addsublist.size() > 0)
        {
            for (AddSubModel addsubModel : DataLoad.addsublist)
            {
                if (addsubModel.type == 1)
                {
                    nowlist.add(addsubModel);
                }
            }
        }
        // Cleared first because this runs on every resume; without it records would pile up.
        addamountlist.clear();
        List<AddSubAmountModel> tempaddsubamount = DataLoad.getHourAddSubAmountListNow(context);
        if (tempaddsubamount != null && tempaddsubamount.size() > 0)
        {
            for (AddSubAmountModel addSubAmountModel : tempaddsubamount)
            {
                if (addSubAmountModel.type == 1)
                {
                    addamountlist.add(addSubAmountModel);
                }
            }
        }
        showlist.clear();
        // Amount records with code "self" have no catalog entry, so a new row is built from the
        // record alone and placed before all catalog rows. Example: amounts [self "A", "x"] and
        // catalog [x, y] give rows A, x, y.
        if (addamountlist.size() > 0)
        {
            for (int i = 0; i < addamountlist.size(); i++)
            {
                if (addamountlist.get(i).code.equals("self"))
                {
                    AddSubModel addSubModel = new AddSubModel();
                    addSubModel.valid = addamountlist.get(i).id;
                    addSubModel.title = addamountlist.get(i).title;
                    addSubModel.code = addamountlist.get(i).code;
                    addSubModel.valisauto = addamountlist.get(i).isauto;
                    addSubModel.valisautoval = addamountlist.get(i).isautoval;
                    addSubModel.valisuse = addamountlist.get(i).isuse;
                    showlist.add(addSubModel);
                }
            }
        }
        if (nowlist.size() > 0)
        {
            for (int i = 0; i < nowlist.size(); i++)
            {
                boolean addflag = false;
                // Matches by code, and the break keeps only the first matching record.
                for (int j = 0; j < addamountlist.size(); j++)
                {
                    if (addamountlist.get(j).code.equals(nowlist.get(i).code))
                    {
                        nowlist.get(i).valid = addamountlist.get(j).id;
                        nowlist.get(i).valisauto = addamountlist.get(j).isauto;
                        nowlist.get(i).valisautoval = addamountlist.get(j).isautoval;
                        nowlist.get(i).valisuse = addamountlist.get(j).isuse;
                        addflag = true;
                        break;
                    }
                }
                if (!addflag)
                {
                    // With no record, the row is unticked and its valid is empty, which doSubmit
                    // reads as "send this row's id in the code list".
                    nowlist.get(i).valid = "";
                    nowlist.get(i).valisuse = 0;
                }
                showlist.add(nowlist.get(i));
            }
        }
        adapter.SetData(showlist);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.viewright:
            {
                AddSub_Add_EditActivity.start(this.context, "");
            }
            break;
            case R.id.btndo:
            {
                doSubmit();
            }
            break;
            case R.id.navleftview:
            {
                this.finish();
            }
            break;
        }

    }

    /**
     * What 1 replaces any open loading toast with a new one showing msg.obj. What 2 closes it and
     * shows a plain toast only when the text is not empty.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                {
                    if (xxtoastloading != null)
                    {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                }
                break;
                case 2:
                {
                    if (xxtoastloading != null)
                    {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals(""))
                    {
                        XXToast.showText(context, msg.obj.toString());
                    }
                }
                break;
            }
        }
    };
    XXToastLoading xxtoastloading;

    public void doSubmit()
    {
        if (netUtil.isNetwork(context))
        {
            // With nothing listed there is nothing to send, so the screen just closes.
            if (showlist.size() > 0)
            {
                String addid = "";
                String addcode = "";
                // Ticked rows that have an amount record add its valid to addid, and the others
                // add their id to addcode. Example: ticked rows with valid "5", and with valid ""
                // and ids "3" and "9", give addid "5,3"? No: addid "5" and addcode "3,9".
                for (AddSubModel model : showlist)
                {
                    if (model.valisuse == 1)
                    {
                        if (model.valid.equals(""))
                        {
                            addcode += model.id + ",";
                        }
                        else
                        {
                            addid += model.valid + ",";
                        }
                    }
                }
                // Drops the trailing comma. A list with no entries stays "", which is sent as it
                // is.
                if (!addid.equals(""))
                {
                    addid = addid.substring(0, addid.length() - 1);
                }
                if (!addcode.equals(""))
                {
                    addcode = addcode.substring(0, addcode.length() - 1);
                }
                // btnFlag blocks repeat taps while a request is pending; each callback path below
                // sets it back to true.
                if (btnFlag)
                {
                    btnFlag = false;
                    showToast(1, "请稍等...");
                    XXAddSubAmount.SelectAddAmount(addid, addcode, context, new DisposeDataListener()
                    {
                        @Override
                        public void onSuccess(Object o)
                        {
                            JSONObject json = (JSONObject) o;
                            try
                            {
                                boolean bol = json.getBoolean("Status");
                                if (bol)
                                {
                                    btnFlag = true;
                                    showToast(2, "");
                                    String Message = json.getString("Message");
                                    // On "lengthno" the activity closes without storing anything.
                                    if (Message.equals("lengthno"))
                                    {
                                        finish();
                                    }
                                    else
                                    {
                                        JSONArray addsubamount = json.getJSONArray("Data");
                                        // Stores the returned amounts under the current note and
                                        // start time before closing, so the next screen reads the
                                        // new selection from the local data.
                                        NetDB.AddSubAmountNetToSelf(context, XXConfig.getNoteID(context), DataLoad.stime(), addsubamount);
                                        finish();
                                    }
                                }
                                else
                                {
                                    btnFlag = true;
                                    showToast(2, "选择出错了");
                                    String Message = json.getString("Message");
                                    XXError.AddError(context, "", "AddSub_Add_Select_Error_03", Message);
                                }
                            }
                            catch (Exception e)
                            {
                                btnFlag = true;
                                showToast(2, "选择出错了");
                                XXError.AddError(context, "", "AddSub_Add_Select_Error_02", e.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object o)
                        {
                            btnFlag = true;
                            showToast(2, "选择出错了");
                            XXError.AddError(context, "", "AddSub_Add_Select_Error_01");
                        }
                    });
                }
            }
            else
            {
                finish();
            }
        }
        else
        {
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }

    /**
     * Sends the toast work through mHandler, so the callbacks above never touch the toast views
     * directly.
     */
    private void showToast(int what, String str)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }
}
