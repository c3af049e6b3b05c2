/*
 * Shows a bottom sheet listing the current note's amount entries, with the entry passed in marked
 * as selected. A tapped entry is forwarded, together with the dialog's list, to the listener. The
 * constructor builds the adapter from the given entry and list, then pins the window to the bottom
 * at full width and content height. While the dialog is registered on the default EventBus, each
 * HourAmountEvent re-reads the list for LXCache.noteid and rebinds the adapter. The add row opens
 * the amount edit page through Router.
 */
package com.ralmedor.hour.page.hourset.houramount;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheAmount;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Event.HourAmountEvent;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HourAmountListDialog extends Dialog {

    private RelativeLayout view_add;

    private RecyclerView view_amountlist;
    private HourAmountListDialogAdapter adapter;

    private List<AmountModel> amountlist;
    private AmountModel amountmodel;

    private Context context;

    /**
     * The adapter callback reads this at click time, so it may be set after construction; while it
     * is null, row taps do nothing.
     */
    private HourAmountListDialogListener listener;

    public interface HourAmountListDialogListener {
        void onSelect(AmountModel model, List<AmountModel> amountlist);
    }

    public void setOnItemClickListener(HourAmountListDialogListener listener) {
        this.listener = listener;
    }

    @Subscribe
    public void onEventMainThread(HourAmountEvent event) {
        amountlist = LXCacheAmount.getamountlist(LXCache.noteid);
        adapter.SetData(amountmodel, amountlist);
        adapter.notifyDataSetChanged();
    }

    public HourAmountListDialog(@NonNull Context context, AmountModel amountmodel, List<AmountModel> amountlist) {
        super(context, R.style.DialogStyleBottom);
        // Registering before the dialog is shown lets list updates arrive from construction on;
        // onStop undoes this, and onStart restores it for later shows.
        EventBus.getDefault().register(this);
        this.context = context;
        setCanceledOnTouchOutside(true); // 外部点击取消
        this.amountmodel = amountmodel;
        this.amountlist = amountlist;
        initViews(context);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show the constructor has already registered, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void initViews(Context mContext) {
        View view = View.inflate(mContext, R.layout.houramountlist_dialog, null);
        view_amountlist = view.findViewById(R.id.view_amountlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new HourAmountListDialogAdapter(mContext, amountmodel, amountlist);
        view_amountlist.setLayoutManager(linearLayoutManager);
        view_amountlist.setAdapter(adapter);
        adapter.setOnItemClickListener(model -> {
            if (listener != null) {
                listener.onSelect(model, amountlist);
            }
        });
        view_add = view.findViewById(R.id.view_add);
        view_add.setOnClickListener(view1 -> Router.goEditAmountPage(mContext,""));
        setContentView(view);
    }

}
