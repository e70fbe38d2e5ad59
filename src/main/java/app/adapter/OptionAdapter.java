/*
 * Supplies list rows for MessageRecord entries, each with a title and a button whose images show
 * whether the record is read. updateItem changes the read flags by record kind and redraws.
 * getView then takes the title color from the record's id and the button images from read, channel
 * and tag. With checkable set, each update flips one record; without it, each update leaves only
 * matching records marked.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import app.layout.LayoutConfig;
import app.model.MessageRecord;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends BaseAdapter {
	public Context context;
	public Handler handler;
	public LayoutInflater inflater;
	public boolean checkable;

	public List<MessageRecord> items = new ArrayList<MessageRecord>();

	public String currentValue = "";

	public int width;
	public int height;

	public OptionAdapter(Context context, Handler handler, boolean checkable,
						 int width, int height) {
		super();

		this.context = context;
		this.handler = handler;

		this.width = width;
		this.height = height;

		this.checkable = checkable;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public MessageRecord getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<MessageRecord> getItems() {
		return items;
	}

	/**
	 * A record matches when its kind equals the given record's kind and its sender is non-empty.
	 * Checkable mode flips read on the first match only. Otherwise every match becomes read and
	 * every other record unread: with kinds 1, 2, 1 and a kind 1 record given, rows 0 and 2 end up
	 * read and row 1 does not.
	 */
	public void updateItem(MessageRecord record) {
		if (this.checkable) {
			for (MessageRecord r : this.items) {
				if ((r.kind == record.kind)
						&& (r.sender != null && !r.sender.isEmpty())) {
					if (r.read)
						r.read = false;
					else
						r.read = true;
					break;
				}
			}
		} else {
			for (MessageRecord r : this.items) {
				if (((r.kind == record.kind)
						&& (r.sender != null && !r.sender.isEmpty())))
					r.read = true;
				else
					r.read = false;
			}
		}

		refresh();
	}

	public void setItems(List<MessageRecord> items) {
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

		if (convertView == null) {
			container = new RelativeLayout(this.context);

			AppHelper.getHelper().preparePanel(container, 1);

			AppHelper.getHelper().applyLayout(container, this.width, this.height,
					LayoutConfig.textListLayout, 2, 1,
					false);
		} else {
			container = (RelativeLayout) convertView;
		}

		MessageRecord item = items.get(position);

		MyImageButton button = (MyImageButton) container.findViewWithTag(950);
		button.setTouchEventMsg(position, item);

		MyTextView textView = (MyTextView) container.findViewWithTag(951);
		textView.setText(item.title);

		// -1 selects the theme's default text color
		if (item.id == -1) {
			if (AppHelper.loggingEnabled) {
				textView.setTextColor(Color.WHITE);
			} else {
				textView.setTextColor(0xff1e1e1e);
			}
		}
		else {
			// Any other id is used directly as the ARGB text color.
			textView.setTextColor(item.id);
		}

		// Read records show one image for both states, using the dark_ variant when loggingEnabled
		// is set.
		if (item.read) {
			if (AppHelper.loggingEnabled) {
				button.setTouchStateImage(R.drawable.dark_image0050008,
					R.drawable.dark_image0050008);
			}
			else {
				button.setTouchStateImage(R.drawable.image0050008,
					R.drawable.image0050008);
			}
		} else {
			// channel and tag are drawable names resolved at bind time. Both must be non-null,
			// because isEmpty is called on them directly. If either is empty, fixed color
			// drawables are used instead.
			if (!item.channel.isEmpty() && !item.tag.isEmpty()) {
				int id1 = AppHelper.getDrawableId(context, item.channel);
				int id2 = AppHelper.getDrawableId(context, item.tag);

				button.setTouchStateImage(id1, id2);
			} else {
				if (AppHelper.loggingEnabled) {
					button.setTouchStateImage(R.drawable.dark_color_e4f0c2,
							R.drawable.dark_image0050008);
				}
				else {
					button.setTouchStateImage(R.drawable.color_ffffffff,
						R.drawable.color_e4f0c2);
				}
			}
		}

		return container;
	}
}
