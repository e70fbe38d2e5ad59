/*
 * Backs a list of RoomItem rows, each showing a room icon, a name and a selection mark. toggleItem
 * flips the selected flag of matching rooms and redraws, and getView shows the mark from that
 * flag. The icon comes first from ImageCache under "images", then from a bundled drawable of the
 * same name (prefixed dark_ when AppHelper.loggingEnabled is true). It falls back to image0030012
 * when neither resolves or the room has no icon.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import cache.ImageCache;
import app.layout.LayoutConfig;
import app.model.RoomItem;
import app.text.Strings;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;

	public List<RoomItem> items;
	public int width, height;

	public int selectedIndex = -1;

	public RoomAdapter(Context context, int width, int height){
		this.context = context;
		this.width = width;
		this.height = height;

		inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}

	public RoomItem getItem(int position){
		return items.get(position);
	}

	public List<RoomItem> getItems() {
		return items;
	}

	/**
	 * Every item whose id matches is flipped, so rooms with duplicate ids toggle together. An
	 * unknown id changes nothing but still redraws.
	 */
	public void toggleItem(int id) {
		int length = items.size();

		for (int i = 0; i < length; i++) {
			RoomItem item = items.get(i);
			if (item.id == id) {
				if (!item.selected) {
					item.selected = true;
				} else {
					item.selected = false;
				}
			}
		}
		refresh();
	}

	/**
	 * Copies the rooms into the adapter's own list; the RoomItem objects, and so their selected
	 * flags, are shared with the caller.
	 */
	public void setItems(List<RoomItem> list){
		items.clear();
		items.addAll(list);
		refresh();
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		RelativeLayout layout;
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(layout, 2);

			// Unlike the other panels, this layout is always applied with the wide flag false.
			AppHelper.getHelper().applyLayout(layout, width, height
					, LayoutConfig.roomPageLayoutJson, 2, 2, false);
		} else {
			layout = (RelativeLayout)convertView;
		}

		RoomItem item = items.get(position);

		MyImageButton imageButton = (MyImageButton)layout.findViewWithTag(170001);
		imageButton.setTouchEventMsg(position, item);

		MyImageView imageRoomIcon = (MyImageView)layout.findViewWithTag(170000);
		MyTextView textRoomName = (MyTextView)layout.findViewWithTag(170002);

		MyImageView selectImage = (MyImageView)layout.findViewWithTag(170003);
		// Visibility is set both ways on each call so a recycled row doesn't keep the previous
		// room's mark.
		selectImage.setVisibility(item.selected ? View.VISIBLE : View.GONE);

		// A stored name of exactly "Living room" is shown as Strings.get(400); any other name is
		// shown as stored.
		textRoomName.setText(item.name.equals("Living room") ? Strings.get(400) : item.name);

		if(item.icon != null && !(item.icon.equals(""))){
			Bitmap icon = ImageCache.loadBitmap("images", item.icon);
			if(icon != null) {
				imageRoomIcon.setImageBitmap(icon);
			}else {
				int resId;
				if(AppHelper.loggingEnabled) {
					resId = AppHelper.getDrawableId(context, "dark_" + item.icon);
				}else {
					resId = AppHelper.getDrawableId(context, item.icon);
				}
				// An id of 0 or less is treated as not found.
				if(resId > 0) {
					imageRoomIcon.setImageResource(resId);
				}else {
					imageRoomIcon.setImageResource(R.drawable.image0030012);
				}
			}
		}else{
			imageRoomIcon.setImageResource(R.drawable.image0030012);
		}

		// Uses the displayed name, so accessibility reads the replaced text for "Living room"
		// rather than the stored one.
		imageButton.setContentDescription(textRoomName.getText().toString());
		return layout;
	}
}
