/*
 * Supplies list rows for infrared devices, each with a device button, a title and a check mark
 * shown only for checked devices. Two collections work together: items holds the rows in order,
 * and checkedItems holds the checked devices keyed by deviceId. setItems replaces the rows and
 * drops every check, so checks must be applied afterwards through checkItem or toggleChecked.
 * getView builds a row once from a layout description, then rebinds reused rows by finding their
 * child views by tag.
 */
package app.adapter;

import android.content.Context;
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
import app.model.InfraredDevice;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CheckableItemAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Starts as an empty InfraredDevice rather than null, so getSelectedItem returns an object
	 * before any setSelectedItem call.
	 */
	public InfraredDevice selectedItem = new InfraredDevice();

	/**
	 * Keyed by deviceId, so two devices sharing an id count as one check.
	 */
	public ConcurrentHashMap<Integer, InfraredDevice> checkedItems = new ConcurrentHashMap();
	public List<InfraredDevice> items;

	public int width;
	public int height;

	public CheckableItemAdapter(Context context, int width, int height) {
		this.context = context;

		this.width = width;
		this.height = height;

		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
		this.checkedItems.clear();
	}

	@Override
	public InfraredDevice getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the adapter's own list, not a copy, so edits made through it appear only after
	 * refresh.
	 */
	public List<InfraredDevice> getItems() {
		return items;
	}

	public InfraredDevice getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Copies the checked devices into a new list whose order follows the map's iteration order,
	 * not the row order in items.
	 */
	public List<InfraredDevice> getCheckedItems() {
		List<InfraredDevice> devices = new ArrayList();

		for (InfraredDevice device : checkedItems.values()) {
			devices.add(device);
		}

		return devices;
	}

	public void setSelectedItem(InfraredDevice item) {
		this.selectedItem = item;
	}

	/**
	 * Checks are cleared before the copy, so a device checked before the call is unchecked
	 * afterwards even if it is in the new list. Passing the list from getItems would leave it
	 * empty, because clear runs before addAll.
	 */
	public void setItems(List<InfraredDevice> items) {
		checkedItems.clear();

		this.items.clear();
		this.items.addAll(items);

		refresh();
	}

	public void toggleChecked(InfraredDevice device) {
		if (this.checkedItems.containsKey(device.deviceId)) {
			this.checkedItems.remove(device.deviceId);
		} else {
			this.checkedItems.put(device.deviceId, device);
		}

		refresh();
	}

	/**
	 * Checks only the first row whose deviceId equals id, and does nothing when none matches.
	 * Unlike toggleChecked it does not redraw, so the caller must call refresh.
	 */
	public void checkItem(int id) {
		for (int i = 0, count = this.items.size(); i < count; ++i) {
			InfraredDevice device = this.items.get(i);
			if (device.deviceId == id) {
				this.checkedItems.put(device.deviceId, device);
				break;
			}
		}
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

		// A new row gets its panel and child views from the device list layout; a reused row
		// already has them, so only the binding below runs.
		if (convertView == null) {
			container = new RelativeLayout(this.context);

			AppHelper.getHelper().preparePanel(container, 3);

			AppHelper.getHelper().applyLayout(container, this.width,
					this.height,
					LayoutConfig.deviceListLayout, 2, 3,
					HiGoalApp.listLayoutOption);
		} else {
			container = (RelativeLayout) convertView;
		}

		InfraredDevice item = items.get(position);

		MyImageButton iconView1 = (MyImageButton) container.findViewWithTag(240201);

		MyImageButton deviceButton = (MyImageButton) container
				.findViewWithTag(240200);
		deviceButton.setTouchEventMsg(position, item);

		MyTextView deviceTitle = (MyTextView) container.findViewWithTag(240202);

		MyImageButton checkButton = (MyImageButton) container
				.findViewWithTag(240203);
		checkButton.setTouchEventMsg(position, item);
		// Visibility is set in both branches because a reused row may still show the previous
		// device's check.
		if (checkedItems.containsKey(item.deviceId)) {
			checkButton.setVisibility(View.VISIBLE);
		} else {
			checkButton.setVisibility(View.GONE);
		}

		int iresId = 0;
		int presId = 0;
		// With loggingEnabled set, the dark_ drawables are used; otherwise the choice is the same.
		// Types 1 to 4 get their own icon pair, and any other type gets the add icon.
		if (AppHelper.loggingEnabled) {
			checkButton.setTouchStateImage(R.drawable.dark_icon_checkbox2_checked,
					R.drawable.dark_icon_checkbox2_checked);

			switch (item.type) {
			case 1:
				iresId = R.drawable.dark_image0070001;
				presId = R.drawable.dark_image0070001_pressed;
				break;
			case 2:
				iresId = R.drawable.dark_image0070002;
				presId = R.drawable.dark_image0070002_pressed;
				break;
			case 3:
				iresId = R.drawable.dark_image0070003;
				presId = R.drawable.dark_image0070003_pressed;
				break;
			case 4:
				iresId = R.drawable.dark_image0070004;
				presId = R.drawable.dark_image0070004_pressed;
				break;
			default:
				iresId = R.drawable.dark_icon_add;
				presId = R.drawable.dark_icon_add_pressed;
				break;
			}
		}
		else {
			checkButton.setTouchStateImage(R.drawable.icon_checkbox2_checked,
					R.drawable.icon_checkbox2_checked);

			switch (item.type) {
			case 1:
				iresId = R.drawable.image0070001;
				presId = R.drawable.image0070001_pressed;
				break;
			case 2:
				iresId = R.drawable.image0070002;
				presId = R.drawable.image0070002_pressed;
				break;
			case 3:
				iresId = R.drawable.image0070003;
				presId = R.drawable.image0070003_pressed;
				break;
			case 4:
				iresId = R.drawable.image0070004;
				presId = R.drawable.image0070004_pressed;
				break;
			default:
				iresId = R.drawable.icon_add;
				presId = R.drawable.icon_add_pressed;
				break;
			}
		}

		deviceButton.setTouchStateImage(iresId, presId);

		// A null name falls back to a type label with the device number, so a type 2 device
		// numbered 3 reads "TV (3)". A type outside 1 to 4 gets an empty title.
		String deviceType = item.name;
		if (deviceType == null) {
			switch (item.type) {
			case 1:
				deviceType = "AMP (" + item.number + ")";
				break;
			case 2:
				deviceType = "TV (" + item.number + ")";
				break;
			case 3:
				deviceType = "SAT (" + item.number + ")";
				break;
			case 4:
				deviceType = "AC (" + item.number + ")";
				break;
			default:
				deviceType = "";
				break;
			}
		}

		deviceTitle.setText(deviceType);

		iconView1.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		// Read back from the title view, so the spoken label matches the shown text, including the
		// empty case.
		deviceButton.setContentDescription(deviceTitle.getText().toString());

		return container;
	}
}
