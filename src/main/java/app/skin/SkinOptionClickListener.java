package app.skin;

import android.view.View;

import com.ralmedor.hour.Page.mine.skin.SkinActivity;

/**
 * Sets the skin screen's currentSkin from the index this listener was built with and refreshes the
 * checkmarks. Index 0 gives 0, index 1 gives 3, and any other index gives 6.
 */
public final  class SkinOptionClickListener implements View.OnClickListener {
    
    public final int index;
    public final SkinActivity skinActivity;

    public SkinOptionClickListener(SkinActivity skinActivity, int index) {
        this.index = index;
        this.skinActivity = skinActivity;
    }
    
    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                skinActivity.currentSkin = 0;
                skinActivity.updateCheckmarks();
                break;
            case 1:
                skinActivity.currentSkin = 3;
                skinActivity.updateCheckmarks();
                break;
            // Every index other than 0 and 1, including negatives, selects 6.
            default:
                skinActivity.currentSkin = 6;
                skinActivity.updateCheckmarks();
                break;
        }
    }
    
}
