/*
 * Edits one hourly wage of the current book, or prepares a new one when the "id" extra is empty.
 * onCreate loads the book's notes and looks up the record to edit. It then fills the name, amount
 * and type icon and gives the icon row and save button click handlers that receive this activity.
 * The activity watches its own amount field to limit the number format. A touch outside the
 * focused field closes the keyboard.
 */
package com.ralmedor.hour.Page.mine.wage;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.addsub.sync.ActionClickListener;

import app.book.BookEntry;

import app.click.ClickHandler;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import theme.ThemeColors;

import app.wage2.WageEditFilter;

import helper.ActivityHelper;

import app.ledger.LedgerStore;

import app.ads3.AdUtils;

import app.wage.WageRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class WageEditActivity extends BasicActivity implements TextWatcher {

    public ImageView typeIcon;
    public EditText nameEdit;
    public EditText amountEdit;
    public List<WageRecord> wageList = new ArrayList<>();
    /**
     * Empty means a new wage. It decides the title, whether a record is looked up and whether the
     * keyboard opens on resume.
     */
    public String wageId = "";
    public WageRecord editingWage = null;

    // 工资类型标志,默认 0
    public int wageType = 0;

    public static int defaultFlag = 0;

    public boolean saving = true;
    // 限制金额输入最多两位小数
    public void onTextChanged(CharSequence s, int start, int before, int count){
        if(s.toString().trim().equals("")) {
            return;
        }
        String value = s.toString().trim();
        if (value.equals(".")) {
            amountEdit.setText("0.");
            amountEdit.setSelection(amountEdit.getText().length());
        } else {
            if (value.equals("") || value.lastIndexOf(".") == value.length() - 1) {
                return;
            }
            String[] splits = value.split("[.]");
            if (splits.length == 2) {
                String decimalPart = splits[1];
                if (decimalPart.length() > 2) {
                    value = splits[0] + "." + decimalPart.substring(0, 2);
                    // 更新EditText组件的显示内容及光标位置
                    amountEdit.setText(value);
                    amountEdit.setSelection(amountEdit.getText().length());
                }
            } else if (value.length() > 5) {
                value = value.substring(0, 5);
                // 更新EditText组件的显示内容及光标位置
                amountEdit.setText(value);
                amountEdit.setSelection(amountEdit.getText().length());
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int before, int count){}
    public void afterTextChanged(Editable s){}

    // 触摸事件的回调函数，由系统自动执行
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down is checked, and the event is then passed on to super so the touched
        // view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            // 点击位置在输入框之外时收起键盘
            boolean shouldHide = false;
            // The focused field's window rectangle is compared with the touch point; the strict
            // comparisons count a touch exactly on the edge as outside. If no EditText has focus,
            // shouldHide stays false and v is not used.
            if (v instanceof EditText) {
                int[] leftTopL = { 0, 0 };
                // 获取输入框当前的location位置
                v.getLocationInWindow(leftTopL);
                int left = leftTopL[0];
                int top = leftTopL[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                shouldHide = !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
            }
            if (shouldHide){
                IBinder token = null;
                token = v.getWindowToken();
                // Both fields lose focus even when the window token is missing.
                nameEdit.clearFocus();
                amountEdit.clearFocus();
                if (token != null){
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
        return super.dispatchTouchEvent( ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        ActivityHelper.initStatusBar(this);
        ActivityHelper.initWindow(this);
        setContentView(R.layout.activity_wage_edit);
        bannerContainer = findViewById(R.id.banner);

        // 获取传参
        Intent intent = getIntent();
        wageId = intent.getStringExtra("id");

        // 获取账本数据
        BookEntry book = LedgerStore.getCurrentBook();
        if (book != null) {
            wageList = book.notes;
        }

        // The record is looked up only when editing. If no note matches, editingWage stays null
        // and the form fills as for a new wage, while the title keeps the edit wording.
        if (!wageId.equals("")) {
            // 在集合中查找满足条件的记录
            Optional<WageRecord> existingWage = wageList.stream()
                    .filter(new WageEditFilter(this, 0))
                    .findFirst();
            editingWage = existingWage.orElse(null);
        }

        // 初始化导航栏
        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setup(activity, (wageId.equals("") ? "添加" : "修改") + "小时工资");

        nameEdit = findViewById(R.id.edit_name);
        amountEdit = findViewById(R.id.amount);
        amountEdit.addTextChangedListener(this);

        LinearLayout iconLayout = findViewById(R.id.layout_icon);
        iconLayout.setOnClickListener(new ClickHandler(this, 25));
        typeIcon = findViewById(R.id.type_icon);
        typeIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        if (editingWage != null) {
            nameEdit.setText(editingWage.title);
            DecimalFormat df = new DecimalFormat("#0.00");
            // The stored amount is multiplied by 0.01, formatted with two decimals, then passed
            // through AdUtils.stripTrailingZeros before it is shown.
            String result = df.format(AdUtils.multiplyDecimal(editingWage.amount, 0.01));
            amountEdit.setText(AdUtils.stripTrailingZeros(result));
            // 初始化类型
            if (editingWage.isDef == 1) {
                typeIcon.setImageResource(R.drawable.assets_1);
            } else {
                typeIcon.setImageResource(R.drawable.assets_3);
            }
            // wageType copies isDef, which also picks the icon: 1 shows assets_1, any other value
            // assets_3.
            wageType = editingWage.isDef;
        } else {
            // 第一条工资使用默认名称和类型
            if (wageList.size() == 0) {
                nameEdit.setText("小时工资");
                wageType = 1;
                typeIcon.setImageResource(R.drawable.assets_1);
            }
        }

        // 新建按钮
        TextView button = findViewById(R.id.button);
        button.setBackgroundColor(ThemeColors.themeColor);
        button.setOnClickListener(new ActionClickListener(this, 24));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wageId.equals("")) {
            nameEdit.requestFocus();
            // For a new wage, the name field is focused and the keyboard is forced open each time
            // the screen resumes.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        showBanner();
    }
}
