/*
 * Backs a list of TaskRecord rows, each showing a type icon, a label and three three-state
 * indicators held in the record's filterStates array. cycleFilter advances one adapter-wide state
 * (modeState, typeState or sortState) and writes it into every record. toggleState instead cycles
 * one slot only for the records that share the tapped record's kind. Both then call setActiveStyle
 * on HiGoalApp.deviceController.tapState and refresh. Each state moves 0→1→2→0, and a slot-0 value
 * of 1 holds slots 1 and 2 at 0. getView reads filterStates to pick one of three indicator images
 * per slot, and uses the dark_ drawable set when AppHelper.loggingEnabled is true.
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
import app.model.TaskRecord;
import app.text.Strings;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;

	public List<TaskRecord> items;
	public int width, height;

	/**
	 * These are the adapter-wide states for slots 0, 1 and 2, each in 0..2. cycleFilter advances
	 * them and replaceItems resets them to 0. getView never reads them; rows are drawn only from
	 * each record's filterStates.
	 */
	public int modeState = 0;
	public int typeState = 0;
	public int sortState = 0;

	/**
	 * width and height are kept so getView can lay out each newly built row with them.
	 */
	public DeviceAdapter(Context context, int width, int height){
		this.context = context;
		this.width = width;
		this.height = height;

		inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}

	public TaskRecord getItem(int position){
		return items.get(position);
	}

	/**
	 * Returns the live list, not a copy, so changes made through it are not shown until refresh is
	 * called.
	 */
	public List<TaskRecord> getItems() {
		return items;
	}

	/**
	 * n picks the slot: 1 for mode, 2 for type and 3 for sort. Any other n changes no state but
	 * still restyles and refreshes. Example: with typeState at 2, cycleFilter(2) sets typeState to
	 * 0 and writes 0 into slot 1 of each ordinary record whose slot 0 is not 1.
	 */
	public void cycleFilter(int n) {
		if(n == 1) {
			if(modeState == 0) {
				modeState = 1;
			}else if(modeState == 1) {
				modeState = 2;
			}else{
				modeState = 0;
			}

			// Records of the six types in the first case group are forced to 0 in all three slots.
			// Every other record takes the new mode, and a mode of 1 also clears the type and sort
			// slots, so a slot-0 value of 1 stays exclusive.
			for(TaskRecord record : items) {
				switch (record.deviceType) {
					// kinds that take no filter state
					case 7:
					case 12:
					case 14:
					case 23:
					case 22:
					case 32:
						record.filterStates[0] = 0;
						record.filterStates[1] = 0;
						record.filterStates[2] = 0;
						break;
					default:
						record.filterStates[0] = modeState;
						if(record.filterStates[0] == 1){
							record.filterStates[1] = 0;
							record.filterStates[2] = 0;
						}
						break;
				}
			}
		}else if(n == 2) {
			if(typeState == 0) {
				typeState = 1;
			}else if(typeState == 1) {
				typeState = 2;
			}else{
				typeState = 0;
			}

			// Types 3, 13, 18, 6, 15 and 21 never hold a type value, so their slot 1 is zeroed.
			// Ordinary records take typeState unless their slot 0 is 1, which keeps the
			// exclusivity set by the mode pass.
			for(TaskRecord record : items) {
				switch (record.deviceType) {
					case 7:
					case 12:
					case 14:
					case 23:
					case 22:
					case 32:
						record.filterStates[0] = 0;
						record.filterStates[1] = 0;
						record.filterStates[2] = 0;
						break;
					case 3:
					case 13:
					case 18:
						record.filterStates[1] = 0;
						break;
					case 6:
					case 15:
					case 21:
						record.filterStates[1] = 0;
						break;
					default:
						if(record.filterStates[0] != 1){
							record.filterStates[1] = typeState;
						}else{
							record.filterStates[1] = 0;
						}
						break;
				}
			}
		}else if(n == 3) {
			if(sortState == 0) {
				sortState = 1;
			}else if(sortState == 1) {
				sortState = 2;
			}else{
				sortState = 0;
			}

			// Only types 6, 15 and 21 are kept out of the sort slot here. Types 3, 13 and 18 do
			// take sortState, unlike in the type pass.
			for(TaskRecord record : items) {
				switch (record.deviceType) {
					case 7:
					case 12:
					case 14:
					case 23:
					case 22:
					case 32:
						record.filterStates[0] = 0;
						record.filterStates[1] = 0;
						record.filterStates[2] = 0;
						break;
					case 6:
					case 15:
					case 21:
						record.filterStates[2] = 0;
						break;
					default:
						if(record.filterStates[0] != 1){
							record.filterStates[2] = sortState;
						}else{
							record.filterStates[2] = 0;
						}
						break;
				}
			}
		}
		// The tap-state style is updated before the list redraws, whatever the value of n.
		HiGoalApp.deviceController.tapState.setActiveStyle();
		refresh();
	}

	/**
	 * Unlike cycleFilter, this changes only records whose kind equals taskRecord.kind, which may
	 * be more than one row. It cycles each record's own slot value instead of copying an
	 * adapter-wide state. n chooses the slot as in cycleFilter, and the Strings.get(518) toast is
	 * shown once for each matching record of the six restricted types.
	 */
	public void toggleState(TaskRecord taskRecord, int n) {
        for (TaskRecord record : items) {
            if (record.kind == taskRecord.kind) {
                if (n == 1) {
                    switch (record.deviceType) {
                        case 7:
                        case 12:
                        case 14:
                        case 23:
                        case 22:
                        case 32:
							AppHelper.showToast(context, Strings.get(518), 0);
                            break;
                        default:
                            // Slot 0 goes 0→1→2→0, and entering 1 clears slots 1 and 2. Example:
                            // filterStates {0, 2, 1} becomes {1, 0, 0}, so the row then shows the
                            // select3_3 image for type and sort.
                            if (record.filterStates[0] == 1) {
                                record.filterStates[0] = 2;
                            } else if (record.filterStates[0] == 2) {
                                record.filterStates[0] = 0;
                            } else {
                                record.filterStates[0] = 1;
                                record.filterStates[1] = 0;
                                record.filterStates[2] = 0;
                            }
                            break;
                    }
                } else if (n == 2) {
                    switch (record.deviceType) {
                        case 7:
                        case 12:
                        case 14:
                        case 23:
                        case 22:
                        case 32:
							AppHelper.showToast(context, Strings.get(518), 0);
                            break;
                        // These six types ignore a type toggle silently, with no toast.
                        case 3:
						case 13:
						case 18:
						case 6:
						case 15:
						case 21:
							break;
                        default:
                            // While slot 0 is 1, the type slot stays at 0, keeping the same
                            // exclusivity that cycleFilter enforces.
                            if (record.filterStates[0] != 1) {
                                if (record.filterStates[1] == 1) {
                                    record.filterStates[1] = 2;
                                } else if (record.filterStates[1] == 2) {
                                    record.filterStates[1] = 0;
                                } else {
                                    record.filterStates[1] = 1;
                                }
                            }
                            break;
                    }
                } else if (n == 3) {
                    switch (record.deviceType) {
                        case 7:
                        case 12:
                        case 14:
                        case 23:
                        case 22:
                        case 32:
							AppHelper.showToast(context, Strings.get(518), 0);
                            break;
                        // Here only types 6, 15 and 21 skip the sort slot; types 3, 13 and 18 can
                        // still cycle it.
                        case 6:
						case 15:
						case 21:
							break;
                        default:
                            if (record.filterStates[0] != 1) {
                                if (record.filterStates[2] == 1) {
                                    record.filterStates[2] = 2;
                                } else if (record.filterStates[2] == 2) {
                                    record.filterStates[2] = 0;
                                } else {
                                    record.filterStates[2] = 1;
                                }
                            }
                            break;
                    }
                } else {
                    // For any n other than 1, 2 or 3, no state changes; only the restricted types
                    // produce the toast.
                    switch (record.deviceType) {
                        case 7:
                        case 12:
                        case 14:
                        case 23:
                        case 22:
                        case 32:
							AppHelper.showToast(context, Strings.get(518), 0);
                            break;
                    }
                }
            }
        }
        HiGoalApp.deviceController.tapState.setActiveStyle();
        refresh();
    }

	/**
	 * Resets the three adapter-wide states to 0 but keeps each incoming record's filterStates as
	 * given, so the next cycleFilter call on any slot moves it to 1. The records are copied into
	 * the adapter's own list, so later changes to the caller's list are not seen, but the
	 * TaskRecord objects themselves are shared.
	 */
	public void replaceItems(List<TaskRecord> records){
		//init state
		modeState = 0;
		typeState = 0;
		sortState = 0;

		items.clear();
		items.addAll(records);
		refresh();
	}
	
	/**
	 * position must be in range; an out-of-range index throws from the list before refresh runs.
	 */
	public void removeItem(int position){
		items.remove(position);
		refresh();
	}

	/**
	 * The record takes the place of the one at position.
	 */
	public void updateItem(TaskRecord record, int position){
		items.set(position, record);
		refresh();
	}

	/**
	 * Each method that changes the list or the states ends here, so the ListView rebinds the
	 * visible rows through getView.
	 */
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
		// A row is built and laid out only when no recycled view is passed in. A recycled row
		// keeps its layout, tagged children and the values from its last binding, so every field
		// below is set again on each call.
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(layout, 3);

			AppHelper.getHelper().applyLayout(layout, width, height
					, LayoutConfig.panelLayoutJson4, 2, 3, HiGoalApp.wideLayout);
		} else {
			layout = (RelativeLayout)convertView;
		}

		TaskRecord item = items.get(position);

		// Children are found by the tags in the layout config, and each cast assumes the config
		// gives that tag this widget type.
		MyImageButton imageButton = (MyImageButton)layout.findViewWithTag(165005);
		imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);

		MyImageView imageDeviceType = (MyImageView)layout.findViewWithTag(165008);
		MyTextView textRoomName = (MyTextView)layout.findViewWithTag(165003);
		// The label starts as Strings.get(237). The type switch then overwrites it, or empties it
		// for unknown types, and item.name replaces it last when it is non-empty.
		textRoomName.setText(Strings.get(237));
		textRoomName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		// Each of the three buttons carries the position and the record, so a touch can be traced
		// back to this row.
		MyImageButton button0 = (MyImageButton)layout.findViewWithTag(165006);
		button0.setTouchEventMsg(position, item);
		MyImageButton button1 = (MyImageButton)layout.findViewWithTag(165001);
		button1.setTouchEventMsg(position, item);
		MyImageButton button2 = (MyImageButton)layout.findViewWithTag(165007);
		button2.setTouchEventMsg(position, item);

		MyImageView imgMode = (MyImageView)layout.findViewWithTag(165000);
		MyImageView imgType = (MyImageView)layout.findViewWithTag(165004);
		MyImageView imgSort = (MyImageView)layout.findViewWithTag(165002);

		// Both branches map the same type groups to the same labels and differ only in using the
		// dark_ drawables. Example: type 9 gets the image0040007 icon (dark_image0040007 when
		// loggingEnabled is true) and the label 6B, unless item.name replaces it.
		if(AppHelper.loggingEnabled) {
			switch (item.deviceType) {
				case 2:
				case 9:
				case 17:
					imageDeviceType.setImageResource(R.drawable.dark_image0040007);
					textRoomName.setText("6B");
					break;

				case 1:
				case 8:
				case 16:
					imageDeviceType.setImageResource(R.drawable.dark_image0040001);
					textRoomName.setText("8B");
					break;

				case 3:
					imageDeviceType.setImageResource(R.drawable.dark_image0040008);
					textRoomName.setText("PT");
					break;

				case 4:
				case 11:
				case 19:
					imageDeviceType.setImageResource(R.drawable.dark_image0040001);
					textRoomName.setText("2B");
					break;

				case 5:
				case 10:
				case 20:
					imageDeviceType.setImageResource(R.drawable.dark_image0040010);
					textRoomName.setText("4B");
					break;

				case 6:
				case 15:
				case 21:
					imageDeviceType.setImageResource(R.drawable.dark_image0040011);
					textRoomName.setText("2R");
					break;

				case 7:
				case 14:
				case 23:
					imageDeviceType.setImageResource(R.drawable.dark_image0040012);
					textRoomName.setText("SOCKET");
					break;

				case 12:
				case 22:
				case 32:
					imageDeviceType.setImageResource(R.drawable.dark_image0040013);
					textRoomName.setText("IR");
					break;

				case 13:
				case 18:
					imageDeviceType.setImageResource(R.drawable.dark_image0040015);
					textRoomName.setText("PT");
					break;

				case 31:
					imageDeviceType.setImageResource(R.drawable.dark_image0040017);
					textRoomName.setText("PIMA");
					break;

				// Unknown types get an empty label and the icon is cleared, so a recycled row does
				// not keep the icon it had before.
				default:
					imageDeviceType.setImageDrawable(null);
					textRoomName.setText("");
			}

			if(item.name != null && !item.name.isEmpty()){
				textRoomName.setText( item.name);
			}

			// Each slot value picks an image: 1 gives select3_1, 2 gives select3_2, and any other
			// value, including 0, gives select3_3.
			if(item.filterStates[0] == 1){
				imgMode.setImageResource(R.drawable.dark_icon_select3_1);
			}else if(item.filterStates[0] == 2){
				imgMode.setImageResource(R.drawable.dark_icon_select3_2);
			}else{
				imgMode.setImageResource(R.drawable.dark_icon_select3_3);
			}
			if(item.filterStates[1] == 1){
				imgType.setImageResource(R.drawable.dark_icon_select3_1);
			}else if(item.filterStates[1] == 2){
				imgType.setImageResource(R.drawable.dark_icon_select3_2);
			}else{
				imgType.setImageResource(R.drawable.dark_icon_select3_3);
			}
			if(item.filterStates[2] == 1){
				imgSort.setImageResource(R.drawable.dark_icon_select3_1);
			}else if(item.filterStates[2] == 2){
				imgSort.setImageResource(R.drawable.dark_icon_select3_2);
			}else{
				imgSort.setImageResource(R.drawable.dark_icon_select3_3);
			}
		}else {
			switch (item.deviceType) {
				case 2:
				case 9:
				case 17:
					imageDeviceType.setImageResource(R.drawable.image0040007);
					textRoomName.setText("6B");
					break;

				case 1:
				case 8:
				case 16:
					imageDeviceType.setImageResource(R.drawable.image0040001);
					textRoomName.setText("8B");
					break;

				case 3:
					imageDeviceType.setImageResource(R.drawable.image0040008);
					textRoomName.setText("PT");
					break;

				case 4:
				case 11:
				case 19:
					imageDeviceType.setImageResource(R.drawable.image0040001);
					textRoomName.setText("2B");
					break;

				case 5:
				case 10:
				case 20:
					imageDeviceType.setImageResource(R.drawable.image0040010);
					textRoomName.setText("4B");
					break;

				case 6:
				case 15:
				case 21:
					imageDeviceType.setImageResource(R.drawable.image0040011);
					textRoomName.setText("2R");
					break;

				case 7:
				case 14:
				case 23:
					imageDeviceType.setImageResource(R.drawable.image0040012);
					textRoomName.setText("SOCKET");
					break;

				case 12:
				case 22:
				case 32:
					imageDeviceType.setImageResource(R.drawable.image0040013);
					textRoomName.setText("IR");
					break;

				case 13:
				case 18:
					imageDeviceType.setImageResource(R.drawable.image0040015);
					textRoomName.setText("PT");
					break;

				case 31:
					imageDeviceType.setImageResource(R.drawable.image0040017);
					textRoomName.setText("PIMA");
					break;

				default:
					imageDeviceType.setImageDrawable(null);
					textRoomName.setText("");
			}

			if(item.name != null && !item.name.isEmpty()){
				textRoomName.setText( item.name);
			}

			if(item.filterStates[0] == 1){
				imgMode.setImageResource(R.drawable.icon_select3_1);
			}else if(item.filterStates[0] == 2){
				imgMode.setImageResource(R.drawable.icon_select3_2);
			}else{
				imgMode.setImageResource(R.drawable.icon_select3_3);
			}
			if(item.filterStates[1] == 1){
				imgType.setImageResource(R.drawable.icon_select3_1);
			}else if(item.filterStates[1] == 2){
				imgType.setImageResource(R.drawable.icon_select3_2);
			}else{
				imgType.setImageResource(R.drawable.icon_select3_3);
			}
			if(item.filterStates[2] == 1){
				imgSort.setImageResource(R.drawable.icon_select3_1);
			}else if(item.filterStates[2] == 2){
				imgSort.setImageResource(R.drawable.icon_select3_2);
			}else{
				imgSort.setImageResource(R.drawable.icon_select3_3);
			}
		}

		// The label is read back after every change to it, so the accessibility text matches what
		// is shown, including a custom name.
		imageButton.setContentDescription(textRoomName.getText().toString());
		button0.setContentDescription(Strings.get(864));
		button1.setContentDescription(Strings.get(914));
		button2.setContentDescription(Strings.get(665));

		return layout;
	}
}
