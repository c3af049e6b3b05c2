package com.ralmedor.baselib.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Protected, so only subclasses call this; it passes no item view.
	 */
	protected HeaderViewHolder() {
		super(null);
	}
}
