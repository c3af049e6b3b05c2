/*
 * Centered share dialog with a WeChat row, a QQ row and a close button. Both share rows route
 * through the dialog's own onClick, which picks the platform by view id. The method for that
 * platform builds Platform.ShareParams and starts ShareSDK sharing. Only the close button reaches
 * the outside listener, through onCancel, and the dialog cannot be closed by touching outside it.
 */
package com.ralmedor.hour.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralmedor.hour.R;

import java.util.HashMap;

/**
 * 分享
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private LinearLayout btnwechat,btnqq;
    private RelativeLayout btnclose;
    Context mContext;
    private onClickListener listener;

    public void setOnItemClickListener(onClickListener Listener) {
        this.listener = Listener;
    }

    public interface onClickListener {
        void onCancel();
    }

    /**
     * Touching outside does not close it. The window is centered with wrap-content width.
     */
    public ShareDialog(Context context) {
        super(context, R.style.DialogStyleCenter);
        mContext = context;
        setCanceledOnTouchOutside(false);
        initViews(context);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getWindowManager();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
    }

    public void initViews(final Context context) {
        View view = View.inflate(context, R.layout.dialog_share, null);

        btnwechat=(LinearLayout)view.findViewById(R.id.wechatshare);
        // Both share rows use the dialog itself as click listener. The close button gets its own
        // listener, which only forwards to onCancel.
        btnwechat.setOnClickListener(this);

        btnqq=(LinearLayout)view.findViewById(R.id.qqshare);
        btnqq.setOnClickListener(this);

        btnclose=(RelativeLayout)view.findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two share rows fall through and do nothing.
        switch(v.getId()){
            case R.id.wechatshare:
                doWechatShare();
                break;
            case R.id.qqshare:
                doQQShare();
                break;
        }
    }

    private void doWechatShare(){
        // Shares as a web page (SHARE_WEBPAGE) to WeChat friends, with a title, text, link and
        // thumbnail image URL. The action listener is registered before share is called so that
        // the callbacks apply to this request.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("轻松记工时，每日工作时长不忘记，工资少发看的见");
        sp.setTitle("轻松记工时-小时工记账");
        sp.setUrl("http://app.example");
        sp.setImageUrl("http://app.example/html/img/logo.jpg");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        plat.share(sp);
    }

    private void doQQShare(){
        // QQ uses a title link plus site name and site URL instead of a share type. The parameters
        // are filled before the platform is fetched, and the listener is set before share.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("轻松记工时-小时工记账");
        sp.setTitleUrl("http://app.example"); // 标题的超链接
        sp.setText("轻松记工时，每日工作时长不忘记，工资少发看的见");
        sp.setImageUrl("http://app.example/html/img/logo.jpg");
        sp.setSite("轻松记工时-小时工记账");
        sp.setSiteUrl("http://app.example");

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
            @Override
            public void onCancel(Platform platform, int i) {

            }
        }); // 设置分享事件回调
        // 执行图文分享
        qq.share(sp);
    }
}
