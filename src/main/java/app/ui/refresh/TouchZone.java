package app.ui.refresh;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Boundary check for a view. When a parent zone is set, both checks are
 * delegated to it; otherwise the view is checked against the stored point.
 */
public final class TouchZone {
    public PointF point;              // Point passed on to the checks.
    public TouchZone parent;          // Optional parent zone delegate.
    public boolean checkEdge = true;  // Flag passed on to the first check.

    /**
     * First boundary check for the given view.
     */
    public final boolean hitTest(View targetView) {
        // A set parent takes over both checks, so this zone's point and checkEdge are ignored; a
        // parent chain is followed to the first zone without a parent.
        return parent != null
                ? parent.hitTest(targetView)
                : SmartUtil.canLoadMore(targetView, point, checkEdge);
    }

    /**
     * Second boundary check for the given view.
     */
    public final boolean hitTestEdge(View targetView) {
        return parent != null
                ? parent.hitTestEdge(targetView)
                : SmartUtil.canRefresh(targetView, point);
    }
}
