/*
 * Supplies list rows of language names and marks the row for the current language. setLabels
 * copies the names and, like refresh, redraws through notifyChanged. getView builds each row from
 * the language list layout. It then compares the row's name with the shared countryCode to choose
 * the text color and the images.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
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
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {
	public Context context;
	public Handler handler;

	public LayoutInflater inflater;

	public List<String> labels;

	public String currentValue = "";

	public int width;
	public int height;

	public LanguageAdapter(Context context, Handler handler, int width,
			int height) {
		super();

		this.context = context;
		this.handler = handler;

		this.width = width;
		this.height = height;

		this.labels = new ArrayList<String>();

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public String getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Does the same as notifyChanged; both end in notifyDataSetChanged.
	 */
	public void refresh() {
		notifyChanged();
	}

	public void setLabels(List<String> labels) {
		this.labels.clear();
		this.labels.addAll(labels);

		notifyChanged();
	}

	public void notifyChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout container = null;

		// Unlike the other lists, no panel is prepared here; the row comes only from the language
		// list layout.
		if (convertView == null) {
			container = new RelativeLayout(this.context);

			AppHelper.getHelper().applyLayout(container, this.width,
					this.height,
					LayoutConfig.languageListLayout, 2, 1,
					false);
		} else {
			container = (RelativeLayout) convertView;
		}

		String item = labels.get(position);

		MyImageButton button = (MyImageButton) container.findViewWithTag(10100);
		button.setTouchEventMsg(position, item);

		MyTextView textView = (MyTextView) container.findViewWithTag(10101);
		textView.setText(item);

		// Each of the four names matches exactly one countryCode value, and any other name is
		// never marked. Because && evaluates left to right, countryCode is read only after the
		// name matches.
		if ((item.equals("English") && HiGoalApp.countryCode.equals("EN"))
				|| (item.equals("עברית") && HiGoalApp.countryCode.equals("HB"))
				|| (item.equals("русский") && HiGoalApp.countryCode.equals("RU"))
				|| (item.equals("العربية") && HiGoalApp.countryCode.equals("AB"))) {
			// The current language gets dark text and a swapped image pair: the pressed image
			// shows at rest and the plain image shows when pressed.
			textView.setTextColor(0xff1e1e1e);

			if (AppHelper.loggingEnabled) {
				button.setTouchStateImage(R.drawable.dark_image002006_pressed,
					R.drawable.dark_image002006);
			}
			else {
				button.setTouchStateImage(R.drawable.image002006_pressed,
					R.drawable.image002006);
			}
		} else {
			// Other languages use light grey text and the normal image order.
			textView.setTextColor(0xffcccccc);

			if (AppHelper.loggingEnabled) {
				button.setTouchStateImage(R.drawable.dark_image002006,
					R.drawable.dark_image002006_pressed);
			}
			else {
				button.setTouchStateImage(R.drawable.image002006,
					R.drawable.image002006_pressed);
			}
		}

		button.setContentDescription(item);

		return container;
	}
}
