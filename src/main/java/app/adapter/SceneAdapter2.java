/*
 * Shows each SceneItem as a grid cell built from LayoutConfig.menuLayout2, with an icon, the scene
 * name and five status marks driven by the item's flags and counters. setItems replaces the data
 * and setSelectedItem records a chosen scene. Both end in refresh, so the host view redraws. Child
 * views are found by tag on every getView call, so the layout must define every tag used.
 */
package app.adapter;

import android.content.Context;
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

import app.layout.LayoutConfig;
import app.model.SceneItem;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter2 extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Starts as an empty SceneItem rather than null, so getSelectedItem returns an object until
	 * setSelectedItem is given null.
	 */
	public SceneItem selectedItem = new SceneItem();
	/* item size */
	public int itemWidth;
	public int itemHeight;

	public List<SceneItem> items;

	public SceneAdapter2(Context context, int itemWidth, int itemHeight) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;

		items = new ArrayList<SceneItem>();
	}

	@Override
	public SceneItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position or by getItem.
		return 0;
	}

	public SceneItem getSelectedItem(){
		return selectedItem;
	}
	public void setSelectedItem(SceneItem item){
		selectedItem = item;
		refresh();
	}

	/**
	 * Copies into the adapter's own list, so later changes to newItems are not seen. Passing
	 * this.items itself would empty it, because clear runs first.
	 */
	public void setItems(List<SceneItem> newItems) {
		items.clear();
		items.addAll(newItems);
		refresh();
	}

	public void refresh(){
		notifyDataSetChanged();
	}

	/*
	 * looks for the item with the same id; the list itself is left unchanged and only refreshed
	 */
	public void updateItem(SceneItem item){
		int count = items.size();
		for(int i=0; i<count; i++) {
			if(items.get(i).id==item.id) {
			}
		}
		refresh();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RelativeLayout relativeLayout;

		// The layout is built only for a new cell. A recycled cell keeps whatever its previous
		// scene left behind, so everything below is set on every call.
		if(view == null) {
			relativeLayout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(relativeLayout, 3);

			AppHelper.getHelper().applyLayout(relativeLayout, itemWidth, itemHeight, LayoutConfig.menuLayout2, 2, 3, HiGoalApp.isTablet);
		}
		else {
			relativeLayout = (RelativeLayout)view;
		}

		SceneItem item = items.get(position);

		/* load controls */
		MyImageButton btnItem = (MyImageButton)relativeLayout.findViewWithTag(161104);
		// Set again on each call because a recycled button may still carry another row's position
		// and item.
		btnItem.setTouchEventMsg(position, item);
		MyImageView imgViewIcon = (MyImageView)relativeLayout.findViewWithTag(161100);
		int imgId;
		// icon must not be null. An empty name selects scene03, or dark_scene03 when
		// AppHelper.loggingEnabled is set; that flag also adds "dark_" to named icons.
		if(AppHelper.loggingEnabled) {
			if(item.icon.equals("")) {
				imgId = R.drawable.dark_scene03;
			}else {
				imgId = AppHelper.getDrawableId(context, "dark_" + item.icon);
			}
		}else {
			if(item.icon.equals("")) {
				imgId = R.drawable.scene03;
			}else {
				imgId = AppHelper.getDrawableId(context, item.icon);
			}
		}
		imgViewIcon.setImageResource(imgId);
		MyTextView txtViewLabel = (MyTextView)relativeLayout.findViewWithTag(161102);
		txtViewLabel.setText(item.name);

		MyImageView imgViewStar = (MyImageView)relativeLayout.findViewWithTag(161103);
		MyImageView imgViewOnline = (MyImageView)relativeLayout.findViewWithTag(161105);
		MyImageView imgViewAlarm = (MyImageView)relativeLayout.findViewWithTag(161106);
		MyImageView imgViewWarning = (MyImageView)relativeLayout.findViewWithTag(161107);
		MyImageView imgViewLock = (MyImageView)relativeLayout.findViewWithTag(161108);
		// Each mark is set to visible or gone on every call, so a recycled cell never keeps a mark
		// from its previous scene. The star shows when either starred or pinned is set.
		if(item.starred||item.pinned) {
			imgViewStar.setVisibility(View.VISIBLE);
		}
		else {
			imgViewStar.setVisibility(View.GONE);
		}
		if(item.locked) {
			imgViewLock.setVisibility(View.VISIBLE);
		}
		else {
			imgViewLock.setVisibility(View.GONE);
		}
		// The counters are tested only for non-zero, so a count of 3, or even -1, shows the mark,
		// and 0 hides it.
		if(item.onlineCount!=0) {
			imgViewOnline.setVisibility(View.VISIBLE);
		}
		else {
			imgViewOnline.setVisibility(View.GONE);
		}
		if(item.alarmCount!=0) {
			imgViewAlarm.setVisibility(View.VISIBLE);
		}
		else {
			imgViewAlarm.setVisibility(View.GONE);
		}
		if(item.warningCount!=0) {
			imgViewWarning.setVisibility(View.VISIBLE);
		}
		else {
			imgViewWarning.setVisibility(View.GONE);
		}
		// The accessibility description uses the raw scene name, the same as the label.
		btnItem.setContentDescription(item.name);
		return relativeLayout;
	}
}
