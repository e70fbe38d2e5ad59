/*
 * Builds a horizontally scrolling row of six level cells inside a RelativeLayout and later
 * recolours them to show which cell is selected. buildGrid reads the screen size, picks a cell
 * width and scale factors, creates the container inside the given scroll view, and calls addCell
 * once per column with ids that depend on the mode. Each cell is an image button, a caption and a
 * divider, and each is tagged with its id. updateCellColors finds those views again through the
 * container and mode stored by buildGrid, so buildGrid must run first. AppHelper.loggingEnabled
 * switches every drawable to its dark_ variant and changes the text colours.
 */
package app.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import input.ButtonTouchListener;
import model.ScreenSize;
import app.text.Strings;
import app.toast.AppHelper;
import com.melvitra.library.android.view.custom.MyHorizontalScrollView;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

/**
*
* Level Navigation Grid Builder
*
*/
public class LevelGridBuilder
{

  /**
   * Context used to create every view; set once by the constructor.
   */
  public Context context;
  /**
   * Row that holds all cell views; null until buildGrid runs, and updateCellColors returns early
   * while it is null.
   */
  public RelativeLayout container;
  /**
   * Unscaled width of one column; buildGrid overwrites the 88 default with 80 in portrait or
   * 1280/6 in landscape before any cell is added.
   */
  public float cellWidth = 88.0f;
  /**
   * Set by buildGrid and read by updateCellColors to choose the tag numbers, so the two calls must
   * use the same mode; 0 matches no branch.
   */
  public int mode = 0;

  public LevelGridBuilder(Context context)
  {
    this.context = context;
  }

  /**
   * Places one column at position c (1-based) by giving each view a left margin of (c-1)*cellWidth
   * scaled by fx. The id is also set as the view tag because updateCellColors looks views up with
   * findViewWithTag. Example in portrait at 720 px wide (fx 1.5, cellWidth 80) with c 3: offsetX
   * is 160, the button is 99 by 132 px with left margin (160+7)*1.5 = 250, and the caption starts
   * at 240.
   */
  public final void addCell(RelativeLayout container, int id, int textId, float fx, float fy, int c, String imageName, String txt)
  {
    float offsetX = (c-1)*cellWidth;
    MyImageButton img = new MyImageButton(context);
    img.setId(id);
    img.setTag(id);
    // Button is 66 by 88 unscaled units, and both sides are scaled by fx so its shape stays the
    // same whatever the screen height.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(66f*fx), (int)(88f*fx));
    // Left margin centres the 66-unit button in its column by adding half the spare width,
    // (cellWidth-66)*0.5; the top inset scales with fy.
    layoutParams.setMargins((int)((offsetX+(cellWidth-66)*0.5f)*fx), (int)(10*fy), 0, 0);
    img.setLayoutParams(layoutParams);
    // Resource name gets the dark_ prefix when loggingEnabled is set; the pressed image uses the
    // same name with _pressed appended.
    int mainImage = AppHelper.loggingEnabled ? AppHelper.getDrawableId(context, "dark_"+imageName) : AppHelper.getDrawableId(context, imageName);
    img.setTouchStateImage(mainImage, AppHelper.getDrawableId(context, (AppHelper.loggingEnabled ? "dark_"+imageName : imageName)+"_pressed"));
    // Listener carries the same id as the button and starts with enabled set to false; all its
    // delays and offsets are zero and its type is 1.
    ButtonTouchListener touchListener = new ButtonTouchListener();
    touchListener.enabled = false;
    touchListener.id = id;
    touchListener.type = 1;
    touchListener.holdDelay = 0;
    touchListener.repeatDelay = 0;
    touchListener.offsetX = 0;
    touchListener.offsetY = 0;
    img.setTouchListener(touchListener);
    container.addView(img);

    // text
    int fontSize = (int)(7*fx);
    // Caption spans the whole column width so centred text lines up under the button.
    int width = (int)(cellWidth*fx);
    MyTextView txtView = new MyTextView(context);
    txtView.setId(textId);
    txtView.setTag(textId);
    // Height allows two font heights on top of 80 px, which leaves space for the two-line caption
    // in column 4; for example, fx 1.5 gives a font size of 10 and a height of 100 px.
    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, 80+fontSize*2);
    // Caption's left edge is the column's left edge; its top is at 70 units scaled by fx, not fy.
    layoutParams2.setMargins((int)(offsetX*fx), (int)(70*fx), 0, 0);
    txtView.setLayoutParams(layoutParams2);
    txtView.setTextSize(fontSize);
    txtView.setText(txt);
    // Starting colour is an opaque light grey in dark mode and a near-black otherwise;
    // updateCellColors later replaces it.
    txtView.setTextColor(AppHelper.loggingEnabled ? 0xffd8d8d8 : 0xff1e1e1e);
    txtView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
    container.addView(txtView);

