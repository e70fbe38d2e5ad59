/*
 * Builds a grid of touch buttons from LabelRecord entries, each cell laid out from
 * LayoutConfig.objectLayoutJsonAlt. The button's normal and pressed images are drawables found
 * from the record's text. A border image is shown or hidden by position and device type. setItems
 * and setSelectedPosition store their value and call refresh, so the host view asks getView again
 * for the visible cells.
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

public class TouchButtonAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	public int selectedPosition = -1;
	
	/* item size */
	public int itemWidth;
	public int itemHeight;
	
	public List<LabelRecord> items;
	
	public TouchButtonAdapter(Context context, int itemWidth, int itemHeight) {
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
		return 0;
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
		refresh();
	}
	
	/**
	 * The parameter hides the field, so this.items is needed here. A bare items.clear() would
	 * empty the caller's list instead.
	 */
	public void setItems(List<LabelRecord> items) {
		this.items.clear();
		this.items.addAll(items);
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
			AppHelper.getHelper().applyLayout(relativeLayout, itemWidth, itemHeight, LayoutConfig.objectLayoutJsonAlt, 2, 2, HiGoalApp.isTablet);
		}
		else {
			relativeLayout = (RelativeLayout)view;
		}

		LabelRecord item = items.get(position);

		/* load controls */
		int no = position%3;
		MyImageButton btnItem = (MyImageButton)relativeLayout.findViewWithTag(210100);
		btnItem.setTouchEventMsg(position, item);
		// Both images are named by item.text. For example, text "power" uses drawables "power" and
		// "power_pressed".
		btnItem.setTouchStateImage(
				AppHelper.getDrawableId(context, item.text),
				AppHelper.getDrawableId(context, item.text+"_pressed")
		);
				
				MyImageView imgViewBg = (MyImageView)relativeLayout.findViewWithTag(210105);
				MyImageView imgViewBorder = (MyImageView)relativeLayout.findViewWithTag(210104);
		if(HiGoalApp.isTablet) {
			// On tablets, positions 4, 9, 14 and so on lose the border.
			if(position%5 == 4) {
				imgViewBorder.setVisibility(View.GONE);
			}
			else {
				imgViewBorder.setVisibility(View.VISIBLE);
			}
		}
		else {
			if(no == 2) {
				imgViewBorder.setVisibility(View.GONE);
			}
			else {
				imgViewBorder.setVisibility(View.VISIBLE);
			}
		}
		// the dark theme shows neither background nor border
		if(AppHelper.loggingEnabled){
			imgViewBg.setVisibility(View.GONE);
			imgViewBorder.setVisibility(View.GONE);
		}
		// Position is zero-based, so the first button reads string 964 followed by ": 0".
		btnItem.setContentDescription(Strings.getString(964)+": "+position);
		return relativeLayout;
	}
	
}
