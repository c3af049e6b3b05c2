/*
 * Shows a small popup menu near the top-right corner, closed by touching outside, with headers and
 * icons tinted in the theme colour. Rows are wired to MenuClickListener, HeaderClickListener and
 * ToggleClickListener, which all read this dialog's public listener and context3 when clicked. Two
 * check icons show whether the ledger is simplified, and a third shows the hide-amount setting.
 * The toggle listener refreshes that third icon through updateIcon after it changes the setting.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.R;

import theme.ThemeColors;

import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.dialog.MessageDialog;

public final class MenuDialog extends MessageDialog {
    /**
     * Set by the caller after construction; every row listener checks it for null before calling
     * it.
     */
    public MenuActionListener listener;
    public ImageView themeIcon;
    public ImageView topIcon;
    public ImageView bottomIcon;
    /**
     * Kept so that updateIcon and ToggleClickListener can read and write the hide-amount
     * preference.
     */
    public Context context3;

    public interface MenuActionListener {
        void onAddClick();

        void onEditClick();

        void onDeleteClick();

        void onHistoryClick();

        void onExportClick();

        void onSettingsClick();
    }

    public MenuDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        this.setCanceledOnTouchOutside(true);
        this.context3 = context;

        final View dialogView = View.inflate(context, R.layout.dialog_menu, null);

        topIcon = dialogView.findViewById(R.id.icon_top);
        bottomIcon = dialogView.findViewById(R.id.icon_bottom);
        themeIcon = dialogView.findViewById(R.id.icon_theme);

        topIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        bottomIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        themeIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));

        dialogView.findViewById(R.id.menu_header_1).setBackgroundColor(ThemeColors.themeColor);
        dialogView.findViewById(R.id.menu_header_2).setBackgroundColor(ThemeColors.themeColor);
        dialogView.findViewById(R.id.menu_header_4).setBackgroundColor(ThemeColors.themeColor);
        dialogView.findViewById(R.id.menu_header_3).setBackgroundColor(ThemeColors.themeColor);

        // The top and bottom icons always show opposite states, so exactly one is checked. They
        // are set only here, so a change to isSimplified while the menu is open is not shown.
        if (LedgerStore.isSimplified()) {
            topIcon.setImageResource(R.mipmap.hour_check_yes);
            bottomIcon.setImageResource(R.mipmap.hour_check_no);
        } else {
            topIcon.setImageResource(R.mipmap.hour_check_no);
            bottomIcon.setImageResource(R.mipmap.hour_check_yes);
        }
        updateIcon();

        dialogView.findViewById(R.id.item_add).setOnClickListener(new MenuClickListener(this, 0));
        dialogView.findViewById(R.id.item_edit).setOnClickListener(new HeaderClickListener(this, 0));
        dialogView.findViewById(R.id.item_delete).setOnClickListener(new HeaderClickListener(this, 1));
        dialogView.findViewById(R.id.item_history).setOnClickListener(new MenuClickListener(this, 1));
        // item_theme toggles hideAmount, while item_settings reaches onSettingsClick.
        dialogView.findViewById(R.id.item_theme).setOnClickListener(new ToggleClickListener(this, 0));
        dialogView.findViewById(R.id.item_export).setOnClickListener(new MenuClickListener(this, 2));
        dialogView.findViewById(R.id.item_settings).setOnClickListener(new ToggleClickListener(this, 1));

        this.setContentView(dialogView);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // With right gravity, x is measured from the right edge: the menu sits 32dp below the top
        // and 8dp in from the right, and is 140dp wide.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.y = HttpClient.dpToPx(context, 32.0f);
        lp.x = HttpClient.dpToPx(context, 8.0f);
        lp.width = HttpClient.dpToPx(context, 140.0f);
        window.setAttributes(lp);
    }

    /**
     * Reads the preference on each call rather than caching it, so calling this after a write
     * shows the stored value.
     */
    public final void updateIcon() {
        if (SettingsPrefs.isHideAmount(this.context3)) {
            themeIcon.setImageResource(R.mipmap.hour_check_yes);
        } else {
            themeIcon.setImageResource(R.mipmap.hour_check_no);
        }
    }

}
