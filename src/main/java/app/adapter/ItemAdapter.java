/*
 * Supplies list rows for schedule items, each with a main button and a sound label. setItems
 * replaces the rows and redraws, and getView rebinds reused rows by finding their child views by
 * tag. An item whose start is below 1 is drawn as an empty slot. Otherwise, whether the item has a
 * location decides the label color and the button images.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import app.layout.LayoutConfig;
import app.model.ScheduleItem;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;

	/**
	 * Starts as a fresh ScheduleItem, so getSelectedItem returns an object before any
	 * setSelectedItem call.
	 */
	public ScheduleItem selectedItem = new ScheduleItem();

	public List<ScheduleItem> items;

	public int width;
	public int height;

	public ItemAdapter(Context context, int width, int height) {
		this.context = context;

		this.width = width;
		this.height = height;

		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<ScheduleItem>();
	}

	@Override
	public ScheduleItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<ScheduleItem> getItems() {
		return items;
	}

	public ScheduleItem getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(ScheduleItem item) {
		this.selectedItem = item;
	}

	public void setItems(List<ScheduleItem> items) {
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

		// Only a new row is given its panel and views from the third panel layout; a reused row
		// skips straight to binding.
		if (convertView == null) {
			container = new RelativeLayout(this.context);

			AppHelper.getHelper().preparePanel(container, 3);

			AppHelper
					.getHelper()
					.applyLayout(
							container,
							this.width,
							this.height,
							LayoutConfig.panelLayoutJson3,
							2, 3, HiGoalApp.listLayoutOption);
		} else {
			container = (RelativeLayout) convertView;
		}

		ScheduleItem item = items.get(position);

		final MyImageButton deleteButton = (MyImageButton) container
				.findViewWithTag(244101);

		MyImageButton closeButton = (MyImageButton) container
				.findViewWithTag(244100);
		closeButton.setTouchEventMsg(position, item);

		MyTextView soundText = (MyTextView) container.findViewWithTag(244102);

		// An empty slot hides the label and uses a plain image. Whether its button shows at all
		// follows the shared device controller's hideEmptyItems flag.
		if (item.start < 1) {
			soundText.setVisibility(View.GONE);

			closeButton.setTouchStateImage(R.drawable.image0080043,
					R.drawable.image0080043_pressed);

			if (HiGoalApp.deviceController.hideEmptyItems)
				closeButton.setVisibility(View.GONE);
			else
				closeButton.setVisibility(View.VISIBLE);
		} else {
			soundText.setText(item.sound);
			soundText.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);

			// A non-null, non-empty location gives white text and the highlighted image pair.
			// Otherwise the text is grey (0xff777777) and the button uses one image for both
			// states.
			if (item.location != null && !item.location.equals("")) {
				soundText.setTextColor(Color.WHITE);
				closeButton.setTouchStateImage(R.drawable.image0080042_pressed,
						R.drawable.image0080042_pressed2);
			} else {
				soundText.setTextColor(0xff777777);
				closeButton.setTouchStateImage(R.drawable.image0080042,
						R.drawable.image0080042);
			}
		}

		deleteButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		// The sound text also serves as the spoken label, even for empty slots where the label
		// view is hidden.
		closeButton.setContentDescription(item.sound);

		return container;
	}
}
