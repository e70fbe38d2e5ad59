/*
 * Holds a list of ProtocolFrame items plus one selected frame for a list view. setItems and
 * setSelected change this state and call refresh so the view redraws. getView reuses convertView
 * or creates a new RelativeLayout, and returns it without adding any children.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.model.ProtocolFrame;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<ProtocolFrame> items;

    /**
     * Starts as a default-constructed frame, so getSelected returns non-null until setSelected is
     * given null.
     */
    public ProtocolFrame selected = new ProtocolFrame();

    public int itemWidth;
    public int itemHeight;

    public SelectionAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.inflater = LayoutInflater.from(context);

        this.items = new ArrayList<>();
    }

    @Override
    public ProtocolFrame getItem(int position) {
        return this.items.get(position);
    }

    public ProtocolFrame getSelected() {
        return this.selected;
    }
    public void setSelected(ProtocolFrame selected) {
        this.selected = selected;
        refresh();
    }

    /**
     * The frames are copied into the adapter's own list, replacing what was there before.
     */
    public void setItems(List<ProtocolFrame> items) {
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
        if (convertView == null) {
            view = new RelativeLayout(this.context);
        } else {
            view = (RelativeLayout) convertView;
        }

        // Throws IndexOutOfBoundsException when the position is outside the list.
        ProtocolFrame item = this.items.get(position);


        return view;
    }
}
