package click;

import android.view.View;

import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.R;

/**
 * The kind option of the subsidy/deduction item editor: index 1 picks subsidy, any other index
 * deduction, and the two option icons follow.
 */
public final class IndexedClickListener implements View.OnClickListener {
    private final AddDeductionDialog dialog;
    private final int index;

    public IndexedClickListener(AddDeductionDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.mode = this.index;
        if (this.index == 1) {
            this.dialog.patchIcon.setImageResource(R.mipmap.icon_circle_check);
            this.dialog.deductIcon.setImageResource(R.mipmap.icon_circle);
        } else {
            this.dialog.patchIcon.setImageResource(R.mipmap.icon_circle);
            this.dialog.deductIcon.setImageResource(R.mipmap.icon_circle_check);
        }
    }
}
