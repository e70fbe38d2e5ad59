/*
 * Supplies one grid cell per RoomItem, built from LayoutConfig.roomLayoutJson and filled from the
 * item's name, icon and favourite state. setItems and setFavoriteIds each end in refresh, so the
 * host view calls getView again for the visible cells. getView finds child views by tag, so the
 * layout configuration must define every tag it reads.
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
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import cache.ImageCache;
import app.layout.LayoutConfig;
import app.model.RoomItem;
import app.toast.AppHelper;
import app.text.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RoomAdapter2 extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	/* item size */
	public int itemWidth;
	public int itemHeight;
		
	public List<RoomItem> items;
	/**
	 * Keys are RoomItem ids, and getView only checks whether a key is present. The map may be
	 * null, which hides every favourite mark.
	 */
	public ConcurrentHashMap<Integer, Integer> favoriteIds;

	public int selectedPosition = -1;
	
	public RoomAdapter2(Context context, int itemWidth, int itemHeight) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;

		items = new ArrayList<RoomItem>();
		favoriteIds = new ConcurrentHashMap<Integer, Integer>();
	}

	@Override
	public RoomItem getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position or by getItem.
		return 0;
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
		refresh();
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later changes to newItems are not seen.
	 * Passing this.items itself would leave the list empty, because it is cleared before the copy.
	 */
	public void setItems(List<RoomItem> newItems) {
		items.clear();
		items.addAll(newItems);
		refresh();
	}

	public void refresh(){
		notifyDataSetChanged();
	}

	public void setFavoriteIds(ConcurrentHashMap<Integer, Integer> favoriteIds){
		// Keeps the given map itself, not a copy, so the caller's later changes show on the next
		// redraw.
		this.favoriteIds = favoriteIds;
		refresh();
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RelativeLayout relativeLayout;
		
		// A new cell gets its layout built once here. A recycled cell keeps its old child state,
		// which is why every visibility, text and image below is set in both branches.
		if(view == null) {
			relativeLayout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(relativeLayout, 2);
			AppHelper.getHelper().applyLayout(relativeLayout, itemWidth, itemHeight, LayoutConfig.roomLayoutJson, 2, 2, HiGoalApp.isTablet);
		}
		else {
			relativeLayout = (RelativeLayout)view;
		}

		RoomItem item = items.get(position);

		/* load controls */
		MyImageButton btnItem = (MyImageButton)relativeLayout.findViewWithTag(60101);
		btnItem.setTouchEventMsg(position, item);
		MyImageView imgViewBg = (MyImageView)relativeLayout.findViewWithTag(60100);
		MyTextView textViewRoom = (MyTextView)relativeLayout.findViewWithTag(60102);
		MyImageView imgViewFav = (MyImageView)relativeLayout.findViewWithTag(60103);

		if(favoriteIds == null || !favoriteIds.containsKey(item.id)) {
			imgViewFav.setVisibility(View.GONE);
		}else{
			imgViewFav.setVisibility(View.VISIBLE);
		}

		// item.name must not be null. The exact name "Living room" is shown as
		// Strings.getString(400), and the content description below makes the same swap.
		if(item.name.equals("Living room")) {
			textViewRoom.setText(Strings.getString(400));
		}
		else {
			textViewRoom.setText(item.name);
		}

		// The icon comes from the first source that works: a cached bitmap under "images", then a
		// drawable named after the icon, then the default. For example, icon "sofa" that is not
		// cached, with AppHelper.loggingEnabled set, looks up "dark_sofa", and an id of 0 or less
		// shows the default.
		if(item.icon==null||item.icon.equals("")){
			imgViewBg.setImageResource(R.drawable.image0030012);
		}else{
			Bitmap bmp = ImageCache.load("images", item.icon);
			if(bmp!=null){
				imgViewBg.setImageBitmap(bmp);
			}else{
				int imgId = 0;
				if(AppHelper.loggingEnabled) {
					imgId = AppHelper.getDrawableId(context, "dark_"+item.icon);
				}else {
					imgId = AppHelper.getDrawableId(context, item.icon);
				}
				if(imgId>0){
					imgViewBg.setImageResource(imgId);
				}else{
					imgViewBg.setImageResource(R.drawable.image0030012);
				}
			}
		}
		if(item.name.equals("Living room")) {
			btnItem.setContentDescription(Strings.getString(400));
		}
		else {
			btnItem.setContentDescription(item.name);
		}
		return relativeLayout;
	}

}
