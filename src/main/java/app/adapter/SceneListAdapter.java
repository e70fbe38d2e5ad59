/*
 * Lists SceneItem entries as rows with an icon, a name and up to five status badges, laid out from
 * LayoutConfig.dialogLayoutJson. The icon comes from the "dark_" drawable set when
 * AppHelper.loggingEnabled is set, and from the plain set otherwise. An empty icon name falls back
 * to scene03 in either set. setItems and setSelectedScene both end in refresh, which redraws the
 * list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.layout.LayoutConfig;
import app.model.SceneItem;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

public class SceneListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	
	public List<SceneItem> items;
	public int width;
	public int height;

	// selected scene
	public SceneItem selectedScene = new SceneItem();

	public SceneListAdapter(Context context, int width, int height) {
		super();
		this.context = context;
		this.width = width;
		this.height = height;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<SceneItem>();
	}

	@Override
	public SceneItem getItem(int position) {
		return items.get(position);
	}

	public SceneItem getSelectedScene() {
		return this.selectedScene;
	}
	
	public void setSelectedScene(SceneItem scene) {
		selectedScene = scene;
		refresh();
	}
	
	public void setItems(List<SceneItem> newItems) {
		items.clear();
		items.addAll(newItems);
		refresh();
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public void checkScene(SceneItem scene) {
		int size = items.size();
		SceneItem item = null;
		
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			if (item.id == scene.id) {
			}
		}
		
		refresh();
	}

	public int getCount() {
		return items.size();
	}

	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout;
		
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(layout, 3);
			AppHelper.getHelper().applyLayout(layout, width, height, LayoutConfig.dialogLayoutJson, 2, 3, HiGoalApp.viewSizeByResolution);			
		} else {
			// 전달 받은 View 객체 사용
			layout = (RelativeLayout)convertView;
		}
		
		SceneItem item = items.get(position);
		
		MyImageButton btnRow = (MyImageButton)layout.findViewWithTag(160104);
		btnRow.setTouchEventMsg(position, item);

		MyImageView ivSceneIcon = (MyImageView)layout.findViewWithTag(160100);
		if (AppHelper.loggingEnabled) {
			// An empty icon name uses the fixed dark_scene03 drawable. Any other name gets a
			// "dark_" prefix before lookup, so "scene05" becomes "dark_scene05".
			if (item.icon.equals("")) {
				ivSceneIcon.setImageResource(R.drawable.dark_scene03);
			} else {
				ivSceneIcon.setImageResource(AppHelper.getDrawableId(context, "dark_" + item.icon));
			}
		} else {
			if (item.icon.equals("")) {
				ivSceneIcon.setImageResource(R.drawable.scene03);
			} else {
				ivSceneIcon.setImageResource(AppHelper.getDrawableId(context, item.icon));
			}
		}
		MyTextView tvSceneName = (MyTextView)layout.findViewWithTag(160102);
		tvSceneName.setText(item.name);

		MyImageView ivSceneType = (MyImageView)layout.findViewWithTag(160103);
		MyImageView ivAlarm     = (MyImageView)layout.findViewWithTag(160105);
		MyImageView ivEntrance  = (MyImageView)layout.findViewWithTag(160106);
		MyImageView ivNotice    = (MyImageView)layout.findViewWithTag(160107);
		MyImageView ivRemote    = (MyImageView)layout.findViewWithTag(160108);
		
		// One type badge covers both cases. For example, scheduled true and conditional false
		// still shows it, and it is hidden only when both are false.
		if (item.scheduled || item.conditional) {
			ivSceneType.setVisibility(View.VISIBLE);
		} else {
			ivSceneType.setVisibility(View.GONE);
		}
		
		if (item.remote) {
			ivRemote.setVisibility(View.VISIBLE);
		} else {
			ivRemote.setVisibility(View.GONE);
		}
		
		// alarm & entrance
		if (item.alarm != 0) {
			ivAlarm.setVisibility(View.VISIBLE);
		} else {
			ivAlarm.setVisibility(View.GONE);
		}
		// alarm, entrance and notice are numeric fields, and any non-zero value shows the badge.
		// Every badge is set to VISIBLE or GONE on each bind, because a recycled row keeps
		// whatever it last showed.
		if (item.entrance != 0) {
			ivEntrance.setVisibility(View.VISIBLE);
		} else {
			ivEntrance.setVisibility(View.GONE);
		}
		if (item.notice != 0) {
			ivNotice.setVisibility(View.VISIBLE);
		} else {
			ivNotice.setVisibility(View.GONE);
		}
		
		// The spoken description is the scene name only; the badges add nothing to it.
		btnRow.setContentDescription(item.name);
		
		return layout;
	}
}
