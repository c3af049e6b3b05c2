package app.swipe;

import android.annotation.SuppressLint;
import android.view.View;

import app.ui.refresh.RefreshWrapper;

import component.ContentComponent;

/**
 * Built only from code around an existing view, so it has no XML constructors.
 */
@SuppressLint("ViewConstructor")
public final class ContentLayout extends RefreshWrapper implements ContentComponent
{
	public ContentLayout(View content)
	{
		super(content);
	}
}
