// Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView; the library isn't published): a bottom dialog of up to three linked wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * Shows the wheels at the builder's preselected positions; "确定" reports the positions to the
     * builder's listener and closes, "取消" only closes.
     */
    public void show() {
        if (options1Items == null || options1Items.isEmpty()) {
            return;
        }
        // Shows the wheels in a plain Dialog docked at the bottom, whereas the library draws its
        // own wheel views and, unless switched to dialog mode, attaches them to the activity's
        // window decor.
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(builder.context);
        cancel.setText("取消");
        if (builder.cancelColor != null) {
            cancel.setTextColor(builder.cancelColor);
        }
        Button submit = new Button(builder.context);
        submit.setText("确定");
        if (builder.submitColor != null) {
            submit.setTextColor(builder.submitColor);
        }
        View gap = new View(builder.context);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = addWheel(wheels);
        wheel2 = options2Items == null ? null : addWheel(wheels);
        wheel3 = options3Items == null ? null : addWheel(wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fill(wheel1, options1Items, builder.option1);
        refreshSecond(builder.option2, builder.option3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshSecond(wheel2 == null ? 0 : wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue());
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshThird(wheel3 == null ? 0 : wheel3.getValue());
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index1 = wheel1.getValue();
                int index2 = wheel2 == null ? 0 : wheel2.getValue();
                int index3 = wheel3 == null ? 0 : wheel3.getValue();
                // Closes the dialog before reporting to the listener; the library reports the
                // selected positions first and then dismisses.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(index1, index2, index3, v);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private NumberPicker addWheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(builder.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void refreshSecond(int select2, int select3) {
        if (wheel2 == null) {
            return;
        }
        int index1 = wheel1.getValue();
        fill(wheel2, index1 < options2Items.size() ? options2Items.get(index1) : null, select2);
        refreshThird(select3);
    }

    private void refreshThird(int select3) {
        if (wheel3 == null) {
            return;
        }
        int index1 = wheel1.getValue();
        int index2 = wheel2.getValue();
        List<T> items = null;
        if (index1 < options3Items.size() && options3Items.get(index1) != null && index2 < options3Items.get(index1).size()) {
            items = options3Items.get(index1).get(index2);
        }
        fill(wheel3, items, select3);
    }

    private static void fill(NumberPicker wheel, List<?> items, int select) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        if (count == 0) {
            labels[0] = "";
        }
        for (int i = 0; i < count; i++) {
            // Labels come from String.valueOf here; the library's wheel uses getPickerViewText for
            // items that implement IPickerViewData and falls back to toString only for the rest.
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(select, labels.length - 1)));
    }
}
