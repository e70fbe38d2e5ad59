/*
 * Backs a list view with one row per distinct major, built by setItemsSummed, which takes a copy()
 * of each input entry and adds up ratio across entries that share a major. Each row is a
 * RelativeLayout built from LayoutConfig.panelLayoutJson, and its children are found by integer
 * tag. getView picks an icon and a default title from flags, and shows ratio and its cost at
 * HiGoalApp.unitPrice. Selection lives in each entry's enabled flag: setItemsSummed clears it on
 * every row, toggleSelection flips one, and each change calls refresh.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import app.model.SettingsSnapshot;
import app.toast.AppHelper;
import app.toast.ByteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedSummaryAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Row order after setItemsSummed follows HashMap iteration, not the input order.
     */
    public List<SettingsSnapshot> items;
    /**
     * Starts as an empty snapshot so getSelectedItem returns non-null before the first
     * toggleSelection.
     */
    public SettingsSnapshot selectedItem = new SettingsSnapshot();
    public Context context;
    public int width, height;

    public GroupedSummaryAdapter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingsSnapshot getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        RelativeLayout RelativeLayoutListItem;
        // A row is built only when there is no view to reuse; a reused row keeps its old child
        // state, so each field below is rebound on every call.
        if (view == null) {
            RelativeLayoutListItem = new RelativeLayout(context);
            AppHelper.getHelper().preparePanel(RelativeLayoutListItem, 3);
            AppHelper.getHelper().applyLayout(RelativeLayoutListItem, width, height, LayoutConfig.panelLayoutJson, 2, 3, false);
        } else {
            RelativeLayoutListItem = (RelativeLayout) view;
        }

        SettingsSnapshot item = items.get(position);

        MyImageButton MyImageButtonTextToSpeech;
        MyImageView MyImageViewIcon, MyImageViewChecked;
        MyTextView MyTextViewLabel, MyTextViewPower, MyTextViewRate;

        // Looked up by tag on each call because the row may be recycled. This button gets the
        // row's position and item, and unlike in the item list its pressed image differs from its
        // normal one.
        MyImageButtonTextToSpeech = RelativeLayoutListItem.findViewWithTag(180101);
        MyImageButtonTextToSpeech.setTouchEventMsg(position, item);
        MyImageButtonTextToSpeech.setTouchStateImage(R.drawable.image0040002, R.drawable.image0040002_pressed);

        MyImageViewIcon = RelativeLayoutListItem.findViewWithTag(180100);

        // The title starts as PT and survives only for flags 3, 13 and 18, which set an icon but
        // no code. The listed flags groups give a short code, and any flags not listed sets no
        // icon and an empty title.
        String title = "PT";
        if (AppHelper.loggingEnabled) {
            // Both branches map the same flags groups, and loggingEnabled only swaps in the dark_
            // drawables. For example, flags 9 gives 6B with image0040007, and flags 4 gives 2B but
            // reuses the 8B icon image0040001.
            if (item.flags == 1 || item.flags == 8 || item.flags == 16) {
                title = "8B";
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040001);
            } else if (item.flags == 2 || item.flags == 9 || item.flags == 17) {
                title = "6B";
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040007);
            } else if (item.flags == 3) {
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040008);
            } else if (item.flags == 13 || item.flags == 18) {
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040015);
            } else if (item.flags == 4 || item.flags == 11 || item.flags == 19) {
                title = "2B";
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040001);
            } else if (item.flags == 5 || item.flags == 10 || item.flags == 20) {
                title = "4B";
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040010);
            } else if (item.flags == 6 || item.flags == 15 || item.flags == 21) {
                title = "2R";
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040011);
            } else if (item.flags == 7 || item.flags == 14 || item.flags == 23) {
                title = "SOCKET";
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040012);
            } else if (item.flags == 12 || item.flags == 22 || item.flags == 32) {
                title = "IR";
                MyImageViewIcon.setImageResource(R.drawable.dark_image0040013);
            } else {
                title = "";
            }
        } else {
            if (item.flags == 1 || item.flags == 8 || item.flags == 16) {
                title = "8B";
                MyImageViewIcon.setImageResource(R.drawable.image0040001);
            } else if (item.flags == 2 || item.flags == 9 || item.flags == 17) {
                title = "6B";
                MyImageViewIcon.setImageResource(R.drawable.image0040007);
            } else if (item.flags == 3) {
                MyImageViewIcon.setImageResource(R.drawable.image0040008);
            } else if (item.flags == 13 || item.flags == 18) {
                MyImageViewIcon.setImageResource(R.drawable.image0040015);
            } else if (item.flags == 4 || item.flags == 11 || item.flags == 19) {
                title = "2B";
                MyImageViewIcon.setImageResource(R.drawable.image0040001);
            } else if (item.flags == 5 || item.flags == 10 || item.flags == 20) {
                title = "4B";
                MyImageViewIcon.setImageResource(R.drawable.image0040010);
            } else if (item.flags == 6 || item.flags == 15 || item.flags == 21) {
                title = "2R";
                MyImageViewIcon.setImageResource(R.drawable.image0040011);
            } else if (item.flags == 7 || item.flags == 14 || item.flags == 23) {
                title = "SOCKET";
                MyImageViewIcon.setImageResource(R.drawable.image0040012);
            } else if (item.flags == 12 || item.flags == 22 || item.flags == 32) {
                title = "IR";
                MyImageViewIcon.setImageResource(R.drawable.image0040013);
            } else {
                title = "";
            }
        }

        MyImageViewChecked = RelativeLayoutListItem.findViewWithTag(180102);
        // Visibility is set both ways so that a recycled row loses a stale checkmark.
        if (item.enabled) {
            MyImageViewChecked.setVisibility(View.VISIBLE);
        } else {
            MyImageViewChecked.setVisibility(View.GONE);
        }

        MyTextViewLabel = RelativeLayoutListItem.findViewWithTag(180103);
        MyTextViewLabel.setGravity(Gravity.CENTER_VERTICAL);
        // A non-empty item.title overrides the flags-based default, including the empty title left
        // by unlisted flags.
        if (!item.title.equals("")) {
            title = item.title;
        }
        MyTextViewLabel.setText(title);

        MyTextViewPower = RelativeLayoutListItem.findViewWithTag(180104);
        // Power is ratio after ByteUtil.roundToPrecision, and cost applies unitPrice before
        // rounding; for example, unitPrice 0.5 and ratio 4 give 2.0 ahead of rounding.
        float power = ByteUtil.roundToPrecision(item.ratio);
        MyTextViewPower.setText("" + power);

        MyTextViewRate = RelativeLayoutListItem.findViewWithTag(180105);
        float cost = ByteUtil.roundToPrecision(HiGoalApp.unitPrice * item.ratio);
        MyTextViewRate.setText("" + cost);


        // The spoken description joins the final label with the same rounded numbers shown on
        // screen, for example "6B, total power: 4.0, price: 2.0".
        MyImageButtonTextToSpeech.setContentDescription(MyTextViewLabel.getText().toString() + ", total power: " + power + ", price: " + cost);

        return RelativeLayoutListItem;
    }

    public List<SettingsSnapshot> getItems() {
        return items;
    }

    public SettingsSnapshot getSelectedItem() {
        return selectedItem;
    }

    /**
     * Counts enabled rows against the list size; an empty list yields true because 0 >= 0.
     */
    public boolean areAllSelected() {
        int count = 0;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).enabled) {
                count++;
            }
        }
        return count >= size;
    }

    /**
     * Writes enabled into every row object and then redraws.
     */
    public void setAllSelected(boolean selected) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).enabled = selected;
        }
        refresh();
    }

    /**
     * Records item as selected whether or not it matches. It then flips enabled on only the first
     * row with equal major and minor; after setItemsSummed, major alone is unique, so minor must
     * also match the kept row's minor.
     */
    public void toggleSelection(SettingsSnapshot item) {
        selectedItem = item;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            SettingsSnapshot t = items.get(i);
            if (t.major == selectedItem.major && t.minor == selectedItem.minor) {
                if (t.enabled)
                    t.enabled = false;
                else t.enabled = true;
                break;
            }
        }
        refresh();
    }

    // Copies the list, summing the ratio of entries that share the same major.
    @SuppressLint("UseSparseArrays")
    public void setItemsSummed(List<SettingsSnapshot> list) {
        // The old rows are dropped first, and the map then collects one row per major.
        items.clear();
        HashMap<Integer, SettingsSnapshot> map = new HashMap<>();
        SettingsSnapshot i;
        int size;

        size = list.size();
        if (size > 0) {
            for (int n = 0; n < size; n++) {
                // The first copy seen for a major becomes the kept row and absorbs later ratios,
                // while the other fields of later entries with that major are dropped. For
                // example, majors 1, 2, 1 with ratios 0.5, 1, 2 give a row for major 1 with ratio
                // 2.5 and a row for major 2 with ratio 1.
                i = list.get(n).copy();
                if (map.containsKey(i.major)) {

                    SettingsSnapshot t = map.get(i.major);

                    t.ratio += i.ratio;

                    map.put(i.major, t);
                } else {
                    map.put(i.major, i);
                }
            }
        }

        // HashMap iteration decides the row order, so rows need not follow the order of the input
        // list.
        for (Map.Entry<Integer, SettingsSnapshot> entry : map.entrySet()) {
            SettingsSnapshot t = entry.getValue();
            items.add(t);
        }

        map.clear();

        // Every summed row starts unselected, and this call also refreshes the list.
        setAllSelected(false);
    }

    /**
     * Redraw trigger used after each mutation; callers that edit items directly must call it
     * themselves.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
