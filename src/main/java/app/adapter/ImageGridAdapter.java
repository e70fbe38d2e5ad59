/*
 * Feeds a grid of HomeItem tiles, each showing a title, an image and a check marker that is
 * visible only while the item is checked. setItems and toggleItem change the adapter's own list
 * and then call refresh. getView draws from that list, building each tile panel once through
 * AppHelper and reusing it for later positions.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import cache.ImageCache;
import app.layout.LayoutConfig;
import app.model.HomeItem;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<HomeItem> items;

    public int selectedId = -1;

    public int itemWidth;
    public int itemHeight;

    public ImageGridAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.inflater = LayoutInflater.from(context);

        this.items = new ArrayList<>();
    }

    @Override
    public HomeItem getItem(int position) {
        return this.items.get(position);
    }

    public List<HomeItem> getItems() {
        return this.items;
    }

    /**
     * Flips checked on every item with this id, not just the first, because the loop has no break.
     * For example, two items with id 3 both flip. An id with no match still refreshes.
     */
    public void toggleItem(int id) {

        int count = items.size();
        for (int i = 0; i < count; i++) {

            HomeItem si = items.get(i);

            if (si.id != id) continue;

            if (!si.checked)
                si.checked = true;
            else
                si.checked = false;
        }
        refresh();
    }

    public void setItems(List<HomeItem> items) {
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
        // Every position reports id 0, so tiles are told apart by position or by HomeItem.id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout v = null;

        // The tile panel is built only for a new view. A recycled tile keeps its tagged children,
        // and its contents are reset below.
        if (convertView == null) {
            v = new RelativeLayout(this.context);

            AppHelper.getHelper().preparePanel(v, 2);

            AppHelper.getHelper().applyLayout(v, this.itemWidth, this.itemHeight, LayoutConfig.buttonLayoutJson, 2, 2, false);
        } else {
            v = (RelativeLayout) convertView;
        }

        HomeItem item = this.items.get(position);

        MyImageButton ibImage = (MyImageButton)v.findViewWithTag(220101);
        ibImage.setTouchEventMsg(position, item);
        MyImageView ivImage = (MyImageView) v.findViewWithTag(220100);
        MyTextView tvText = (MyTextView)v.findViewWithTag(220102);
        MyImageView ivChecked = (MyImageView)v.findViewWithTag(220103);
        boolean checked = item.checked;
        // Visibility is set on every call, so a recycled tile never keeps the previous item's
        // check marker.
        ivChecked.setVisibility(checked ? View.VISIBLE : View.GONE);
        tvText.setText(item.title);
        // use the stored image when one is available, else the default image
        if (item.imagePath != null && !item.imagePath.equals("") ) {
            // A null bitmap falls through to the default image below.
            Bitmap bitmap = ImageCache.loadBitmap("images", item.imagePath);
            if (bitmap != null) {
                ivImage.setImageBitmap(bitmap);
                // The early return skips the default image. Either way ivImage is reassigned, so a
                // recycled tile never shows a stale picture.
                return v;
            }
        }
        ivImage.setImageResource(R.drawable.image0030012);

        return v;
    }
}
