package app.pages;

import android.content.Context;
import app.config.ConfigStore;
import app.model.ItemRecord;
import app.text.Strings;
import app.toast.AppHelper;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.R;
import java.util.List;

/**
 * Holds the state of a condition editor and turns it into the comma-separated params string on
 * conditionData.
 */
public class LoadingHelper
{
    public Context context;
    public List<String> dayNames, dayNames2;
    public String latitudeText, longitudeText, code, name;
    public final String name2;

    public MyImageButton closeButton5, closeButton3, actionButtonG, backButton, actionButtonZ, actionButtonZ0, confirmButton;
    public MyEditText latitudeInput, longitudeInput;
    public MyTextView firstLabel, secondLabel, titleView;
    public MyImageView checkIcon, dayIconL, iconView, coordIconThree;

    public WheelView valueWheel;
    public int extraMode, extraValue, category, displayValue, duration;
    public int checkedType1, checkedType2, checkState, selectedIndex, endDay, comparison;
    public int[] counterArray, colorValues, endDateParts;

    public ItemRecord conditionData;
    public ConfigStore picker;

    /**
     * Applies theme images and colours, then writes the text for checkedType1 and checkedType2
     * into the two labels.
     */
    public final void refreshView()
    {
        int textColor;

        if(AppHelper.loggingEnabled)
        {
            backButton.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
            actionButtonG.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);

            checkIcon.setImageResource(R.drawable.dark_image0090001);
            dayIconL.setImageResource(R.drawable.dark_image0090001);

            // -1 is opaque white as an Android ARGB colour int.
            textColor = -1;
        }
        else
        {
            backButton.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
            actionButtonG.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);

            checkIcon.setImageResource(R.drawable.image0090001);
            dayIconL.setImageResource(R.drawable.image0090001);

