/*
 * Supplies the grid cells for a list of ProgramState items, building each cell once as a
 * RelativeLayout from a layout config and reusing it when the list recycles it. getView looks up
 * the cell's child views by numeric tag into this adapter's fields, hides them all with
 * hideAllViews, and then shows only what the item's code asks for. Code 0 fills a single group of
 * status, title, update, badge and signal views, while code 1 fills up to three slots, or five
 * with HiGoalApp.extendedLayout, through bindSlot, bindIcon and bindLabel. The view fields are
 * shared, so bindSlot and hideAllViews act on whichever cell getView looked up last. setItems and
 * setSelectedItem both end in notifyDataSetChanged so the list redraws.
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
import app.layout.ExtendedLayoutConfig;
import app.layout.LayoutConfig;
import app.model.DeviceState;
import app.model.ProgramState;
import app.prefs.Prefs;
import app.text.Strings;
import app.toast.AppHelper;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceGridAdapter extends BaseAdapter {
	public Context context = null;
	public LayoutInflater inflater;

	public List<ProgramState> items;

	/**
	 * Starts as a fresh ProgramState so getSelectedItem returns non-null before any selection;
	 * getView does not read it.
	 */
	public ProgramState selectedItem = new ProgramState();

	public ProgramState getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Cell size in pixels, passed to applyLayout only when a new cell is built.
	 */
	public int itemWidth;
	public int itemHeight;
	/**
	 * Set to items.size() by setItems; getCount reads the list directly instead.
	 */
	public int count = 0;
	public int groupId = 0;

	/**
	 * These view fields are overwritten on every getView call, so they refer to the views of the
	 * cell bound most recently.
	 */
	public MyImageButton firstButton;

	public MyImageView topIcon;
	public MyImageView statusIcon;

	public MyTextView titleText;

	public MyImageButton updateButton;

	public MyImageView badgeIcon;

	public MyImageView signalIcon;

	/**
	 * Arrays indexed by slot 0 to 4; indices 3 and 4 are filled only when HiGoalApp.extendedLayout
	 * is set, and the null checks in bindSlot and hideAllViews skip them while they stay null.
	 */
	public MyImageButton[] primaryButtons = new MyImageButton[5];
	public MyImageView[] primaryIcons = new MyImageView[5];
	public MyTextView[] primaryLabels = new MyTextView[5];

	public MyImageButton[] secondaryButtons = new MyImageButton[5];
	public MyImageView[] secondaryIcons = new MyImageView[5];
	public MyImageView[] secondarySignals = new MyImageView[5];

	public MyImageView[] primaryBadges = new MyImageView[5];

	public DeviceGridAdapter(Context context, int width, int height) {
		this.context = context;
		this.itemWidth = width;
		this.itemHeight = height;

		inflater = LayoutInflater.from(context);

		items = new ArrayList<>();
	}

	public void setSelectedItem(ProgramState selectedItem) {
		this.selectedItem = selectedItem;
		refresh();
	}

	/**
	 * Copies the given list into the adapter's own list after clearing it, so the caller's list is
	 * not kept and later changes to it don't reach the grid until setItems runs again.
	 */
	public void setItems(int id, List<ProgramState> itemList) {
		items.clear();
		this.groupId = id;

		items.addAll(itemList);
		count = items.size();
		refresh();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ProgramState getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view = null;

		// Only a new cell gets preparePanel and applyLayout; a recycled cell keeps its children
		// and is only rebound below.
		if (convertView == null) {
			view = new RelativeLayout(context);
			AppHelper.getHelper().preparePanel(view, 3);
			if (HiGoalApp.extendedLayout) {
				AppHelper.getHelper().applyLayout(view, itemWidth, itemHeight, ExtendedLayoutConfig.layoutJson13, 2, 3, false);
			} else {
				AppHelper.getHelper().applyLayout(view, itemWidth, itemHeight, LayoutConfig.layoutJson13, 2, 3, false);
			}
		} else {
			view = (RelativeLayout)convertView;
		}

		final ProgramState item = items.get(position);

		// child views are looked up by the numeric tags set by the layout loader
		firstButton	= (MyImageButton)view.findViewWithTag(80150);
		// The row position and item go to the button so its touch message can tell which cell was
		// pressed; slot buttons below also get their slot index.
		firstButton.setTouchEventMsg(position, item);

		topIcon				= (MyImageView)view.findViewWithTag(80151);
		statusIcon			= (MyImageView)view.findViewWithTag(80152);
		titleText			= (MyTextView)view.findViewWithTag(80153);
		updateButton		= (MyImageButton)view.findViewWithTag(80154);
		updateButton.setTouchEventMsg(position, item);

		badgeIcon			= (MyImageView)view.findViewWithTag(80160);
		signalIcon			= (MyImageView)view.findViewWithTag(80170);

		primaryButtons[0]		= (MyImageButton)view.findViewWithTag(80100);
		primaryButtons[0].setTouchEventMsg(position, 0, item);

		primaryButtons[1]		= (MyImageButton)view.findViewWithTag(80101);
		primaryButtons[1].setTouchEventMsg(position, 1, item);

		primaryButtons[2]		= (MyImageButton)view.findViewWithTag(80102);
		primaryButtons[2].setTouchEventMsg(position, 2, item);

		// AppHelper.loggingEnabled picks the dark_ drawables over the plain ones here and in every
		// image choice below.
		if (AppHelper.loggingEnabled) {
			primaryButtons[0].setTouchStateImage(R.drawable.dark_image0040002, R.drawable.dark_image0040002_pressed2);
			primaryButtons[1].setTouchStateImage(R.drawable.dark_image0040002, R.drawable.dark_image0040002_pressed2);
			primaryButtons[2].setTouchStateImage(R.drawable.dark_image0040002, R.drawable.dark_image0040002_pressed2);
		} else {
			primaryButtons[0].setTouchStateImage(R.drawable.image0040002, R.drawable.image0040002_pressed2);
			primaryButtons[1].setTouchStateImage(R.drawable.image0040002, R.drawable.image0040002_pressed2);
			primaryButtons[2].setTouchStateImage(R.drawable.image0040002, R.drawable.image0040002_pressed2);
		}

		// Badges are reset to the same color image on every bind so a recycled cell starts from a
		// known image.
		primaryBadges[0]		= (MyImageView)view.findViewWithTag(80110);
		primaryBadges[0].setImageResource(R.drawable.color_e4f0c2);

		primaryBadges[1]		= (MyImageView)view.findViewWithTag(80111);
		primaryBadges[1].setImageResource(R.drawable.color_e4f0c2);

		primaryBadges[2]		= (MyImageView)view.findViewWithTag(80112);
		primaryBadges[2].setImageResource(R.drawable.color_e4f0c2);

		primaryIcons[0]		= (MyImageView)view.findViewWithTag(80120);
		primaryIcons[1]		= (MyImageView)view.findViewWithTag(80121);
		primaryIcons[2]		= (MyImageView)view.findViewWithTag(80122);

		primaryLabels[0]		= (MyTextView)view.findViewWithTag(80130);
		primaryLabels[1]		= (MyTextView)view.findViewWithTag(80131);
		primaryLabels[2]		= (MyTextView)view.findViewWithTag(80132);

		secondaryButtons[0]	= (MyImageButton)view.findViewWithTag(80140);
		secondaryButtons[0].setTouchEventMsg(position, 0, item);

		secondaryButtons[1]	= (MyImageButton)view.findViewWithTag(80141);
		secondaryButtons[1].setTouchEventMsg(position, 1, item);

		secondaryButtons[2]	= (MyImageButton)view.findViewWithTag(80142);
		secondaryButtons[2].setTouchEventMsg(position, 2, item);

		secondaryIcons[0]		= (MyImageView)view.findViewWithTag(80161);
		secondaryIcons[1]		= (MyImageView)view.findViewWithTag(80162);
		secondaryIcons[2]		= (MyImageView)view.findViewWithTag(80163);

		secondarySignals[0]	= (MyImageView)view.findViewWithTag(80171);
		secondarySignals[1]	= (MyImageView)view.findViewWithTag(80172);
		secondarySignals[2]	= (MyImageView)view.findViewWithTag(80173);

		// Tags for slots 3 and 4 are looked up only with the extended layout, which matches the
		// extended config chosen when the cell was built.
		if (HiGoalApp.extendedLayout) {
			primaryButtons[3]	= (MyImageButton)view.findViewWithTag(80103);
			primaryButtons[3].setTouchEventMsg(position, 3, item);

			primaryButtons[4]	= (MyImageButton)view.findViewWithTag(80104);
			primaryButtons[4].setTouchEventMsg(position, 4, item);

			if (AppHelper.loggingEnabled) {
				primaryButtons[3].setTouchStateImage(R.drawable.dark_image0040002, R.drawable.dark_image0040002_pressed2);
				primaryButtons[4].setTouchStateImage(R.drawable.dark_image0040002, R.drawable.dark_image0040002_pressed2);
			} else {
				primaryButtons[3].setTouchStateImage(R.drawable.image0040002, R.drawable.image0040002_pressed2);
				primaryButtons[4].setTouchStateImage(R.drawable.image0040002, R.drawable.image0040002_pressed2);
			}

			primaryBadges[3]	= (MyImageView)view.findViewWithTag(80113);
			primaryBadges[3].setImageResource(R.drawable.color_e4f0c2);

			primaryBadges[4]	= (MyImageView)view.findViewWithTag(80114);
			primaryBadges[4].setImageResource(R.drawable.color_e4f0c2);

			primaryIcons[3]	= (MyImageView)view.findViewWithTag(80123);
			primaryIcons[4]	= (MyImageView)view.findViewWithTag(80124);

			primaryLabels[3]	= (MyTextView)view.findViewWithTag(80133);
			primaryLabels[4]	= (MyTextView)view.findViewWithTag(80134);

			secondaryButtons[3]	= (MyImageButton)view.findViewWithTag(80143);
			secondaryButtons[3].setTouchEventMsg(position, 3, item);

			secondaryButtons[4]	= (MyImageButton)view.findViewWithTag(80144);
			secondaryButtons[4].setTouchEventMsg(position, 4, item);

			secondaryIcons[3]		= (MyImageView)view.findViewWithTag(80164);
			secondaryIcons[4]		= (MyImageView)view.findViewWithTag(80165);

			secondarySignals[3]	= (MyImageView)view.findViewWithTag(80174);
			secondarySignals[4]	= (MyImageView)view.findViewWithTag(80175);
		}

		// Must come after all the lookups above, since it hides through the fields just assigned;
		// an item whose code is neither 0 nor 1 therefore shows nothing.
		hideAllViews();

		if (item.code == 0) {
			if (topIcon != null) {
				topIcon.setVisibility(View.VISIBLE);
			}

			if (firstButton != null) {
				firstButton.setVisibility(View.VISIBLE);
			}

			if (statusIcon != null) {
				statusIcon.setVisibility(View.VISIBLE);
			}
			// flagOne chooses between the two status images; statusIcon is made visible just above
			// whatever its value.
			if (item.flagOne) {
				if (AppHelper.loggingEnabled) {
					statusIcon.setImageResource(R.drawable.dark_image0050018);
				} else {
					statusIcon.setImageResource(R.drawable.image0050018);
				}
			} else {
				if (AppHelper.loggingEnabled) {
					statusIcon.setImageResource(R.drawable.dark_image0050019);
				} else {
					statusIcon.setImageResource(R.drawable.image0050019);
				}
			}

			if (titleText != null) {
				titleText.setVisibility(View.VISIBLE);
				// For example a label "Kitchen" with size 3 shows "Kitchen (3)".
				titleText.setText(item.label + " (" + item.size + ")");
			}

			if (updateButton != null) {
				// The button shows only when flagTwo is set and less than 60×60×1000×3 =
				// 10,800,000 ms (three hours) has passed since the stored timestamp; with no
				// stored value the default 0 makes td the full current time, so it stays hidden.
				long ts = Prefs.getLong("update_icon_display_time", 0);
				long tn = System.currentTimeMillis();
				long td = tn - ts;
				if (item.flagTwo && (td < (60L * 60 * 1000 * 3))) {
					updateButton.setVisibility(View.VISIBLE);
				} else {
					updateButton.setVisibility(View.GONE);
				}
			}

			if (badgeIcon != null) {
				if (item.flagFour) {
					badgeIcon.setVisibility(View.VISIBLE);
				} else {
					badgeIcon.setVisibility(View.GONE);
				}
			}

			if (signalIcon != null) {
				if (item.flagThree) {
					// slot is bucketed into five images: 90 and up gives the first, 80–89 the
					// second, 70–79 the third, 56–69 the fourth and 1–55 the fifth, while 0 or
					// below hides the icon; for example 75 gives the third.
					int sl = item.slot;

					if (AppHelper.loggingEnabled) {
						if (sl <= 0) {
							signalIcon.setVisibility(View.GONE);
						} else {
							if (sl >= 90) {
								signalIcon.setImageResource(R.drawable.dark_icon_wifi_1);
							} else if (sl >= 80) {
								signalIcon.setImageResource(R.drawable.dark_icon_wifi_2);
							} else if (sl >= 70) {
								signalIcon.setImageResource(R.drawable.dark_icon_wifi_3);
							} else if (sl >= 56) {
								signalIcon.setImageResource(R.drawable.dark_icon_wifi_4);
							} else {
								signalIcon.setImageResource(R.drawable.dark_icon_wifi_5);
							}
							signalIcon.setVisibility(View.VISIBLE);
						}
					} else {
						if (sl <= 0) {
							signalIcon.setVisibility(View.GONE);
						} else {
							if (sl >= 90) {
								signalIcon.setImageResource(R.drawable.icon_wifi_1);
							} else if (sl >= 80) {
								signalIcon.setImageResource(R.drawable.icon_wifi_2);
							} else if (sl >= 70) {
								signalIcon.setImageResource(R.drawable.icon_wifi_3);
							} else if (sl >= 56) {
								signalIcon.setImageResource(R.drawable.icon_wifi_4);
							} else {
								signalIcon.setImageResource(R.drawable.icon_wifi_5);
							}
							signalIcon.setVisibility(View.VISIBLE);
						}
					}
				} else {
					signalIcon.setVisibility(View.GONE);
				}
			}
		} else if (item.code == 1) {
			// Each non-null state fills the slot with the same index; a null state leaves that
			// slot hidden from hideAllViews.
			if (item.primaryState != null) {
				bindSlot(0, item.primaryState);
			}

			if (item.secondaryState != null) {
				bindSlot(1, item.secondaryState);
			}

			if (item.tertiaryState != null) {
				bindSlot(2, item.tertiaryState);
			}

			// Slots 3 and 4 are bound only with the extended layout, since only then were their
			// views looked up.
			if (HiGoalApp.extendedLayout) {
				if (item.quaternaryState != null) {
					bindSlot(3, item.quaternaryState);
				}
				if (item.quinaryState != null) {
					bindSlot(4, item.quinaryState);
				}
			}
		}

		// The cell itself is left out of accessibility so screen readers reach the buttons, which
		// carry the descriptions set below.
		view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		if (item.label != null) {
			firstButton.setContentDescription(item.label);

			// Strings.get(910) is a template whose "{TypeName}" placeholder is replaced by the
			// item label.
			String updateDesc = Strings.get(910).replace("{TypeName}", item.label);
			updateButton.setContentDescription(updateDesc);
		}

		return view;
	}

	/**
	 * Maps an id to a drawable in groups of ids (for example 1, 8 and 16 share one image, and 1
	 * and 4 share the same image); id 13 sits in the 3/18 group but gets its own image. Any
	 * unlisted id returns early, so the icon keeps whatever image it had before, which on a
	 * recycled cell may be another row's.
	 */
	public final void bindIcon(MyImageView icon, int id) {
		int image = 0;
		if (AppHelper.loggingEnabled) {
			if (id == 1 || id == 8 || id == 16) {
				image = R.drawable.dark_image0040001;
			} else if (id == 2 || id == 9 || id == 17) {
				image = R.drawable.dark_image0040007;
			} else if (id == 3 || id == 13 || id == 18) {
				image = (id == 13) ? R.drawable.dark_image0040015 : R.drawable.dark_image0040008;
			} else if (id == 4 || id == 11 || id == 19) {
				image = R.drawable.dark_image0040001;
			} else if (id == 5 || id == 10 || id == 20) {
				image = R.drawable.dark_image0040010;
			} else if (id == 6 || id == 15 || id == 21) {
				image = R.drawable.dark_image0040011;
			} else if (id == 7 || id == 14 || id == 23) {
				image = R.drawable.dark_image0040012;
			} else if (id == 12 || id == 22 || id == 32) {
				image = R.drawable.dark_image0040013;
			} else if (id == 31) {
				image = R.drawable.dark_image0040017;
			} else {
				return;
			}
		} else {
			if (id == 1 || id == 8 || id == 16) {
				image = R.drawable.image0040001;
			} else if (id == 2 || id == 9 || id == 17) {
				image = R.drawable.image0040007;
			} else if (id == 3 || id == 13 || id == 18) {
				image = (id == 13) ? R.drawable.image0040015 : R.drawable.image0040008;
			} else if (id == 4 || id == 11 || id == 19) {
				image = R.drawable.image0040001;
			} else if (id == 5 || id == 10 || id == 20) {
				image = R.drawable.image0040010;
			} else if (id == 6 || id == 15 || id == 21) {
				image = R.drawable.image0040011;
			} else if (id == 7 || id == 14 || id == 23) {
				image = R.drawable.image0040012;
			} else if (id == 12 || id == 22 || id == 32) {
				image = R.drawable.image0040013;
			} else if (id == 31) {
				image = R.drawable.image0040017;
			} else {
				return;
			}
		}

		icon.setImageResource(image);
	}

	/**
	 * A non-empty tagOne is shown as is; otherwise the text is a string chosen by the slot group
	 * followed by mode, so slot 9 with mode 2 shows Strings.get(301) followed by "2". An unlisted
	 * slot leaves the label's old text.
	 */
	public final void bindLabel(MyTextView label, DeviceState item) {
		int id = item.slot;

		if (item.tagOne != null && !item.tagOne.isEmpty()) {
			label.setText(item.tagOne);
		} else {
			if (id == 1 || id == 8 || id == 16) {
				label.setText(Strings.get(300) + "" + item.mode);
			} else if (id == 2 || id == 9 || id == 17) {
				label.setText(Strings.get(301) + "" + item.mode);
			} else if (id == 3 || id == 13 || id == 18) {
				label.setText(Strings.get(302) + "" + item.mode);
			} else if (id == 4 || id == 11 || id == 19) {
				label.setText(Strings.get(303) + "" + item.mode);
			} else if (id == 5 || id == 10 || id == 20) {
				label.setText(Strings.get(304) + "" + item.mode);
			} else if (id == 6 || id == 15 || id == 21) {
				label.setText(Strings.get(307) + "" + item.mode);
			} else if (id == 7 || id == 14 || id == 23) {
				label.setText(Strings.get(306) + "" + item.mode);
			} else if (id == 12 || id == 22 || id == 32) {
				label.setText(Strings.get(305) + "" + item.mode);
			} else if (id == 31) {
				label.setText(Strings.get(309) + "" + item.mode);
			}
		}
	}

	/**
	 * type is the slot index 0 to 4 into the view arrays, and item supplies that slot's state.
	 */
	public final void bindSlot(int type, DeviceState item) {
		if (primaryButtons[type] != null) {
			primaryButtons[type].setVisibility(View.VISIBLE);
		}

		if (primaryIcons[type] != null) {
			primaryIcons[type].setVisibility(View.VISIBLE);
			// tagTwo must be non-null here; when non-empty it names a bitmap in the "images"
			// cache, and a cache miss falls back to the built-in image for the slot id.
			if (!item.tagTwo.isEmpty()) {
				Bitmap bt = ImageCache.loadBitmap("images", item.tagTwo);
				if (bt != null) {
					primaryIcons[type].setImageBitmap(bt);
				} else {
					bindIcon(primaryIcons[type], item.slot);
				}
			} else {
				bindIcon(primaryIcons[type], item.slot);
			}
		}

		// The badge is shown only for posX == 1; otherwise it stays hidden from hideAllViews.
		if (item.posX == 1) {
			if (primaryBadges[type] != null) {
				primaryBadges[type].setVisibility(View.VISIBLE);
			}
		}

		if (primaryLabels[type] != null) {
			primaryLabels[type].setVisibility(View.VISIBLE);
			bindLabel(primaryLabels[type], item);
		}

		if (secondaryButtons[type] != null) {
			// Same three-hour window as the top update button, gated here by posY == 1.
			long ts = Prefs.getLong("update_icon_display_time", 0);
			long tn = System.currentTimeMillis();
			long td = tn - ts;
			if (item.posY == 1 && (td < (60L * 60 * 1000 * 3))) {
				secondaryButtons[type].setVisibility(View.VISIBLE);
			} else {
				secondaryButtons[type].setVisibility(View.GONE);
			}
		}

		if (secondaryIcons[type] != null) {
			// posZ decides which of the pair shows: 1 hides the secondary icon and shows the
			// signal, anything else shows the icon and hides the signal.
			if (item.posZ == 1) {
				secondaryIcons[type].setVisibility(View.GONE);
			} else {
				if (AppHelper.loggingEnabled) {
					secondaryIcons[type].setImageResource(R.drawable.dark_image0040016);
				} else {
					secondaryIcons[type].setImageResource(R.drawable.image0040016);
				}
				secondaryIcons[type].setVisibility(View.VISIBLE);
			}
		}

		if (secondarySignals[type] != null) {
			if (item.posZ == 1) {
				// Uses selected as the level with the same thresholds as the top signal icon: for
				// example 60 gives the fourth image and 0 hides it.
				int sl = item.selected;

				if (AppHelper.loggingEnabled) {
					if (sl <= 0) {
						secondarySignals[type].setVisibility(View.GONE);
					} else {
						if (sl >= 90) {
							secondarySignals[type].setImageResource(R.drawable.dark_icon_wifi_1);
						} else if (sl >= 80) {
							secondarySignals[type].setImageResource(R.drawable.dark_icon_wifi_2);
						} else if (sl >= 70) {
							secondarySignals[type].setImageResource(R.drawable.dark_icon_wifi_3);
						} else if (sl >= 56) {
							secondarySignals[type].setImageResource(R.drawable.dark_icon_wifi_4);
						} else {
							secondarySignals[type].setImageResource(R.drawable.dark_icon_wifi_5);
						}
						secondarySignals[type].setVisibility(View.VISIBLE);
					}
				} else {
					if (sl <= 0) {
						secondarySignals[type].setVisibility(View.GONE);
					} else {
						if (sl >= 90) {
							secondarySignals[type].setImageResource(R.drawable.icon_wifi_1);
						} else if (sl >= 80) {
							secondarySignals[type].setImageResource(R.drawable.icon_wifi_2);
						} else if (sl >= 70) {
							secondarySignals[type].setImageResource(R.drawable.icon_wifi_3);
						} else if (sl >= 56) {
							secondarySignals[type].setImageResource(R.drawable.icon_wifi_4);
						} else {
							secondarySignals[type].setImageResource(R.drawable.icon_wifi_5);
						}
						secondarySignals[type].setVisibility(View.VISIBLE);
					}
				}
			} else {
				secondarySignals[type].setVisibility(View.GONE);
			}
		}

		// Runs after bindLabel so the button's description is the label text just set; the label
		// is then left out of accessibility so it is not read twice.
		if (primaryButtons[type] != null) {
			if (primaryLabels[type] != null) {
				primaryButtons[type].setContentDescription(primaryLabels[type].getText());
				primaryLabels[type].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			}
		}
	}

	/**
	 * Used by both setters to redraw the list after a data or selection change.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Sets every looked-up view to GONE so each bind starts from a blank cell; the null checks
	 * cover tags the layout lacks and slot indices not yet filled.
	 */
	public final void hideAllViews() {
		if (topIcon != null) {
			topIcon.setVisibility(View.GONE);
		}

		if (firstButton != null) {
			firstButton.setVisibility(View.GONE);
		}

		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}

		if (titleText != null) {
			titleText.setVisibility(View.GONE);
		}

		if (updateButton != null) {
			updateButton.setVisibility(View.GONE);
		}

		if (badgeIcon != null) {
			badgeIcon.setVisibility(View.GONE);
		}

		if (signalIcon != null) {
			signalIcon.setVisibility(View.GONE);
		}

		for (int i=0; i<5; i++) {
			if (primaryButtons[i] != null) {
				primaryButtons[i].setVisibility(View.GONE);
			}
			if (primaryIcons[i] != null) {
				primaryIcons[i].setVisibility(View.GONE);
			}
			if (primaryBadges[i] != null) {
				primaryBadges[i].setVisibility(View.GONE);
			}
			if (primaryLabels[i] != null) {
				primaryLabels[i].setVisibility(View.GONE);
			}
			if (secondaryButtons[i] != null) {
				secondaryButtons[i].setVisibility(View.GONE);
			}
			if (secondaryIcons[i] != null) {
				secondaryIcons[i].setVisibility(View.GONE);
			}
			if (secondarySignals[i] != null) {
				secondarySignals[i].setVisibility(View.GONE);
			}
		}
	}
}
