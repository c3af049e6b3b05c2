package com.ralmedor.baselib.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Protected, so only subclasses call this; they hand in the header's item view.
	 */
	protected HeaderViewHolder(View itemView) {
		super(itemView);
	}
}
