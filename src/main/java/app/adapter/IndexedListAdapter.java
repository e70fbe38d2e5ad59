/*
 * Shows a flat list of names split under first-letter headers. setNames turns a name array into
 * entries where a header has the letter in name and an empty path, and an item has an empty name
 * and the original string in path. getView tells the two kinds apart by the empty name and shows
 * the letter views or the text view. findEntry looks entries up by name, which only headers carry.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.layout.LayoutConfig;
import app.model.SourceInfo;
import app.text.Strings;
import app.toast.AppHelper;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

public class IndexedListAdapter extends BaseAdapter {
	public Context context = null;
	public LayoutInflater inflater;

	public List<SourceInfo> entries;

	public SourceInfo selectedEntry = new SourceInfo();

	public int itemWidth;
	public int itemHeight;

	public IndexedListAdapter(Context context, int width, int height) {
		this.context = context;
		this.itemWidth = width;
		this.itemHeight = height;

		inflater = LayoutInflater.from(context);

		entries = new ArrayList<>();
	}

	/**
	 * Linear scan in list order comparing name, so a letter such as "B" finds its header entry;
	 * returns null when nothing matches.
	 */
	public SourceInfo findEntry(String name) {
		int size = entries.size();
		SourceInfo entry = null;
		for (int i=0; i<size; i++) {
			entry = entries.get(i);
			if (entry.name.equals(name)) {
				return entry;
			}
		}
		return null;
	}

	public void setSelectedEntry(SourceInfo selectedEntry) {
		this.selectedEntry = selectedEntry;
		refresh();
	}

	// Builds the list with a header entry before each new first letter ("#" for non-letters)
	@SuppressLint("DefaultLocale")
	public void setNames(String[] values) {
		// Each value must be non-empty, since substring(0, 1) needs one character. Headers are
		// added whenever the first letter changes, so unsorted input repeats headers. For example
		// ["apple", "avocado", "1up", "banana"] gives A, apple, avocado, #, 1up, B, banana with
		// codes 0 to 6.
		SourceInfo entry = null;
		entries.clear();

		String prevChar = "";
		String strChar = "";
		int idx = 0;
		for (String s : values) {
			strChar = s.substring(0, 1).toUpperCase();
			if (!strChar.matches("[a-zA-Z]+")) {
				strChar = "#";
			}

			if (!prevChar.equals(strChar)) {
				entry = new SourceInfo();
				// code counts headers and items together, so it equals the entry's position in the
				// list.
				entry.code = idx;
				entry.name = strChar;
				entry.path = "";
				entries.add(entry);

				prevChar = strChar;
				++idx;
			}

			entry = new SourceInfo();
			entry.code = idx;
			entry.name = "";
			entry.path = s;
			entries.add(entry);
			++idx;
		}
		refresh();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public SourceInfo getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view = null;

		if (convertView == null) {
			view = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(view, 2);
			// A new cell is built from the layout config only when no recycled view is passed in.
			AppHelper.getHelper().applyLayout(view, itemWidth, itemHeight, LayoutConfig.layoutJson44, 2, 2, false);
		} else {
			view = (RelativeLayout)convertView;
		}

		final SourceInfo entry = entries.get(position);

		MyImageButton key0100			= (MyImageButton)view.findViewWithTag(260100);
		key0100.setTouchEventMsg(position, entry);

		MyImageView key0101		= (MyImageView)view.findViewWithTag(260101);
		MyImageView key0102		= (MyImageView)view.findViewWithTag(260102);
		MyTextView key0104		= (MyTextView)view.findViewWithTag(260104);
		key0104.setText(entry.path);
		MyTextView key0103		= (MyTextView)view.findViewWithTag(260103);
		key0103.setText(entry.name);

		String cdes = "";

		// An empty name marks an item row: only its text shows and the press state uses the
		// highlight color. A header row shows the letter views, keeps a transparent press state,
		// and gets Strings.get(1001) as a prefix in its description.
		if (entry.name.equals("")) {
			key0101.setVisibility(View.GONE);
			key0102.setVisibility(View.GONE);
			key0104.setVisibility(View.VISIBLE);
			key0103.setVisibility(View.GONE);

			key0100.setTouchStateImage(R.drawable.alpha, R.drawable.color_e4f0c2);
			cdes = entry.path;
		} else {
			key0101.setVisibility(View.VISIBLE);
			key0102.setVisibility(View.VISIBLE);
			key0104.setVisibility(View.GONE);
			key0103.setVisibility(View.VISIBLE);

			key0100.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);
			cdes = Strings.get(1001) + ": " + entry.name;
		}

		key0100.setContentDescription(cdes);

		return view;
	}
}
