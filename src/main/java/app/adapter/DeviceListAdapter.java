/*
 * Backs a list view with SettingsSnapshot rows, each bound into a RelativeLayout built from
 * LayoutConfig.itemLayoutJson whose children are found by integer tag. The items list is the one
 * shared state. getView only reads it. setItemsForGroup, setAllSelected and toggleSelection change
 * the list or its entries' enabled flags and then call refresh so the list redraws.
 * setItemsForGroup keeps the entries that share one major and enables them all, and
 * toggleSelection later flips a single entry found by major and minor.
 */
package app.adapter;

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
import app.text.Strings;
import app.toast.AppHelper;
import app.toast.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Rows in display order; getItems hands out this same list, so changes made through it only
     * show after refresh.
     */
    public List<SettingsSnapshot> items;
    /**
     * Starts as an empty snapshot so getSelectedItem returns non-null before the first
     * toggleSelection; after that it is whatever was last passed in.
     */
    public SettingsSnapshot selectedItem = new SettingsSnapshot();
    public Context context;
    /**
     * Row size passed to applyLayout when a new row is built; a recycled row keeps the size it was
     * built with.
     */
    public int width, height;

    public DeviceListAdapter(Context context, int width, int height) {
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
        // A row is built and laid out only when there is no view to reuse; otherwise the passed
        // view is reused as it is, so every child below must be reset from the item on each call
        // rather than only when the row is created.
        if (view == null) {
            RelativeLayoutListItem = new RelativeLayout(context);
            AppHelper.getHelper().preparePanel(RelativeLayoutListItem, 3);
            AppHelper.getHelper().applyLayout(RelativeLayoutListItem, width, height, LayoutConfig.itemLayoutJson, 2, 3, false);
        } else {
            RelativeLayoutListItem = (RelativeLayout) view;
        }

        SettingsSnapshot item = items.get(position);

        MyImageButton MyImageButtonTextToSpeech;
        MyImageView MyImageViewIcon, MyImageViewChecked;
        MyTextView MyTextViewLabel, MyTextViewPower, MyTextViewRate, MyTextViewOrder;
        MyImageButton MyImageButtonCheck, MyImageButtonFavorite;

        // Children are looked up by tag on every call, because a recycled row may have been built
        // for another position.
        MyImageButtonTextToSpeech = RelativeLayoutListItem.findViewWithTag(181101);
        MyImageButtonTextToSpeech.setTouchStateImage(R.drawable.image0040002, R.drawable.image0040002);

        MyImageViewIcon = RelativeLayoutListItem.findViewWithTag(181100);

        // The icon is picked the same way in two drawable sets, and loggingEnabled switches to the
        // dark_ names. flags 3 takes precedence. Otherwise a non-empty source names the drawable,
        // and an empty source falls back on group, where group 1 and any unknown group share
        // light4.
        if (AppHelper.loggingEnabled) {
            if (item.flags == 3) {
                MyImageViewIcon.setImageResource(R.drawable.dark_pt_switch);
            } else {
                if (item.source.equals("")) {
                    switch (item.group) {
                        case 1:
                            MyImageViewIcon.setImageResource(R.drawable.dark_light4);
                            break;
                        case 2:
                            MyImageViewIcon.setImageResource(R.drawable.dark_light17);
                            break;
                        case 3:
                            MyImageViewIcon.setImageResource(R.drawable.dark_shutter_open01);
                            break;
                        default:
                            MyImageViewIcon.setImageResource(R.drawable.dark_light4);
                            break;
                    }
                } else {
                    // The drawable is looked up by name, so a source x resolves the resource named
                    // dark_x.
                    MyImageViewIcon.setImageResource(AppHelper.getDrawableId(context, "dark_" + item.source));
                }
            }
        } else {
            if (item.flags == 3) {
                MyImageViewIcon.setImageResource(R.drawable.pt_switch);
            } else {
                if (item.source.equals("")) {
                    switch (item.group) {
                        case 1:
                            MyImageViewIcon.setImageResource(R.drawable.light4);
                            break;
                        case 2:
                            MyImageViewIcon.setImageResource(R.drawable.light17);
                            break;
                        case 3:
                            MyImageViewIcon.setImageResource(R.drawable.shutter_open01);
                            break;
                        default:
                            MyImageViewIcon.setImageResource(R.drawable.light4);
                            break;
                    }
                } else {
                    MyImageViewIcon.setImageResource(AppHelper.getDrawableId(context, item.source));
                }
            }
        }

        MyImageViewChecked = RelativeLayoutListItem.findViewWithTag(181102);
        // Visibility is set both ways so that a recycled row does not keep the previous item's
        // checkmark.
        MyImageViewChecked.setVisibility(item.enabled ? View.VISIBLE : View.GONE);

        MyTextViewLabel = RelativeLayoutListItem.findViewWithTag(181103);
        MyTextViewLabel.setGravity(Gravity.CENTER_VERTICAL);
        // A non-empty owner is shown as is. Otherwise the label is string 340 plus a suffix. flags
        // 3 always gets _2. flags 6 maps minor 3 to _1 and minor 4 to _2, and keeps other minors,
        // so minor 5 gives _5. Any other flags shows the raw minor.
        if (!item.owner.equals("")) {
            MyTextViewLabel.setText(item.owner);
        } else {
            if (item.flags == 3) {
                MyTextViewLabel.setText(Strings.getString(340) + "_2");
            } else if (item.flags == 6) {
                if (item.minor == 3) {
                    MyTextViewLabel.setText(Strings.getString(340) + "_1");
                } else if (item.minor == 4) {
                    MyTextViewLabel.setText(Strings.getString(340) + "_2");
                } else {
                    MyTextViewLabel.setText(Strings.getString(340) + "_" + item.minor);
                }
            } else {
                MyTextViewLabel.setText(Strings.getString(340) + "_" + item.minor);
            }
        }


        MyTextViewPower = RelativeLayoutListItem.findViewWithTag(181104);
        // The power text is ratio after ByteUtil.roundToPrecision.
        float power = ByteUtil.roundToPrecision(item.ratio);
        MyTextViewPower.setText("" + power);

        MyTextViewRate = RelativeLayoutListItem.findViewWithTag(181105);
        // Cost multiplies by the app-wide HiGoalApp.unitPrice before rounding; for example,
        // unitPrice 0.5 and ratio 3 give 1.5 ahead of rounding.
        float cost = ByteUtil.roundToPrecision(HiGoalApp.unitPrice * item.ratio);
        MyTextViewRate.setText("" + cost);

        MyTextViewOrder = RelativeLayoutListItem.findViewWithTag(181106);
        MyTextViewOrder.setText(item.order + "");

        MyImageButtonCheck = RelativeLayoutListItem.findViewWithTag(181107);
        // Both buttons are given this row's position and item on every call, so a recycled row
        // does not carry an earlier position.
        MyImageButtonCheck.setTouchEventMsg(position, item);
        MyImageButtonFavorite = RelativeLayoutListItem.findViewWithTag(181108);
        MyImageButtonFavorite.setTouchEventMsg(position, item);

        MyImageButtonTextToSpeech.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The check button's description is string 949 followed by the label set above, so it must
        // be built after the label is filled.
        MyImageButtonCheck.setContentDescription(Strings.getString(949) + ": " + MyTextViewLabel.getText().toString());
        MyImageButtonFavorite.setContentDescription(Strings.getString(958));

        return RelativeLayoutListItem;
    }

    public List<SettingsSnapshot> getItems() {
        return items;
    }

    public SettingsSnapshot getSelectedItem() {
        return selectedItem;
    }

    /**
     * Counts enabled entries against the list size; an empty list yields true because 0 >= 0.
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
     * Writes the flag into the snapshot objects themselves, so any other holder of the same
     * objects sees the change.
     */
    public void setAllSelected(boolean selected) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).enabled = selected;
        }
        refresh();
    }

    /**
     * Records item as selected even when no entry matches. It then flips enabled on only the first
     * entry with equal major and minor, matching by those two fields rather than by identity.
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

    /**
     * A null item or list leaves the current rows untouched. Otherwise the rows are rebuilt from
     * the entries whose major equals item's major, in list order, and all of them are enabled. An
     * empty result still goes through setAllSelected, which then only refreshes.
     */
    public void setItemsForGroup(SettingsSnapshot item, List<SettingsSnapshot> list) {
        if (item == null || list == null) return;
        items.clear();
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SettingsSnapshot t = list.get(i);
                if (t.major == item.major) {
                    items.add(t);
                }
            }
        }
        setAllSelected(true);
    }

    /**
     * This is the redraw trigger after each mutation here; callers that change items directly must
     * call it themselves.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
