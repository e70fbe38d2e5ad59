/*
 * Supplies list rows for VersionRecord entries, where each row holds two groups of widgets and
 * shows only one group at a time. The row whose code equals selectedId shows the first group,
 * including its status button. Every other row shows the second group, whose icon reflects the
 * record's level. toggleSelected changes selectedId and marks a record's level, and getView reads
 * both to choose the group, the text color and the icon.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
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
import app.model.VersionRecord;
import app.text.Strings;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter2 extends BaseAdapter {
	public Context context;
	public List<VersionRecord> items;

	/**
	 * Zero means no selection, so a record whose code is 0 is drawn in the selected form while
	 * nothing else is selected.
	 */
	public int selectedId = 0;

	public int width;
	public int height;

	public DeviceAdapter2(Context context, int width, int height) {
		this.context = context;

		this.width = width;
		this.height = height;

		this.items = new ArrayList<VersionRecord>();
	}

	/**
	 * Removes only the first record whose code matches, and redraws even when none does.
	 */
	public void removeById(int id) {
		int pos = -1;

		for (int i = 0, count = this.items.size(); i < count; ++i) {
			VersionRecord item = this.items.get(i);
			if (item.code == id) {
				pos = i;
				break;
			}
		}

		if (pos >= 0)
			this.items.remove(pos);

		this.refresh();
	}

	@Override
	public VersionRecord getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Toggles any selection, not a per-id one. With selectedId 0, toggleSelected(5) selects 5; a
	 * following toggleSelected(7) clears the selection instead of selecting 7. In both cases the
	 * record with the given code gets level 1, and nothing here resets that mark.
	 */
	public void toggleSelected(int id) {
		if (selectedId > 0)
			selectedId = 0;
		else
			selectedId = id;

		for (int i = 0, count = this.items.size(); i < count; ++i) {
			VersionRecord item = this.items.get(i);
			if (item.code == id) {
				item.level = 1;
				break;
			}
		}

		this.refresh();
	}

	/**
	 * Replaces the rows but keeps selectedId, so a record with the same code in the new list stays
	 * selected.
	 */
	public void setItems(List<VersionRecord> items) {
		this.items.clear();
		this.items.addAll(items);

		this.refresh();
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

		// New rows are built from the main scene layout description; reused rows keep their views
		// and are only rebound.
		if (convertView == null) {
			container = new RelativeLayout(this.context);

			AppHelper.getHelper().preparePanel(container, 2);

			AppHelper
					.getHelper()
					.applyLayout(
							container,
							this.width,
							this.height,
							LayoutConfig.mainSceneJson,
							2, 2, HiGoalApp.listLayoutOption);
		} else {
			container = (RelativeLayout) convertView;
		}

		VersionRecord item = this.items.get(position);

		MyImageButton sceneButton = (MyImageButton) container.findViewWithTag(
				90100);
		// Each button carries the row position and the record, so its touch handler can tell which
		// row was hit.
		sceneButton.setTouchEventMsg(position, item);

		MyImageView iconView1 = (MyImageView) container.findViewWithTag(90102);
		MyImageView iconView2 = (MyImageView) container.findViewWithTag(90103);

		MyTextView titleText = (MyTextView) container.findViewWithTag(90101);
		titleText.setText(item.url);

		MyTextView detailsText = (MyTextView) container.findViewWithTag(90104);
		detailsText.setText(item.checksum);

		MyImageButton statusButton = (MyImageButton) container.findViewWithTag(
				90105);
		statusButton.setTouchEventMsg(position, item);

		MyImageButton sceneButton2 = (MyImageButton) container.findViewWithTag(
				90200);
		sceneButton2.setTouchEventMsg(position, item);

		MyImageView iconView3 = (MyImageView) container.findViewWithTag(90202);
		MyImageView iconView4 = (MyImageView) container.findViewWithTag(90203);

		MyTextView titleText2 = (MyTextView) container.findViewWithTag(90201);
		titleText2.setText(item.url);

		MyTextView detailsText2 = (MyTextView) container.findViewWithTag(90204);
		MyImageButton statusButton2 = (MyImageButton) container.findViewWithTag(90205);

		// Every view of both groups is set in each branch, because the row may be a reused one
		// left in the other state.
		if (item.code == selectedId) {
			sceneButton.setVisibility(View.VISIBLE);

			iconView1.setVisibility(View.VISIBLE);
			iconView2.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);

			titleText.setVisibility(View.VISIBLE);
			detailsText.setVisibility(View.VISIBLE);
			statusButton.setVisibility(View.VISIBLE);

			sceneButton2.setVisibility(View.GONE);
			iconView3.setVisibility(View.GONE);
			iconView4.setVisibility(View.GONE);
			titleText2.setVisibility(View.GONE);
			titleText2.setVisibility(View.GONE);
			detailsText2.setVisibility(View.GONE);

			statusButton2.setVisibility(View.GONE);

			detailsText.setText(item.checksum);

			// Level 1 greys the details text to 0xff999999. Other levels use white when
			// loggingEnabled is set, and 0xff1e1e1e otherwise.
			int color = 0;
			if (AppHelper.loggingEnabled)
				color = item.level == 1? 0xff999999: Color.WHITE;
			else
				color = item.level == 1? 0xff999999: 0xff1e1e1e;

			detailsText.setTextColor(color);

		} else {
			sceneButton.setVisibility(View.GONE);
			iconView1.setVisibility(View.GONE);
			iconView2.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);

			detailsText.setVisibility(View.GONE);
			statusButton.setVisibility(View.GONE);

			sceneButton2.setVisibility(View.VISIBLE);
			iconView3.setVisibility(View.VISIBLE);
			iconView4.setVisibility(View.VISIBLE);
			titleText2.setVisibility(View.VISIBLE);

			detailsText2.setVisibility(View.VISIBLE);
			// The second status button stays hidden in both branches, so only a selected row shows
			// a status button.
			statusButton2.setVisibility(View.GONE);

			detailsText2.setText(item.checksum);

			// The icon follows the same level rule as the color, using dark_ variants when
			// loggingEnabled is set.
			int id = 0;
			int color = 0;
			if (AppHelper.loggingEnabled) {
				id = item.level == 1 ? R.drawable.dark_image0030006 : R.drawable.dark_image0030007;

				color = item.level == 1 ? 0xff999999 : Color.WHITE;
			}
			else {
				id = item.level == 1 ? R.drawable.image0030006 : R.drawable.image0030007;

				color = item.level == 1 ? 0xff999999 : 0xff1e1e1e;
			}

			detailsText2.setTextColor(color);
			iconView4.setImageResource(id);
		}

		// Both large buttons are skipped by accessibility services. Both status buttons carry the
		// same label from the Strings table.
		sceneButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		statusButton.setContentDescription(Strings.getString(131));

		sceneButton2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		statusButton2.setContentDescription(Strings.getString(131));

		return container;
	}
}
