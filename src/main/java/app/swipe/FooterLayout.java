/*
 * Footer counterpart of ContentLayout: wraps a View with RefreshWrapper so SmartRefreshLayout can
 * use it as a RefreshFooter.
 */
package app.swipe;

import android.annotation.SuppressLint;
import android.view.View;

import app.ui.refresh.RefreshWrapper;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

@SuppressLint("ViewConstructor")
public final class FooterLayout extends RefreshWrapper implements RefreshFooter
{
	public FooterLayout(View content)
	{
		super(content);
	}
}
