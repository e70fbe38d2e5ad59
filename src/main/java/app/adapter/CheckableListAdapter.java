/*
 * Backs a list of two-level check items: type 1 rows are parents, and type 2 rows are children
 * tied to a parent when their groupId equals the parent's id. toggleItem flips one item and keeps
 * parents and children in step. checkIds checks items in bulk, and both methods end in refresh so
 * the list redraws. getView builds each row panel once through AppHelper. On every call it shows
 * either the parent views or the child views, which it finds by tag, and sets their checkbox
 * image, text and accessibility labels.
 */
package app.adapter;

import android.content.Context;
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
import app.model.CheckItem;
import app.text.Strings;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class CheckableListAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * The adapter owns this list. setItems replaces its contents, not the reference, and getItems
     * hands out the live list, so edits made through it show after the next refresh.
     */
    public List<CheckItem> items;

    /**
     * Width and height passed to applyLayout for each newly built row panel.
     */
    public int itemWidth;
    public int itemHeight;

    public CheckableListAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.inflater = LayoutInflater.from(context);

        this.items = new ArrayList<>();
    }

    @Override
    public CheckItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return this.items.get(position);
    }

    public List<CheckItem> getItems() {
        return this.items;
    }

    /**
     * Parent ids are searched first, so if a parent and a child share an id, only the parent is
     * toggled. Example: toggling unchecked parent 5 checks it and every child with groupId 5.
     * Toggling child 7 of group 5 flips that child, and parent 5 then ends checked if at least one
     * group-5 child is checked, else unchecked. An id that matches nothing changes no item but
     * still refreshes.
     */
    public void toggleItem(int id) {

        int count = items.size();

        boolean toggled = false; // new checked state of the toggled parent item
        boolean manaul = false; // a parent item with this id was toggled

        // for parent CheckItem (type 1)
        for (int i = 0; i < count; i++) {

            CheckItem item = items.get(i);

            // Only the first matching parent is flipped, because of the break below.
            if (item.type != 1) continue;

            if (item.id != id)
                continue;

            if (!item.checked) {
                item.checked = true;

                toggled = true;
            } else
                item.checked = false;

            manaul = true;
            break;
        }

        // if no parent item, for child CheckItem (type 2)
        if (!manaul) {
            int groupId = 0; // keep group id to check parent item
            boolean found = false;
            for (int i = 0; i < count; i++) {
                CheckItem item = items.get(i);
                if (item.type != 2) continue;

                if (item.id != id)
                    continue;

                if (!item.checked) {
                    item.checked = true;
                } else
                    item.checked = false;

                // save group id of the toggled item
                groupId = item.groupId;
                found = true;
                break;
            }
            // update parent check item
            if (found) {
                // check whether any child item of the group is checked
                boolean allCheckedAtGroupId = false;
                for (int i = 0; i < count; i++) {
                    CheckItem item = items.get(i);

                    if (item.type != 2 || item.groupId != groupId) continue;


                    // Once any child is checked this stays true, so the parent ends unchecked only
                    // when every child of the group is unchecked.
                    if(item.checked)
                        allCheckedAtGroupId = true;
                }
                // update parent item
                for (int i = 0; i < count; i++) {
                    CheckItem item = items.get(i);
                    // Only the first parent whose id equals the group id is updated. If there is
                    // none, the child's change stands alone.
                    if (item.type != 1 || item.id != groupId) continue;
                    item.checked = allCheckedAtGroupId;
                    break;
                }
            }
        } else // if there is parent item, for specific child item belonged to toggled parent item
        {
            for (int i = 0; i < count; i++) {
                CheckItem item = items.get(i);
                // Every child of the toggled parent takes the parent's new state, overwriting the
                // children's individual states.
                if (item.type != 2 || item.groupId != id) continue;

                item.checked = toggled;
            }
        }
        refresh();
    }

    /**
     * Checks every item, parent or child, whose id appears in ids. It never unchecks, and it does
     * not cascade between parents and children as toggleItem does. Repeated ids are harmless. A
     * null array throws NullPointerException once the list has items.
     */
    public void checkIds(int[] ids) {
        int count = items.size();

        for (int i = 0; i < count; i++) {
            CheckItem si = items.get(i);
            for (int j : ids) {
                if (si.id != j)
                    continue;
                si.checked = true;
                continue;
            }

        }
        refresh();
    }

    /**
     * The passed list's elements are copied into the adapter's own list, so later changes to the
     * passed list show only after another setItems call.
     */
    public void setItems(List<CheckItem> items) {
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
        // Every position reports id 0, so rows are told apart by position or by CheckItem.id,
        // never by this value.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout v = null;

        // A row panel is built and laid out only here. A recycled convertView already holds the
        // tagged children, so everything below must reset each per-row property.
        if (convertView == null) {
            v = new RelativeLayout(this.context);

            AppHelper.getHelper().preparePanel(v, 3);

            boolean layoutOption = HiGoalApp.layoutOption;
            AppHelper.getHelper().applyLayout(v, this.itemWidth, this.itemHeight, LayoutConfig.buttonLayoutJson, 2, 3, false);
        } else {
            v = (RelativeLayout) convertView;
        }

        CheckItem item = this.items.get(position);

        // Each tag must exist in the applied layout. A missing one gives null, and the next call
        // on it throws NullPointerException.
        MyImageButton ibSelectParent = (MyImageButton) v.findViewWithTag(220201);
        ibSelectParent.setTouchEventMsg(position, item);
        MyImageView ivBullet = (MyImageView) v.findViewWithTag(220208);
        MyImageView ivParentChecked = (MyImageView) v.findViewWithTag(220202);
        MyTextView tvParentText = (MyTextView) v.findViewWithTag(220203);
        MyImageButton ibExpandParent = (MyImageButton) v.findViewWithTag(220204);
        ibExpandParent.setTouchEventMsg(position, item);
        MyImageView ivChildChecked = (MyImageView) v.findViewWithTag(220205);
        MyTextView tvChildText = (MyTextView) v.findViewWithTag(220206);
        MyImageButton ibSelectChild = (MyImageButton) v.findViewWithTag(220207);
        ibSelectChild.setTouchEventMsg(position, item);


        int type = item.type;
        ibSelectParent.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);
        // Any type other than 1 is drawn as a child row. Both branches set the visibility of all
        // seven views, because a recycled panel may last have shown the other kind of row.
        if (type == 1) {
            ivBullet.setImageResource(R.drawable.image002006_pressed);
            if (item.checked)
                ivParentChecked.setImageResource(R.drawable.icon_checkbox_checked);
            else
                ivParentChecked.setImageResource(R.drawable.icon_checkbox);
            tvParentText.setText(item.text);

            ivBullet.setVisibility(View.VISIBLE);
            ivParentChecked.setVisibility(View.VISIBLE);
            tvParentText.setVisibility(View.VISIBLE);
            ibExpandParent.setVisibility(View.VISIBLE);

            ivChildChecked.setVisibility(View.GONE);
            tvChildText.setVisibility(View.GONE);
            ibSelectChild.setVisibility(View.GONE);
        } else {
            ivBullet.setImageResource(R.drawable.alpha);
            if (item.checked)
                ivChildChecked.setImageResource(R.drawable.icon_checkbox_checked);
            else
                ivChildChecked.setImageResource(R.drawable.icon_checkbox);
            tvChildText.setText(item.text);

            ivBullet.setVisibility(View.GONE);
            ivParentChecked.setVisibility(View.GONE);
            tvParentText.setVisibility(View.GONE);
            ibExpandParent.setVisibility(View.GONE);

            ivChildChecked.setVisibility(View.VISIBLE);
            tvChildText.setVisibility(View.VISIBLE);
            ibSelectChild.setVisibility(View.VISIBLE);
        }
        // All three labels are set whatever the row type, hidden buttons included, and each ends
        // with the item's text.
        ibSelectParent.setContentDescription(Strings.get(961) + ": " + item.text);
        ibExpandParent.setContentDescription(Strings.get(965) + ": " + item.text);
        ibSelectChild.setContentDescription(Strings.get(961) + ": " + item.text);

        return v;
    }
}
