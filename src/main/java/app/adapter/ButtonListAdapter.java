/*
 * Supplies list rows for a list of ButtonItem entries, each row built from a layout description
 * and holding a main button, a name label, and edit and delete buttons. setItems replaces the
 * content and refresh asks the list to redraw. getView reuses a recycled row when it is given one,
 * fills it from the item at that position and passes the position and item to each button through
 * setTouchEventMsg. A selected item is kept alongside the list, and setting it also triggers a
 * redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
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
import com.melvitra.library.android.view.custom.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class ButtonListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<ButtonItem> items;

    /**
     * Starts as a fresh ButtonItem rather than null, so getSelectedItem returns a non-null value
     * until setSelectedItem is called.
     */
    public ButtonItem selectedItem = new ButtonItem();

    public int height, width;

    public ButtonListAdapter(Context context, int w, int h) {
        this.context = context;
        width = w;
        height = h;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<ButtonItem>();
    }

    @Override
    public ButtonItem getItem(int position) {
        return items.get(position);
    }

    public ButtonItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ButtonItem item) {
        selectedItem = item;
        refresh();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //sets the results to be displayed
    public void setItems(List<ButtonItem> itemList) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // show only after another setItems call.
        items.clear();
        items.addAll(itemList);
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

        // A new row is laid out only when the list has no recycled view. A recycled view is cast
        // back to RelativeLayout, which holds because every row this adapter returns is one.
        if(view == null){
            layout = new RelativeLayout(context);
            AppHelper.getHelper().preparePanel(layout, 2);
            AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.titleBarLayoutJson, 2, 2, false);
        }else{
            layout = (RelativeLayout) view;
        }

        final ButtonItem item = items.get(position);

        final MyImageButton btnBtnItem = (MyImageButton) layout.findViewWithTag(190100);
        btnBtnItem.setTouchEventMsg(position, item);

        final MyTextView txt = (MyTextView) layout.findViewWithTag(190102);
        txt.setText(item.name);
        txt.setGravity(Gravity.CENTER_VERTICAL);

        final MyImageButton btnEdit = (MyImageButton) layout.findViewWithTag(190103);
        btnEdit.setTouchEventMsg(position, item);

        final MyImageButton btnDel = (MyImageButton) layout.findViewWithTag(190104);
        btnDel.setTouchEventMsg(position, item);

        //accessibility settings
        btnBtnItem.setContentDescription(Strings.get(961) + ": " + item.name);
        btnEdit.setContentDescription(Strings.get(344) + " " + Strings.get(961)
                + ": " + item.name);
        btnDel.setContentDescription(Strings.get(347) + " " + Strings.get(961)
                + ": " + item.name);

        return layout;
    }
}
