/*
 * Adapts an arbitrary view to SmartRefreshLayout's header or footer role. When the given view is
 * itself a RefreshComponent, drag, release, animation, state, finish and colour callbacks are
 * forwarded to it. A header placed in a footer slot, or the reverse, is flipped vertically and has
 * its states translated to its own side. Without such a component, the wrapper answers from the
 * view's SmartRefreshLayout layout params instead and caches the spinner style on first use.
 */
package app.ui.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

/**
 * Base class for refresh headers and footers.
 *
 * <p>It may wrap another component view and forwards the component callbacks
 * to it when the wrapped component is a different object.
 */
public abstract class RefreshWrapper extends RelativeLayout implements RefreshComponent {

    /** Optional component wrapped by this view. */
    public RefreshComponent wrappedComponent;
    /** Wrapped view; its layout parameters may supply the spinner style. */
    public View contentView;
    /** Cached spinner style. */
    public SpinnerStyle spinnerStyleCache;

    public RefreshWrapper(@NonNull View stubView) {
        super(stubView.getContext(), null, 0);

        // Only a view that is itself an RefreshComponent becomes the wrapped component; for any other view
        // every forwarding callback below does nothing.
        RefreshComponent component = stubView instanceof RefreshComponent ? (RefreshComponent) stubView : null;
        // Keeping the view as contentView makes getView report it rather than the wrapper.
        this.contentView = stubView;
        this.wrappedComponent = component;

        // A wrapped header used as footer (or the other way round) is flipped vertically
        if (this instanceof RefreshFooter
                && component instanceof RefreshHeader
                && component.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            // Only MatchLayout components are mirrored; other spinner styles keep their
            // orientation.
            component.getView().setScaleY(-1.0F);
        } else if (this instanceof RefreshHeader) {
            // This branch is also reached when this class is a footer but the first test failed.
            // The flip applies when this is a header wrapping a MatchLayout footer.
            RefreshComponent wrapped = wrappedComponent;
            if (wrapped instanceof RefreshFooter
                    && wrapped.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
                component.getView().setScaleY(-1.0F);
            }
        }
    }

    /**
     * Inflation path: no wrapped component or content view is set. Every forwarding call therefore
     * does nothing, getView returns this wrapper, and getSpinnerStyle falls back to Translate
     * unless spinnerStyleCache was already set.
     */
    public RefreshWrapper(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout stateType, int lastDimension, int nextDimension) {
        // The wrapped != this test, repeated in every forwarding method, stops a wrapper whose
        // public wrappedComponent points at itself from calling its own method without end.
        RefreshComponent wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.onReleased(stateType, lastDimension, nextDimension);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout stateType, int headerOrFooterHeight, int secondaryHeight) {
        RefreshComponent wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.onStartAnimator(stateType, headerOrFooterHeight, secondaryHeight);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout stateType, @NonNull RefreshState oldKickBack, @NonNull RefreshState newKickBack) {
        RefreshComponent wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            // States are translated so the wrapped component always receives ones of its own kind.
            // For example, a footer wrapper holding a header turns each footer state into its
            // header counterpart, while states already on the header side pass unchanged.
            if (this instanceof RefreshFooter && wrapped instanceof RefreshHeader) {
                oldKickBack = oldKickBack.isFooter ? oldKickBack.toHeader() : oldKickBack;
                newKickBack = newKickBack.isFooter ? newKickBack.toHeader() : newKickBack;
            } else if (this instanceof RefreshHeader && wrapped instanceof RefreshFooter) {
                oldKickBack = oldKickBack.isHeader ? oldKickBack.toFooter() : oldKickBack;
                newKickBack = newKickBack.isHeader ? newKickBack.toFooter() : newKickBack;
            }

            ((OnStateChangedListener) wrappedComponent).onStateChanged(stateType, oldKickBack, newKickBack);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        RefreshComponent wrapped = wrappedComponent;
        // Returns the wrapped component's value, or 0 when nothing distinct is wrapped.
        return (wrapped != null && wrapped != this) ? wrapped.onFinish(layout, success) : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Beyond identity, two components are equal when getView gives the same view object, so
        // this wrapper and another component reporting the same view compare equal.
        if (super.equals(obj)) {
            return true;
        }

        return obj instanceof RefreshComponent && this.getView() == ((RefreshComponent) obj).getView();
    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int height) {
        RefreshComponent wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.onHorizontalDrag(percent, offset, height);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel layout, int refreshHeight, int maxDragHeight) {
        RefreshComponent wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            // Returning here means a wrapped component takes over initialisation, and no
            // background request is made for contentView.
            wrapped.onInitialized(layout, refreshHeight, maxDragHeight);
            return;
        }

