/*
 * Settings screen: it sets up the status bar and the navigation bar, binds a switch to the
 * isnotice flag of the XXConfig instance and saves that flag on every toggle, and opens one of two
 * agreement pages in WebViewActivity when its row is tapped. All row taps go through the single
 * onClick below, which picks the action by view id.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXConfig;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;

    private Switch onOffView;
    private LinearLayout btnNotice,btnYonghuLimit,btnYinsiLimit;

    /**
     * Starts the screen with a plain explicit Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        StatusBarUtil.setTranslucent(this);
        // 状态栏字体设置
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_set);
        this.activity = this;
        this.context = this;
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("设置", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        // The back arrow only finishes this activity and has no other cleanup.
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        onOffView = findViewById(R.id.onOffView);
        btnNotice = findViewById(R.id.btnNotice);
        btnNotice.setOnClickListener(this);
        btnYonghuLimit = findViewById(R.id.btnYonghuLimit);
        btnYonghuLimit.setOnClickListener(this);
        btnYinsiLimit = findViewById(R.id.btnYinsiLimit);
        btnYinsiLimit.setOnClickListener(this);

        // The switch is set from the stored flag before its listener is attached, so this first
        // setChecked does not trigger a save.
        boolean n = XXConfig.getInstance(context).isnotice;
        onOffView.setChecked(n);
        onOffView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the new state into the shared XXConfig instance and then
                // calls Save so the value persists. The two branches differ only in the value
                // written.
                if(isChecked){
                    XXConfig.getInstance(context).isnotice = true;
                    XXConfig.Save(context);
                }else{
                    XXConfig.getInstance(context).isnotice = false;
                    XXConfig.Save(context);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only the two agreement rows have cases. Any other id, including btnNotice, which also
        // uses this listener, falls to default with no action.
        switch (view.getId()) {
            case R.id.btnYonghuLimit:
                // Opens the agreement in WebViewActivity, passing a title and a page address.
                WebViewActivity.start(context,"用户协议","http://agreements.example/html/userxieyi.html");
                break;
            case R.id.btnYinsiLimit:
                WebViewActivity.start(context,"隐私协议","http://agreements.example/html/yinsixieyi.html");
                break;
            default:
                break;
        }
    }
}
