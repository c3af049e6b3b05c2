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

import f2.a_2;
import f2.b;
import f2.d_2;
import f2.e_2;

import app.priority.c_2;

import h2.f_2;

/**
 * Base class for refresh headers and footers.
 *
 * <p>It may wrap another component view and forwards the component callbacks
 * to it when the wrapped component is a different object.
 */
public abstract class RefreshWrapper extends RelativeLayout implements a_2 {

    /** Optional component wrapped by this view. */
    public a_2 wrappedComponent;
    /** Wrapped view; its layout parameters may supply the spinner style. */
    public View contentView;
    /** Cached spinner style. */
    public c_2 spinnerStyleCache;

    public RefreshWrapper(@NonNull View stubView) {
        super(stubView.getContext(), null, 0);

        // Only a view that is itself an a_2 becomes the wrapped component; for any other view
        // every forwarding callback below does nothing.
        a_2 component = stubView instanceof a_2 ? (a_2) stubView : null;
        this.contentView = stubView;
        this.wrappedComponent = component;

        // A wrapped header used as footer (or the other way round) is flipped vertically
        if (this instanceof b
                && component instanceof f2.c_2
                && component.getSpinnerStyle() == c_2.g) {
            component.getView().setScaleY(-1.0F);
        } else if (this instanceof f2.c_2) {
            a_2 wrapped = wrappedComponent;
            if (wrapped instanceof b
                    && wrapped.getSpinnerStyle() == c_2.g) {
                component.getView().setScaleY(-1.0F);
            }
        }
    }

    /**
     * This constructor leaves wrappedComponent and contentView null, so forwarded callbacks do
     * nothing and getView returns this wrapper.
     */
    public RefreshWrapper(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void b(@NonNull e_2 stateType, int lastDimension, int nextDimension) {
        // The wrapped != this check stops a wrapper that wraps itself from calling the same method
        // on itself without end.
        a_2 wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.b(stateType, lastDimension, nextDimension);
        }
    }

    @Override
    public void c(@NonNull e_2 stateType, int headerOrFooterHeight, int secondaryHeight) {
        a_2 wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.c(stateType, headerOrFooterHeight, secondaryHeight);
        }
    }

    @Override
    public void d(@NonNull e_2 stateType, @NonNull g2.b oldKickBack, @NonNull g2.b newKickBack) {
        a_2 wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            // When the wrapper and wrapped component are of opposite kinds, a state whose matching
            // flag is set is replaced by its converted form before forwarding. Otherwise states
            // pass unchanged.
            if (this instanceof b && wrapped instanceof f2.c_2) {
                oldKickBack = oldKickBack.b ? oldKickBack.b() : oldKickBack;
                newKickBack = newKickBack.b ? newKickBack.b() : newKickBack;
            } else if (this instanceof f2.c_2 && wrapped instanceof b) {
                oldKickBack = oldKickBack.a ? oldKickBack.a() : oldKickBack;
                newKickBack = newKickBack.a ? newKickBack.a() : newKickBack;
            }

            ((f_2) wrappedComponent).d(stateType, oldKickBack, newKickBack);
        }
    }

    @Override
    public int e(@NonNull e_2 layout, boolean success) {
        a_2 wrapped = wrappedComponent;
        // Returns 0 when nothing distinct is wrapped.
        return (wrapped != null && wrapped != this) ? wrapped.e(layout, success) : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        }

        // Two wrappers around the same view compare equal, as does the wrapped component itself.
        return obj instanceof a_2 && this.getView() == ((a_2) obj).getView();
    }

    @Override
    public final void f(float percent, int offset, int height) {
        a_2 wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.f(percent, offset, height);
        }
    }

    @Override
    public void g(@NonNull d_2 layout, int refreshHeight, int maxDragHeight) {
        a_2 wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.g(layout, refreshHeight, maxDragHeight);
            return;
        }

        // Without a distinct wrapped component, the style in contentView's layout params is
        // reported to the layout. That layout must then be a SmartRefreshLayout.j_2.
        View view = contentView;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.i_2) {
                int style = ((SmartRefreshLayout.i_2) lp).a;
                ((SmartRefreshLayout.j_2) layout).c(this, style);
            }
        }
    }

    @Override
    public @NonNull c_2 getSpinnerStyle() {
        // Once cached, the style never changes, even if layout params change later. A style taken
        // from the wrapped component is not cached.
        if (spinnerStyleCache != null) {
            return spinnerStyleCache;
        }

        a_2 wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            return wrapped.getSpinnerStyle();
        }

        View view = contentView;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.i_2) {
                spinnerStyleCache = ((SmartRefreshLayout.i_2) lp).b;
                if (spinnerStyleCache != null) {
                    return spinnerStyleCache;
                }
            }

            // Fallback order: explicit style in the layout params, then the first flagged style
            // for height 0 or MATCH_PARENT (-1), else c_2.d.
            if (lp != null) {
                int h = lp.height;
                // Zero or MATCH_PARENT height: take the first style whose flag c is set
                if (h == 0 || h == -1) {
                    c_2[] styles = c_2.h;
                    for (c_2 s : styles) {
                        if (s.c) {
                            spinnerStyleCache = s;
                            return s;
                        }
                    }
                }
            }
        }

        return spinnerStyleCache = c_2.d;
    }

    @Override
    public final void i(boolean isDragging, float percentY,
                        int offset, int headerHeight, int maxDragHeight) {
        a_2 wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.i(isDragging, percentY, offset, headerHeight, maxDragHeight);
        }
    }

    @SuppressLint("RestrictedApi")
    public final boolean isSecondaryEnabled(boolean z) {
        a_2 wrapped = wrappedComponent;
        // Returns false unless the wrapped component is a b.
        return (wrapped instanceof b) && ((b) wrapped).a(z);
    }

    @Override
    public @NonNull View getView() {
        View v = contentView;
        // Falls back to this wrapper when it was inflated rather than built around a view.
        return v == null ? this : v;
    }

    @Override
    public final boolean h() {
        a_2 wrapped = wrappedComponent;
        return wrapped != null && wrapped != this && wrapped.h();
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        a_2 wrapped = wrappedComponent;
        if (wrapped != null && wrapped != this) {
            wrapped.setPrimaryColors(colors);
        }
    }
}
