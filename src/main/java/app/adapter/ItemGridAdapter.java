/*
 * Feeds a grid with one cell per ButtonData, drawing each cell's images, percent text, labels and
 * accessibility description from the item's fields and from the per-device KeyState kept in
 * HiGoalApp.deviceController.deviceStore. Callers fill the list through replaceItems and mark a
 * pressed button through setSelectedItem. Both change the shared list and then call refresh, which
 * makes the attached grid ask getView again for the visible positions. setSelectedItem clears the
 * state of sibling buttons on the same device, and getView reads that state back to pick overlay
 * images, with AppHelper.loggingEnabled switching every image choice to the dark_-prefixed
 * drawables. setSize only affects cells built after the call, since recycled cells keep the layout
 * they were created with.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.layout.LayoutConfig;
import app.model.ButtonData;
import app.model.KeyState;
import app.text.Strings;
import app.toast.AppHelper;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the BaseAdapter contract over the items list: getCount and getItem index straight
 * into it, so any position given to getView or getItem must lie in 0..size-1 of the current list.
 */
public class ItemGridAdapter extends BaseAdapter {

    /**
     * Used both to create new cells and to resolve drawable ids by name in getView.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Pixel size handed to applyLayout when a new cell is built; later changes through setSize
     * reach only cells created afterwards.
     */
    public int itemWidth, itemHeight;
    /**
     * The adapter's own list: replaceItems refills it in place and setSelectedItem edits the state
     * field of its elements, so the reference returned by getItems stays valid across updates.
     */
    public List<ButtonData> items;

    /**
     * Starts as an empty ButtonData so getSelectedItem does not return null before the first
     * selection.
     */
    public ButtonData selectedItem = new ButtonData();

    /**
     * Starts with an empty list, so getCount is 0 until replaceItems supplies items.
     */
    public ItemGridAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        
        inflater = LayoutInflater.from(context);
        
