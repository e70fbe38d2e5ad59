/*
 * Lists ButtonInfo entries as rows with an icon and a text label, laid out from
 * LayoutConfig.iconTextRowLayout. setItems replaces the list contents and refresh tells the list
 * view to redraw. getView fills a new or recycled row from the entry at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.layout.LayoutConfig;
import app.model.ButtonInfo;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

public class IconTextAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	public List<ButtonInfo> items;
	public int width, height;

	public IconTextAdapter(Context context, int width, int height) {
		super();
		this.context = context;
		this.width = width;
		this.height = height;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<ButtonInfo>();
	}

	@Override
	public ButtonInfo getItem(int position) {
		return items.get(position);
	}
	
	/**
	 * Copies the entries into the adapter's own list rather than keeping the caller's list.
	 */
	public void setItems(List<ButtonInfo> newItems) {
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
		
		// Only a brand-new row gets the panel and the config-driven children; recycled rows
		// already contain them.
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(layout, 2);
			AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.iconTextRowLayout, 2, 2, false);			
		} else {
			// 전달 받은 View 객체 사용
			layout = (RelativeLayout)convertView;
		}
		
		ButtonInfo item = items.get(position);
		
		// Tags 50100 to 50102 must match those the iconTextRowLayout config assigns to the row
		// button, icon and text view.
		MyImageButton btnRow = (MyImageButton)layout.findViewWithTag(50100);
		btnRow.setTouchStateImage(R.drawable.alpha, R.drawable.image002006_pressed);
		btnRow.setTouchEventMsg(position, item);
		
		MyImageView ivRowIcon = (MyImageView)layout.findViewWithTag(50101);
		MyTextView tvRowText = (MyTextView)layout.findViewWithTag(50102);

		tvRowText.setText(item.data);
		tvRowText.setGravity(Gravity.CENTER_VERTICAL);
		// item.icon is passed by name to AppHelper.getDrawableId, and the id it returns is used
		// directly as the image resource.
		ivRowIcon.setImageResource(AppHelper.getDrawableId(context, item.icon));
		
		// Mirrors the label so accessibility services read the row's text.
		btnRow.setContentDescription(item.data);
		
		return layout;
	}
}
