/*
 * Bottom-sheet dialog showing one wage record: its amount as a price with two decimals, its title,
 * and a yes/no flag. The pay button is tinted with the theme colour. The cancel and pay buttons
 * are wired to ClickHandler action 7 and ActionClickListener action 4, each given this dialog.
 */
package app.orderdetail;

import com.ralmedor.hour.R;

import android.view.Gravity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads3.AdUtils;
import app.addsub.sync.ActionClickListener;
import app.click.ClickHandler;
import app.dialog.MessageDialog;
import theme.ThemeColors;
import app.util.AdParamLog;
import app.wage.WageRecord;

import java.text.DecimalFormat;

public final class OrderDetailDialog extends MessageDialog {
   public TextView titleText;
   public TextView priceText;
   public TextView flagText;
   public Callback2 callback;
   public WageRecord item;

   public OrderDetailDialog(Context context, WageRecord item) {
      super(context, R.style.DialogStyleBottom);
      this.setCanceledOnTouchOutside(true);
      this.item = item;
      View root = View.inflate(context, R.layout.dialog_order_detail, null);
      this.titleText = (TextView)root.findViewById(R.id.order_title_text);
      this.priceText = (TextView)root.findViewById(R.id.order_price_text);
      this.flagText = (TextView)root.findViewById(R.id.order_flag_text);
      TextView cancelButton = (TextView)root.findViewById(R.id.order_cancel_button);
      ((TextView)root.findViewById(R.id.order_pay_button)).setBackgroundColor(ThemeColors.themeColor);
      ((TextView)root.findViewById(R.id.order_cancel_button)).setOnClickListener(new ClickHandler(this, 7));
      ((TextView)root.findViewById(R.id.order_pay_button)).setOnClickListener(new ActionClickListener(this, 4));
      this.setContentView(root);
      Window window = this.getWindow();
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams attributes = window.getAttributes();
      // -1 and -2 are the Android values of MATCH_PARENT and WRAP_CONTENT, giving a full-width
      // sheet as tall as its content.
      attributes.width = -1;
      attributes.height = -2;
      window.setAttributes(attributes);
      // With a null item, the three labels keep whatever text the layout gives them.
      if(this.item != null) {
         // price is stored in cents
         this.priceText.setText(AdParamLog.newBuilder("¥").append(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(this.item.amount, 0.01D).doubleValue())).toString());
         this.titleText.setText(this.item.title);
         // isDef equal to 1 shows 是 (yes); any other value, 0 included, shows 否 (no).
         this.flagText.setText(this.item.isDef == 1 ? "是" : "否");
      }

   }

   public interface Callback2 {
   }
}
