/*
 * Renders a grid of LabelRecord entries in which one position can carry a selection mark, and each
 * cell's picture is a drawable named by the record's text. setSelectedPosition and setItems store
 * their value and call refresh. getView then applies the selection mark, border and image again on
 * every visible cell.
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
import com.seltavio.iot.higoal.HiGoalApp;

import app.layout.LayoutConfig;
import app.model.LabelRecord;
import app.toast.AppHelper;
import app.text.Strings;

import java.util.ArrayList;
import java.util.List;

public class SelectableItemAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	/**
	 * -1 matches no position, so no cell shows the mark until setSelectedPosition is called.
	 */
	public int selectedPosition = -1;
	
	/* item size */
	public int itemWidth;
	public int itemHeight;
	
	public List<LabelRecord> items;
	
	public SelectableItemAdapter(Context context, int itemWidth, int itemHeight) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		items = new ArrayList<LabelRecord>();
	}
	
	@Override
	public LabelRecord getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are identified by position.
		return 0;
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
		refresh();
	}
	
	/**
	 * Copies into the adapter's own list. Passing this.items itself would empty it, because clear
	 * runs first.
	 */
	public void setItems(List<LabelRecord> newItems) {
		items.clear();
		items.addAll(newItems);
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
	public View getView(int position, View view, ViewGroup parent) {
		RelativeLayout relativeLayout;
		
		if(view == null) {
			relativeLayout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(relativeLayout, 2);
			AppHelper.getHelper().applyLayout(relativeLayout, itemWidth, itemHeight, LayoutConfig.gridCellLayoutJson, 2, 2, HiGoalApp.isTablet);
		}
		else {
			relativeLayout = (RelativeLayout)view;
		}

		LabelRecord item = items.get(position);

		/* load controls */
		MyImageButton btnItem = (MyImageButton)relativeLayout.findViewWithTag(280101);
		btnItem.setTouchEventMsg(position, item);
		MyImageView imgViewBg = (MyImageView)relativeLayout.findViewWithTag(280102);
		MyImageView imgViewFav = (MyImageView)relativeLayout.findViewWithTag(280103);
		// INVISIBLE, not GONE, keeps the mark's space in the layout, so unselected cells keep the
		// same arrangement.
		imgViewFav.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
		MyImageView imgViewBorder = (MyImageView)relativeLayout.findViewWithTag(280104);
		// the border is hidden after every 5th item on tablets and every 3rd item on phones
		if(HiGoalApp.isTablet) {
			// For example, positions 4, 9 and 14 lose the border on a tablet, and positions 2, 5
			// and 8 on a phone. The else branches restore the border on recycled cells.
			if(position % 5 == 4) {
				imgViewBorder.setVisibility(View.GONE);
			}
			else {
				imgViewBorder.setVisibility(View.VISIBLE);
			}
		}
		else {
			if(position % 3 == 2) {
				imgViewBorder.setVisibility(View.GONE);
			}
			else {
				imgViewBorder.setVisibility(View.VISIBLE);
			}
		}
		
		// The drawable is found by item.text, with "dark_" prepended when the flag is set, so text
		// "wood" looks up "dark_wood".
		if(AppHelper.loggingEnabled) {
			imgViewBg.setImageResource(AppHelper.getDrawableId(context, "dark_"+item.text));
		}
		else {
			imgViewBg.setImageResource(AppHelper.getDrawableId(context, item.text));
		}

		// Position is zero-based, so the first cell reads string 922 followed by ": 0".
		btnItem.setContentDescription(Strings.getString(922)+": "+position);
		return relativeLayout;
	}
	
}
