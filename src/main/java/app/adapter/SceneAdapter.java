/*
 * Backs a scene list in one of two modes fixed at construction. In single-select mode the choice
 * is tracked only by selectedItem.id, and replaceItems puts a synthetic entry with id 0 at the
 * top. In multi-select mode each SceneItem's checked flag is flipped in place, and getCheckedItems
 * collects the checked ones. getView shows the selection mark from whichever of these the mode
 * uses.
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
import com.seltavio.iot.higoal.R;

import app.layout.LayoutConfig;
import app.model.SceneItem;
import app.text.Strings;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;

	public List<SceneItem> items;
	public int width, height;

	/**
	 * Only its id is used, as the single-select choice. It is a separate object, never one of the
	 * list items.
	 */
	public SceneItem selectedItem = new SceneItem();
	public boolean multiSelect = false;
	
	public SceneAdapter(Context context, boolean multiSelect, int width, int height){
		this.context = context;
		this.width = width;
		this.height = height;

		inflater = LayoutInflater.from(context);
		items = new ArrayList<SceneItem>();
		this.multiSelect = multiSelect;
	}

	/**
	 * Returns the checked items in list order. It reads only the checked flags, which
	 * toggleSelection changes only in multi-select mode.
	 */
	public List<SceneItem> getCheckedItems() {
		List<SceneItem> list = new ArrayList<SceneItem>();
		int length = items.size();

		for(int i =0; i < length; i++) {
			SceneItem item = items.get(i);
			if(item.checked) {
				list.add(item);
			}
		}
		return list;
	}

	public SceneItem getItem(int position){
		return items.get(position);
	}

	public SceneItem getSelectedItem() {
		return selectedItem;
	}

	public void toggleSelection(int id) {
		int length = items.size();

		// Selecting the current id again resets the choice to 0, which is the id of the leading
		// entry that replaceItems adds, so that entry becomes marked. Example: with ids 0, 4 and 7
		// listed and selectedItem.id at 4, toggleSelection(4) sets it to 0 and the leading row
		// shows the mark.
		if(!multiSelect) {
			if(id == selectedItem.id) {
				selectedItem.id = 0;
			}else {
				selectedItem.id = id;
			}

		}else {
			// Every item with the matching id is flipped, so duplicate ids toggle together.
			for(int i =0; i < length; i++) {
				SceneItem item = items.get(i);
				if(item.id == id) {
					if(item.checked) {
						item.checked = false;
					}else {
						item.checked = true;
					}
				}
			}
		}
		refresh();
	}

	public void replaceItems(List<SceneItem> list){
		items.clear();

		// In single-select mode the positions shift by one: list item i appears at position i + 1,
		// and getCount returns list.size() + 1.
		if(!multiSelect) {
			SceneItem allScene = new SceneItem();
			allScene.id = 0;
			allScene.name = Strings.get(9);
			allScene.icon = "scene00";
			allScene.roomId = 0;
			allScene.order = 0;
			items.add(allScene);
		}

		int length = list.size();

		for(int i =0; i < length; i++) {
			SceneItem item = list.get(i);
			items.add(item);
		}
		refresh();
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		RelativeLayout layout;
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(layout, 3);

			AppHelper.getHelper().applyLayout(layout, width, height
					, LayoutConfig.listItemLayoutJson, 2, 3, false);
		} else {
			layout = (RelativeLayout)convertView;
		}

		SceneItem item = items.get(position);

		MyImageButton button = (MyImageButton)layout.findViewWithTag(230104);
		button.setTouchEventMsg(position, item);
		button.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);

		MyImageView iconImage = (MyImageView)layout.findViewWithTag(230100);

		// An empty icon name falls back to scene03; otherwise the drawable is looked up by name.
		if(item.icon.equals("")){
			iconImage.setImageResource(R.drawable.scene03);
		}else{
			iconImage.setImageResource(AppHelper.getDrawableId(context, item.icon));
		}

		MyTextView labelText = (MyTextView)layout.findViewWithTag(230102);
		labelText.setText(item.name);

		MyImageView selectImage = (MyImageView)layout.findViewWithTag(230103);
		
		// Visibility is set in every case so a recycled row doesn't keep an old mark.
		if(!multiSelect) {
			if(item.id == selectedItem.id) {
				selectImage.setVisibility(View.VISIBLE);
			}else {
				selectImage.setVisibility(View.GONE);
			}
		}else{
			if(item.checked) {
				selectImage.setVisibility(View.VISIBLE);
			}else {
				selectImage.setVisibility(View.GONE);
			}
		}

		button.setContentDescription(item.name);
		return layout;
	}
}
