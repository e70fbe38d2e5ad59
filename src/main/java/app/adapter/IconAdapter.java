/*
 * Backs a grid of LabelRecord icons. Each row view is built once from
 * LayoutConfig.lightLayoutJson, then rebound on every call with the record's icon drawable, its
 * "_pressed" variant and a bar. The bar is hidden at every fifth position (4, 9, …) when
 * HiGoalApp.wideLayout is true and at every third position (2, 5, …) otherwise. Both the bar and
 * the other tagged image are hidden when AppHelper.loggingEnabled is true.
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
import app.text.Strings;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;

	public List<LabelRecord> items;
	public int width, height;

	public int selectedIndex = -1;
	
	public IconAdapter(Context context, int width, int height){
		this.context = context;
		this.width = width;
		this.height = height;

		inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}

	public LabelRecord getItem(int position){
		return items.get(position);
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		refresh();
	}

	/**
	 * Copies the records into the adapter's own list before redrawing.
	 */
	public void setItems(List<LabelRecord> list){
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

			AppHelper.getHelper().applyLayout(layout, width, height
					, LayoutConfig.lightLayoutJson, 2, 2, HiGoalApp.wideLayout);
		} else {
			layout = (RelativeLayout)convertView;
		}

		LabelRecord item = items.get(position);

		MyImageButton imageButton = (MyImageButton)layout.findViewWithTag(150100);
		imageButton.setTouchEventMsg(position, item);
		// Drawable ids are looked up by name, and the pressed image's name adds "_pressed": an
		// iconName of light gives light and light_pressed.
		imageButton.setTouchStateImage(AppHelper.getDrawableId(context, item.iconName), AppHelper.getDrawableId(context, (item.iconName + "_pressed")));

		MyImageView imageView = (MyImageView)layout.findViewWithTag(150105);
		MyImageView modeBar = (MyImageView)layout.findViewWithTag(150104);
		// the last item of each row shows no bar
		if(HiGoalApp.wideLayout) {
			// The bar's visibility is set on both paths because views are recycled. Example: in
			// wide layout, position 9 gives 9 % 5 = 4 and hides the bar; in narrow layout,
			// position 7 gives 7 % 3 = 1 and keeps it.
			if(position%5==4) {
				modeBar.setVisibility(View.GONE);
			}else {
				modeBar.setVisibility(View.VISIBLE);
			}
		}else {
			if(position%3==2) {
				modeBar.setVisibility(View.GONE);
			}else {
				modeBar.setVisibility(View.VISIBLE);
			}
		}
		// This runs after the position rule, so it overrides that rule.
		if(AppHelper.loggingEnabled) {
			imageView.setVisibility(View.GONE);
			modeBar.setVisibility(View.GONE);
		}

		// The accessibility text is Strings.get(922), a space and the position; position 3 gives
		// that string followed by " 3".
		imageButton.setContentDescription(Strings.get(922) + " " + String.valueOf(position));
		return layout;
	}
}
