/*
 * Lets a user sign in through WeChat or QQ once the agreement checkbox is ticked, and can then
 * upload rows saved without a member id to the server. A login click runs isNewData, which fills
 * the four public lists with rows whose memberid is empty; if any count, LoginDialog decides
 * whether they are kept (istongbu true) or deleted, otherwise the tables are emptied at once. The
 * platform sign-in then calls XXLogin.Login, and on success either finishes the activity or runs
 * tongbunote, tongbuamount, tongburecord and tongbuaddsubamount in that order, each stage starting
 * the next from its own network callbacks. tongbuc is shared by all stages as a retry counter, and
 * all progress text goes through showToast and mHandler.
 */
package com.ralmedor.hour.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel_Helper;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.Amount.AmountModelDB;
import com.ralmedor.hour.DBData.Amount.AmountModel_Helper;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.DBData.Note.NoteModel_Helper;
import com.ralmedor.hour.DBData.Record.RecordModel;
import com.ralmedor.hour.DBData.Record.RecordModel_Helper;
import com.ralmedor.hour.Dialog.LoginDialog;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXAddSubAmount;
import com.ralmedor.hour.Token.XXAmount;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXLogin;
import com.ralmedor.hour.Token.XXNote;
import com.ralmedor.hour.Token.XXRecord;
import com.ralmedor.hour.Tools.netUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener; every clickable view bound in initView is routed into onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both hold this activity, assigned in onCreate; callbacks use context for helpers and toasts,
     * and activity to finish the screen.
     */
    private Context context;
    private Activity activity;

    private TextView txtqq,txtwechat,txtqqtip,txtwechattip,txtyonghuxieyi,txtyinsixieyi;
    private ImageView imgqq,imgwechat,imgcheck;
    private RelativeLayout btnlimitcheck;
    /**
     * Agreement checkbox state; starts false, and both login entry points refuse to go on while it
     * is false.
     */
    private boolean limitcheck = false;

    /**
     * Set by the LoginDialog listener: true makes a successful login run the upload chain, false
     * makes it finish right away. Stays false when no dialog is shown.
     */
    private boolean istongbu = false;

    /**
     * Filled by isNewData and then consumed by the upload stages, which remove the head item as
     * each is handled; recordlist entries can have houramountid rewritten by tongbuamount.
     */
    public List<NoteModel> notelist = new ArrayList<>();
    public List<AmountModel> amountlist = new ArrayList<>();
    public List<RecordModel> recordlist = new ArrayList<>();
    public List<AddSubAmountModel> addsubamountlist = new ArrayList<>();

    /**
     * Retry counter shared by all four upload stages: 0 lets the current item be retried once, 1
     * makes the next failure drop it. It is reset to 0 on each success and when the note, amount
     * or record stage finds its list empty.
     */
    int tongbuc = 0;
    /**
     * Step number sent with every XXError.AddError call in tongbuaddsubamount; it is
     * post-incremented, so the first log carries 1, the next 2, and it is never reset while the
     * activity lives.
     */
    int logstap = 1;

    /**
     * Rebuilt on every login click that finds stored rows.
     */
    LoginDialog logindialog;



    /**
     * Starts this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setStatusBarMode();
        setContentView(R.layout.activity_login);
        // Assigned before initView, which needs context to read the stored login type.
        context = this;
        activity = this;

        initView();
    }

    private void setStatusBarMode() {
        StatusBarUtil.setDarkMode(this);
    }

    /**
     * Binds each clickable view to this activity and sets the checkbox image to unchecked so it
     * matches limitcheck starting false.
     */
    private void initView(){
        txtqq = (TextView)findViewById(R.id.txtqq);
        txtqq.setOnClickListener(this);
        imgqq = (ImageView)findViewById(R.id.imgqq);
        imgqq.setOnClickListener(this);
        txtqqtip = (TextView)findViewById(R.id.txtqqtip);
        txtqqtip.setOnClickListener(this);
        txtwechat = (TextView)findViewById(R.id.txtwechat);
        txtwechat.setOnClickListener(this);
        imgwechat = (ImageView)findViewById(R.id.imgwechat);
        imgwechat.setOnClickListener(this);
        txtwechattip = (TextView)findViewById(R.id.txtwechattip);
        txtwechattip.setOnClickListener(this);
        btnlimitcheck = (RelativeLayout)findViewById(R.id.btnlimitcheck);
        btnlimitcheck.setOnClickListener(this);
        imgcheck = (ImageView)findViewById(R.id.imgcheck);
        imgcheck.setImageResource(R.mipmap.icon_check_no);
        txtyonghuxieyi = (TextView)findViewById(R.id.txtyonghuxieyi);
        txtyonghuxieyi.setOnClickListener(this);
        txtyinsixieyi = (TextView)findViewById(R.id.txtyinsixieyi);
        txtyinsixieyi.setOnClickListener(this);
        // The stored login type picks which tip label becomes visible: "wechat" shows the WeChat
        // tip, "qq" the QQ tip, any other value leaves both as laid out.
        String logintype = XXConfig.getLoginType(context);
        if (logintype.equals("wechat")){
            txtwechattip.setVisibility(View.VISIBLE);
        } else if (logintype.equals("qq")) {
            txtqqtip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The text, icon and tip of a platform all map to the same login call.
        switch (v.getId()){
            case R.id.txtyonghuxieyi:
                goYonghuxieyiPage();
                break;
            case R.id.txtyinsixieyi:
                goYinsixieyiPage();
                break;
            case R.id.btnlimitcheck:
                // Toggles limitcheck and swaps the checkbox image to match; the login methods read
                // only the flag.
                if (limitcheck){
                    limitcheck = false;
                    imgcheck.setImageResource(R.mipmap.icon_check_no);
                }else{
                    if (!limitcheck){
                        limitcheck = true;
                        imgcheck.setImageResource(R.mipmap.icon_check_yes_blue);
                    }
                }
                break;
            case R.id.txtqq:
            case R.id.imgqq:
            case R.id.txtqqtip:
                qqlogin();
                break;
            case R.id.txtwechat:
            case R.id.imgwechat:
            case R.id.txtwechattip:
                wechatlogin();
                break;
        }
    }
    /**
     * Loads every row with an empty memberid from the four tables into the list fields, add-sub
     * rows only when isuse is '1'. Returns true when any amount, record or add-sub row exists;
     * notes alone do not count. Otherwise it deletes all rows of all four tables, notes included,
     * and returns false. Example: 2 notes and nothing else gives false and deletes both notes.
     */
    private boolean isNewData(){
        notelist = new NoteModel_Helper(context).GetListWhere("memberid=''",null);
        amountlist = new AmountModel_Helper(context).GetListWhere("memberid=''",null);
        recordlist = new RecordModel_Helper(context).GetListWhere("memberid=''",null);
        addsubamountlist = new AddSubAmountModel_Helper(context).GetListWhere("memberid='' and isuse = '1' ",null);
        boolean isnew = true;
        if (amountlist.size()>0 || recordlist.size()>0 || addsubamountlist.size()>0){
            isnew = true;
        }else{
            new NoteModel_Helper(context).DeleteByWhere(null,null,null);
            new AmountModel_Helper(context).DeleteByWhere(null,null,null);
            new RecordModel_Helper(context).DeleteByWhere(null,null,null);
            new AddSubAmountModel_Helper(context).DeleteByWhere(null,null,null);
            isnew = false;
        }
        return isnew;
    }


    /**
     * Checks in order: checkbox, network, then isNewData. With stored rows, the dialog decides
     * whether they are kept for upload or deleted before dowechatlogin runs; without them, sign-in
     * starts directly.
     */
    private void wechatlogin(){
        if (limitcheck){
            if (netUtil.isNetwork(context)){
                boolean isnewdata = isNewData();
                if (isnewdata){
                    // A fresh dialog is built on each click, so a dialog left by the QQ path is
                    // never reused with its listener.
                    logindialog = null;
                    if (logindialog == null){
                        logindialog = new LoginDialog(this);
                        logindialog.setOnItemClickListener(new LoginDialog.LoginDialogListener() {
                            @Override
                            public void onClick() {
                                // This choice keeps the rows, so a successful login runs the
                                // upload chain over the lists isNewData filled.
                                istongbu = true;
                                dowechatlogin();
                            }

                            @Override
                            public void onCancel() {
                                // This choice empties all four tables before sign-in; the list
                                // fields keep their contents but are not read, because istongbu
                                // false makes a successful login finish at once.
                                istongbu = false;
                                //删除所有数据
                                new NoteModel_Helper(context).DeleteByWhere(null,null,null);
                                new AmountModel_Helper(context).DeleteByWhere(null,null,null);
                                new RecordModel_Helper(context).DeleteByWhere(null,null,null);
                                new AddSubAmountModel_Helper(context).DeleteByWhere(null,null,null);
                                dowechatlogin();
                            }
                        });
                    }
                    logindialog.show();
                }else{
                    dowechatlogin();
                }
            }else {
                XXToast.showText(context,"网络异常,请检查网络");
            }
        }else{
            XXToast.showText(context,"请同意底部的协议,需要打上勾引");
        }
    }

    /**
     * Same gate as wechatlogin, except each listener dismisses the dialog and clears the field
     * before sign-in starts.
     */
    private void qqlogin(){
        if (limitcheck){
            if (netUtil.isNetwork(context)){
                boolean isnewdata = isNewData();
                if (isnewdata){
                    logindialog = null;
                    if (logindialog == null){
                        logindialog = new LoginDialog(this);
                        logindialog.setOnItemClickListener(new LoginDialog.LoginDialogListener() {
                            @Override
                            public void onClick() {
                                logindialog.dismiss();
                                logindialog = null;
                                istongbu = true;
                                doqqlogin();
                            }

                            @Override
                            public void onCancel() {
                                logindialog.dismiss();
                                logindialog = null;
                                istongbu = false;
                                //删除所有数据
                                new NoteModel_Helper(context).DeleteByWhere(null,null,null);
                                new AmountModel_Helper(context).DeleteByWhere(null,null,null);
                                new RecordModel_Helper(context).DeleteByWhere(null,null,null);
                                new AddSubAmountModel_Helper(context).DeleteByWhere(null,null,null);
                                doqqlogin();
                            }
                        });
                    }
                    logindialog.show();
                }else{
                    doqqlogin();
                }
            }else {
                XXToast.showText(context,"网络异常,请检查网络");
            }
        }else{
            XXToast.showText(context,"请同意底部的协议,需要打上勾引");
        }
    }

    /**
     * Signs in through ShareSDK's WeChat platform after removeAccount(true) clears any account
     * held for it. showUser(null) asks for the user's profile; the listener acts only on the
     * ACTION_USER_INFOR completion, taking the nickname from the result map and the user id and
     * icon from the platform DB, and passes them to XXLogin.Login with 2 as the first argument.
     */
    private void dowechatlogin(){
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setEnableAuthTag(true);
        wechat.removeAccount(true);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb(); //获取平台数据DB
                    //通过DB获取各种数据
                    String nickname = hashMap.get("nickname").toString();
                    String userid = platDB.getUserId();
                    String userpic = platDB.getUserIcon();
                    // Type 1 shows a loading toast that stays until a type 2 message or another
                    // type 1 replaces it.
                    showToast(1,"正在登录...");
                    XXLogin.Login(2,userid,nickname,userpic,"",context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            // The login listener delivers a Boolean; true continues, false shows a
                            // failure toast.
                            boolean b = (boolean) responseObj;
                            if (b) {
                                // On this branch only the last upload stage finishes the activity,
                                // so the loading toast is swapped for sync text and stays up until
                                // then.
                                if (istongbu){
                                    //同步数据
                                    showToast(1,"正在同步数据...");
                                    tongbunote();
                                }else{
                                    showToast(2,"");
                                    activity.finish();
                                }
                            }else{
                                showToast(2,"登录失败");
                            }
                        }

                        @Override
                        public void onFailure(Object responseObj) {
                            showToast(2,"登录失败");
                        }
                    });
                }
            }

            // Error and cancel both close the loading toast through type 2 and leave the screen
            // open for another try.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast(2,"登录失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast(2,"您取消了登录");
            }
        });
        wechat.showUser(null);
    }

    /**
     * Same flow as dowechatlogin on the QQ platform, passing 3 to XXLogin.Login and sending a type
     * 2 message before the sync text.
     */
    private void doqqlogin(){
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        ShareSDK.setEnableAuthTag(true);
        qq.removeAccount(true);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb(); //获取平台数据DB
                    //通过DB获取各种数据
                    String nickname = hashMap.get("nickname").toString();
                    String userid = platDB.getUserId();
                    String userpic = platDB.getUserIcon();
                    showToast(1,"正在登录...");
                    XXLogin.Login(3,userid,nickname,userpic,"",context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            boolean b = (boolean) responseObj;
                            if (b) {
                                if (istongbu){
                                    showToast(2,"");
                                    showToast(1,"正在同步数据...");
                                    //同步数据
                                    tongbunote();
                                }else{
                                    showToast(2,"");
                                    activity.finish();
                                }
                            }else{
                                showToast(2,"登录失败");
                            }
                        }

                        @Override
                        public void onFailure(Object responseObj) {
                            showToast(2,"登录失败");
                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast(2,"登录失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast(2,"您取消了登录");
            }
        });
        qq.showUser(null);
    }

    //同步数据
    private void tongbunote(){
        // First upload stage, which uses only the first local note: its accountdate is compared
        // with the server note whose id XXConfig.getNoteID returns. Equal dates skip the request
        // and go to tongbuamount without clearing the note table. Otherwise XXNote.EditNote writes
        // the local date into that note, keeping its id and title; success, a second failure or an
        // empty notelist clear the local note table before tongbuamount.
        DataLoad.IsLoadNote = false;
        if (notelist.size()>0){
            NoteModel noteModel = DataLoad.getNoteById(XXConfig.getNoteID(context),context);
            if (notelist.get(0).accountdate == noteModel.accountdate){
                tongbuc = 0;
                tongbuamount();
            }else{
                XXNote.EditNote(noteModel.id, noteModel.title, notelist.get(0).accountdate, context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject json = (JSONObject)responseObj;
                        try{
                            boolean ok = json.getBoolean("Status");
                            if (ok){
                                tongbuc = 0;
                                //删除本地记事本
                                new NoteModel_Helper(context).DeleteByWhere(null,null,null);
                                tongbuamount();
                            }else {
                                // First failure: tongbuc goes 0 to 1 and the same edit is sent
                                // again. Second failure: tongbuc stays 1, the local notes are
                                // deleted and the chain moves on.
                                if (tongbuc == 0){
                                    tongbuc++;
                                    tongbunote();
                                }else{
                                    //删除本地记事本数据
                                    new NoteModel_Helper(context).DeleteByWhere(null,null,null);
                                    tongbuamount();
                                }
                            }
                        }catch (Exception ex){
                            // Reading the reply threw; the same one-retry rule as a false Status
                            // applies.
                            if (tongbuc == 0){
                                tongbuc++;
                                tongbunote();
                            }else{
                                //删除本地记事本数据
                                new NoteModel_Helper(context).DeleteByWhere(null,null,null);
                                tongbuamount();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object responseObj) {
                        // A failed request follows the same one-retry rule.
                        if (tongbuc == 0){
                            tongbuc++;
                            tongbunote();
                        }else{
                            //删除本地记事本数据
                            new NoteModel_Helper(context).DeleteByWhere(null,null,null);
                            tongbuamount();
                        }
                    }
                });
            }
        }else {
            tongbuc = 0;
            //删除本地记事本数据
            new NoteModel_Helper(context).DeleteByWhere(null,null,null);
            tongbuamount();
        }
    }

    /**
     * Uploads local amounts one at a time, always the head of amountlist, calling itself from the
     * callback until the list is empty. The retry rule depends on tongbuc as it stands on entry:
     * after a double failure in the note stage it is still 1, so the first amount's first failure
     * drops it without a retry.
     */
    private void tongbuamount(){
        if (amountlist.size()>0){
            final AmountModel amountModel = amountlist.get(0);
            XXAmount.OldAddAmount(amountModel.title, amountModel.sort, amountModel.amount, amountModel.isdefault, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject json = (JSONObject)responseObj;
                    try{
                        boolean ok = json.getBoolean("Status");
                        if (ok){
                            // The server returns the stored amount; its id replaces the local id
                            // in each recordlist entry pointing at the uploaded amount, so records
                            // sent later by tongburecord reference the server copy. This is why
                            // amounts go before records. Example: local id a1 stored as s9 turns
                            // every record with houramountid a1 into s9.
                            AmountModel model = AmountModelDB.NetToModel(json.getJSONObject("Data"));
                            tongbuc = 0;
                            //删除本地总记
                            new AmountModel_Helper(context).Delete(amountModel.id,null);
                            // Removing the head after deleting its row is what moves the recursion
                            // to the next amount.
                            amountlist.remove(0);
                            //更新记录引用的总记
                            for (RecordModel item : recordlist){
                                if (item.houramountid.equals(amountModel.id)){
                                    item.houramountid = model.id;
                                }
                            }
                            tongbuamount();
                        }else {
                            // Status false: retry once with the same head item, then delete it
                            // locally and move on.
                            if (tongbuc == 0){
                                tongbuc++;
                                tongbuamount();
                            }else{
                                //删除本地总记
                                new AmountModel_Helper(context).Delete(amountModel.id,null);
                                amountlist.remove(0);
                                tongbuamount();
                            }
                        }
                    }catch (Exception ex){
                        if (tongbuc == 0){
                            tongbuc++;
                            tongbuamount();
                        }else{
                            //删除本地总记
                            new AmountModel_Helper(context).Delete(amountModel.id,null);
                            amountlist.remove(0);
                            tongbuamount();
                        }
                    }
                }

                @Override
                public void onFailure(Object responseObj) {
                    if (tongbuc == 0){
                        tongbuc++;
                        tongbuamount();
                    }else{
                        //删除本地总记
                        new AmountModel_Helper(context).Delete(amountModel.id,null);
                        amountlist.remove(0);
                        tongbuamount();
                    }
                }
            });

        }else {
            // List drained: amount rows still in the table are cleared and the record stage begins
            // with tongbuc 0.
            tongbuc = 0;
            //删除所有本地总记
            new AmountModel_Helper(context).DeleteByWhere(null,null,null);
            tongburecord();
        }
    }

    /**
     * Same head-first loop with one retry per item as tongbuamount, sending each record with its
     * possibly rewritten houramountid; a record's local row is deleted after upload or after its
     * second failure.
     */
    private void tongburecord(){
        if (recordlist.size()>0){
            final RecordModel recordModel = recordlist.get(0);
            XXRecord.AddRecord(recordModel.recordtype, recordModel.date, recordModel.shift, recordModel.hournum, recordModel.minutenum, recordModel.houramountid, recordModel.info, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject json = (JSONObject)responseObj;
                    try{
                        boolean ok = json.getBoolean("Status");
                        if (ok){
                            tongbuc = 0;
                            //删除本地记录
                            new RecordModel_Helper(context).Delete(recordModel.id,null);
                            recordlist.remove(0);
                            tongburecord();
                        }else {
                            if (tongbuc == 0){
                                tongbuc++;
                                tongburecord();
                            }else{
                                //删除无效的记录
                                new RecordModel_Helper(context).Delete(recordModel.id,null);
                                recordlist.remove(0);
                                tongburecord();
                            }
                        }
                    }catch (Exception ex){
                        if (tongbuc == 0){
                            tongbuc++;
                            tongburecord();
                        }else{
                            //删除无效的记录
                            new RecordModel_Helper(context).Delete(recordModel.id,null);
                            recordlist.remove(0);
                            tongburecord();
                        }
                    }
                }

                @Override
                public void onFailure(Object responseObj) {
                    if (tongbuc == 0){
                        tongbuc++;
                        tongburecord();
                    }else{
                        //删除无效的记录
                        new RecordModel_Helper(context).Delete(recordModel.id,null);
                        recordlist.remove(0);
                        tongburecord();
                    }
                }
            });
        }else {
            // Clears the record table and starts the add-sub stage with tongbuc 0.
            tongbuc = 0;
            //删除本地记录
            new RecordModel_Helper(context).DeleteByWhere(null,null,null);
            //同步特殊收支
            tongbuaddsubamount();
        }
    }

    /**
     * Last stage, the same loop with one retry per item, plus an XXError.AddError call on every
     * outcome tagged with the next logstap value: "2" on success, "3:" plus the server Message
     * when Status is false, "1" when reading the reply throws, "4" on request failure.
     */
    private void tongbuaddsubamount(){
        if (addsubamountlist.size()>0){
            final AddSubAmountModel asamodel = addsubamountlist.get(0);
            XXAddSubAmount.OldAddHourAddSubAmount(asamodel.title, asamodel.code, asamodel.type, asamodel.year, asamodel.month, asamodel.isauto, asamodel.isautoval, asamodel.amount, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject json = (JSONObject)responseObj;
                    try {
                        boolean ok = json.getBoolean("Status");
                        if (ok){
                            XXError.AddError(context,"2",String.valueOf(logstap++));
                            tongbuc = 0;
                            //删除本地特殊收支
                            new AddSubAmountModel_Helper(context).Delete(asamodel.id,null);
                            addsubamountlist.remove(0);
                            tongbuaddsubamount();
                        }else {
                            // If the reply lacks Message, getString throws before this log, so
                            // control lands in the catch, which logs "1" and counts it as a
                            // failure.
                            XXError.AddError(context,"3:"+json.getString("Message"),String.valueOf(logstap++));
                            if (tongbuc == 0){
                                tongbuc++;
                                tongbuaddsubamount();
                            }else{
                                //删除无效的特殊收支
                                new AddSubAmountModel_Helper(context).Delete(asamodel.id,null);
                                addsubamountlist.remove(0);
                                tongbuaddsubamount();
                            }
                        }
                    }catch (Exception ex){
                        XXError.AddError(context,"1",String.valueOf(logstap++));
                        if (tongbuc == 0){
                            tongbuc++;
                            tongbuaddsubamount();
                        }else{
                            //删除无效的特殊收支
                            new AddSubAmountModel_Helper(context).Delete(asamodel.id,null);
                            addsubamountlist.remove(0);
                            tongbuaddsubamount();
                        }
                    }
                }

                @Override
                public void onFailure(Object responseObj) {
                    XXError.AddError(context,"4",String.valueOf(logstap++));
                    if (tongbuc == 0){
                        tongbuc++;
                        tongbuaddsubamount();
                    }else{
                        //删除无效的特殊收支
                        new AddSubAmountModel_Helper(context).Delete(asamodel.id,null);
                        addsubamountlist.remove(0);
                        tongbuaddsubamount();
                    }
                }
            });
        }else {
            //删除本地特殊收支
            new AddSubAmountModel_Helper(context).DeleteByWhere(null,null,null);
            // Reached only after every stage has drained its list; the success toast replaces the
            // loading one before the activity closes.
            showToast(2,"同步数据成功");
            activity.finish();
        }
    }



    /**
     * 用户协议
     */
    private void goYonghuxieyiPage(){
        // Opens the user agreement page in the shared WebViewActivity with a fixed title and
        // address.
        WebViewActivity.start(context,"用户协议","http://app.example/html/userxieyi.html");
    }

    /**
     * 隐私协议
     */
    private void goYinsixieyiPage(){
        // Opens the privacy agreement page the same way.
        WebViewActivity.start(context,"隐私协议","http://app.example/html/yinsixieyi.html");
    }


    /**
     * 显示Toast
     */
    private void showToast(int type, String tip) {
        // Toast work is posted to mHandler rather than done here, so it runs on the handler's
        // thread whichever thread calls showToast; what carries the type, obj the text.
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = tip;
        mHandler.sendMessage(msg);
    }

    /**
     * The current loading toast, or null; mHandler dismisses it before replacing or closing it.
     */
    XXToastLoading xxtoastloading;
    /**
     * Created with no Looper argument while the activity is constructed, so it binds to the Looper
     * of that thread, the main thread for an activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Type 1 replaces any loading toast with a new one showing the text.
                case 1:{
                    if (xxtoastloading != null)
                    {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    xxtoastloading = new XXToastLoading(context,msg.obj.toString());
                    xxtoastloading.show();
                }break;
                // Type 2 closes the loading toast; non-empty text is also shown as a plain toast,
                // while an empty string only closes it.
                case 2:{
                    if (xxtoastloading != null)
                    {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context,msg.obj.toString());
                    }
                }break;
            }
        }
    };

}
