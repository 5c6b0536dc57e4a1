/*
 * Gives an AdapterView a fixed number of rows, all inflated from one layout, and leaves each row's
 * content to a listener that gets the row view and its position. The count is set once in the
 * constructor, so callers with new data build a new adapter.
 */
package com.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of count rows of one layout; the listener binds each row to its data by position.
 */
public class MGListAdapter extends BaseAdapter {

	public interface OnMGListAdapterAdapterListener {
		void OnMGListAdapterAdapterCreated(MGListAdapter adapter, View v, int position, ViewGroup viewGroup);
	}

	private Context context;
	private int count;
	private int layoutResId;
	private OnMGListAdapterAdapterListener listener;

	public MGListAdapter(Context context, int count, int layoutResId) {
		this.context = context;
		this.count = count;
		this.layoutResId = layoutResId;
	}

	public void setOnMGListAdapterAdapterListener(OnMGListAdapterAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, boxed, so callers look things up in their own list by
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		}
		if (listener != null) {
			// Runs for recycled views too, so the listener has to set every part of the row or it
			// keeps the previous row's content.
			listener.OnMGListAdapterAdapterCreated(this, v, position, parent);
		}
		return v;
	}
}
