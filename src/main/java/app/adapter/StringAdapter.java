/*
 * Supplies list rows that each show one string on a button, using the same text list layout and
 * view tags as the option list. setItems copies the strings and redraws. getView builds a row once
 * and rebinds it whenever the row is reused.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;

import app.layout.LayoutConfig;
import app.model.MessageRecord;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends BaseAdapter {
	public Context context;
	public Handler handler;
	public LayoutInflater inflater;

	public List<String> items = new ArrayList<String>();

	public String currentValue = "";

	public int width;
	public int height;

	public StringAdapter(Context context, Handler handler, int width, int height) {
		super();

		this.context = context;
		this.handler = handler;

		this.width = width;
		this.height = height;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<String> getItems() {
		return items;
	}

	/**
	 * Ignores the record passed in and only redraws.
	 */
	public void onSelectionChanged(MessageRecord selected) {
		refresh();
	}

	public void setItems(List<String> items) {
		this.items.clear();
		this.items.addAll(items);

		refresh();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout container = null;

		if (convertView == null) {
			container = new RelativeLayout(this.context);

			AppHelper.getHelper().preparePanel(container, 1);

			AppHelper.getHelper().applyLayout(container, this.width,
					this.height,
					LayoutConfig.textListLayout, 2, 1,
					false);
		} else {
			container = (RelativeLayout) convertView;
		}

		String item = items.get(position);

		MyImageButton button = (MyImageButton) container.findViewWithTag(950);
		// The button carries the row position and its string, so the touch handler can tell which
		// entry was hit.
		button.setTouchEventMsg(position, item);

		MyTextView textView = (MyTextView) container.findViewWithTag(951);
		// Set on every bind, so every row shows size 18 text whatever size the layout gave.
		textView.setTextSize(18);
		textView.setText(item);

		return container;
	}
}
