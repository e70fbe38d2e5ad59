/*
 * Lists plain strings as tappable text rows, laid out from LayoutConfig.stringRowLayout. setItems
 * replaces the list contents and setSelectedText stores a string. Both end in refresh, which
 * redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.layout.LayoutConfig;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	public List<String> items;
	public int width;
	public int height;

	// selected Item
	public String selectedText = new String();

	public StringListAdapter(Context context, int width, int height) {
		super();
		this.context = context;
		this.width = width;
		this.height = height;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<String>();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	public String getSelectedText(String text) {
		return selectedText;
	}
	
	public void setSelectedText(String text) {
		selectedText = text;
		refresh();
	}
	
	/**
	 * Copies the strings into the adapter's own list rather than keeping the caller's list.
	 */
	public void setItems(List<String> newItems) {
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

	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout;
		
		// Only a brand-new row gets the panel and its children; recycled rows already hold the
		// button and text view found by tag.
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(layout, 2);
			AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.stringRowLayout, 2, 2, false);			
		} else {
			// 전달 받은 View 객체 사용
			layout = (RelativeLayout)convertView;
		}
		
		String item = items.get(position);
		
		MyImageButton btnRow = (MyImageButton)layout.findViewWithTag(261100);
		// The pressed state uses a different drawable from the other row adapters in this package.
		btnRow.setTouchStateImage(R.drawable.alpha, R.drawable.color_e4f0c2);
		btnRow.setTouchEventMsg(position, item);

		MyTextView tvString = (MyTextView)layout.findViewWithTag(261104);
		tvString.setText(item);
		
		// The row's spoken description is the string itself.
		btnRow.setContentDescription(item);
		
		return layout;
	}
}
