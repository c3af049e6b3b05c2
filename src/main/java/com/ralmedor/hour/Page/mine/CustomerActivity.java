/*
 * Contact screen that shows a fixed account number and, when its row is tapped, opens a chat
 * through an mqqwpa URI; it shows an install hint when no app can handle that URI.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.R;

public class CustomerActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private Context context;

    private TextView txtqq;

    private LinearLayout btnqq;

    /**
     * Needs no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_customer);
        activity = this;
        context = this;

        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("联系方式", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        btnqq=(LinearLayout) findViewById(R.id.btnqq);
        btnqq.setOnClickListener(this);

        txtqq=(TextView) findViewById(R.id.txtqq);
        // The number shown here must match the uin in the URI built in onClick.
        txtqq.setText("123456789");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnqq:
                try{
                    // Opened with ACTION_VIEW, so only an app registered for the mqqwpa scheme can
                    // handle it.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch(Exception e){
                    e.printStackTrace();
                    XXToast.showText(context,"您还没有安装QQ，请先安装软件");
                }
                break;
        }
    }



}
