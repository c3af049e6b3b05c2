/*
 * Shows a centered dialog that tracks progress toward a reward earned by sharing to WeChat. The
 * label is drawn from a cached share count, and the button shares a web page to WeChat. When a
 * share completes, the server is told through UserNet.EditShare, and only when it answers true is
 * the cached count incremented, saved and the label redrawn. The close area only forwards to the
 * caller's onCancel listener.
 */
package com.ralmedor.hour.page.mine.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Net.UserNet;
import com.ralmedor.hour.R;

import java.util.HashMap;

public class ShareDataDialog extends Dialog{
    public Context  mContext;
    /**
     * Optional callback for the close area, set after construction through setOnItemClickListener.
     */
    private onClickListener listener;
    public TextView txtval;
    public interface onClickListener{
        void onCancel();
    }

    public void setOnItemClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public ShareDataDialog(Context context){
        super(context, R.style.DialogStyleCenter);
        // Must be assigned before initViews, because bindData reads the cached member through
        // mContext.
        this.mContext=context;
        // Touches outside do nothing, so the close area's listener is the way out.
        this.setCanceledOnTouchOutside(false);
        initViews(context);
        Window window= this.getWindow();
        window.setGravity(Gravity.CENTER);//控件将居中
        window.getWindowManager();
        WindowManager.LayoutParams p = window.getAttributes();
        // Width wraps the inflated layout instead of filling the screen, keeping the dialog
        // centered and compact.
        p.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    public void initViews(Context context){
        View view = View.inflate(context, R.layout.share_data_dialog, null);
        txtval = view.findViewById(R.id.txtval);
        // Runs after txtval is found, so the label already holds the right text when the content
        // is set.
        bindData();
        RelativeLayout view_close =  view.findViewById(R.id.view_close );
        // The listener is read at click time, so it may be set after construction; with none set,
        // the click does nothing and the dialog stays open.
        view_close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        TextView  txt_btn =  view.findViewById(R.id.txt_btn);
        // The share outcome arrives later through the platform listener, not here.
        txt_btn.setOnClickListener(v -> {
            doWechatShare();
        });
        this.setContentView(view);
    }
    /**
     * Picks the label from the cached count against a target of 3: 0 gives the invitation text, 1
     * gives "shared 1 time, 2 more to go", and 3 or more gives the obtained text.
     */
    public void bindData(){
        int sharenum = LXCacheMember.getInstance(mContext).shareandroid;
        if(sharenum<3){
            if(sharenum==0){
                txtval.setText("分享3个微信群免费获得");
            }else{
                txtval.setText("已分享"+sharenum+"次,再分享"+(3-sharenum)+"次后获得");
            }
        }else{
            txtval.setText("已获得");
        }
    }

    private void doWechatShare(){
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
        sp.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
        sp.setUrl("http://share.example/hour/index.html");
        sp.setImageUrl("http://share.example/hour/img/logo.jpg");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share is reported to the server; the empty error and cancel
                // callbacks leave the count unchanged.
                UserNet.EditShare(mContext, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // responseObj is cast to a boolean, and only true moves the counter.
                        boolean status =(boolean) responseObj;
                        if(status){
                            //执行成功,增加分享次数
                            LXCacheMember.getInstance(mContext).shareandroid= LXCacheMember.getInstance(mContext).shareandroid+1;
                            LXCacheMember.Save(mContext);
                            bindData();
                        }
                    }
                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 执行图文分享
        platform.share(sp);
    }
}
