/*
 * Flattens a list of sections into one RecyclerView list: each section gives a header row, then
 * its item rows, then a footer row if hasFooter says so. buildPositions asks the subclass for
 * counts and fills four parallel arrays indexed by adapter position. View type, view holder
 * creation and binding all read those arrays and dispatch to the subclass's create and bind
 * methods. The arrays are rebuilt on attach and on every data-change notification. The header and
 * footer checks also build them lazily while they are still null.
 */
package com.ralmedor.baselib.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * These parallel arrays hold one slot per adapter position and stay null until the first
	 * build; itemIndexes is 0 for header and footer rows.
	 */
	public int[] sectionIndexes = null;
	public int[] itemIndexes = null;
	public boolean[] isHeaderFlags = null;
	public boolean[] isFooterFlags = null;
	
	/**
	 * Total row count from the last build; it is 0 before any build.
	 */
	public int itemCount = 0;

	public abstract int getSectionCount();
	public abstract int getSectionItemCount(int section);

	/**
	 * position must be below the itemCount of the current build, or the array writes throw.
	 */
	public final void setPositionInfo(int position, boolean isHeader, boolean isFooter, int sectionIndex, int itemIndex) {
		this.isHeaderFlags[position] = isHeader;
		this.isFooterFlags[position] = isFooter;
		this.sectionIndexes[position] = sectionIndex;
		this.itemIndexes[position] = itemIndex;
	}

	public final boolean isFooterPosition(int position) {
		if (this.isFooterFlags == null) {
			this.buildPositions();
		}
		return this.isFooterFlags[position];
	}

	public final boolean isHeaderPosition(int position) {
		if (this.isHeaderFlags == null) {
			this.buildPositions();
		}
		return this.isHeaderFlags[position];
	}

	@Override
	public final int getItemViewType(int position) {
		if (this.sectionIndexes == null) {
			this.buildPositions();
		}

		int sectionIndex = this.sectionIndexes[position];
		int itemIndex = this.itemIndexes[position];
		// Types are -1 for a header, -2 for a footer and -3 for an item; onCreateViewHolder maps
		// -1 and -2 back and treats any other value as an item.
		return this.isHeaderPosition(position) ? -1 : (this.isFooterPosition(position) ? -2 : -3);
	}

	public final void buildPositions() {
		int count = 0;
		int position = 0;
		int sections = this.getSectionCount();

		int sectionIndex;
		for(sectionIndex = 0; sectionIndex < sections; ++sectionIndex) {
			// The +1 counts the header row. Example: sections with 2 and 0 items, where only the
			// first has a footer, give (2+1+1)+(0+1)=5 rows: header0, item0, item1, footer0,
			// header1.
			int itemCount = this.getSectionItemCount(sectionIndex) + 1;
			boolean hasFooter = this.hasFooter(sectionIndex);
			count += itemCount + (hasFooter ? 1 : 0);
		}

		this.itemCount = count;
		this.sectionIndexes = new int[count];
		this.itemIndexes = new int[count];
		this.isHeaderFlags = new boolean[count];
		this.isFooterFlags = new boolean[count];
		// The second pass asks for the counts again, so getSectionCount, getSectionItemCount and
		// hasFooter must answer as they did in the first pass, or the positions will not fit the
		// arrays.
		sections = this.getSectionCount();

		for(sectionIndex = 0; sectionIndex < sections; ++sectionIndex) {
			this.setPositionInfo(position, true, false, sectionIndex, 0);
			++position;

			for(int itemIndex = 0; itemIndex < this.getSectionItemCount(sectionIndex); ++itemIndex) {
				this.setPositionInfo(position, false, false, sectionIndex, itemIndex);
				++position;
			}

			if (this.hasFooter(sectionIndex)) {
				this.setPositionInfo(position, false, true, sectionIndex, 0);
				++position;
			}
		}

	}

	@Override
	public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Rebuilding on attach makes the arrays match the current data before the first layout.
		this.buildPositions();
	}

	public abstract boolean hasFooter(int section);

	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// This reads the arrays with no lazy build, so they must already exist from attach or an
		// earlier getItemViewType call.
		int sectionIndex = this.sectionIndexes[position];
		int itemIndex = this.itemIndexes[position];
		if (this.isHeaderPosition(position)) {
			// These casts are unchecked, so the create method for each view type must return an H,
			// F or VH as its bind method expects.
			this.bindHeaderViewHolder((H)holder, sectionIndex);
		} else if (this.isFooterPosition(position)) {
			this.bindFooterViewHolder((F)holder, sectionIndex);
		} else {
			this.bindItemViewHolder((VH)holder, sectionIndex, itemIndex);
		}
	}

	public abstract void bindItemViewHolder(VH holder, int section, int item);
	public abstract void bindFooterViewHolder(F holder, int section);
	public abstract void bindHeaderViewHolder(H holder, int section);

	@Override
	public final int getItemCount() {
		return this.itemCount;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return viewType == -1 ? this.createHeaderViewHolder(parent) : (viewType == -2 ? this.createFooterViewHolder(parent) : this.createItemViewHolder(parent));
	}

	public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);
	public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent);
	public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

	public SectionedRecyclerViewAdapter() {
		// Registering the observer here means every notify call rebuilds the whole mapping,
		// ignoring the range arguments.
		this.registerAdapterDataObserver(new SectionedRecyclerViewAdapter.SectionDataObserver());
	}

	public final class SectionDataObserver extends RecyclerView.AdapterDataObserver {
		public final void onChanged() {
			SectionedRecyclerViewAdapter.this.buildPositions();
		}

		public final void onItemRangeChanged(int positionStart, int itemCount) {
			SectionedRecyclerViewAdapter.this.buildPositions();
		}
		public final void onItemRangeInserted(int positionStart, int itemCount) {
			SectionedRecyclerViewAdapter.this.buildPositions();
		}

		public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			SectionedRecyclerViewAdapter.this.buildPositions();
		}

		public final void onItemRangeRemoved(int positionStart, int itemCount) {
			SectionedRecyclerViewAdapter.this.buildPositions();
		}
	}
}
