/*
 * Feeds a grid of shutter cells, one per ButtonData, each with open and close buttons, a name, a
 * percentage and three indicator lines. getView reuses convertView when one is given and asks the
 * device store to enqueue a fetch for the entry's device when its status is absent, marked ready,
 * or has no keyBlock. It then reads the device's KeyState to choose whether each button shows its
 * normal or pressed art at rest and which fallback name to show. A selected entry is held apart
 * from the list; the two setSelected methods reset one channel's state for mode 3 entries before
 * redrawing. Dark drawable variants are used whenever AppHelper.loggingEnabled is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class ShutterAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;

    public List<ButtonData> items;
    /**
     * Starts as an empty ButtonData so getSelected has an object to return before any selection is
     * made.
     */
    public ButtonData selected = new ButtonData();

    public int width, height;

    public ShutterAdapter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    @Override public int getCount(){ return items.size(); }
    @Override public ButtonData getItem(int p){ return items.get(p); }
    @Override public long getItemId(int p){ return 0; }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ButtonData> getItems(){ return items; }
    public ButtonData getSelected(){ return selected; }

    /**
     * Replaces the selection and, only for mode 3, sets openState to 0 when openChannel is odd (1,
     * 3, 5 or 7); openChannel 4 leaves openState as it was. The passed object itself is changed.
     */
    public void setSelectedFirst(ButtonData item){
        selected = item;
        if(selected.mode == 3){
            int channel = selected.openChannel;
            if(channel==1||channel==3||channel==5||channel==7) selected.openState = 0;
        }
        refresh();
    }

    /**
     * Mirror of setSelectedFirst for the close side: for mode 3, an even closeChannel (2, 4, 6 or
     * 8) sets closeState to 0.
     */
    public void setSelectedSecond(ButtonData item){
        selected = item;
        if(selected.mode == 3){
            int channel = selected.closeChannel;
            if(channel==2||channel==4||channel==6||channel==8) selected.closeState = 0;
        }
        refresh();
    }

    /**
     * Copies the caller's entries into this adapter's own list, clearing first so repeated calls
     * replace rather than append.
     */
    public void setItems(List<ButtonData> list){
        items.clear();
        items.addAll(list);
        refresh();
    }

    public void refresh(){ notifyDataSetChanged(); }

    /**
     * A reused panel keeps the images, texts and touch data of the row it last showed, which is
     * why every branch below sets each widget's image and text again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        RelativeLayout gridLayout;
        if(convertView == null){
            gridLayout = new RelativeLayout(context);
            AppHelper.getHelper().preparePanel(gridLayout, 3);
            AppHelper.getHelper().applyLayout(gridLayout, width, height,
                    LayoutConfig.pageLayoutJson, 2, 3, HiGoalApp.wideLayout);
        } else {
            gridLayout = (RelativeLayout) convertView;
        }

        ButtonData itemData = items.get(position);

        // Queues a value fetch when the device has no status, its status is marked ready, or it
        // has no keyBlock yet.
        KeyState keyState = HiGoalApp.deviceController.deviceStore.getHostStatus(itemData.deviceId);
        if(keyState == null || keyState.ready || keyState.keyBlock == null){
            HiGoalApp.deviceController.deviceStore.enqueueValue(itemData.deviceId, itemData.deviceType);
        }

        MyImageButton open = (MyImageButton) gridLayout.findViewWithTag(130200);
        open.setTouchEventMsg(position, itemData);

        MyImageButton close = (MyImageButton) gridLayout.findViewWithTag(130203);
        close.setTouchEventMsg(position, itemData);

        MyTextView shutterName = (MyTextView) gridLayout.findViewWithTag(130205);
        ImageView line01 = (MyImageView) gridLayout.findViewWithTag(130206);
        ImageView line02 = (MyImageView) gridLayout.findViewWithTag(130207);
        ImageView line03 = (MyImageView) gridLayout.findViewWithTag(130210);
        MyTextView open1 = (MyTextView) gridLayout.findViewWithTag(130208);
        MyImageView image0010001 = (MyImageView) gridLayout.findViewWithTag(130209);

        // Percentage either from the item itself or from the device's stored block
        int val;
        // With useItemPercent the entry's own percent is shown; otherwise the value is
        // macBlock[openChannel - 1] from the device status, so openChannel 2 reads macBlock[1]. An
        // openChannel of 0 or below, a missing status or a missing macBlock gives 0.
        if(HiGoalApp.deviceController.useItemPercent){
            val = itemData.percent;
        } else {
            KeyState percentState;
            val = HiGoalApp.deviceController != null &&
                    itemData.openChannel > 0 &&
                    (percentState = HiGoalApp.deviceController.deviceStore.getHostStatus(itemData.deviceId)) != null &&
                    percentState.macBlock != null
                    ? percentState.macBlock[itemData.openChannel - 1] : 0;
        }
        // Shown as the number followed by a percent sign, for example "45%".
        open1.setText(val + "%");

        // line01 and line02 always get the alpha drawable; line03 gets image0010015 when highlight
        // is 1, or when either openState or closeState is 1, and alpha otherwise.
        if(itemData.highlight == 1){
            if(!AppHelper.loggingEnabled){
                line01.setImageResource(R.drawable.alpha);
                line02.setImageResource(R.drawable.alpha);
                line03.setImageResource(R.drawable.image0010015);
            } else {
                line01.setImageResource(R.drawable.dark_alpha);
                line02.setImageResource(R.drawable.dark_alpha);
                line03.setImageResource(R.drawable.dark_image0010015);
            }
        } else {
            if(!AppHelper.loggingEnabled){
                if(itemData.closeState==1 || itemData.openState==1){
                    line01.setImageResource(R.drawable.alpha);
                    line02.setImageResource(R.drawable.alpha);
                    line03.setImageResource(R.drawable.image0010015);
                } else {
                    line01.setImageResource(R.drawable.alpha);
                    line02.setImageResource(R.drawable.alpha);
                    line03.setImageResource(R.drawable.alpha);
                }
            } else {
                if(itemData.closeState==1 || itemData.openState==1){
                    line01.setImageResource(R.drawable.dark_alpha);
                    line02.setImageResource(R.drawable.dark_alpha);
                    line03.setImageResource(R.drawable.dark_image0010015);
                } else {
                    line01.setImageResource(R.drawable.dark_alpha);
                    line02.setImageResource(R.drawable.dark_alpha);
                    line03.setImageResource(R.drawable.dark_alpha);
                }
            }
        }

        // Null blocks are filled from the store's defaults. For a stored KeyState this writes the
        // defaults into that object, so later draws read them too; a missing status gets a local
        // KeyState that is only used for this draw.
        KeyState keyState2 = HiGoalApp.deviceController.deviceStore.getHostStatus(itemData.deviceId);
        if(keyState2 != null){
            if(keyState2.keyBlock == null) keyState2.keyBlock = HiGoalApp.deviceController.deviceStore.defaultKeyBlock;
            if(keyState2.ivBlock == null) keyState2.ivBlock = HiGoalApp.deviceController.deviceStore.defaultIvBlock;
            if(keyState2.macBlock == null) keyState2.macBlock = HiGoalApp.deviceController.deviceStore.defaultMacBlock;
        } else {
            keyState2 = new KeyState();
            keyState2.keyBlock = HiGoalApp.deviceController.deviceStore.defaultKeyBlock;
            keyState2.ivBlock = HiGoalApp.deviceController.deviceStore.defaultIvBlock;
            keyState2.macBlock = HiGoalApp.deviceController.deviceStore.defaultMacBlock;
        }

        if(AppHelper.loggingEnabled){
            // The open button's byte sits at keyBlock[openChannel + 2], so openChannel 1 reads
            // keyBlock[3]. When that index is in range and the byte is -1 the images go in normal,
            // pressed order; otherwise the pair is swapped so the button shows its pressed art at
            // rest.
            int openIndex = itemData.openChannel + 2;
            if(openIndex >= 0 && openIndex < keyState2.keyBlock.length &&
                    keyState2.keyBlock[openIndex] == (byte)-1){
                // Replacing "close" with "open" lets one stored iconName serve both buttons; the
                // dark_ prefix and _pressed suffix are added before getDrawableId resolves the
                // resource.
                if(itemData.iconName != null && !itemData.iconName.equals("")){
                    String strName = itemData.iconName.replace("close", "open");
                    int n = AppHelper.getDrawableId(context, "dark_" + strName);
                    int p = AppHelper.getDrawableId(context, "dark_" + strName + "_pressed");
                    open.setTouchStateImage(n, p);
                } else {
                    open.setTouchStateImage(R.drawable.dark_shutter_open01, R.drawable.dark_shutter_open01_pressed);
                }
                // A non-empty name is shown as is. Otherwise device types 6, 15, 21 and 29 get a
                // two-part label, string 340 with "1", a slash, then string 340 with "2"; other
                // types get string 340 followed by openChannel.
                if(itemData.name == null || itemData.name.equals("")){
                    if(itemData.deviceType == 6 || itemData.deviceType == 15 || itemData.deviceType == 21 || itemData.deviceType == 29){
                        shutterName.setText(Strings.get(340) + "1/" + Strings.get(340) + "2");
                    } else {
                        shutterName.setText(Strings.get(340) + "" + itemData.openChannel);
                    }
                } else {
                    shutterName.setText(itemData.name);
                }
            } else {
                if(itemData.iconName != null && !itemData.iconName.equals("")){
                    String strName = itemData.iconName.replace("close", "open");
                    int n = AppHelper.getDrawableId(context, "dark_" + strName + "_pressed");
                    int p = AppHelper.getDrawableId(context, "dark_" + strName);
                    open.setTouchStateImage(n, p);
                } else {
                    open.setTouchStateImage(R.drawable.dark_shutter_open01_pressed, R.drawable.dark_shutter_open01);
                }
                if(itemData.name == null || itemData.name.equals("")){
                    if(itemData.deviceType == 6 || itemData.deviceType == 15 || itemData.deviceType == 21 || itemData.deviceType == 29){
                        shutterName.setText(Strings.get(340) + "1/" + Strings.get(340) + "2");
                    } else {
                        shutterName.setText(Strings.get(340) + "" + itemData.openChannel);
                    }
                } else {
                    shutterName.setText(itemData.name);
                }
            }

            // Same check for the close button at keyBlock[closeChannel + 2], with "open" replaced
            // by "close" in the icon name; only images change here, never the name.
            int closeIndex = itemData.closeChannel + 2;
            if(closeIndex >= 0 && closeIndex < keyState2.keyBlock.length &&
                    keyState2.keyBlock[closeIndex] == (byte)-1){
                if(itemData.iconName != null && !itemData.iconName.equals("")){
                    String strName = itemData.iconName.replace("open", "close");
                    int n = AppHelper.getDrawableId(context, "dark_" + strName);
                    int p = AppHelper.getDrawableId(context, "dark_" + strName + "_pressed");
                    close.setTouchStateImage(n, p);
                } else {
                    close.setTouchStateImage(R.drawable.dark_shutter_close01, R.drawable.dark_shutter_close01_pressed);
                }
            } else {
                if(itemData.iconName != null && !itemData.iconName.equals("")){
                    String strName = itemData.iconName.replace("open", "close");
                    int n = AppHelper.getDrawableId(context, "dark_" + strName + "_pressed");
                    int p = AppHelper.getDrawableId(context, "dark_" + strName);
                    close.setTouchStateImage(n, p);
                } else {
                    close.setTouchStateImage(R.drawable.dark_shutter_close01_pressed, R.drawable.dark_shutter_close01);
                }
            }
        } else {
            // Light variant of the branch above: identical choices without the dark_ prefix.
            int openIndex = itemData.openChannel + 2;
            if(openIndex >= 0 && openIndex < keyState2.keyBlock.length &&
                    keyState2.keyBlock[openIndex] == (byte)-1){
                if(itemData.iconName != null && !itemData.iconName.equals("")){
                    String strName = itemData.iconName.replace("close", "open");
                    int n = AppHelper.getDrawableId(context, strName);
                    int p = AppHelper.getDrawableId(context, strName + "_pressed");
                    open.setTouchStateImage(n, p);
                } else{
                    open.setTouchStateImage(R.drawable.shutter_open01, R.drawable.shutter_open01_pressed);
                }
                if(itemData.name == null || itemData.name.equals("")){
                    if(itemData.deviceType == 6 || itemData.deviceType == 15 || itemData.deviceType == 21 || itemData.deviceType == 29){
                        shutterName.setText(Strings.get(340) + "1/" + Strings.get(340) + "2");
                    } else {
                        shutterName.setText(Strings.get(340) + "" + itemData.openChannel);
                    }
                } else {
                    shutterName.setText(itemData.name);
                }
            } else {
                if(itemData.iconName != null && !itemData.iconName.equals("")){
                    String strName = itemData.iconName.replace("close", "open");
                    int n = AppHelper.getDrawableId(context, strName + "_pressed");
                    int p = AppHelper.getDrawableId(context, strName);
                    open.setTouchStateImage(n, p);
                } else{
                    open.setTouchStateImage(R.drawable.shutter_open01_pressed, R.drawable.shutter_open01);
                }
                if(itemData.name == null || itemData.name.equals("")){
                    if(itemData.deviceType == 6 || itemData.deviceType == 15 || itemData.deviceType == 21 || itemData.deviceType == 29){
                        shutterName.setText(Strings.get(340) + "1/" + Strings.get(340) + "2");
                    } else if(openIndex >= 0 && openIndex < keyState2.keyBlock.length){
                        // Replaced by the numbered label further down
                        shutterName.setText(Strings.get(340));
                    } else {
                        shutterName.setText(Strings.get(340) + "" + itemData.openChannel);
                    }
                } else {
                    shutterName.setText(itemData.name);
                }
            }

            // Close button for the light variant, using the same index rule as the open side.
            int closeIndex = itemData.closeChannel + 2;
            if(closeIndex >= 0 && closeIndex < keyState2.keyBlock.length &&
                    keyState2.keyBlock[closeIndex] == (byte)-1){
                if(itemData.iconName != null && !itemData.iconName.equals("")){
                    String strName = itemData.iconName.replace("open", "close");
                    int n = AppHelper.getDrawableId(context, strName);
                    int p = AppHelper.getDrawableId(context, strName + "_pressed");
                    close.setTouchStateImage(n, p);
                } else {
                    close.setTouchStateImage(R.drawable.shutter_close01, R.drawable.shutter_close01_pressed);
                }
            } else {
                if(itemData.iconName != null && !itemData.iconName.equals("")){
                    String strName = itemData.iconName.replace("open", "close");
                    int n = AppHelper.getDrawableId(context, strName + "_pressed");
                    int p = AppHelper.getDrawableId(context, strName);
                    close.setTouchStateImage(n, p);
                } else {
                    close.setTouchStateImage(R.drawable.shutter_close01_pressed, R.drawable.shutter_close01);
                }
            }
        }

        // A named entry's descriptions are its name plus string 398 for open and 397 for close.
        // Unnamed types 6, 15, 21 and 29 get string 340 with " 1" and " 2". Other unnamed entries
        // also reset the label to string 340 directly followed by openChannel with no space,
        // overwriting any label set above; openChannel 3 gives that string then "3".
        if(itemData.name != null && !itemData.name.equals("")){
            open.setContentDescription(itemData.name + " " + Strings.get(398));
            close.setContentDescription(itemData.name + " " + Strings.get(397));
        } else {
            if(itemData.deviceType == 6 || itemData.deviceType == 15 || itemData.deviceType == 21 || itemData.deviceType == 29){
                open.setContentDescription(Strings.get(340) + " 1");
                close.setContentDescription(Strings.get(340) + " 2");
            } else {
                shutterName.setText(Strings.get(340) + itemData.openChannel);
                open.setContentDescription(Strings.get(340) + " " + itemData.openChannel + " " + Strings.get(398));
                close.setContentDescription(Strings.get(340) + " " + itemData.openChannel + " " + Strings.get(397));
            }
        }

        // Returns the panel, which may be the reused convertView.
        return gridLayout;
    }

}