        items = new ArrayList<>();
    }
    
    /**
     * Throws IndexOutOfBoundsException for a position outside the current list, as List.get does.
     */
    @Override
    public ButtonData getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the live list, not a copy; changes made through it are not announced to the grid
     * until refresh is called.
     */
    public List<ButtonData> getItems() {
        return items;
    }

    /**
     * Returns 0 for every position; no per-item id is derived from the items.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the object last passed to setSelectedItem, or the initial empty ButtonData if none
     * was passed yet.
     */
    public ButtonData getSelectedItem() {
        return selectedItem;
    }

    /**
     * Stores the chosen item, then for types 3, 13 and 18 resets state to 0 on other buttons of
     * the same device, matched by deviceId, before redrawing. The argument must not be null,
     * because its type is read right after it is stored. Other types change no item state, but the
     * grid is still refreshed.
     */
    public void setSelectedItem(ButtonData selectedItem) {
        this.selectedItem = selectedItem;
        
        // The new selection need not be an element of the list; list items are matched against it
        // only by deviceId and index.
        int count = items.size();

        // 같은 디바이스의 다른 버튼 눌림 상태 해제
        if(this.selectedItem.type == 3 ||
                this.selectedItem.type == 13 ||
                this.selectedItem.type == 18) {
            
            // Selecting index 2 clears indices 1, 3, 5, 6, 7 and 8 of that device and leaves index
            // 2 and index 4 as they are. Example: device 7 has items at indices 1, 2, 4 and 5;
            // after selecting index 2, the items at 1 and 5 get state 0.
            if(this.selectedItem.index == 2) {
                for(int i = 0 ; i < count ; i++) {
                    ButtonData item = items.get(i);
                    
                    if(item.deviceId == this.selectedItem.deviceId) {
                        if(item.index == 1 || item.index == 3 || item.index == 5 || item.index == 7 || item.index == 8 || item.index == 6) {
                            item.state = 0;
                        }
                    }
                }
            }
            else  if(this.selectedItem.index == 4) {
                // For index 4 only type 13 clears anything, and then it is every item of that
                // device whose index is also 4; types 3 and 18 with index 4 leave all states
                // untouched.
                if(this.selectedItem.type == 13) {
                    for(int i = 0 ; i < count ; i++) {
                        ButtonData item = items.get(i);
                        if(item.deviceId == this.selectedItem.deviceId) {
                            if(item.index == 4) {
                                item.state = 0;
                            }
                        }
                    }
                }
            }
            else {
                // Any other selected index clears every same-device item whose index differs.
                // Selecting index 5 on device 7 sets the items at indices 1, 2 and 4 of device 7
                // to 0 and leaves items of other devices alone.
                for(int i = 0 ; i < count ; i++) {
                    ButtonData item = items.get(i);
                    if(item.deviceId == this.selectedItem.deviceId) {
                        if(item.index != this.selectedItem.index) {
                            item.state = 0;
                        }
                    }
                }
            }
        }

        // Runs for every type, so the grid redraws even when no state was cleared.
        refresh();
    }

    /**
     * Clears the adapter's own list and copies the given elements into it, so the list object seen
     * by getItems callers stays the same, then refreshes. A null argument throws at addAll after
     * the list has already been emptied.
     */
    public void replaceItems(List<ButtonData> items) {
        this.items.clear();
        this.items.addAll(items);

        refresh();
    }

    /**
     * Neither calls refresh nor resizes existing cells; only the branch of getView that builds a
     * new cell reads these values.
     */
    public void setSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    /**
     * notifyDataSetChanged makes attached grids re-query getCount and getView.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Builds or reuses a cell, then sets every child view it touches on each call. A recycled cell
     * still shows the previous item's images, texts and visibilities, so each branch below must
     * reset whatever it does not set itself. Children are looked up by numeric tag, so the layout
     * applied to a new cell has to contain views carrying those tags.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout parentView = null;
        if(convertView == null) {
            parentView = new RelativeLayout(context);
            // A fresh cell is laid out once with the current itemWidth and itemHeight; reused
            // cells skip this and keep the size they were built with.
            AppHelper.getHelper().preparePanel(parentView, 3);
            AppHelper.getHelper().applyLayout(parentView, itemWidth, itemHeight, LayoutConfig.itemLayoutJson2,
                    2, 3, HiGoalApp.itemLayoutFlag);
            
        }
        else {
            // The cast assumes the grid only hands back views that this method returned.
            parentView = (RelativeLayout) convertView;
        }
        
        ButtonData item = items.get(position);
        
        // Looked up again on every bind; a second lookup for the same device follows further down.
        KeyState keyState = HiGoalApp.deviceController.deviceStore.getHostStatus(item.deviceId);
        
        // Asks the store to enqueue a value for this device and type when it has no status, its
        // status is flagged ready, or its key block is missing. Because getView runs on each
        // scroll and refresh, this can fire many times for the same device.
        if(keyState == null || keyState.ready || keyState.keyBlock == null)
            HiGoalApp.deviceController.deviceStore.enqueueValue(item.deviceId, item.type);

        MyTextView titleText = (MyTextView) parentView.findViewWithTag(130102);
        
        MyImageButton imageButton = (MyImageButton) parentView.findViewWithTag(130100);
        // Re-attached on every bind, so a recycled button carries this cell's position and item
        // instead of the ones from its previous use.
        imageButton.setTouchEventMsg(position, item);
        
        // The overlay image follows item.state: states 1 and 2 each have their own drawable, and
        // any other state, including the 0 written by setSelectedItem, shows the alpha drawable.
        // The button image pair set next is only a default that later branches may replace.
        MyImageView luminaraImageView = (MyImageView) parentView.findViewWithTag(130103);
        if(AppHelper.loggingEnabled) {
            if(item.state == 1) {
                luminaraImageView.setImageResource(R.drawable.dark_image0010015);
            }
            else if(item.state == 2) {
                luminaraImageView.setImageResource(R.drawable.dark_image0010016);
            }
            else {
                luminaraImageView.setImageResource(R.drawable.dark_alpha);
            }

            imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha_pressed);
        }
        else {
            if(item.state == 1) {
                luminaraImageView.setImageResource(R.drawable.image0010015);
            }
            else if(item.state == 2) {
                luminaraImageView.setImageResource(R.drawable.image0010016);
            }
            else {
                luminaraImageView.setImageResource(R.drawable.alpha);
            }
            
            imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha_pressed);
        }

        // Hidden and emptied on every bind; the type branches below decide whether the title comes
        // back and with what text.
        titleText.setVisibility(View.GONE);
        titleText.setText("");

        // The percent text starts visible and the panel touch overlay and panel text start hidden;
        // only the type 3/13/18 cases for index 2, 4 and 6 (overlay) and index 9 (panel text) turn
        // those back on.
        MyTextView percentText = (MyTextView) parentView.findViewWithTag(130104);
        percentText.setVisibility(View.VISIBLE);
        MyImageView sliderImageView = (MyImageView) parentView.findViewWithTag(130105);
        MyImageView panelTouchImageView = (MyImageView) parentView.findViewWithTag(130106);
        panelTouchImageView.setVisibility(View.GONE);
        MyTextView panelText = (MyTextView) parentView.findViewWithTag(130107);
        panelText.setVisibility(View.GONE);
        
        // In edit mode the percent comes from the item's own percent field and shows only for kind
        // 2 with a nonzero state. Outside edit mode every kind 2 item shows a percent read from
        // the device status instead.
        if(HiGoalApp.deviceController.editMode) {
            if(item.kind == 2 && item.state != 0) {
                percentText.setText("" + item.percent + "%");
                sliderImageView.setVisibility(View.VISIBLE);
            }
            else {
                percentText.setText("");
                sliderImageView.setVisibility(View.GONE);
            }
        }
        else {
            if(item.kind == 2) {
                int percent = 0;
                // The percent is entry item.index - 1 of the device's macBlock, so index 3 reads
                // macBlock[2]; an index of 0 or less, or a missing status or mac block, shows 0%.
                if(HiGoalApp.deviceController != null && item.index > 0) {
                    KeyState percentKeyState = HiGoalApp.deviceController.deviceStore.getHostStatus(item.deviceId);
                    if(percentKeyState != null && percentKeyState.macBlock != null)
                        percent = percentKeyState.macBlock[item.index - 1];
                }
                percentText.setText("" + percent + "%");
                sliderImageView.setVisibility(View.VISIBLE);
            }
            else {
                percentText.setText("");
                sliderImageView.setVisibility(View.GONE);
            }
        }
        
        // A second lookup used for the button images; from here on the code reads keyBlock
        // directly and so needs it to be set.
        KeyState newKeyState  =  HiGoalApp.deviceController.deviceStore.getHostStatus(item.deviceId);
        
        if(newKeyState != null) {
            // Null blocks on the returned status are replaced by the store's default blocks, and
            // the defaults are written onto that KeyState object itself.
            if( newKeyState.keyBlock == null) {
                newKeyState.keyBlock = HiGoalApp.deviceController.deviceStore.defaultKeyBlock;
            }
            if( newKeyState.ivBlock == null) {
                newKeyState.ivBlock = HiGoalApp.deviceController.deviceStore.defaultIvBlock;
            }
            if( newKeyState.macBlock == null) {
                newKeyState.macBlock = HiGoalApp.deviceController.deviceStore.defaultMacBlock;
            }
        }
        else {
            // With no status for the device, a fresh KeyState holding only the default blocks is
            // used for this bind.
            newKeyState =   new KeyState();
            newKeyState.keyBlock    =   HiGoalApp.deviceController.deviceStore.defaultKeyBlock;
            newKeyState.ivBlock     =   HiGoalApp.deviceController.deviceStore.defaultIvBlock;
            newKeyState.macBlock    =   HiGoalApp.deviceController.deviceStore.defaultMacBlock;
        }
        
        // The key block is read at item.index + 2, so index 3 reads keyBlock[5] and index 0 reads
        // keyBlock[2]. An index below -2 makes this negative, which skips every image and label
        // update below and leaves the cell with the defaults set above.
        int index = item.index + 2;
        
        // 인덱스가 음수이면 버튼 이미지와 라벨은 갱신하지 않음
        if(index >= 0) {
            // 키 블록 값(0xFF 여부)에 따라 버튼 이미지 순서 결정
            byte lightState = 0;
            // An index past the end of keyBlock leaves lightState at 0, which takes the non-0xFF
            // branches.
            if(index < newKeyState.keyBlock.length) {
                lightState = newKeyState.keyBlock[index];
            }
            
            // Stays null unless a branch assigns it; when it stays null the title keeps the empty
            // text set earlier.
            String labelText = null;
            
            // Types 3, 13 and 18 never show the percent or slider and keep the title hidden, even
            // though its text is still set; each index maps to a fixed image pair.
            if( item.type == 3
                    || item.type == 13
                    || item.type == 18) {
                percentText.setVisibility(View.GONE);
                sliderImageView.setVisibility(View.GONE);
                
                // The cast matters because Java bytes are signed: the stored 0xFF reads as -1, and
                // comparing with the int 0xFF (255) would never match. With 0xFF each pair is
                // passed as (normal, pressed); the else branch passes the same pairs as (pressed,
                // normal), except for indices 0, 9 and unlisted ones, which match in both
                // branches.
                if(lightState == (byte) 0xFF) {
                    if(AppHelper.loggingEnabled) {
                        switch (item.index) {
                            case 0:
                                imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 1:
                                imageButton.setTouchStateImage(R.drawable.dark_pt02, R.drawable.dark_pt02_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 2:
                                imageButton.setTouchStateImage(R.drawable.dark_pt_switch, R.drawable.dark_pt_switch_pressed);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                imageButton.setTouchStateImage(R.drawable.dark_pt03, R.drawable.dark_pt03_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 4:
                                // Types 13 and 18 at index 4 get the alpha drawable for both
                                // states, so the button shows no picture while the panel touch
                                // overlay is still made visible.
                                if(item.type != 13 && item.type != 18)
                                    imageButton.setTouchStateImage(R.drawable.dark_pt_menu, R.drawable.dark_pt_menu_pressed);
                                else
                                    imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                imageButton.setTouchStateImage(R.drawable.dark_pt04, R.drawable.dark_pt04_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 6:
                                imageButton.setTouchStateImage(R.drawable.dark_pt06, R.drawable.dark_pt06_pressed);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 7:
                                imageButton.setTouchStateImage(R.drawable.dark_pt01, R.drawable.dark_pt01_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 8:
                                imageButton.setTouchStateImage(R.drawable.dark_pt05, R.drawable.dark_pt05_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            // Index 9 is the only case that shows panelText; a null or empty panel
                            // name falls back to the fixed text.
                            case 9:
                                imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha);
                                titleText.setVisibility(View.GONE);
                                if(item.panelName == null || item.panelName.isEmpty()) {
                                    panelText.setText("Panel PT");
                                    panelText.setVisibility(View.VISIBLE);
                                }
                                else {
                                    panelText.setText(item.panelName);
                                    panelText.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Unlisted indices, including -1 and -2, which still pass the index
                            // check above, get the alpha drawable for both states.
                            default:
                                imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha);
                                titleText.setVisibility(View.GONE);
                                break;
                        }
                    }
                    else {
                        
                        // Same index table as the dark_ switch above, using the drawables without
                        // the prefix.
                        switch (item.index) {
                            case 0:
                                imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 1:
                                imageButton.setTouchStateImage(R.drawable.pt02, R.drawable.pt02_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 2:
                                imageButton.setTouchStateImage(R.drawable.pt_switch, R.drawable.pt_switch_pressed);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                imageButton.setTouchStateImage(R.drawable.pt03, R.drawable.pt03_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 4:
                                if(item.type != 13 && item.type != 18)
                                    imageButton.setTouchStateImage(R.drawable.pt_menu, R.drawable.pt_menu_pressed);
                                else
                                    imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                imageButton.setTouchStateImage(R.drawable.pt04, R.drawable.pt04_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 6:
                                imageButton.setTouchStateImage(R.drawable.pt06, R.drawable.pt06_pressed);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 7:
                                imageButton.setTouchStateImage(R.drawable.pt01, R.drawable.pt01_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 8:
                                imageButton.setTouchStateImage(R.drawable.pt05, R.drawable.pt05_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 9:
                                imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);
                                titleText.setVisibility(View.GONE);
                                if(item.panelName == null || item.panelName.isEmpty()) {
                                    panelText.setText("Panel PT");
                                    panelText.setVisibility(View.VISIBLE);
                                }
                                else {
                                    panelText.setText(item.panelName);
                                    panelText.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);
                                titleText.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
                else
                {
                    // Not 0xFF: the same index table, with the pressed drawable passed first for
                    // indices 1 to 8.
                    if(AppHelper.loggingEnabled) {
                        switch (item.index) {
                            case 0:
                                imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 1:
                                imageButton.setTouchStateImage(R.drawable.dark_pt02_pressed, R.drawable.dark_pt02);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 2:
                                imageButton.setTouchStateImage(R.drawable.dark_pt_switch_pressed, R.drawable.dark_pt_switch);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                imageButton.setTouchStateImage(R.drawable.dark_pt03_pressed, R.drawable.dark_pt03);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 4:
                                if(item.type != 13 && item.type != 18)
                                    imageButton.setTouchStateImage(R.drawable.dark_pt_menu_pressed, R.drawable.dark_pt_menu);
                                else
                                    imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                imageButton.setTouchStateImage(R.drawable.dark_pt04_pressed, R.drawable.dark_pt04);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 6:
                                imageButton.setTouchStateImage(R.drawable.dark_pt06_pressed, R.drawable.dark_pt06);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 7:
                                imageButton.setTouchStateImage(R.drawable.dark_pt01_pressed, R.drawable.dark_pt01);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 8:
                                imageButton.setTouchStateImage(R.drawable.dark_pt05_pressed, R.drawable.dark_pt05);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 9:
                                imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha);
                                titleText.setVisibility(View.GONE);
                                if(item.panelName == null || item.panelName.isEmpty()) {
                                    panelText.setText("Panel PT");
                                    panelText.setVisibility(View.VISIBLE);
                                }
                                else {
                                    panelText.setText(item.panelName);
                                    panelText.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                imageButton.setTouchStateImage(R.drawable.dark_alpha, R.drawable.dark_alpha);
                                titleText.setVisibility(View.GONE);
                                break;
                        }
                    }
                    else {
                        switch (item.index) {
                            case 0:
                                imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha_pressed);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 1:
                                imageButton.setTouchStateImage(R.drawable.pt02_pressed, R.drawable.pt02);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 2:
                                imageButton.setTouchStateImage(R.drawable.pt_switch_pressed, R.drawable.pt_switch);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                imageButton.setTouchStateImage(R.drawable.pt03_pressed, R.drawable.pt03);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 4:
                                if(item.type != 13 && item.type != 18)
                                    imageButton.setTouchStateImage(R.drawable.pt_menu_pressed, R.drawable.pt_menu);
                                else
                                    imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                imageButton.setTouchStateImage(R.drawable.pt04_pressed, R.drawable.pt04);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 6:
                                imageButton.setTouchStateImage(R.drawable.pt06_pressed, R.drawable.pt06);
                                titleText.setVisibility(View.GONE);
                                panelTouchImageView.setVisibility(View.VISIBLE);
                                break;
                            case 7:
                                imageButton.setTouchStateImage(R.drawable.pt01_pressed, R.drawable.pt01);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 8:
                                imageButton.setTouchStateImage(R.drawable.pt05_pressed, R.drawable.pt05);
                                titleText.setVisibility(View.GONE);
                                break;
                            case 9:
                                imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);
                                titleText.setVisibility(View.GONE);
                                if(item.panelName == null || item.panelName.isEmpty()) {
                                    panelText.setText("Panel PT");
                                    panelText.setVisibility(View.VISIBLE);
                                }
                                else {
                                    panelText.setText(item.panelName);
                                    panelText.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                imageButton.setTouchStateImage(R.drawable.alpha, R.drawable.alpha);
                                titleText.setVisibility(View.GONE);
                                break;
                        }
                    }
                }

                // A non-empty label wins; otherwise string 340 is followed by the index number, so
                // index 5 gives string 340 plus "5". This text is set while the title stays
                // hidden, and the content description for these types is built from its own table
                // below, not from this text.
                if(item.label != null && !item.label.equals("") ){
                    labelText = item.label;
                }else {
                    labelText = "" + Strings.getString(340) + "" + item.index ;
                }
                titleText.setText(labelText);
            }
            else if( item.type == 12) {
                
                // Type 12 picks one of four image pairs by subtype, independent of lightState; any
                // other subtype keeps the alpha pair set near the top of getView.
                if(AppHelper.loggingEnabled) {
                    if(item.subtype == 1) {
                        imageButton.setTouchStateImage(R.drawable.dark_image0070001, R.drawable.dark_image0070001_pressed);
                    }
                    else if(item.subtype == 2) {
                        imageButton.setTouchStateImage(R.drawable.dark_image0070002, R. drawable.dark_image0070002_pressed);
                    }
                    else if(item.subtype == 3) {
                        imageButton.setTouchStateImage(R.drawable.dark_image0070003, R.drawable.dark_image0070003_pressed);
                    }
                    else if(item.subtype == 4) {
                        imageButton.setTouchStateImage(R.drawable.dark_image0070004, R.drawable.dark_image0070004_pressed);
                    }
                }
                else {
                    if(item.subtype == 1) {
                        imageButton.setTouchStateImage(R.drawable.image0070001, R.drawable.image0070001_pressed);
                    }
                    else if(item.subtype == 2) {
                        imageButton.setTouchStateImage(R.drawable.image0070002, R. drawable.image0070002_pressed);
                    }
                    else if(item.subtype == 3) {
                        imageButton.setTouchStateImage(R.drawable.image0070003, R.drawable.image0070003_pressed);
                    }
                    else if(item.subtype == 4) {
                        imageButton.setTouchStateImage(R.drawable.image0070004, R.drawable.image0070004_pressed);
                    }
                }
                
                // The title is shown for type 12, and the default label joins a fixed prefix per
                // subtype with item.number, so subtype 2 with number 3 reads "TV (3)".
                titleText.setVisibility(View.VISIBLE);
                // With no label and a subtype outside 1..4, labelText stays null, so the title
                // keeps the empty text set above.
                if(item.label != null && !item.label.equals("")){
                    labelText = item.label;
                }else {
                    if(item.subtype == 1) {
                        labelText = "AMP (" + item.number + ")";
                    }
                    else if(item.subtype == 2) {
                        labelText = "TV (" + item.number + ")";
                    }
                    else if(item.subtype == 3) {
                        labelText = "SAT (" + item.number + ")";
                    }
                    else if(item.subtype == 4) {
                        labelText = "AC (" + item.number + ")";
                    }
                }
                if(labelText != null)
                    titleText.setText(labelText);
            }
            else {
                // All remaining types: a non-empty imageName wins over the built-in scene and
                // light pairs, and lightState 0xFF selects (normal, pressed) order while any other
                // value swaps the two.
                if(AppHelper.loggingEnabled) {

                    // Drawables are resolved by name at run time: in the dark set, imageName "fan"
                    // resolves "dark_fan" and "dark_fan_pressed".
                    if(item.imageName != null && !item.imageName.equals("")) {
                        int onButtonDrawableId;
                        int offButtonDrawableId;
                        if(lightState == (byte) 0xFF) {
                            onButtonDrawableId = AppHelper.getDrawableId(context, "dark_" + item.imageName);
                            offButtonDrawableId = AppHelper.getDrawableId(context, "dark_" + item.imageName + "_pressed");
                        }
                        else {
                            onButtonDrawableId = AppHelper.getDrawableId(context, "dark_" + item.imageName + "_pressed");
                            offButtonDrawableId = AppHelper.getDrawableId(context, "dark_" + item.imageName);
                        }
                        imageButton.setTouchStateImage(onButtonDrawableId, offButtonDrawableId);
                    }
                    else {
                        if(lightState == (byte) 0xFF) {
                            // Without an image name, kind 0 uses the scene01 drawables and any
                            // other kind the light4 drawables.
                            if(item.kind == 0) {
                                imageButton.setTouchStateImage(R.drawable.dark_scene01, R.drawable.dark_scene01_pressed);
                            }
                            else {
                                imageButton.setTouchStateImage(R.drawable.dark_light4, R.drawable.dark_light4_pressed);
                            }
                        }
                        else {
                            if(item.kind == 0) {
                                imageButton.setTouchStateImage(R.drawable.dark_scene01_pressed, R.drawable.dark_scene01);
                            }
                            else {
                                imageButton.setTouchStateImage(R.drawable.dark_light4_pressed, R.drawable.dark_light4);
                            }
                        }
                    }
                }
                else {
                    // Same lookup without the dark_ prefix, so "fan" resolves "fan" and
                    // "fan_pressed".
                    if(item.imageName != null && !item.imageName.equals("")) {
                        int onButtonDrawableId;
                        int offButtonDrawableId;
                        if(lightState == (byte) 0xFF) {
                            onButtonDrawableId = AppHelper.getDrawableId(context, item.imageName);
                            offButtonDrawableId = AppHelper.getDrawableId(context, item.imageName + "_pressed");
                        }
                        else {
                            onButtonDrawableId = AppHelper.getDrawableId(context, item.imageName + "_pressed");
                            offButtonDrawableId = AppHelper.getDrawableId(context, item.imageName);
                        }
                        imageButton.setTouchStateImage(onButtonDrawableId, offButtonDrawableId);
                    }
                    else {
                        if(lightState == (byte) 0xFF) {
                            if(item.kind == 0) {
                                imageButton.setTouchStateImage(R.drawable.scene01, R.drawable.scene01_pressed);
                            }
                            else {
                                imageButton.setTouchStateImage(R.drawable.light4, R.drawable.light4_pressed);
                            }
                        }
                        else {
                            if(item.kind == 0) {
                                imageButton.setTouchStateImage(R.drawable.scene01_pressed, R.drawable.scene01);
                            }
                            else {
                                imageButton.setTouchStateImage(R.drawable.light4_pressed, R.drawable.light4);
                            }
                        }
                    }
                }
    
                // The title is made visible for every remaining type, even when its text ends up
                // empty.
                titleText.setVisibility(View.VISIBLE);
                // With no label, types 6, 15, 21 and 29 get a default only for index 3 (string 340
                // plus "1") or index 4 (string 340 plus "2"). Their other indices leave labelText
                // null and the title empty.
                if(item.label != null && !item.label.equals(""))
                    labelText = item.label;
                else
                    if( item.type != 6 && item.type != 15 && item.type != 21 && item.type != 29)
                        labelText = "" + Strings.getString(340) + "" + item.index;
                    else if(item.index == 3)
                        labelText = Strings.getString(340) + "1";
                    else if(item.index == 4)
                        labelText = Strings.getString(340) + "2";
                
                if(labelText != null)
                    titleText.setText(labelText);
            }
        }
        
        // Reset on every bind because a recycled button may have been marked not important during
        // an earlier bind of a type 3, 13 or 18 item.
        imageButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        // 접근성 기능 - setContentDescription()
        if( item.type == 3
                || item.type == 13
                || item.type == 18) {
            // Types 3, 13 and 18 take their description from a fixed table keyed by index: indices
            // 1, 3, 5, 6, 7 and 8 join a number with string 293 (index 7 gives "15 " plus string
            // 293), index 2 uses string 66, and index 4 uses string 788 only for type 3.
            String btnContentDescription = "";
            switch (item.index) {
                case 1:
                    btnContentDescription = "30 " + Strings.getString(293);
                    break;
                case 2:
                    btnContentDescription = Strings.getString(66);
                    break;
                case 3:
                    btnContentDescription = "45 " + Strings.getString(293);
                    break;
                case 4:
                    if(item.type != 13 && item.type != 18)
                        btnContentDescription = Strings.getString(788);
                    break;
                case 5:
                    btnContentDescription = "60 " + Strings.getString(293);
                    break;
                case 6:
                    btnContentDescription = "120 " + Strings.getString(293);
                    break;
                case 7:
                    btnContentDescription = "15 " + Strings.getString(293);
                    break;
                case 8:
                    btnContentDescription = "90 " + Strings.getString(293);
                    break;
                default:
                    break;
            }

            // An empty description, from index 0, 9, any unlisted index, or index 4 on types 13
            // and 18, removes the button from accessibility services instead of having it read
            // nothing.
            if(!btnContentDescription.isEmpty()) {
                imageButton.setContentDescription(btnContentDescription);   // 버튼 설명 삽입
            } else {
                imageButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);   // 접근성 서비스 선정 대상 제외
            }
        }
        else {
            // The description copies the title text, which is read even when the title is hidden.
            // It is empty when no label or default was set.
            imageButton.setContentDescription(titleText.getText().toString());   // 버튼 설명 삽입(Title 값으로 동일하게 설정)
        }

        // Returns the cell, whether new or recycled, so the grid can hand it back later as
        // convertView.
        return parentView;
    }
}
