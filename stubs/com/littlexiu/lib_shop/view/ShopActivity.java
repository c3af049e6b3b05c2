// Stand-in for lib_shop's ShopActivity (the maker's library, not published): the shop screen as a plain Activity.
package com.littlexiu.lib_shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ShopActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商城");
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("商城");
        setContentView(view);
    }
}
