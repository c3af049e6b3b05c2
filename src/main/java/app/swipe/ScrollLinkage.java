/*
 * Links a scrollable view to outer drag handling. It finds the scrollable child under a touch,
 * offsets header and footer views, and scrolls content from an animator. claimScroll must succeed
 * before this object is used as an AnimatorUpdateListener, because it seeds lastOffset.
 */
package app.swipe;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.ui.refresh.TouchZone;

import content.ScrollContent;

import util.ViewUtils;

public final class ScrollLinkage implements ScrollContent, ValueAnimator.AnimatorUpdateListener
{
	public View host, scrollable, anchor;
	public int lastOffset = 0;
	public View topView, bottomView;
	public boolean downEnabled = true, upEnabled = true;
	public TouchZone scrollChecker = new TouchZone();

	public ScrollLinkage(@NonNull View scrollable)
	{
		this.scrollable = scrollable;
		host = anchor = scrollable;
	}

	/**
	 * Walks children from last to first, so the topmost hit wins. ViewPagers and non-scrollable
	 * children are searched recursively, with the point shifted into child coordinates and
	 * restored afterwards. If nothing deeper is found, the passed result is returned.
	 */
	public final View findTargetView(View parent, PointF point, View result)
	{

		if (parent instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) parent;
			PointF pt = new PointF();
			for (int i = group.getChildCount(); i > 0; )
			{
				View child = group.getChildAt(--i);
				if (ViewUtils.isTouchPointInView(group, child, point.x, point.y, pt))
				{
					if (child instanceof ViewPager || !ViewUtils.isScrollableView(child))
					{
						point.offset(pt.x, pt.y);
						child = findTargetView(child, point, result);
						point.offset(-pt.x, -pt.y);
					}
					return child;
				}
			}
		}
		return result;
	}

	/**
	 * Example: value 30 with the topID view found moves that view to 30 and pins host at 0. If
	 * neither ID view is found, host itself moves to 30. topView takes only the positive part and
	 * bottomView only the negative part.
	 */
	public final void translateHeaders(int value, int topID, int bottomID)
	{
		boolean lock = false;
		View target;
		if (topID != -1)
		{
			target = host.findViewById(topID);
			if (target != null)
			{
				if (value > 0)
				{
					target.setTranslationY((float) value);
					lock = true;
				}
				else if (target.getTranslationY() > 0)
					target.setTranslationY(0);
			}
		}
		if (bottomID != -1)
		{
			target = host.findViewById(bottomID);
			if (target != null)
			{
				if (value < 0)
				{
					target.setTranslationY((float) value);
					lock = true;
				}
				else if (target.getTranslationY() < 0)
					target.setTranslationY(0);
			}
		}
		if (!lock)
		{
			host.setTranslationY((float) value);
		}
		else
			host.setTranslationY(0);
		if (topView != null)
			topView.setTranslationY((float) Math.max(0, value));
		if (bottomView != null)
			bottomView.setTranslationY((float) Math.min(0, value));
	}

	/**
	 * A negative direction needs room to scroll further down and a positive one needs room back
	 * up. On success, direction becomes the first frame's baseline; null means no scroll is
	 * claimed.
	 */
	public final ValueAnimator.AnimatorUpdateListener claimScroll(int direction)
	{
		if (scrollable != null && direction != 0 &&
				((direction < 0 && scrollable.canScrollVertically(1)) || (direction > 0 && scrollable.canScrollVertically(-1))))
		{
			this.lastOffset = direction;
			return this;
		}
		return null;
	}

	@Override public final void onAnimationUpdate(ValueAnimator anim)
	{
		// Animated values must be Integers; this cast sits outside the try, so any other type
		// throws.
		int value = (Integer) anim.getAnimatedValue();
		try
		{
			// Example: lastOffset 5, value 20 and scaleY 1 scroll by 15 pixels, and fractions are
			// truncated by the int cast. Failures are logged and lastOffset still advances.
			float diff = (value - lastOffset) * scrollable.getScaleY();
			if (scrollable instanceof AbsListView)
			{
				float density = ViewUtils.density;
				((AbsListView) scrollable).scrollListBy((int) diff);
			}
			else
				scrollable.scrollBy(0, (int) diff);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		lastOffset = value;
	}

	public final boolean canScrollUp()
	{
		return upEnabled && scrollChecker.hitTest(anchor);
	}

	public final boolean canScrollDown()
	{
		return downEnabled && scrollChecker.hitTestEdge(anchor);
	}

}
