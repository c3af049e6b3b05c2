/*
 * Lets any View act as a SmartRefreshLayout RefreshHeader by wrapping it in RefreshWrapper; only a
 * View-taking constructor exists.
 */
package app.swipe;

import android.annotation.SuppressLint;
import android.view.View;

import app.ui.refresh.RefreshWrapper;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

@SuppressLint("ViewConstructor")
public final class ContentLayout extends RefreshWrapper implements RefreshHeader
{
	public ContentLayout(View content)
	{
		super(content);
	}
}
