/*
 * Lists ItemRecord rows, each with an icon, a title and two action buttons whose images and labels
 * depend on whether the record's second field is zero. The adapter keeps its own list of records
 * plus a selected record, and each setter ends in refresh so the list redraws. getView builds each
 * row panel once from LayoutConfig.layoutJson46 through AppHelper, then fills the panel's tagged
 * children for each position.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import app.layout.LayoutConfig;
import app.model.ItemRecord;
import app.text.Strings;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemAddRemoveAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<ItemRecord> items;

    public int itemWidth;
    public int itemHeight;

    public ItemRecord selectedItem;

    public ItemAddRemoveAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.inflater = LayoutInflater.from(context);

        this.items = new ArrayList<>();
    }

    @Override
    public ItemRecord getItem(int position) {
        return this.items.get(position);
    }

    public List<ItemRecord> getItems() {
        return this.items;
    }

    /**
     * Replaces the selected record, which may be null, then redraws.
     */
    public void setSelectedItem(ItemRecord item) {
        selectedItem = item;
        refresh();
    }

    /**
     * The records are copied into the adapter's own list, so later changes to the passed list show
     * only after another setItems call.
     */
    public void setItems(List<ItemRecord> items) {
        this.items.clear();
        this.items.addAll(items);
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so rows are told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout view = null;
        // A row panel is laid out only when no view can be recycled. A reused panel keeps its
        // children, so each property below is reset on every call.
        if (convertView == null) {
            view = new RelativeLayout(this.context);
            AppHelper.getHelper().preparePanel(view, 2);
            AppHelper.getHelper().applyLayout(view, this.itemWidth, this.itemHeight, LayoutConfig.layoutJson46, 2, 2, false);
        } else {
            view = (RelativeLayout) convertView;
        }

        // get data for position
        ItemRecord item = this.items.get(position);

        MyImageView ivIcon = (MyImageView)view.findViewWithTag(166101);
        MyImageButton ibActionAdd = (MyImageButton)view.findViewWithTag(166100);
        ibActionAdd.setTouchEventMsg(position, item);
        MyImageButton ibActionDelete = (MyImageButton)view.findViewWithTag(166102);
        ibActionDelete.setTouchEventMsg(position, item);
        TextView tvTitle = (MyTextView)view.findViewWithTag(166104);
        // Gravity is set on every call, including on recycled rows.
        tvTitle.setGravity(Gravity.CENTER | Gravity.LEFT);

        // AppHelper.loggingEnabled selects the dark_ drawable set. In either set, second == 0
        // gives the add icon and the alpha_button delete background, and any other value gives the
        // del2 icon and the image0090001 delete background.
        if (AppHelper.loggingEnabled) {
            if (item.second == 0) {
                ibActionDelete.setTouchStateImage(R.drawable.dark_alpha_button, R.drawable.dark_alpha_button_pressed);
                ibActionAdd.setTouchStateImage(R.drawable.dark_icon_add, R.drawable.dark_icon_add_pressed);
            } else {
                ibActionDelete.setTouchStateImage(R.drawable.dark_image0090001, R.drawable.dark_image0090001_pressed);
                ibActionAdd.setTouchStateImage(R.drawable.dark_icon_del2, R.drawable.dark_icon_del2_pressed);
            }
        } else {
            if (item.second == 0) {
                ibActionDelete.setTouchStateImage(R.drawable.alpha_button, R.drawable.alpha_button_pressed);
                ibActionAdd.setTouchStateImage(R.drawable.icon_add, R.drawable.icon_add_pressed);
            } else {
                ibActionDelete.setTouchStateImage(R.drawable.image0090001, R.drawable.image0090001_pressed);
                ibActionAdd.setTouchStateImage(R.drawable.icon_del2, R.drawable.icon_del2_pressed);
            }
        }
        String name = item.text;
        // The name is formatted before the length check, so the 70-character cut applies to the
        // formatted text.
        name = HiGoalApp.deviceController.serverIndex.formatTimerText(name);
        // Long names are cut to 70 characters plus "...", so a 75-character name shows as 73
        // characters. formatTimerText returns it unchanged when it holds no comma.
        if(name.length() > 70){
            name = name.substring(0,70) + "...";
        }

        tvTitle.setText(name);
        // The icon is hidden from accessibility services, leaving the buttons to describe the row.
        ivIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The add button's label follows the same second == 0 test as its image. The delete label
        // ends with the shortened name, so a screen reader hears the same text that is shown.
        ibActionAdd.setContentDescription(Strings.get(item.second == 0 ? 1010 : 1011));
        ibActionDelete.setContentDescription(Strings.get(721)+" "+name);

        return view;
    }
}
