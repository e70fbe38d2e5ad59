/*
 * Sets up a screen that shows a grid of room icons. setup points the shared app state (screen id,
 * layout, orientation, zoom) at this screen, lays out the root view, and finds the buttons and the
 * grid by numeric tag. It then builds the adapter sized from the grid and fills it through
 * loadIcons. loadIcons must run after setup has created the adapter, because it writes into that
 * field.
 */
package app.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;

import com.melvitra.library.android.view.custom.MyGridView;
import com.melvitra.library.android.view.custom.MyImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.adapter.SelectableItemAdapter;
import app.layout.LayoutConfig;
import app.layout.ScreenLayouts;
import app.model.LabelRecord;
import app.toast.AppHelper;
import app.text.Strings;

import com.seltavio.iot.higoal.HiGoalApp;

public class RoomIconPage
{

    public Handler handler;

    public Context context;
    
    public final String pageName="Page28";

    public MyGridView gridView;
    
    public SelectableItemAdapter adapter;

    /**
     * Each name's array index becomes its record's level, so reordering the entries changes the
     * levels; the first name gets level 0.
     */
    public String[] iconNames=
    {           "icon_image",
                "icon_2kids_room",
                "icon_balcony",
                "icon_bathroom",
                "icon_boy",
                "icon_closet",
                "icon_dinning",
                "icon_garden",
                "icon_girl_room",
                "icon_kitchen",
                "icon_laundry",
                "icon_parent_room",
                "icon_parking",
                "icon_pool",
                "icon_shabbat",
                "icon_shawer",
                "icon_snooker",
                "icon_tv_room"
    };

    public final void loadIcons()
    {

        // One record per name, in array order; an empty array would give the adapter an empty
        // list.
        List<LabelRecord> items=new ArrayList<LabelRecord>();
        for(int i=0 ; i<iconNames.length ; i++)
        {
            LabelRecord item=new LabelRecord();
            item.level=i;
            item.text=iconNames[i];
            items.add(item);
        }

        adapter.setItems(items);
    }

    public void setup(Context context, Handler handler)
    {
    	this.context=context;
        this.handler = handler;

        HiGoalApp.currentScreenId=28;

        // Wide screens get the browse layout and others the main layout; this is chosen before
        // applyLayout reads it.
        HiGoalApp.screenLayout = (HiGoalApp.wideScreen) ? ScreenLayouts.browseScreenLayout : LayoutConfig.mainScreenLayout;
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.orientation=1;
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.zoomFactor=3;
        // Orientation and zoom are assigned just above because both calls read those shared
        // fields.
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.zoomFactor);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.screenLayout, HiGoalApp.orientation, HiGoalApp.zoomFactor);

        HiGoalApp.rootView.setBackgroundColor((AppHelper.loggingEnabled) ? Color.BLACK : Color.WHITE);

        // The layout applied above must contain views with these tags, or the lookups return null.
        MyImageButton menuButton     = (MyImageButton) HiGoalApp.rootView.findViewWithTag(280000);

        HiGoalApp.toolbar.secondaryButton         = (MyImageButton) HiGoalApp.rootView.findViewWithTag(280003);
        HiGoalApp.toolbar.primaryButton         = (MyImageButton) HiGoalApp.rootView.findViewWithTag(280001);
    	
  	  	gridView = (MyGridView) HiGoalApp.rootView.findViewWithTag(280010);

  	  	// A transparent cache hint and selector mean the grid itself draws no selection highlight.
  	  	gridView.setCacheColorHint(0);

        if(HiGoalApp.wideScreen)
            gridView.setNumColumns(5);
        else
            gridView.setNumColumns(3);

        gridView.setSelector(new ColorDrawable(0));

        // These are the layout params' values, which may be a pixel size or a negative constant
        // such as MATCH_PARENT (-1).
        int w=gridView.getLayoutParams().width;
        int h=gridView.getLayoutParams().height;
        adapter =new SelectableItemAdapter(this.context, w, h);
  	  	
        gridView.setAdapter(adapter);

        loadIcons();		

        // The root is dropped from accessibility, while each button gets a spoken description from
        // the string table.
        HiGoalApp.rootView.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        menuButton.setContentDescription(Strings.get(900));
        HiGoalApp.toolbar.secondaryButton.setContentDescription(Strings.get(908));
        HiGoalApp.toolbar.primaryButton.setContentDescription(Strings.get(901));
    }
}
