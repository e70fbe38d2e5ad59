/*
 * Backs a list view with ConnectionInfo entries, each shown as a RelativeLayout row with no child
 * views added in this adapter. setItems replaces the whole list and setSelectedItem changes the
 * selected entry. Both end in refresh, which tells the attached list view to rebuild its visible
 * rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.model.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

public class BlankRowAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	public List<ConnectionInfo> items;
	public int width;
	public int height;

	// selected Item
	public ConnectionInfo selectedItem = new ConnectionInfo();

	public BlankRowAdapter(Context context, int width, int height) {
		super();
		this.context = context;
		this.width = width;
		this.height = height;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<ConnectionInfo>();
	}

	@Override
	public ConnectionInfo getItem(int position) {
		return items.get(position);
	}

	public ConnectionInfo getSelectedItem() {
		return selectedItem;
	}
	
	public void setSelectedItem(ConnectionInfo item) {
		selectedItem = item;
		refresh();
	}
	
	/**
	 * Copies the entries into the adapter's own list instead of keeping the caller's list, so
	 * later edits to newItems are not shown until setItems runs again.
	 */
	public void setItems(List<ConnectionInfo> newItems) {
		items.clear();
		items.addAll(newItems);
		refresh();
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return items.size();
	}

	/**
	 * Every row reports id 0, so the list view can't tell rows apart by id.
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout;
		
		// A non-null convertView is a row this adapter built earlier that the list view is
		// recycling.
		if (convertView == null) {
			layout = new RelativeLayout(context);
		} else {
			// 전달 받은 View 객체 사용
			layout = (RelativeLayout)convertView;
		}
		
		ConnectionInfo item = items.get(position);
		
		return layout;
	}
}
