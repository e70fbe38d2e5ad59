/*
 * Backs a list of timed button entries, each row showing a label, open and close buttons and a
 * seconds field bound to the entry's delay. setItems copies the caller's entries and appends one
 * extra entry flagged added, which getView draws as an add button with every other control hidden.
 * Each getView call builds a row panel from LayoutConfig.objectLayoutJson2 and finds its widgets
 * by numeric tag. Edits to the seconds field are written straight back into the entry at that
 * row's position, and the device controller's settings are flagged as changed.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.layout.LayoutConfig;
import app.model.ButtonSyncEntry;
import app.text.Strings;
import app.toast.AppHelper;

import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DurationAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public Handler handler;

    public List<ButtonSyncEntry> items = new ArrayList<>();

    /**
     * Static, so one map is shared by every instance of this adapter in the process;
     * ConcurrentHashMap allows access from several threads.
     */
    public static ConcurrentHashMap<Integer, String> valueCache = new ConcurrentHashMap<>();

    /**
     * Row size handed to applyLayout for every panel built in getView.
     */
    public int width, height;

    public DurationAdapter(Context context, int width, int height){
        this.context = context;
        this.width = width;
        this.height = height;
        this.inflater = LayoutInflater.from(context);
        // The list starts empty, so getCount is 0 until setItems is called.
        clearItems();
    }

    public void clearItems(){ items.clear(); }

    @Override public int getCount() { return items.size(); }
    @Override public ButtonSyncEntry getItem(int p){ return items.get(p); }
    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override public long getItemId(int p) { return 0; }

    /**
     * Returns the adapter's own list rather than a copy, so callers that change it change what the
     * next refresh shows.
     */
    public List<ButtonSyncEntry> getItems(){ return items; }
    /**
     * Counts entries whose buttonName is non-null and non-empty; for entries named "A", "" and
     * null the result is 1.
     */
    public int countFilled(){
        int cnt = 0;
        for(int i=0;i<items.size();i++){
            if(items.get(i).buttonName!=null && !items.get(i).buttonName.isEmpty()) cnt++;
        }
        return cnt;
    }
    public void refresh(){ notifyChanged(); }

    /**
     * Clearing first keeps repeated calls from stacking rows. The result always has list.size() +
     * 1 entries: for 3 entries getCount is 4 and position 3 is the add row.
     */
    public void setItems(List<ButtonSyncEntry> list){
        items.clear();
        for(int i=0;i<list.size();i++){
            ButtonSyncEntry e = list.get(i);
            items.add(e);
        }
        // Trailing entry is shown as the add button
        ButtonSyncEntry add = new ButtonSyncEntry();
        add.added = true;
        items.add(add);
        notifyChanged();
    }

    public void notifyChanged(){
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public MyImageView image;
        public MyImageButton toggleButton, openButton, closeButton;
        public MyTextView label;
        public MyEditText input;
        public MyTextView unitLabel;

        /**
         * Stores the row position as the input's tag and caps the field at 3 characters, so "1.0"
         * fits but a fourth character is rejected.
         */
        public ViewHolder(View v, final int position){
            image = (MyImageView) v.findViewWithTag(130301);
            toggleButton = (MyImageButton) v.findViewWithTag(130300);
            openButton = (MyImageButton) v.findViewWithTag(130302);
            closeButton = (MyImageButton) v.findViewWithTag(130303);
            label = (MyTextView) v.findViewWithTag(130304);
            input = (MyEditText) v.findViewWithTag(130305);
            input.setTag(Integer.valueOf(position));
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(3);
            input.setFilters(filters);
            unitLabel = (MyTextView) v.findViewWithTag(130306);
        }
    }

    /**
     * Builds a new panel on every call rather than reusing convertView, so each row gets fresh
     * widgets and the TextWatcher added below is the only one on its field.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        RelativeLayout gridLayout;
        gridLayout = new RelativeLayout(context);
        AppHelper.getHelper().preparePanel(gridLayout, 1);
        AppHelper.getHelper().applyLayout(gridLayout, width, height,
                LayoutConfig.objectLayoutJson2, 2, 1, false);

        MyImageView image = (MyImageView) gridLayout.findViewWithTag(130301);
        MyImageButton toggleButton = (MyImageButton) gridLayout.findViewWithTag(130300);
        MyImageButton openButton = (MyImageButton) gridLayout.findViewWithTag(130302);
        MyImageButton closeButton = (MyImageButton) gridLayout.findViewWithTag(130303);
        MyTextView label = (MyTextView) gridLayout.findViewWithTag(130304);
        MyEditText input = (MyEditText) gridLayout.findViewWithTag(130305);
        MyTextView unitLabel = (MyTextView) gridLayout.findViewWithTag(130306);

        // position must be below getCount; the last position is the trailing add entry.
        ButtonSyncEntry itemData = items.get(position);

        toggleButton.setTouchEventMsg(position, itemData);
        // When AppHelper.loggingEnabled is set the dark_ drawable variants are used for the open
        // and close buttons.
        if(!AppHelper.loggingEnabled){
            openButton.setTouchStateImage(R.drawable.image0090001, R.drawable.image0090001_pressed);
            closeButton.setTouchStateImage(R.drawable.image0090002, R.drawable.image0090002_pressed);
        } else {
            openButton.setTouchStateImage(R.drawable.dark_image0090001, R.drawable.dark_image0090001_pressed);
            closeButton.setTouchStateImage(R.drawable.dark_image0090002, R.drawable.dark_image0090002_pressed);
        }
        openButton.setTouchEventMsg(position, itemData);
        closeButton.setTouchEventMsg(position, itemData);
        label.setText(itemData.buttonName);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // An empty delay is only displayed as "1.0"; the entry keeps "" until the user edits the
        // field.
        String inputStr = itemData.delay;
        if(inputStr.equals("")) inputStr = "1.0";
        input.setHint("");
        input.setHintTextColor(Color.LTGRAY);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(inputStr);
        // Added after setText, so filling the field with the stored value does not fire
        // onTextChanged. Each later edit sets settingsChanged, calls onSettingsChanged and stores
        // the whole text as the entry's delay; clearing the field and typing "2" leaves delay as
        // "2".
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                String value = query.toString();
                if(value != null){
                    HiGoalApp.deviceController.settingsChanged = true;
                    HiGoalApp.deviceController.onSettingsChanged();
                    items.get(position).delay = value;
                }
            }
            @Override public void afterTextChanged(Editable s) {}
        });
        unitLabel.setText("Sec");
        // The add entry shows the add icon and hides the other controls with GONE, so they take no
        // space; real entries show the delete icon and all controls.
        if(itemData.added){
            toggleButton.setTouchStateImage(R.drawable.icon_add, R.drawable.icon_add_pressed);
            openButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
            input.setVisibility(View.GONE);
            unitLabel.setVisibility(View.GONE);
        } else {
            toggleButton.setTouchStateImage(R.drawable.icon_del2, R.drawable.icon_del2_pressed);
            openButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
            input.setVisibility(View.VISIBLE);
            unitLabel.setVisibility(View.VISIBLE);
        }
        // Accessibility descriptions come from the app's string table by numeric id.
        toggleButton.setContentDescription(Strings.get(911));
        openButton.setContentDescription(Strings.get(912));
        closeButton.setContentDescription(Strings.get(913));
        return gridLayout;
    }
}
