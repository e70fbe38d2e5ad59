/*
 * Supplies list rows for HomeItem entries; each row shows an image, a text, a mark for the
 * selected entry and a preview button. Selection is kept in two places that are updated together:
 * the selected flag on each HomeItem, and the adapter's selectedItem and selectedPosition, where
 * the position holds the item's id and not its index in the list. setItems takes the selection
 * from the incoming flags and setSelectedPosition rewrites the flags by id. Both end with refresh
 * so that getView redraws the marks.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cache.ImageCache;
import app.layout.LayoutConfig;
import app.model.HomeItem;
import app.text.Strings;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<HomeItem> items;

    /**
     * Stays null until setItems or setSelectedPosition finds a matching item.
     */
    public HomeItem selectedItem;
    public int selectedPosition = 0;

    public int height, width;

    public ImageSelectAdapter(Context context, int w, int h) {
        this.context = context;
        width = w;
        height = h;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<HomeItem>();
    }

    @Override
    public HomeItem getItem(int position) {
        return items.get(position);
    }

    public HomeItem getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * pos is compared with item.id, not with a list index. Every item is visited, so a match sets
     * its flag and clears all the others. With no match every flag is cleared, but selectedItem
     * and selectedPosition keep their old values. If several items share the id, the last one
     * becomes selectedItem.
     */
    public void setSelectedPosition(int pos) {
        int size = items.size();
        HomeItem item;
        for(int i = 0; i < size; i++){
            item = items.get(i);
            if(item.id == pos){
                selectedPosition = item.id;
                selectedItem = item;
                item.selected = true;
            }else{
                item.selected = false;
            }
        }
        refresh();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //sets the results to be displayed
    public void setItems(List<HomeItem> itemList) {
        items.clear();
        items.addAll(itemList);
        int size = items.size();
        HomeItem item;
        for(int i = 0; i < size; i++){
            item = items.get(i);
            // If no incoming item is flagged, the previous selection stays; if several are
            // flagged, the last one wins.
            if(item.selected){
                selectedPosition = item.id;
                selectedItem = item;
            }
        }
        refresh();
    }

    //Refresh listview
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout layout;

        if(view == null){
            layout = new RelativeLayout(context);
            AppHelper.getHelper().preparePanel(layout, 2);
            AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.projectNameLayout, 2, 2, HiGoalApp.SHOW_BORDER);
        }else{
            layout = (RelativeLayout) view;
        }

        final HomeItem item = items.get(position);

        final MyImageButton btnScreen = (MyImageButton) layout.findViewWithTag(110101);
        btnScreen.setTouchEventMsg(position, item);

        final MyImageView img = (MyImageView) layout.findViewWithTag(110100);

        final MyTextView txt = (MyTextView) layout.findViewWithTag(110102);
        txt.setText(item.text);

        final MyImageView imgEnabled = (MyImageView) layout.findViewWithTag(110103);
        final MyImageButton btnPreview = (MyImageButton) layout.findViewWithTag(110104);
        btnPreview.setTouchEventMsg(position, item);

        // Both branches set visibility because rows are recycled and would otherwise keep the mark
        // of an earlier item.
        if(item.selected){
            imgEnabled.setVisibility(View.VISIBLE);
        }else{
            imgEnabled.setVisibility(View.GONE);
        }

        // Falls back to the default drawable for a null or empty path and when the cache returns
        // no bitmap, so a recycled row never keeps the image of a previous item.
        if (item.imgPath == null || item.imgPath.equals("")){
            img.setImageResource(R.drawable.image0030012);
        }else{
            Bitmap bMap = ImageCache.load("images", item.imgPath);
            if(bMap != null){
                img.setImageBitmap(bMap);
            }else{
                img.setImageResource(R.drawable.image0030012);
            }
        }

        // Checked on every bind: the preview button is hidden only when deviceType is 11 and is
        // shown again otherwise, which also resets recycled rows.
        if (HiGoalApp.deviceType == 11){
            btnPreview.setVisibility(View.GONE);
        }else {
            btnPreview.setVisibility(View.VISIBLE);
        }

        //accessibility settings
        btnScreen.setContentDescription(item.text);
        btnPreview.setContentDescription(Strings.get(344));

        return layout;
    }
}