        // Without a distinct wrapped component, the style in contentView's layout params is
        // reported to the layout. That layout must then be a SmartRefreshLayout.RefreshKernelImpl.
        View view = contentView;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                // The value read is the layout params' backgroundColor, which is passed to
                // requestDrawBackgroundFor for this wrapper.
                int style = ((SmartRefreshLayout.LayoutParams) lp).backgroundColor;
                ((SmartRefreshLayout.RefreshKernelImpl) layout).requestDrawBackgroundFor(this, style);
            }
        }
    }

    @Override
    public @NonNull SpinnerStyle getSpinnerStyle() {
        // Once set, the cache wins over everything below, so later changes to contentView's layout
        // params are not picked up.
        if (spinnerStyleCache != null) {
            return spinnerStyleCache;
        }

        RefreshComponent wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            // A wrapped component's style is fetched on every call and never cached.
            return wrapped.getSpinnerStyle();
        }

        View view = contentView;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                spinnerStyleCache = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                // The params' style may be null; the cache then stays null and the height rules
                // below decide.
                if (spinnerStyleCache != null) {
                    return spinnerStyleCache;
                }
            }

            // Fallback order: explicit style in the layout params, then the first flagged style
            // for height 0 or MATCH_PARENT (-1), else SpinnerStyle.Translate.
            if (lp != null) {
                int h = lp.height;
                // Zero or MATCH_PARENT height: take the first style whose flag scale is set
                if (h == 0 || h == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // Example: a contentView with height MATCH_PARENT and no explicit style gets
                    // the first entry of SpinnerStyle.values whose scale flag is true. Height
                    // WRAP_CONTENT (-2) or a fixed size skips this search and ends at Translate.
                    SpinnerStyle[] styles = SpinnerStyle.values;
                    for (SpinnerStyle s : styles) {
                        if (s.scale) {
                            spinnerStyleCache = s;
                            return s;
                        }
                    }
                }
            }
        }

        // The Translate fallback is cached as well, so once this point is reached the search never
        // runs again.
        return spinnerStyleCache = SpinnerStyle.Translate;
    }

    @Override
    public final void onMoving(boolean isDragging, float percentY,
                        int offset, int headerHeight, int maxDragHeight) {
        RefreshComponent wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            // Drag progress goes only to a distinct wrapped component; the wrapper itself does
            // nothing in response.
            wrapped.onMoving(isDragging, percentY, offset, headerHeight, maxDragHeight);
        }
    }

    @SuppressLint("RestrictedApi")
    public final boolean setNoMoreData(boolean noMoreData) {
        RefreshComponent wrapped = wrappedComponent;
        // Returns false unless the wrapped component is a RefreshFooter.
        return (wrapped instanceof RefreshFooter) && ((RefreshFooter) wrapped).setNoMoreData(noMoreData);
    }

    @Override
    public @NonNull View getView() {
        View v = contentView;
        // Without a content view the wrapper is its own view, and equals compares by this result.
        return v == null ? this : v;
    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        RefreshComponent wrapped = wrappedComponent;
        // Returns false whenever nothing distinct is wrapped.
        return wrapped != null && wrapped != this && wrapped.isSupportHorizontalDrag();
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Never opens by itself, whatever the arguments or wrapped component.
        return false;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        RefreshComponent wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.setPrimaryColors(colors);
        }
    }
}
