/*
 * Shows a checklist of ButtonItem rows headed by an "all" row that setItems creates with id 0 and
 * index 0. setItems marks entries whose id appears in checkedIds. toggleItem flips one entry, or,
 * for the id-0 row, sets every entry to the opposite of that row's state. joinCheckedLabels turns
 * the checked real entries into a slash-separated string of encoded ids. getView builds each row
 * once from LayoutConfig.checkboxRowLayout, then shows either the "all" or the per-item label and
 * checkbox, chosen by index.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.layout.LayoutConfig;
import app.model.ButtonItem;
import app.text.Strings;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

import app.codec.IdCodec;

public class CheckListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	public List<ButtonItem> items;
	public int width;
	public int height;

	public CheckListAdapter(Context context, int width, int height) {
		super();

		this.context = context;
		this.width = width;
		this.height = height;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<ButtonItem>();
	}

	public ButtonItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * Only checked entries with id above 0 count, so the "all" row is skipped. For example,
	 * checked ids 3 and 7 give encode(3) + "/" + encode(7). With nothing checked the result is an
	 * empty string.
	 */
	public String joinCheckedLabels() {
		StringBuilder sb = new StringBuilder();
		for (ButtonItem item : items) {
			if (item.id > 0 && item.checked) {
				if (sb.length() > 0) {
					sb.append("/");
				}
				sb.append(IdCodec.encode(item.id));
			}
		}
		return sb.toString();
	}
	
	public void toggleItem(ButtonItem item) {
		// the entry with id 0 checks or unchecks every entry
		if (item.id == 0) {
			// Stays true if no id-0 row is present; otherwise it becomes the inverse of that row.
			// For example, with "all" checked, every entry, including "all", becomes unchecked.
			boolean next = true;
			for (ButtonItem checkItem : items) {
				if (checkItem.id == 0) {
					next = !checkItem.checked;
					break;
				}
			}
			for (ButtonItem checkItem : items) {
				checkItem.checked = next;
			}
		} else {
			// Flips every entry sharing item's id; the id-0 row keeps whatever state it had.
			for (ButtonItem checkItem : items) {
				if (checkItem.id == item.id) {
					checkItem.checked = !checkItem.checked;
				}
			}
		}
		refresh();
	}
	
	/**
	 * The "all" row is rebuilt on each call. The supplied entries are numbered from index 1, so an
	 * entry's index matches its list position. The method writes index and checked onto the
	 * caller's ButtonItem objects, and it only ever sets checked to true, so an entry that arrives
	 * already checked stays checked.
	 */
	public void setItems(List<ButtonItem> newItems, List<Long> checkedIds) {
		items.clear();
		ButtonItem allItem = new ButtonItem();
		allItem.index = 0;
		allItem.id = 0;
		allItem.label = Strings.get(796);
		items.add(allItem);
		int idx = 1;
		for (ButtonItem item : newItems) {
			item.index = idx;
			for (Long checkedId : checkedIds) {
				if (item.id == checkedId) {
					item.checked = true;
					break;
				}
			}
			items.add(item);
			idx++;
		}
		// "all" starts checked only when every supplied entry is checked. With an empty newItems
		// this loop never runs, so "all" starts checked.
		boolean allChecked = true;
		for (ButtonItem item : newItems) {
			if (!item.checked) allChecked = false;
		}
		if (allChecked) {
			items.get(0).checked = true;
		}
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
		
		// The panel and its children are built only for a brand-new row; a recycled row already
		// holds the children looked up by tag below.
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(layout, 2);
			AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.checkboxRowLayout, 2, 2, false);			
		} else {
			// 전달 받은 View 객체 사용
			layout = (RelativeLayout)convertView;
		}
		
		ButtonItem item = items.get(position);
		
		// These numeric tags must match the ones the checkboxRowLayout config gives the row's
		// button, labels and check images.
		MyImageButton btnRow = (MyImageButton)layout.findViewWithTag(167350);
		btnRow.setTouchStateImage(R.drawable.alpha, R.drawable.image002006_pressed);
		btnRow.setTouchEventMsg(position, item);

		MyTextView allLabel = (MyTextView)layout.findViewWithTag(167352);
		MyImageView allCheck = (MyImageView)layout.findViewWithTag(167351);
		MyTextView itemLabel = (MyTextView)layout.findViewWithTag(167353);
		MyImageView itemCheck = (MyImageView)layout.findViewWithTag(167354);
		// Index 0 marks the "all" row. Both view pairs get their visibility set on every bind,
		// because a recycled row may last have shown the other kind.
		if (item.index == 0) {
			allLabel.setVisibility(View.VISIBLE);
			allCheck.setVisibility(View.VISIBLE);
			itemLabel.setVisibility(View.GONE);
			itemCheck.setVisibility(View.GONE);
			
			allLabel.setText(item.label);
			if (item.checked) {
				allCheck.setImageResource(R.drawable.icon_checkbox_checked);
			} else {
				allCheck.setImageResource(R.drawable.icon_checkbox);
			}
		} else {
			allLabel.setVisibility(View.GONE);
			allCheck.setVisibility(View.GONE);
			itemLabel.setVisibility(View.VISIBLE);
			itemCheck.setVisibility(View.VISIBLE);

			itemLabel.setText(item.label);
			if (item.checked) {
				itemCheck.setImageResource(R.drawable.icon_checkbox_checked);
			} else {
				itemCheck.setImageResource(R.drawable.icon_checkbox);
			}
		}
		
		btnRow.setContentDescription(item.label);
		
		return layout;
	}
}
