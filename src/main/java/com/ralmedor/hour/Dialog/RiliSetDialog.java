/*
 * Bottom sheet for choosing between two options stored through XXToken.getRili. It shows the
 * stored choice as a tick on one of two rows and tracks taps in riliselectid. It recolors OK
 * depending on whether the choice differs from the stored value, and hands the choice to onOk
 * without saving it.
 */
package com.ralmedor.hour.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXToken;

public class RiliSetDialog extends Dialog {

    private TextView btncancel,btnok;
    private LinearLayout view_week1,view_week7;
    private ImageView img1,img7;
    Context mContext;
    /**
     * Values 0 and 1 select the first row (img1) and the second row (img7). Seeded from
     * XXToken.getRili in initViews.
     */
    int riliselectid=0;

    private onClickListener listener;

    public void setOnItemClickListener(onClickListener onclickListener) {
        this.listener = onclickListener;
    }

    public interface onClickListener {
        void onCancel();
        void onOk(int riliid);
    }

    /**
     * Full-width window anchored to the bottom.
     */
    public RiliSetDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        mContext = context;
        initViews(context);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.getWindowManager();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);
    }

    public void initViews(final Context context) {
        View view = View.inflate(context, R.layout.dialog_riliset, null);
        btncancel = (TextView) view.findViewById(R.id.btnCancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        btnok=(TextView)view.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only reports the current selection. Storing it is up to the listener.
                    listener.onOk(riliselectid);
                }
            }
        });

        view_week1=(LinearLayout)view.findViewById(R.id.lineweek1);
        view_week7=(LinearLayout)view.findViewById(R.id.lineweek7);
        img1=(ImageView)view.findViewById(R.id.imgweek1);
        img7=(ImageView)view.findViewById(R.id.imgweek7);

        setContentView(view);

        riliselectid= XXToken.getRili(context);
        // A stored 0 ticks the first row. Any other stored value ticks the second row and is kept
        // unchanged in riliselectid until a row is tapped.
        if(riliselectid==0){
            img1.setImageResource(R.mipmap.icon_check_yes);
            img7.setImageResource(R.mipmap.icon_check_no);
        }else{
            img1.setImageResource(R.mipmap.icon_check_no);
            img7.setImageResource(R.mipmap.icon_check_yes);
        }

        view_week1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row already selected changes nothing. Otherwise the ticks swap, and
                // OK is colored coloractivate when the new value differs from a fresh
                // XXToken.getRili read, or colorVipDef when it matches. For example, with 0
                // stored, tapping the second row gives 1 and coloractivate, and tapping the first
                // row again gives 0 and colorVipDef.
                if(riliselectid!=0){
                    riliselectid=0;
                    img1.setImageResource(R.mipmap.icon_check_yes);
                    img7.setImageResource(R.mipmap.icon_check_no);

                    if(riliselectid!= XXToken.getRili(context)){
                        btnok.setTextColor(ContextCompat.getColor(context,R.color.coloractivate));
                    }else{
                        btnok.setTextColor(ContextCompat.getColor(context,R.color.colorVipDef));
                    }
                }
            }
        });
        view_week7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the first-row handler for value 1.
                if(riliselectid!=1){
                    riliselectid=1;
                    img1.setImageResource(R.mipmap.icon_check_no);
                    img7.setImageResource(R.mipmap.icon_check_yes);

                    if(riliselectid!= XXToken.getRili(context)){
                        btnok.setTextColor(ContextCompat.getColor(context,R.color.coloractivate));
                    }else{
                        btnok.setTextColor(ContextCompat.getColor(context,R.color.colorVipDef));
                    }
                }
            }
        });
    }
}