            // -14803426 is the ARGB int 0xFF1E1E1E, an opaque dark grey.
            textColor = -14803426;
        }

        firstLabel.setTextColor(textColor);
        secondLabel.setTextColor(textColor);

        // Types 1 to 6 map to strings 777 to 782 and type 7 maps to 776. Any other value leaves
        // the label's current text unchanged.
        if(firstLabel != null)
        {
            if(checkedType1 == 7)
            {
                firstLabel.setText(Strings.get(776));
            }
            else
            if(checkedType1 == 1)
            {
                firstLabel.setText(Strings.get(777));
            }
            else
            if(checkedType1 == 2)
            {
                firstLabel.setText(Strings.get(778));
            }
            else
            if(checkedType1 == 3)
            {
                firstLabel.setText(Strings.get(779));
            }
            else
            if(checkedType1 == 4)
            {
                firstLabel.setText(Strings.get(780));
            }
            else
            if(checkedType1 == 5)
            {
                firstLabel.setText(Strings.get(781));
            }
            else
            if(checkedType1 == 6)
            {
                firstLabel.setText(Strings.get(782));
            }
        }
        if(secondLabel != null)
        {
            if(checkedType2 == 7)
            {
                secondLabel.setText(Strings.get(776));
            }
            else
            if(checkedType2 == 1)
            {
                secondLabel.setText(Strings.get(777));
            }
            else
            if(checkedType2 == 2)
            {
                secondLabel.setText(Strings.get(778));
            }
            else
            if(checkedType2 == 3)
            {
                secondLabel.setText(Strings.get(779));
            }
            else
            if(checkedType2 == 4)
            {
                secondLabel.setText(Strings.get(780));
            }
            else
            if(checkedType2 == 5)
            {
                secondLabel.setText(Strings.get(781));
            }
            else
            if(checkedType2 == 6)
            {
                secondLabel.setText(Strings.get(782));
            }
        }
    }

    /**
     * Returns true only after conditionData.params is set. Failed checks show a toast and return
     * false. If either input view is null, it returns false without a toast.
     */
    public boolean buildParams()
    {
        clearCache();

        if(latitudeInput != null && longitudeInput != null)
        {
            if(name == null || name.isEmpty())
            {
                AppHelper.showToast(context, Strings.get(771), 0);
            }
            else
            {
                if(category > 0)
                {
                    // Only category 2 requires a code. Other positive categories pass a null code
                    // through, and StringBuffer appends it as the text "null".
                    if(category == 2)
                    {
                        if(code == null || code.isEmpty())
                        {
                            AppHelper.showToast(context, Strings.get(752), 0);
                            return false;
                        }
                    }

                    // Both inputs must hold plain integers, because Integer.parseInt throws on
                    // anything else, including empty text.
                    displayValue = Integer.parseInt(latitudeInput.getText().toString());
                    duration = Integer.parseInt(longitudeInput.getText().toString());

                    // Clamps displayValue to -150..200 and duration to 0..999. For example, an
                    // entry of 250 is stored as 200.
                    if(displayValue < -150)
                    {
                        displayValue = -150;
                    }
                    if(displayValue > 200)
                    {
                        displayValue = 200;
                    }
                    if(duration < 0)
                    {
                        duration = 0;
                    }
                    if(duration > 999)
                    {
                        duration = 999;
                    }
                    // Truncation writes back to the name field, so the shortened name persists
                    // after this call.
                    if(name.length() > 50)
                    {
                        name = name.substring(0, 50);
                    }

                    // Comma-separated parameter string stored on the record
                    StringBuffer sb = new StringBuffer();

                    sb.append(conditionData.id);
                    sb.append(",");
                    sb.append(category);
                    sb.append(",");
                    sb.append(name);
                    sb.append(",");
                    sb.append(latitudeText);
                    sb.append(",");
                    sb.append(longitudeText);
                    sb.append(",");
                    sb.append(extraMode);
                    sb.append(",");
                    sb.append(extraValue);
                    sb.append(",");
                    sb.append(displayValue);
                    sb.append(",");
                    sb.append(code);
                    sb.append(",");
                    sb.append(endDay);
                    sb.append(",");
                    sb.append(comparison);
                    sb.append(",");
                    sb.append(duration);

                    String values = sb.toString();

                    if(values != null && !values.isEmpty())
                    {
                        conditionData.params = values;
                        return true;
                    }
                }
                else
                {
                    AppHelper.showToast(context, Strings.get(544), 0);
                }
            }
        }

        return false;
    }

    /**
     * Validates the chosen schedule mode and, on success, stores the schedule string in
     * conditionData.params. Modes other than 1 to 4 skip validation. Any value of 0 or below only
     * shows a toast. The counter and date arrays are appended in every mode, so counterArray needs
     * seven entries and colorValues and endDateParts need three each.
     */
    public boolean buildSchedule()
    {
        if(selectedIndex > 0)
        {
            // Mode 1 needs at least one of the seven counters to be non-zero.
            if(selectedIndex == 1)
            {
                if(counterArray[0] == 0 &&counterArray[1] == 0 &&counterArray[2] == 0 &&
                counterArray[3] == 0 && counterArray[4] == 0 && counterArray[5] == 0 && counterArray[6] == 0)
                {
                    AppHelper.showToast(context, Strings.get(296), 0);
                    return false;
                }
            }
            else
            if(selectedIndex == 2)
            {
                // Mode 2 needs both types chosen, with 0 meaning unchosen.
                if(checkedType1 == 0 || checkedType2 == 0)
                {
                    AppHelper.showToast(context, Strings.get(754), 0);
                    return false;
                }
            }
            else
            if(selectedIndex == 3)
            {
                // Mode 3 rejects any zero part in the start or end date before comparing them.
                if(colorValues[0] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(colorValues[1] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(colorValues[2] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(endDateParts[0] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(endDateParts[1] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(endDateParts[2] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                // The end date must not lie before the start date
                if(endDateParts[0] < colorValues[0])
                {
                    AppHelper.showToast(context, Strings.get(757), 0);
                    return false;
                }

                if(endDateParts[0] == colorValues[0])
                {
                    if(endDateParts[1] < colorValues[1])
                    {
                        AppHelper.showToast(context, Strings.get(757), 0);
                        return false;
                    }

                    if(endDateParts[1] == colorValues[1])
                    {
                        if(endDateParts[2] < colorValues[2])
                        {
                            AppHelper.showToast(context, Strings.get(757), 0);
                            return false;
                        }
                    }
                }
            }
            else
            if(selectedIndex == 4)
            {
                // Mode 4 checks dayNames, while the appended tail comes from dayNames2.
                if(dayNames.size() == 0)
                {
                    AppHelper.showToast(context, Strings.get(756), 0);
                    return false;
                }
            }

            // Comma-separated schedule string stored on the record
            StringBuffer sb = new StringBuffer();

            sb.append(conditionData.id);
            sb.append(",");
            sb.append(selectedIndex);
            sb.append(",");
            sb.append(counterArray[0]);
            sb.append(",");
            sb.append(counterArray[1]);
            sb.append(",");
            sb.append(counterArray[2]);
            sb.append(",");
            sb.append(counterArray[3]);
            sb.append(",");
            sb.append(counterArray[4]);
            sb.append(",");
            sb.append(counterArray[5]);
            sb.append(",");
            sb.append(counterArray[6]);
            sb.append(",");
            sb.append(checkedType1);
            sb.append(",");
            sb.append(checkedType2);
            sb.append(",");
            sb.append(colorValues[0]);
            sb.append(",");
            sb.append(colorValues[1]);
            sb.append(",");
            sb.append(colorValues[2]);
            sb.append(",");
            sb.append(endDateParts[0]);
            sb.append(",");
            sb.append(endDateParts[1]);
            sb.append(",");
            sb.append(endDateParts[2]);
            sb.append(",");
            sb.append(checkState);
            sb.append(",");
            sb.append(3);

            for(String snapId : dayNames2)
            {
                sb.append(",");
                sb.append(snapId);
            }

            String script = sb.toString();

            if(script != null && !script.isEmpty())
            {
                conditionData.params = script;
                return true;
            }
        }
        else
        {
            AppHelper.showToast(context, Strings.get(544), 0);
        }

        return false;
    }
}
