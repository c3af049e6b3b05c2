/*
 * Builds a top navigation bar from the view_navigationbar layout, with a left area holding an
 * icon, a centred title and a right text button. The constructor inflates the layout into this
 * view, finds the children and attaches click listeners to the left and right areas. setup then
 * stores the activity, sets the title and hides the right button. The two callback interfaces are
 * only stored here, in public fields.
 */
package com.ralmedor.baselib.assembly.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import theme.ThemeColors;

import com.ralmedor.baselib.R;

import app.click.ClickActionListener;
import app.click.ClickHandler;

public class NavigationBarView extends RelativeLayout {

    public ImageView leftImage;
    public TextView rightText;
    public TextView titleView;
    public boolean rightHidden = true;
    public Activity activity;
    public String title;
    public NavigationCallback callback;
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public boolean leftEnabled = true;
    public ClickCallback clickCallback;

    public void setRightText(String text) {
        // Text is applied only while rightHidden is false; this class sets it true in the
        // initializer and in setup, and a page that shows the right text clears it.
        if (!rightHidden) {
            rightText.setText(text);
        }
    }
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }
    /**
     * color goes through Color.parseColor, so it must be a form such as "#333333" or a named
     * color, or an IllegalArgumentException is thrown.
     */
    public void setTitle(String str, String color) {
        setTitle(str);
        titleView.setTextColor(Color.parseColor(color));
    }
    public NavigationBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attaching to this view makes the layout's children reachable through findViewById below.
        LayoutInflater.from(context).inflate(R.layout.view_navigationbar, this, true);
        leftLayout = (RelativeLayout) findViewById(R.id.viewleft);
        leftLayout.setOnClickListener(new ClickActionListener(this, 0));
        leftImage = (ImageView) findViewById(R.id.imgleft);
        titleView = (TextView) findViewById(R.id.txttitle);
        // title is still null here, so the title stays empty until setTitle or setup runs.
        titleView.setText(title);
        rightLayout = (RelativeLayout) findViewById(R.id.view_btn);
        rightText = (TextView) findViewById(R.id.txt_btn);
        rightText.setTextColor(ThemeColors.themeColor);
        findViewById(R.id.view_btn).setOnClickListener(new ClickHandler(this, 0));
    }

    public void setLeftImgColor(int color) {
        leftImage.setImageTintList(ColorStateList.valueOf(color));
    }
    public void setLeftImgColor(String color) {
        setLeftImgColor(Color.parseColor(color));
    }

    public final void setup(Activity activity, String title) {
        rightHidden = true;
        this.activity = activity;
        setTitle(title);
        // GONE also removes the button's space; setRightText has no effect until a caller sets
        // rightHidden back to false.
        rightLayout.setVisibility(View.GONE);
    }
    public void setCallback(NavigationCallback callBack) {
        this.callback = callBack;
    }
    public interface NavigationCallback {
        void onClick();
    }
    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
    public interface ClickCallback {
        void onBackClick();
    }
}
