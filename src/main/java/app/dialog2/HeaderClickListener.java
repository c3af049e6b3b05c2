/*
 * Sends a MenuDialog row click to the dialog's listener: action 0 calls onEditClick, any other
 * value calls onDeleteClick, and nothing happens while the listener is null.
 */
package app.dialog2;

import android.view.View;

public final class HeaderClickListener implements View.OnClickListener {
    public final MenuDialog menu;
    public final int action;

    public HeaderClickListener(MenuDialog menu, int itemId) {
        this.action = itemId;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (this.menu.listener != null) {
                    this.menu.listener.onEditClick();
                }
                break;
            default:
                if (this.menu.listener != null) {
                    this.menu.listener.onDeleteClick();
                }
                break;
        }
    }

}
