/*
 * Sends a MenuDialog row click to the dialog's listener by action: 0 calls onAddClick, 1
 * onHistoryClick, any other value onExportClick. The listener is read at click time, so it can be
 * set after the dialog is built; while it is null, clicks do nothing.
 */
package app.dialog2;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    public final MenuDialog menu;
    public final int action;

    public MenuClickListener(MenuDialog menu, int itemId) {
        this.action = itemId;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                if (this.menu.listener != null) {
                    this.menu.listener.onAddClick();
                }
                break;
            case 1:
                if (this.menu.listener != null) {
                    this.menu.listener.onHistoryClick();
                }
                break;
            default:
                if (this.menu.listener != null) {
                    this.menu.listener.onExportClick();
                }
                break;
        }
    }

}
