/*
 * Supplies list rows for ListEntry records; each row shows either two text lines or a symbol with
 * a code text, chosen per entry. setItems replaces the entries and records a category number, and
 * together with the display mode that number decides how getView fills a row. setDisplayMode only
 * stores the mode, so the new mode shows when rows are next drawn, for example after setItems,
 * clear or refresh. getView builds a new row from a layout description or reuses a recycled one,
 * then sets the texts, the visibility of each view and an accessibility description taken from
 * whatever ends up visible.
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
import app.model.ListEntry;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class DetailListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<ListEntry> items;

    /**
     * Created once with the adapter; getDefaultItem hands out this same instance on every call.
     */
    public ListEntry emptyItem = new ListEntry();

    public int displayMode;
    public int height, width;
    /**
     * Stays 0 until setItems is called. It is read only in display mode 1, to pick the layout for
     * categories 13 and 18.
     */
    public int category = 0;

    public DetailListAdapter(Context context, int w, int h, int mode) {
        this.context = context;
        width = w;
        height = h;
        displayMode = mode;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<ListEntry>();
    }

    public void clear(){
        items.clear();
        refresh();
    }

    @Override
    public ListEntry getItem(int position) {
        return items.get(position);
    }

    public ListEntry getDefaultItem() {
        return emptyItem;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //sets the results to be displayed
    public void setItems(int cat, List<ListEntry> itemList) {
        category = cat;
        items.clear();
        items.addAll(itemList);
        refresh();
    }

    /**
     * Does not call refresh, so rows already on screen keep the old layout until the list redraws.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    //Refresh listview
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return  items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout layout;

        if(view == null){
            layout = new RelativeLayout(context);
            AppHelper.getHelper().preparePanel(layout, 3);
            AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.layoutJson9, 2, 3, false);
        }else{
            layout = (RelativeLayout) view;
        }

        final ListEntry ls = items.get(position);

        final MyImageButton btnEntry = (MyImageButton) layout.findViewWithTag(270100);

        final MyTextView txt1 = (MyTextView) layout.findViewWithTag(270101);
        final MyTextView txt2 = (MyTextView) layout.findViewWithTag(270102);
        // Gravity is set again on every bind, so a recycled row always ends up left-aligned and
        // vertically centred.
        txt2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        final MyImageView symb = (MyImageView) layout.findViewWithTag(270103);
        final MyTextView symbCode = (MyTextView) layout.findViewWithTag(270104);

        //change layout based on mode
        if (displayMode == 1) {
            // In mode 1, only categories 13 and 18 use the symbol-code layout. Other categories
            // show date and time in txt1.
            if (category == 13 || category == 18) {
                txt1.setText(ls.time);
                symbCode.setText(ls.date);
                // With duration "A" and description "B" this shows "A  -  B". With a null or empty
                // duration it shows "B" only.
                txt2.setText(ls.duration != null && !ls.duration.isEmpty() ? ls.duration + "  -  " + ls.description : ls.description);

                // date must not be null here. A non-empty date (a day header) shows the symbol views and hides
                // both text lines.
                if (!ls.date.equals("")) {
                    symbCode.setVisibility(View.VISIBLE);
                    txt1.setVisibility(View.GONE);
                    txt2.setVisibility(View.GONE);
                    symb.setVisibility(View.VISIBLE);
                } else {
                    // All four views have their visibility set in both branches because rows are
                    // recycled; leaving one out would keep the state of the entry shown earlier in
                    // that row.
                    symbCode.setVisibility(View.GONE);
                    txt1.setVisibility(View.VISIBLE);
                    txt2.setVisibility(View.VISIBLE);
                    symb.setVisibility(View.GONE);
                }
            } else {
                // With date "A" and time "B" the first line reads "A B". In these categories the
                // symbol views are hidden for every entry.
                txt1.setText(ls.date + " " + ls.time);
                txt2.setText(ls.description);

                symbCode.setVisibility(View.GONE);
                txt1.setVisibility(View.VISIBLE);
                txt2.setVisibility(View.VISIBLE);
                symb.setVisibility(View.GONE);
            }
        } else {
            // The host name (user) is shown when non-empty; otherwise its mac is shown.
            txt1.setText(ls.user == null || ls.user.isEmpty() ? ls.mac : ls.user);
            symbCode.setText(ls.date);
            txt2.setText(ls.description);

            // As in mode 1, date must not be null here, and a non-empty date switches the row to
            // the symbol views.
            if (!ls.date.equals("")) {
                symbCode.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.GONE);
                txt2.setVisibility(View.GONE);
                symb.setVisibility(View.VISIBLE);
            } else {
                symbCode.setVisibility(View.GONE);
                txt1.setVisibility(View.VISIBLE);
                txt2.setVisibility(View.VISIBLE);
                symb.setVisibility(View.GONE);
            }
        }

        String contentDesc;
        // Reads the visibility set just above, so the description matches what the row shows. With
        // the symbol views it is the code text alone; otherwise it is the two lines joined by a
        // space, so "A" and "B" give "A B".
        if(symbCode.getVisibility() == View.VISIBLE){
            contentDesc = symbCode.getText().toString();
        }else{
            contentDesc = txt1.getText().toString() + " " + txt2.getText().toString();
        }
        btnEntry.setContentDescription(contentDesc);

        return layout;
    }

}
