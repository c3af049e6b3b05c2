package com.ralmedor.hour.page.compute;

import android.content.Context;
import android.content.Intent;

/**
 * 设置加项金额: the deduction screen for an addition item (type 1).
 */
public class HourEditAddActivity extends HourEditSubActivity {

    {
        editType = 1;
    }

    public static void start(Context context,String id) {
        Intent intent = new Intent(context, HourEditAddActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
}
