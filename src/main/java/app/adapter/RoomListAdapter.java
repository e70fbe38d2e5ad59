/*
 * Lists RoomItem entries as rows with a room image and a name, laid out from
 * LayoutConfig.roomNameLayout. A stored name of "Living room" is shown as localized string 400.
 * The image is chosen in three steps: a bitmap from ImageCache's "images" location, then a bundled
 * drawable found by the same name, then a default drawable. setItems and setSelectedIndex both end
 * in refresh, which redraws the list.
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
import app.model.RoomItem;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

import cache.ImageCache;
import app.text.Strings;

public class RoomListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	public List<RoomItem> items;
	public int width, height;

	/**
	 * Starts at -1, outside any valid position; setSelectedIndex stores a new value and redraws.
	 */
	public int selectedIndex = -1;

	public RoomListAdapter(Context context, int width, int height) {
		super();
		this.context = context;
		this.width = width;
		this.height = height;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<RoomItem>();
	}

	@Override
	public RoomItem getItem(int position) {
		return items.get(position);
	}
	
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		refresh();
	}
	
	public void setItems(List<RoomItem> newItems) {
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
			AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.roomNameLayout, 2, 2, HiGoalApp.viewSizeByResolution);			
		} else {
			// 전달 받은 View 객체 사용
			layout = (RelativeLayout)convertView;
		}
		
		RoomItem item = items.get(position);
		
		MyImageButton btnRow = (MyImageButton)layout.findViewWithTag(163101);
		btnRow.setTouchEventMsg(position, item);
		
		MyImageView ivRowIcon = (MyImageView)layout.findViewWithTag(163100);
		MyTextView tvRowText = (MyTextView)layout.findViewWithTag(163102);

		String roomName = item.name;
		// Only the exact string "Living room" is replaced; every other name is shown as stored.
		if (roomName.equals("Living room")) {
			roomName = Strings.get(400);
		}
		tvRowText.setText(roomName);

		String imageFilename = item.image;
		if (imageFilename != null && !imageFilename.equals("")) {
			Bitmap bitmap = ImageCache.loadBitmap("images", item.image);
			if (bitmap != null) {
				ivRowIcon.setImageBitmap(bitmap);
			} else {
				// When AppHelper.loggingEnabled is set, the drawable lookup uses the "dark_"
				// variant. For example, image "room1" looks up "dark_room1" instead of "room1".
				String filePath = "";
				if (AppHelper.loggingEnabled) {
					filePath = "dark_" + item.image;
				} else {
					filePath = item.image;
				}
				int id = AppHelper.getDrawableId(context, filePath);
				// A non-positive id from getDrawableId is treated as no matching drawable, and the
				// default room image is used.
				if (id > 0) {
					ivRowIcon.setImageResource(id);
				} else {
					ivRowIcon.setImageResource(R.drawable.image0030012);
				}
			}
		} else {
			ivRowIcon.setImageResource(R.drawable.image0030012);
		}
		
		btnRow.setContentDescription(tvRowText.getText().toString());
		
		return layout;
	}
}
