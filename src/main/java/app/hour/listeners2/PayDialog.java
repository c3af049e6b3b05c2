/*
 * Shows a centered, full-width dialog whose title depends on isModify, and completes a payment
 * through an EventBus subscription. The constructor registers the dialog on the default EventBus,
 * inflates and tints the layout with ThemeColors, and hands the card and close clicks to listener
 * objects identified by numbers. PayOrderCallback stores the server's order id in orderId and
 * sends the WeChat payment request. When a StringHolder event later reports success, Event asks
 * PayApi to confirm that order and, if the server agrees, saves the returned member data and calls
 * cancelListener.
 */
package app.hour.listeners2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.net.PayApi;

import app.click.ClickActionListener;
import app.click.ClickHandler;

import com.ralmedor.hour.R;

import app.dialog.MessageDialog;

import app.model2.StringHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import user.PreferenceStore;

import app.queue.QueueCallback;

import app.addsub.sync.ActionClickListener;

import theme.ThemeColors;

public final class PayDialog extends MessageDialog
{
    public ViewGroup rootLayout;
    public View divider;
    public CardView cardPrimary;
    public CardView cardSecondary;
    public CardView cardTertiary;
    public ImageView closeButton;
    /**
     * Set at construction; picks which of the two fixed title texts is shown.
     */
    public boolean isModify;
    /**
     * Optional; Event calls it only after the server confirms a payment, and skips it when null.
     */
    public PayDialog.OnPayCancelListener cancelListener;
    public static final int DEFAULT_MODE = 0;
    /**
     * Starts empty and is filled by PayOrderCallback from the reply's orderid before the payment
     * request is sent; Event passes it to PayApi.queryOrder.
     */
    public String orderId = "";

    public PayDialog(Context context, boolean modify) {
        super(context, R.style.BaseDialog);
        this.isModify = modify;
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);
        // Registration happens in the constructor, so Event can receive StringHolder events for
        // the whole life of the dialog object from here on.
        EventBus.getDefault().register(this); // Register for event bus

        View view = View.inflate(context, R.layout.pay_layout, null);

        RelativeLayout headerLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout4);
        headerLayout.setBackgroundColor(ThemeColors.themelightColor);

        TextView title = (TextView)view.findViewById(R.id.hint_tv);
        title.setTextColor(ThemeColors.themeColor);

        TextView textView208 = (TextView)view.findViewById(R.id.textView208);
        textView208.setBackgroundColor(ThemeColors.themeColor);
        TextView textView209 = (TextView)view.findViewById(R.id.textView209);
        textView209.setBackgroundColor(ThemeColors.themeColor);

        TextView actionButton = (TextView)view.findViewById(R.id.ok_button);
        actionButton.setBackgroundColor(ThemeColors.themelightColor);
        actionButton.setTextColor(ThemeColors.themeColor);

        title.setText(isModify ? "修改成功" : "记录成功");

        rootLayout = (ViewGroup)view.findViewById(R.id.frontLayout);
        cardPrimary = (CardView)view.findViewById(R.id.card1);
        cardSecondary = (CardView)view.findViewById(R.id.card2);
        cardTertiary = (CardView)view.findViewById(R.id.card3);
        divider = view.findViewById(R.id.viewF);

        // Setup button listeners
        cardPrimary.setOnClickListener(new ActionClickListener(this, 12));
        cardSecondary.setOnClickListener(new ClickActionListener(this, 18));
        closeButton = (ImageView)view.findViewById(R.id.imageViewClose);
        closeButton.setOnClickListener(new ClickHandler(this, 13)); // close

        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog spans the full window
        // width.
        params.width = -1;
        dialogWindow.setAttributes(params);
    }

    /**
     * Runs on the main thread for each posted StringHolder; values other than the two payment
     * results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder event) {
        if (event.value.equals("wx_paysuccess")) {
            // The success event is not acted on by itself: Event asks the server about orderId,
            // and only a true status there saves membership and notifies cancelListener.
            PayApi.queryOrder(orderId, context, new QueueCallback() {
                @Override
                public final void onFailure(Object error_obj) {
                    showToast("发生错误,请重试");
                }
                @Override
                public final void onSuccess(Object result_obj) {
                    JSONObject result = (JSONObject)result_obj;
                    try {
                        // A missing status or data field throws JSONException, which the catch
                        // turns into an error toast instead of a crash.
                        if (result.getBoolean("status")) {
                            JSONObject data = result.getJSONObject("data");
                            PreferenceStore.updateMember(data);
                            PreferenceStore.save(context);
                            showToast("开通会员成功");
                            if (cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        } else {
                            showToast("支付失败,请重试");
                        }
                    } catch (Exception e) {
                        showToast("发生错误，关闭重启应用即可");
                    }
                }
            });
        } else if (event.value.equals("wx_payerror")) {
            showToast("支付失败,请重试");
        }
    }
    public interface OnPayCancelListener {
        void onCancel();
    }
}
