/*
 * Shows a full-width bottom sheet with four buttons. Each button shares the same promotional
 * title, text, link and logo to one target: WeChat chats, QQ, WeChat favorites or QZone. Each
 * handler builds its own ShareParams, attaches a listener and calls share. Every listener is
 * empty, so outcomes are not acted on and, unlike ShareDataDialog, no share count is kept.
 * Touching outside the sheet dismisses it.
 */
package com.ralmedor.hour.page.mine.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralmedor.hour.R;

import java.util.HashMap;

public class ShareDialog extends Dialog{
    /**
     * Button rows from share_dialog, each wired once in initViews to its own share method.
     */
    private LinearLayout btnqq, btnwechat,btnqqsquare,btnwechatsquare;

    public ShareDialog(Context context){
        super(context, R.style.DialogStyleBottom);
        this.setCanceledOnTouchOutside(true);
        initViews(context);
        Window window= this.getWindow();
        window.setGravity(Gravity.BOTTOM);//控件置于底部
        window.getWindowManager();
        WindowManager.LayoutParams p = window.getAttributes();
        // MATCH_PARENT combined with BOTTOM gravity makes the sheet span the full screen width
        // along the bottom edge.
        p.width=ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
    }

    /**
     * Inflates the layout, attaches one click handler per button and sets the view as content; the
     * constructor calls this before adjusting the window attributes.
     */
    public void initViews(Context context){
        View view = View.inflate(context, R.layout.share_dialog, null);
        btnwechat = view.findViewById(R.id.wechatshare );
        btnwechat.setOnClickListener(v -> {
            doWechatShare();

        });
        btnqq =view.findViewById(R.id.qqshare );
        btnqq.setOnClickListener(v -> {
            //分享
            doQQShare();
        });
        btnwechatsquare =view.findViewById(R.id.wechatsquareshare);
        btnwechatsquare.setOnClickListener(v -> {
            //分享
            doWechatSquareShare();
        });
        btnqqsquare = view.findViewById(R.id.qqsquareshare);
        btnqqsquare.setOnClickListener(v -> {
            doQQSquareShare();
        });
        this.setContentView(view);


    }
    /**
     * Shares to WeChat chats as a web page card: the title and text describe the link given by
     * setUrl, the logo URL supplies the image, and the share type is set to SHARE_WEBPAGE.
     */
    private void doWechatShare(){
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
        sp.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
        sp.setUrl("http://share.example/hour/index.html");
        sp.setImageUrl("http://share.example/hour/img/logo.jpg");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Completion, error and cancel are all ignored, so the sheet gives no feedback and stays
        // open after sharing.
        platform.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        platform.share(sp);
    }
    /**
     * QQ receives the link through setTitleUrl and names its source with setSite and setSiteUrl,
     * rather than through setUrl and a share type as in the WeChat variants.
     */
    private void doQQShare(){
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
        sp.setTitleUrl("http://share.example/hour/index.html"); // 标题的超链接
        sp.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
        sp.setImageUrl("http://share.example/hour/img/logo.jpg");
        sp.setSite("轻松记工时-小时工记账");
        sp.setSiteUrl("http://share.example/hour/index.html");
        // As with the other targets, every callback is empty and the result is discarded.
        platform.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        platform.share(sp);
    }
    /**
     * Uses the same parameters as doWechatShare but sends them to the WeChat favorites platform
     * instead of chats.
     */
    private void doWechatSquareShare(){
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
        sp.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
        sp.setUrl("http://share.example/hour/index.html");
        sp.setImageUrl("http://share.example/hour/img/logo.jpg");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        platform.share(sp);
    }
    /**
     * Uses the same parameters as doQQShare but sends them to QZone; here the params are built
     * before the platform is fetched, which changes nothing, since share is still called last.
     */
    private void doQQSquareShare(){
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
        sp.setTitleUrl("http://share.example/hour/index.html"); // 标题的超链接
        sp.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
        sp.setImageUrl("http://share.example/hour/img/logo.jpg");
        sp.setSite("轻松记工时-小时工记账");
        sp.setSiteUrl("http://share.example/hour/index.html");

        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        // The listener is attached before share is called, so any callback would reach it, but all
        // three callbacks are empty.
        platform.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        platform.share(sp);
    }
}
