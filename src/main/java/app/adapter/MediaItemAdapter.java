/*
 * Lists HomeItem entries as rows with an icon and a label, laid out from
 * LayoutConfig.homeRowLayout. An entry with id 0 gets a fixed icon and the localized string 628.
 * Other entries show a bitmap loaded from ImageCache's "images" location by file name. They fall
 * back to a default drawable when the name is null or empty or nothing loads. The arrow view in
 * each row is always hidden.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.layout.LayoutConfig;
import app.model.HomeItem;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

import cache.ImageCache;
import app.text.Strings;

public class MediaItemAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	public int width;
	public int height;
	
	public List<HomeItem> items;
	public int selectedIndex = -1;

	public MediaItemAdapter(Context context, int width, int height) {
		super();
		this.context = context;
		this.width = width;
		this.height = height;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<HomeItem>();
	}

	@Override
	public HomeItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * Returns the adapter's own list, not a copy; changes a caller makes to it show up once
	 * refresh is called.
	 */
	public List<HomeItem> getItems() {
		return items;
	}
	
	public void setItems(List<HomeItem> newItems) {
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
		
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(layout, 2);
			AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.homeRowLayout, 2, 2, false);			
		} else {
			// 전달 받은 View 객체 사용
			layout = (RelativeLayout)convertView;
		}
		
		HomeItem item = items.get(position);
		
		MyImageButton btnRow = (MyImageButton)layout.findViewWithTag(221101);
		btnRow.setTouchEventMsg(position, item);
		
		MyImageView ivRowIcon = (MyImageView)layout.findViewWithTag(221100);
		MyTextView  tvRowText = (MyTextView)layout.findViewWithTag(221102);
		MyImageView ivArrow   = (MyImageView)layout.findViewWithTag(221103);
		
		// Hidden on every bind, so a recycled row never shows the arrow.
		ivArrow.setVisibility(View.GONE);
		String label = "";
		// An entry with id 0 ignores its image and name fields and always uses the fixed icon and
		// string 628.
		if (item.id == 0) {
			ivRowIcon.setImageResource(R.drawable.image0030019);
			label = Strings.get(628);
		} else {
			String imageFilename = item.image;
			// A null or empty file name skips the cache lookup and goes straight to the default
			// icon.
			if (imageFilename != null && !imageFilename.equals("")) {
				Bitmap bitmap = ImageCache.loadBitmap("images", item.image);
				if (bitmap != null) {
					ivRowIcon.setImageBitmap(bitmap);
				} else {
					ivRowIcon.setImageResource(R.drawable.image0030012);
				}
			} else {
				ivRowIcon.setImageResource(R.drawable.image0030012);
			}
			label = item.name;
		}
		
		tvRowText.setText(label);
		// The label is read back from the text view so the spoken description matches what is
		// displayed.
		btnRow.setContentDescription(tvRowText.getText().toString());
		
		return layout;
	}
}
