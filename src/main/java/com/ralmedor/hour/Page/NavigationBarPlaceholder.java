package com.ralmedor.hour.page;

import android.content.Context;
import android.view.View;

/**
 * Empty view that stands in the navigation bar area; detectNavigationBar skips it so it is not
 * taken for a real navigation bar.
 */
public class NavigationBarPlaceholder extends View {
    public NavigationBarPlaceholder(Context context) {
        super(context);
    }
}