    // divider
    MyImageView sep = new MyImageView(context);
    // Divider is 4 px wide without scaling and 80 units tall scaled by fy.
    RelativeLayout.LayoutParams sepLp = new RelativeLayout.LayoutParams(4, (int)(80f*fy));
    // Starts two unscaled units before the column's right edge, so the divider straddles the
    // boundary with the next column; for c 1 at fx 1.5 the margin is (0+80-2)*1.5 = 117.
    sepLp.setMargins((int)((offsetX+cellWidth-2)*fx), (int)(10*fx), 0, 0);
    sep.setLayoutParams(sepLp);
    sep.setScaleType(ImageView.ScaleType.FIT_XY);
    // Same divider drawable for every column, with the dark_ variant when loggingEnabled is set.
    sep.setImageResource(AppHelper.getDrawableId(context, AppHelper.loggingEnabled ? "dark_image0050007" : "image0050007"));
    container.addView(sep);

    // Caption text doubles as the button's accessibility description.
    img.setContentDescription(txt);
  }

  /**
   * Marks cell n as selected only when levelId equals n and currentLevelId is 1; every other cell,
   * and every cell when currentLevelId is not 1, is reset to its normal look. Example: levelId 3
   * with currentLevelId 1 highlights only cell 3, while levelId 3 with currentLevelId 2 resets all
   * six.
   */
  public void updateCellColors(int levelId, int currentLevelId)
  {
    // Guard for calls made before buildGrid has created the row.
    if (container == null) {
      return;
    }

    MyTextView txtLevel1 = null, textLevel2 = null, textLevel3 = null, textLevel4 = null, textLevel5 = null, textLevel6 = null;
    MyImageButton imgLevel1 = null, imageLevel2 = null, imageLevel3 = null, imageLevel4 = null, imageLevel5 = null, imageLevel6 = null;
    // Tag numbers here must match the ids passed to addCell in the same branch of buildGrid. For a
    // mode with no branch, all views stay null and the blocks below change nothing.
    if (mode == 13)
    {
      imgLevel1 = (MyImageButton)container.findViewWithTag(130018);
      imageLevel2 = (MyImageButton)container.findViewWithTag(130019);
      imageLevel3 = (MyImageButton)container.findViewWithTag(130021);
      imageLevel4 = (MyImageButton)container.findViewWithTag(130022);
      imageLevel5 = (MyImageButton)container.findViewWithTag(130024);
      imageLevel6 = (MyImageButton)container.findViewWithTag(130025);
      txtLevel1 = (MyTextView)container.findViewWithTag(130026);
      textLevel2 = (MyTextView)container.findViewWithTag(130027);
      textLevel3 = (MyTextView)container.findViewWithTag(130028);
      textLevel4 = (MyTextView)container.findViewWithTag(130029);
      textLevel5 = (MyTextView)container.findViewWithTag(130030);
      textLevel6 = (MyTextView)container.findViewWithTag(130031);
    }
    else if (mode == 15)
    {
      imgLevel1 = (MyImageButton)container.findViewWithTag(150018);
      imageLevel2 = (MyImageButton)container.findViewWithTag(150019);
      imageLevel3 = (MyImageButton)container.findViewWithTag(150021);
      imageLevel4 = (MyImageButton)container.findViewWithTag(150022);
      imageLevel5 = (MyImageButton)container.findViewWithTag(150024);
      imageLevel6 = (MyImageButton)container.findViewWithTag(150025);
      txtLevel1 = (MyTextView)container.findViewWithTag(150026);
      textLevel2 = (MyTextView)container.findViewWithTag(150027);
      textLevel3 = (MyTextView)container.findViewWithTag(150028);
      textLevel4 = (MyTextView)container.findViewWithTag(150029);
      textLevel5 = (MyTextView)container.findViewWithTag(150030);
      textLevel6 = (MyTextView)container.findViewWithTag(150031);
    }
    else if (mode == 2410)
    {
      imgLevel1 = (MyImageButton)container.findViewWithTag(241118);
      imageLevel2 = (MyImageButton)container.findViewWithTag(241119);
      imageLevel3 = (MyImageButton)container.findViewWithTag(241121);
      imageLevel4 = (MyImageButton)container.findViewWithTag(241122);
      imageLevel5 = (MyImageButton)container.findViewWithTag(241124);
      imageLevel6 = (MyImageButton)container.findViewWithTag(241125);
      txtLevel1 = (MyTextView)container.findViewWithTag(241126);
      textLevel2 = (MyTextView)container.findViewWithTag(241127);
      textLevel3 = (MyTextView)container.findViewWithTag(241128);
      textLevel4 = (MyTextView)container.findViewWithTag(241129);
      textLevel5 = (MyTextView)container.findViewWithTag(241130);
      textLevel6 = (MyTextView)container.findViewWithTag(241131);
    }
    else if (mode == 2430)
    {
      imgLevel1 = (MyImageButton)container.findViewWithTag(243118);
      imageLevel2 = (MyImageButton)container.findViewWithTag(243119);
      imageLevel3 = (MyImageButton)container.findViewWithTag(243121);
      imageLevel4 = (MyImageButton)container.findViewWithTag(243122);
      imageLevel5 = (MyImageButton)container.findViewWithTag(243124);
      imageLevel6 = (MyImageButton)container.findViewWithTag(243125);
      txtLevel1 = (MyTextView)container.findViewWithTag(243126);
      textLevel2 = (MyTextView)container.findViewWithTag(243127);
      textLevel3 = (MyTextView)container.findViewWithTag(243128);
      textLevel4 = (MyTextView)container.findViewWithTag(243129);
      textLevel5 = (MyTextView)container.findViewWithTag(243130);
      textLevel6 = (MyTextView)container.findViewWithTag(243131);
    }
    else if (mode == 2450)
    {
      imgLevel1 = (MyImageButton)container.findViewWithTag(245118);
      imageLevel2 = (MyImageButton)container.findViewWithTag(245119);
      imageLevel3 = (MyImageButton)container.findViewWithTag(245121);
      imageLevel4 = (MyImageButton)container.findViewWithTag(245122);
      imageLevel5 = (MyImageButton)container.findViewWithTag(245124);
      imageLevel6 = (MyImageButton)container.findViewWithTag(245125);
      txtLevel1 = (MyTextView)container.findViewWithTag(245126);
      textLevel2 = (MyTextView)container.findViewWithTag(245127);
      textLevel3 = (MyTextView)container.findViewWithTag(245128);
      textLevel4 = (MyTextView)container.findViewWithTag(245129);
      textLevel5 = (MyTextView)container.findViewWithTag(245130);
      textLevel6 = (MyTextView)container.findViewWithTag(245131);
    }
    else if (mode == 2460)
    {
      imgLevel1 = (MyImageButton)container.findViewWithTag(246118);
      imageLevel2 = (MyImageButton)container.findViewWithTag(246119);
      imageLevel3 = (MyImageButton)container.findViewWithTag(246121);
      imageLevel4 = (MyImageButton)container.findViewWithTag(246122);
      imageLevel5 = (MyImageButton)container.findViewWithTag(246124);
      imageLevel6 = (MyImageButton)container.findViewWithTag(246125);
      txtLevel1 = (MyTextView)container.findViewWithTag(246126);
      textLevel2 = (MyTextView)container.findViewWithTag(246127);
      textLevel3 = (MyTextView)container.findViewWithTag(246128);
      textLevel4 = (MyTextView)container.findViewWithTag(246129);
      textLevel5 = (MyTextView)container.findViewWithTag(246130);
      textLevel6 = (MyTextView)container.findViewWithTag(246131);
    }

    // Each cell is updated only if both its button and caption were found; a missing pair is
    // skipped and the other cells are still updated.
    if (imgLevel1 != null && txtLevel1 != null)
    {
      // Selected state passes the pressed drawable first and the plain one second, the reverse of
      // the order addCell uses, so the cell's two images swap.
      if (levelId == 1 && currentLevelId == 1)
      {
        if (AppHelper.loggingEnabled) {
          imgLevel1.setTouchStateImage(R.drawable.dark_image0050001_pressed, R.drawable.dark_image0050001);
          // Selected caption colour is this opaque colour in dark mode and white otherwise.
          txtLevel1.setTextColor(0xffa6ce39);
        }
        else {
          imgLevel1.setTouchStateImage(R.drawable.image0050001_pressed, R.drawable.image0050001);
          txtLevel1.setTextColor(0xffffffff);
        }
      }
      else
      {
        // Unselected state restores the addCell order of images; captions become white in dark
        // mode and near-black otherwise, which differs from the light grey set by addCell.
        if (!AppHelper.loggingEnabled) {
          imgLevel1.setTouchStateImage(R.drawable.image0050001, R.drawable.image0050001_pressed);
          txtLevel1.setTextColor(0xff1e1e1e);
        }
        else {
          imgLevel1.setTouchStateImage(R.drawable.dark_image0050001, R.drawable.dark_image0050001_pressed);
          txtLevel1.setTextColor(0xffffffff);
        }
      }
    }

    // Cell 2 follows the same rule as cell 1, with the light and dark checks in the opposite
    // order; the result for each combination is the same as for the other cells.
    if (imageLevel2 != null && textLevel2 != null)
    {
      if (levelId == 2 && currentLevelId == 1)
      {
        if (!AppHelper.loggingEnabled) {
          imageLevel2.setTouchStateImage(R.drawable.image0050002_pressed, R.drawable.image0050002);
          textLevel2.setTextColor(0xffffffff);
        }
        else {
          imageLevel2.setTouchStateImage(R.drawable.dark_image0050002_pressed, R.drawable.dark_image0050002);
          textLevel2.setTextColor(0xffa6ce39);
        }
      }
      else
      {
        if (AppHelper.loggingEnabled) {
          imageLevel2.setTouchStateImage(R.drawable.dark_image0050002, R.drawable.dark_image0050002_pressed);
          textLevel2.setTextColor(0xffffffff);
        }
        else {
          imageLevel2.setTouchStateImage(R.drawable.image0050002, R.drawable.image0050002_pressed);
          textLevel2.setTextColor(0xff1e1e1e);
        }
      }
    }

    // Cells 3 to 6 repeat the cell 1 logic with their own drawables, checking loggingEnabled first
    // in both branches.
    if (imageLevel3 != null && textLevel3 != null)
    {
      if (levelId == 3 && currentLevelId == 1)
      {
        if (AppHelper.loggingEnabled) {
          imageLevel3.setTouchStateImage(R.drawable.dark_image0050003_pressed, R.drawable.dark_image0050003);
          textLevel3.setTextColor(0xffa6ce39);
        }
        else {
          imageLevel3.setTouchStateImage(R.drawable.image0050003_pressed, R.drawable.image0050003);
          textLevel3.setTextColor(0xffffffff);
        }
      }
      else
      {
        if (AppHelper.loggingEnabled) {
          imageLevel3.setTouchStateImage(R.drawable.dark_image0050003, R.drawable.dark_image0050003_pressed);
          textLevel3.setTextColor(0xffffffff);
        }
        else {
          imageLevel3.setTouchStateImage(R.drawable.image0050003, R.drawable.image0050003_pressed);
          textLevel3.setTextColor(0xff1e1e1e);
        }
      }
    }

    // Highlighted only when levelId is 4 and currentLevelId is 1.
    if (imageLevel4 != null && textLevel4 != null)
    {
      if (levelId == 4 && currentLevelId == 1)
      {
        if (AppHelper.loggingEnabled) {
          imageLevel4.setTouchStateImage(R.drawable.dark_image0050004_pressed, R.drawable.dark_image0050004);
          textLevel4.setTextColor(0xffa6ce39);
        }
        else {
          imageLevel4.setTouchStateImage(R.drawable.image0050004_pressed, R.drawable.image0050004);
          textLevel4.setTextColor(0xffffffff);
        }
      }
      else
      {
        if (AppHelper.loggingEnabled) {
          imageLevel4.setTouchStateImage(R.drawable.dark_image0050004, R.drawable.dark_image0050004_pressed);
          textLevel4.setTextColor(0xffffffff);
        }
        else {
          imageLevel4.setTouchStateImage(R.drawable.image0050004, R.drawable.image0050004_pressed);
          textLevel4.setTextColor(0xff1e1e1e);
        }
      }
    }

    // Highlighted only when levelId is 5 and currentLevelId is 1.
    if (imageLevel5 != null && textLevel5 != null)
    {
      if (levelId == 5 && currentLevelId == 1)
      {
        if (AppHelper.loggingEnabled) {
          imageLevel5.setTouchStateImage(R.drawable.dark_image0050005_pressed, R.drawable.dark_image0050005);
          textLevel5.setTextColor(0xffa6ce39);
        }
        else {
          imageLevel5.setTouchStateImage(R.drawable.image0050005_pressed, R.drawable.image0050005);
          textLevel5.setTextColor(0xffffffff);
        }
      }
      else
      {
        if (AppHelper.loggingEnabled) {
          imageLevel5.setTouchStateImage(R.drawable.dark_image0050005, R.drawable.dark_image0050005_pressed);
          textLevel5.setTextColor(0xffffffff);
        }
        else {
          imageLevel5.setTouchStateImage(R.drawable.image0050005, R.drawable.image0050005_pressed);
          textLevel5.setTextColor(0xff1e1e1e);
        }
      }
    }

    // Highlighted only when levelId is 6 and currentLevelId is 1.
    if (imageLevel6 != null && textLevel6 != null)
    {
      if (levelId == 6 && currentLevelId == 1)
      {
        if (AppHelper.loggingEnabled) {
          imageLevel6.setTouchStateImage(R.drawable.dark_image0050006_pressed, R.drawable.dark_image0050006);
          textLevel6.setTextColor(0xffa6ce39);
        }
        else {
          imageLevel6.setTouchStateImage(R.drawable.image0050006_pressed, R.drawable.image0050006);
          textLevel6.setTextColor(0xffffffff);
        }
      }
      else
      {
        if (AppHelper.loggingEnabled) {
          imageLevel6.setTouchStateImage(R.drawable.dark_image0050006, R.drawable.dark_image0050006_pressed);
          textLevel6.setTextColor(0xffffffff);
        }
        else {
          imageLevel6.setTouchStateImage(R.drawable.image0050006, R.drawable.image0050006_pressed);
          textLevel6.setTextColor(0xff1e1e1e);
        }
      }
    }
  }

  /**
   * Each call creates a new container and replaces the stored field, so updateCellColors then acts
   * only on the newest row. hScrollView must already have layout params, because their height sets
   * the row height.
   */
  public void buildGrid(int mode, MyHorizontalScrollView hScrollView)
  {
    // Stored before any cell is built so later recolouring uses the same tag set.
    this.mode = mode;

    ScreenSize screenSize = AppHelper.getHelper().getScreenSize();
    int screenWidth = screenSize.width;
    int screenHeight = screenSize.height;

    // default screen size
    if (screenWidth < 1 && screenHeight < 1) {
      // Fallback is used only when both reported sizes are below 1; if only one is below 1, the
      // reported values are kept.
      screenWidth = 720;
      screenHeight = 1280;
    }

    float fx, fy;
    // Portrait is chosen only when height exceeds width; a square screen takes the landscape
    // branch. Scale factors compare the screen to 480 by 854 in portrait and 1280 by 800 in
    // landscape.
    if (screenHeight > screenWidth) {
      cellWidth = 80.0f;
      fx = (float)screenWidth/480.0f;
      fy = (float)screenHeight/854.0f;
    }
    else {
      // In landscape six columns fill 1280 units, so at 1280 px wide fx is 1 and the row fits the
      // screen width.
      cellWidth = 1280.0f/6.0f;
      fx = (float)screenWidth/1280.0f;
      fy = (float)screenHeight/800.0f;
    }

    int containerHeight = hScrollView.getLayoutParams().height;
    // Row width is six columns scaled by fx; for example, portrait at 720 px gives 80*6*1.5 = 720
    // px.
    int containerWidth = (int)(cellWidth*6*fx);

    // container
    container = new RelativeLayout(context);
    // Scroll view's declared height is scaled again by fy to give the row height.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, (int)(containerHeight*fy));
    layoutParams.setMargins(0, 0, 0, 0);
    container.setLayoutParams(layoutParams);
    hScrollView.addView(container);

    // Every branch adds the same six columns, images and captions and differs only in its id
    // prefix; column 4 joins two strings with a newline, which the caption height in addCell
    // leaves room for. Image ids skip some numbers (18, 19, 21, 22, 24, 25) while caption ids run
    // from 26 to 31.
    if (mode == 13)
    {
      addCell(container, 130018, 130026, fx, fy, 1, "image0050001", Strings.getString(255));
      addCell(container, 130019, 130027, fx, fy, 2, "image0050002", Strings.getString(256));
      addCell(container, 130021, 130028, fx, fy, 3, "image0050003", Strings.getString(257));
      addCell(container, 130022, 130029, fx, fy, 4, "image0050004", Strings.getString(258)+"\n"+Strings.getString(259));
      addCell(container, 130024, 130030, fx, fy, 5, "image0050005", Strings.getString(260));
      addCell(container, 130025, 130031, fx, fy, 6, "image0050006", Strings.getString(261));
    }
    else if (mode == 15)
    {
      // Same layout as mode 13, using ids in the 150000 range that updateCellColors looks up for
      // mode 15.
      addCell(container, 150018, 150026, fx, fy, 1, "image0050001", Strings.getString(255));
      addCell(container, 150019, 150027, fx, fy, 2, "image0050002", Strings.getString(256));
      addCell(container, 150021, 150028, fx, fy, 3, "image0050003", Strings.getString(257));
      addCell(container, 150022, 150029, fx, fy, 4, "image0050004", Strings.getString(258)+"\n"+Strings.getString(259));
      addCell(container, 150024, 150030, fx, fy, 5, "image0050005", Strings.getString(260));
      addCell(container, 150025, 150031, fx, fy, 6, "image0050006", Strings.getString(261));
    }
    else if (mode == 2410)
    {
      // Ids in the 241100 range, matched by the mode 2410 lookup.
      addCell(container, 241118, 241126, fx, fy, 1, "image0050001", Strings.getString(255));
      addCell(container, 241119, 241127, fx, fy, 2, "image0050002", Strings.getString(256));
      addCell(container, 241121, 241128, fx, fy, 3, "image0050003", Strings.getString(257));
      addCell(container, 241122, 241129, fx, fy, 4, "image0050004", Strings.getString(258)+"\n"+Strings.getString(259));
      addCell(container, 241124, 241130, fx, fy, 5, "image0050005", Strings.getString(260));
      addCell(container, 241125, 241131, fx, fy, 6, "image0050006", Strings.getString(261));
    }
    else if (mode == 2430)
    {
      // Ids in the 243100 range, matched by the mode 2430 lookup.
      addCell(container, 243118, 243126, fx, fy, 1, "image0050001", Strings.getString(255));
      addCell(container, 243119, 243127, fx, fy, 2, "image0050002", Strings.getString(256));
      addCell(container, 243121, 243128, fx, fy, 3, "image0050003", Strings.getString(257));
      addCell(container, 243122, 243129, fx, fy, 4, "image0050004", Strings.getString(258)+"\n"+Strings.getString(259));
      addCell(container, 243124, 243130, fx, fy, 5, "image0050005", Strings.getString(260));
      addCell(container, 243125, 243131, fx, fy, 6, "image0050006", Strings.getString(261));
    }
    else if (mode == 2450)
    {
      // Ids in the 245100 range, matched by the mode 2450 lookup.
      addCell(container, 245118, 245126, fx, fy, 1, "image0050001", Strings.getString(255));
      addCell(container, 245119, 245127, fx, fy, 2, "image0050002", Strings.getString(256));
      addCell(container, 245121, 245128, fx, fy, 3, "image0050003", Strings.getString(257));
      addCell(container, 245122, 245129, fx, fy, 4, "image0050004", Strings.getString(258)+"\n"+Strings.getString(259));
      addCell(container, 245124, 245130, fx, fy, 5, "image0050005", Strings.getString(260));
      addCell(container, 245125, 245131, fx, fy, 6, "image0050006", Strings.getString(261));
    }
    else if (mode == 2460)
    {
      // Ids in the 246100 range, matched by the mode 2460 lookup. Any other mode leaves the row
      // empty, but the row is still added to the scroll view.
      addCell(container, 246118, 246126, fx, fy, 1, "image0050001", Strings.getString(255));
      addCell(container, 246119, 246127, fx, fy, 2, "image0050002", Strings.getString(256));
      addCell(container, 246121, 246128, fx, fy, 3, "image0050003", Strings.getString(257));
      addCell(container, 246122, 246129, fx, fy, 4, "image0050004", Strings.getString(258)+"\n"+Strings.getString(259));
      addCell(container, 246124, 246130, fx, fy, 5, "image0050005", Strings.getString(260));
      addCell(container, 246125, 246131, fx, fy, 6, "image0050006", Strings.getString(261));
    }
  }
}
