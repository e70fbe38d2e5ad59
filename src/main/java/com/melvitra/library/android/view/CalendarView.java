/*
 * Draws a month calendar as a 6-by-7 grid under a title row and a weekday header, and turns
 * touches into month changes or a picked date. setDate fills the 42-entry dayLabels table for a
 * month, and onDraw paints it. onDraw also does the hit testing: it compares the touch point
 * stored by dispatchTouchEvent with the button and cell rectangles and sets prevClicked,
 * nextClicked, selectedIndex and daySelected. On release, dispatchTouchEvent acts on those flags,
 * either moving the month through setDate or sending the chosen yyyy-MM-dd string to the
 * registered Handler. Callers give a date with setCurrentDate or setDate before the first draw and
 * free the bitmaps with recycleBitmaps when done.
 */
package com.melvitra.library.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.toast.AppHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 显示日历控件
 * 使用说明：
 * 在activity.xml中添加：
 * <com.melvitra.library.android.view.CalendarView
 *  android:id="@+id/your_view_id"
 *  android:layout_width="your_view_width"
 *  android:layout_height="your_view_height"
 * /> 
* 在使用完后及时回收Bitmap：
*  recycleBitmaps()
* 
 * commend：
 1.let to show current date!
 2.let to show today in the calendar!
 3.let to seletc an day!
 *
 */
public class CalendarView extends View{
	/**
	 * Receives a Message with what 1 and the picked date string as obj on each date tap; while
	 * null, taps are not reported.
	 */
	public Handler handler;

	public final String tag = "CalendarView";	
	/**
	 * Applied by the first two constructors so the view draws through a software layer.
	 */
	public final int layerType = LAYER_TYPE_SOFTWARE;
	public String[] monthNames = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月" };//月份
	/**
	 * The four text sizes start in sp, are turned into pixels by each constructor, and are
	 * recomputed from the width on every draw while autoTextSize is true.
	 */
	public int yearAndMonthTextSize = 12;
	public int yearAndMonthTextColor = 0xFFFF0000;
	public int adjacentMonthTextSize = 12;
	public int adjacentMonthTextColor = 0xFF777777;	
	public String[] weekNames = {"日", "一","二","三","四","五","六"};//星期

	public int weekTextSize = 12;
	public int weekdayTextColor = 0xFF1E1E1E;
	public int weekendTextColor = 0xFFFF0000;
	/**
	 * One label per grid cell, row-major from the top left: index = row * 7 + column, with column
	 * 0 being Sunday. An empty string marks a cell outside the month; such cells are neither drawn
	 * nor selectable. setDate rewrites all 42 entries.
	 */
	public String[] dayLabels = {"","","","","","","",
			"","","","","","","",
			"","","","","","","",
			"","","","","","","",
			"","","","","","","",
			"","","","","","",""  };//6行7列，共42个日期单元格
	public int dayTextSize = 12;
	public int dayTextColor = 0xFF1E1E1E;	
	public int weekendDayTextColor = 0xFFFF0000;	

	public Bitmap background = null;
	public Context context = null;
	public Bitmap selectListImage = null;//表格中被选中日期的图片
	public Bitmap prevButtonImage = null;//“前一个月”按钮图片	
	public Bitmap prevButtonPressedImage = null;//“前一个月”按钮图片(被选中状态)
	public Bitmap nextButtonImage = null;//“后一个月”按钮图片	
	public Bitmap nextButtonPressedImage = null;//“后一个月”按钮图片(被选中状态)
	/**
	 * year, month and day describe the shown month; month runs 1 to 12, and onDraw clamps it back
	 * into that range before indexing monthNames.
	 */
	public int year;//当前年
	public int month;//当前月
	public int day;//当前月的当前天
	/**
	 * When setDate shows this year and month, the cell for todayDay is selected automatically.
	 */
	public int todayYear;//当前的年
	public int todayMonth;//当前的月
	public int todayDay;//当前月的当前天
	/**
	 * While true, onDraw overwrites the four text sizes from the view width, so sizes passed to
	 * the size setters only last after setAutoTextSize(false).
	 */
	public boolean autoTextSize = true;//是否自动调整字体大小(默认为调整)
	/**
	 * Example: a 1000-pixel-wide view gives int(1000 * 0.012) = 12 for week and day text and
	 * int(1000 * 0.014) = 14 for the title, each then passed through spToPx.
	 */
	public float textSizeRatio = 0.012f;//字体大小与控件宽的比例
	public float monthTextSizeRatio = 0.014f;//字体大小与控件宽的比例
	/**
	 * Reset to 0 on release and cancel. In a laid-out view every hit test in onDraw needs touchY
	 * strictly greater than a top edge of 0 or more, so the reset position matches nothing.
	 */
	public int touchX = 0;//记录触屏位置，用于区分左右翻屏、选中日期
	public int touchY = 0;//记录触屏的Y坐标
	/**
	 * Set only by onDraw when the stored touch lies on the button; the next ACTION_UP consumes and
	 * clears it.
	 */
	public boolean prevClicked = false;//“倒一个月/前一个月”按钮被点击
	public boolean nextClicked = false;//“后一个月/后一个月”按钮被点击
	/**
	 * Index into dayLabels of the highlighted cell, or -1 for none. setDate sets it for today's
	 * cell and onDraw for a touched cell, and it stays set between gestures.
	 */
	public int selectedIndex = -1;//选中的日期
	/**
	 * Last reported or auto-selected date as yyyy-MM-dd with zero-padded month and day, or empty
	 * after setDate finds no cell to select.
	 */
	public String selectDate = "";//推送选中日期的年月日	
	public boolean needsRefresh = false;
	/**
	 * Separates a cell hit during the current gesture from a selectedIndex left over from setDate
	 * or an earlier tap, so a release reports only fresh hits.
	 */
	private boolean daySelected = false;//本次触摸是否选中了日期

	/**
	 * Converts the default sp sizes to pixels once; a later draw with autoTextSize true replaces
	 * them.
	 */
	public CalendarView(Context context) {
		super(context);
		setLayerType(layerType, null);
		this.context = context;
		//转换字体大小
		yearAndMonthTextSize = AppHelper.spToPx(this.context, yearAndMonthTextSize);
		adjacentMonthTextSize = AppHelper.spToPx(this.context, adjacentMonthTextSize);
		weekTextSize = AppHelper.spToPx(this.context, weekTextSize);
		dayTextSize = AppHelper.spToPx(this.context, dayTextSize);
	}

	/**
	 * 使用完后及时回收Bitmap	 
	 */
	public void recycleBitmaps() {
		// Each bitmap that is not yet recycled is recycled and its field cleared; an already
		// recycled one stays referenced. Drawing afterwards skips the background, the buttons and
		// the selection image, since each is drawn only when non-null.
		if(background != null) {
			if(!background.isRecycled()) {
				background.recycle();
				background = null;
			}
		}
		if(selectListImage != null) {
			if(!selectListImage.isRecycled()) {
				selectListImage.recycle();
				selectListImage = null;
			}
		}
		if(prevButtonImage != null) {
			if(!prevButtonImage.isRecycled()) {
				prevButtonImage.recycle();
				prevButtonImage = null;
			}
		}
		if(prevButtonPressedImage != null) {
			if(!prevButtonPressedImage.isRecycled()) {
				prevButtonPressedImage.recycle();
				prevButtonPressedImage = null;
			}
		}
		if(nextButtonImage != null) {
			if(!nextButtonImage.isRecycled()) {
				nextButtonImage.recycle();
				nextButtonImage = null;
			}
		}
		if(nextButtonPressedImage != null) {
			if(!nextButtonPressedImage.isRecycled()) {
				nextButtonPressedImage.recycle();
				nextButtonPressedImage = null;
			}
		}		
	}

	/** The date dialog's short name for recycleBitmaps. */
	public void a() {
		recycleBitmaps();
	}

	/**
	 * 传递一个Handler，点击某日期的时候将所选日期推给外界
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 刷新传递过来的当前的选中的年月日数据	 
	 */
	public void refresh() {
		// invalidate only schedules a redraw; the later onDraw is where touch hit testing happens.
		invalidate(); //重新加载onDraw()	
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(layerType, null);
		this.context = context;
		//转换字体大小
		yearAndMonthTextSize = AppHelper.spToPx(this.context, yearAndMonthTextSize);
		adjacentMonthTextSize = AppHelper.spToPx(this.context, adjacentMonthTextSize);
		weekTextSize = AppHelper.spToPx(this.context, weekTextSize);
		dayTextSize = AppHelper.spToPx(this.context, dayTextSize);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		//转换字体大小
		yearAndMonthTextSize = AppHelper.spToPx(this.context, yearAndMonthTextSize);
		adjacentMonthTextSize = AppHelper.spToPx(this.context, adjacentMonthTextSize);
		weekTextSize = AppHelper.spToPx(this.context, weekTextSize);
		dayTextSize = AppHelper.spToPx(this.context, dayTextSize);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.context = context;
		//转换字体大小
		yearAndMonthTextSize = AppHelper.spToPx(this.context, yearAndMonthTextSize);
		adjacentMonthTextSize = AppHelper.spToPx(this.context, adjacentMonthTextSize);
		weekTextSize = AppHelper.spToPx(this.context, weekTextSize);
		dayTextSize = AppHelper.spToPx(this.context, dayTextSize);
	}

	/**
	 *  处理按下、抬起和取消事件：翻月或选中日期，其余事件交给父类处理
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		// Only down, up and cancel are consumed here. Move and other actions go to the superclass,
		// so the stored position is the press point, not where the finger moves.
		int mouseX = (int) paramMotionEvent.getX();
		int mouseY = (int) paramMotionEvent.getY();

		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: // 当手指放下时
			// The press only stores the position; the redraw that follows decides whether it hit a
			// button or a cell.
			touchX = mouseX;
			touchY = mouseY;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture only clears the touch state; it neither turns the month nor
			// reports a date.
			touchX = 0;
			touchY = 0;
			prevClicked = false;
			nextClicked = false;
			daySelected = false;
			break;
		case MotionEvent.ACTION_UP: // 当手指离开时
			touchX = 0;
			touchY = 0;
			// These flags were set by an onDraw that ran after the press; if no draw happened in
			// between, the release changes nothing.
			if(prevClicked)//倒一个月/前一个月
			{
				// Example: January 2000 goes to month 0, wraps to December 1999, and is clamped
				// back to January 2000, so 2000-01 is the earliest month reachable with the
				// button.
				month--;
				if(month<=0)
				{
					month = 12;
					year--;
					if(year<2000){
						year = 2000;
						month = 1;
					}
				}
				// Always moves to the 1st with an unpadded month, e.g. "2024-3-01"; setDate then
				// clears the selection unless this is today's month.
				setDate(year+"-"+month+"-01");
			}
			else if(nextClicked)//后一个月
			{
				// Example: December 2999 goes to January 3000 and is clamped back to December
				// 2999, the latest month reachable.
				month++;
				if(month>12)
				{
					month=1;
					year++;
					if(year>2999){
						year=2999;
						month=12;
					}
				}
				setDate(year+"-"+month+"-01");
			}
			else{				
				// Only a date cell hit during this gesture is reported; a release outside every
				// cell reports nothing.
				if(daySelected && selectedIndex >= 0) {//如果选中了某日期
					// Pads month and day to two digits, so a cell labelled "5" in March 2024 gives
					// "2024-03-05".
					String newMonth = month+"";
					if(month < 10) newMonth = "0"+month;
					String newDay = dayLabels[selectedIndex];
					if(newDay.length()<2) newDay = "0"+dayLabels[selectedIndex];
					selectDate = year+"-"+newMonth+"-"+newDay;
					//更新Handler
					if(handler!=null) {
						// what 1 marks a picked date; the receiver gets the same string that
						// getSelectDate returns.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = selectDate;
						handler.sendMessage(msg);
					}
				}
			}	
			//重置标识符
			prevClicked = false;
			nextClicked = false;
			daySelected = false;
			break;
		default:
			return super.dispatchTouchEvent(paramMotionEvent);
		}
		// Redraws after a press so the hit test runs, and after a release or cancel so the normal
		// button image and any new selection show.
		refresh(); // 重新加载onDraw()
		return true; // 设置已被处理
	}

	/**
	 * 获得选中日期
	 * @return
	 */
	public String getSelectDate()
	{
		// Empty until setDate auto-selects a date or a tap reports one.
		return selectDate;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Lays out, paints and hit-tests in one pass: the title row takes the top seventh, the
		// weekday header half a seventh, and six equal date rows fill the rest. Drawing also
		// changes state (month clamping, text sizes, prevClicked, nextClicked, selectedIndex,
		// daySelected), so each redraw after a press can change what the release does.
		Paint paint = new Paint();

		//获取控件宽高
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		//设置字体大小
		if(autoTextSize){					
			weekTextSize = (int) (w * textSizeRatio);
			dayTextSize = (int) (w * textSizeRatio);
			yearAndMonthTextSize = (int) (w * monthTextSizeRatio);
			adjacentMonthTextSize = (int) (w * monthTextSizeRatio);
			weekTextSize = AppHelper.spToPx(this.context, weekTextSize);
			dayTextSize = AppHelper.spToPx(this.context, dayTextSize);
			yearAndMonthTextSize = AppHelper.spToPx(this.context, yearAndMonthTextSize);
			adjacentMonthTextSize = AppHelper.spToPx(this.context, adjacentMonthTextSize);			
		}

		//绘制背景图
		if(background !=null){
			int bgWidth = background.getWidth();
			int bgHeight = background.getHeight();
			paint.setColor(0xffffffff);
			Matrix matrix = new Matrix();//定义矩阵对象
			// X and Y are scaled separately, so the background is stretched to the view's exact
			// size without keeping its aspect ratio.
			matrix.postScale((float) w/bgWidth, (float) h/bgHeight);//放大缩小图片
			matrix.postTranslate(0,0);//移动图片到指定位置
			canvas.drawBitmap(background, matrix, paint);
		}

		//绘制表头		
		paint.setAntiAlias(true);
		paint.setColor(0x80ffffff);
		paint.setStrokeWidth(3);	

		int tableTitleWidth = w-4;//表头的宽
		// Example: a 704 x 704 view gives itemWidth = 700 / 7 = 100 and itemHeight = 700 / 7 =
		// 100.
		int itemWidth  = (int) ((float)tableTitleWidth/7);	//每个单元格宽
		int itemHeight = (int) ((float)(h-4)/7);//每个单元格高(1/7屏)

		//画两条横线
		int x1 = 2;
		int y1 = itemHeight;
		int x2 = w-2;
		int y2 = y1;
		int x3 = x1;
		// y1 ends the title row and y3, half an item lower, ends the weekday header; with
		// itemHeight 100 these are 100 and 150.
		int y3 = y1 + itemHeight/2;
		int x4 = x2;
		int y4 = y3;
		canvas.drawLine(x1,y1,x2,y2,paint);
		canvas.drawLine(x3,y3,x4,y4,paint);

		//画日期区
		int dateListWidth = w-4;//日期区的宽
		int dateListHeight= h-2;//日期区的下边界
		int dateItemWidth = itemWidth;//每个日期单元格的宽
		// Six rows share the height from y3 to h - 2; with h 704 and y3 150 each row is (702 -
		// 150) / 6 = 92 pixels.
		int dateItemHeight= (int) ((float)(dateListHeight-y3)/6);//每个日期项的高

		int x10,y10,x12,y12;
		//画5条横线
		for(int i=1;i<6;i++)
		{
			x10 = 2;
			y10 = (int) (y3 + dateItemHeight*i);
			x12 = dateListWidth+2;
			y12 = (int) (y3 + dateItemHeight*i);
			canvas.drawLine(x10,y10,x12,y12,paint);
		}
		//画6条竖线
		for(int j=1;j<7;j++)	
		{
			// Vertical lines start at y1, so the title row stays undivided while the header and
			// grid get seven columns.
			x10 = (int) (x1 + itemWidth*j);
			y10 = y1;
			x12 = (int) (x1 + itemWidth*j);
			y12 = h-2;
			canvas.drawLine(x10,y10,x12,y12,paint);
		}
		//画边框
		canvas.drawLine(x1, 2, x1, h-2, paint);//左
		canvas.drawLine(x1, 2, x2, 2, paint);//上
		canvas.drawLine(x2, 2, x2, h-2, paint);//右
		canvas.drawLine(x1, h-2, x2, h-2, paint);//下

		//从此开始，要获得文本高度和宽度的属性，需要先创建该对象		
		Rect rect = new Rect();
		//绘制年月
		int YMTextX = w/2;//
		int YMTextY = 2 + itemHeight/2;
		/* 绘制年月 */
		paint.setTextSize(yearAndMonthTextSize);			
		// Clamps month into 1..12 before it indexes monthNames; this writes the field, so an
		// out-of-range month is corrected by the first draw.
		if(month<=0)  month=1; 
		if(month>12)  month=12;
		String currentMonthLabel = monthNames[month - 1] + " "+ year;
		paint.getTextBounds(currentMonthLabel, 0, currentMonthLabel.length(), rect);
		int textWidth = rect.width();
		int textHeight = rect.height();
		int y5 = YMTextY + textHeight/2;
		//设置年月的颜色
		paint.setColor(yearAndMonthTextColor);
		canvas.drawText(currentMonthLabel, YMTextX-textWidth/2, y5, paint);
		
		/* 绘制倒一个月 */
		if(prevButtonImage!=null && prevButtonPressedImage!=null){
			paint.setColor(0xffffffff);	
			Bitmap tempImage = prevButtonImage;
			int prevBtnWidth = prevButtonImage.getWidth();
			int prevBtnHeight = prevButtonImage.getHeight();
			// Scaled uniformly so the button's height equals one date row, whatever its bitmap
			// size.
			float prevBtnScaleRatio = (float) dateItemHeight/ prevBtnHeight;//缩放比例 (根据日期单元格高度放大缩小)
			// Example: with w 704 the left edge is int(352 - 211.2) = 140, about 0.2 of the width.
			int prevBtnX = (int) (YMTextX - 0.3 * w);//"前一个月"按钮的X坐标
			int prevBtnY = 2;
			Matrix matrix = new Matrix();//定义矩阵对象
			matrix.postScale(prevBtnScaleRatio, prevBtnScaleRatio);//放大缩小图片
			matrix.postTranslate(prevBtnX, prevBtnY);//移动图片到指定位置
			// Hit test against the scaled size; a hit picks the pressed image and sets prevClicked
			// for the coming release.
			if(touchX > prevBtnX && touchX < prevBtnX + (int)(prevBtnWidth*prevBtnScaleRatio)
					&& touchY > prevBtnY && touchY < prevBtnY + (int)(prevBtnHeight*prevBtnScaleRatio)){					
				prevClicked = true;;
				tempImage = prevButtonPressedImage;
			}
			canvas.drawBitmap(tempImage, matrix, paint);
			// January gets no previous-month label, since month - 2 would be -1.
			if(month-2 >=0)//如果指定月的前一个月的坐标在0~11之间
			{
				paint.setTextSize(adjacentMonthTextSize);
				String lastMonthLabel = monthNames[month-2];		
				paint.getTextBounds(lastMonthLabel, 0, lastMonthLabel.length(), rect);
				textWidth = rect.width();
				textHeight = rect.height();
				y5 = YMTextY + textHeight/2;					
				paint.setColor(adjacentMonthTextColor);
				// Centres the label at prevBtnX / 2, midway between the left edge and the button.
				canvas.drawText(lastMonthLabel, prevBtnX/2-textWidth/2, y5, paint);			
			}
		}
		
		/* 绘制后一个月 */
		if(nextButtonImage!=null  && nextButtonPressedImage!=null){
			paint.setColor(0xffffffff);	
			Bitmap tempImage = nextButtonImage;
			int nextBtnWidth = nextButtonImage.getWidth();
			int nextBtnHeight = nextButtonImage.getHeight();
			float nextBtnScaleRatio = (float) dateItemHeight/ nextBtnHeight;//缩放比例 (根据日期单元格高度放大缩小)
			// Width is scaled first so the right edge lands at 0.8 of the width: with w 704 and a
			// scaled width of 92 the left edge is int(352 + 211.2 - 92) = 471.
			nextBtnWidth = (int) (nextBtnWidth * nextBtnScaleRatio);//缩放后的实际宽度
			int nextBtnX = (int) (YMTextX+0.3*w - nextBtnWidth);//"后一个月"按钮的X坐标					
			int nextBtnY = 2;
			Matrix matrix = new Matrix();//定义矩阵对象
			matrix.postScale(nextBtnScaleRatio, nextBtnScaleRatio);//放大缩小图片
			matrix.postTranslate(nextBtnX, nextBtnY);//移动图片到指定位置
			if(touchX > nextBtnX && touchX < nextBtnX + nextBtnWidth &&
					touchY > nextBtnY && touchY < nextBtnY + (int)(nextBtnHeight*nextBtnScaleRatio))
			{					
				nextClicked = true;;
				tempImage = nextButtonPressedImage;
			}
			canvas.drawBitmap(tempImage, matrix, paint);			
			// December gets no next-month label, since monthNames[month] would be index 12.
			if(month < 12)//如果指定月的后一个月的坐标在0~11之间
			{
				paint.setTextSize(adjacentMonthTextSize);
				String nextMonthLabel = monthNames[month];		
				paint.getTextBounds(nextMonthLabel, 0, nextMonthLabel.length(), rect);
				textWidth = rect.width();
				textHeight = rect.height();
				y5 = YMTextY + textHeight/2;					
				paint.setColor(adjacentMonthTextColor);
				// Centres the label in the gap between the button's right edge and the view's
				// right edge.
				canvas.drawText(nextMonthLabel, nextBtnX+nextBtnWidth+ (w-(nextBtnX+nextBtnWidth))/2-textWidth/2, y5, paint);			
			}
		}

		/* 绘制表头 123456 */
		paint.setTextSize(weekTextSize);
		// The height of weekNames[0] sets the vertical centring of all seven names; only widths
		// are measured per name.
		String testString = weekNames[0];
		paint.getTextBounds(testString, 0, testString.length(), rect);
		textWidth = rect.width();
		textHeight = rect.height();
		int weekX = itemWidth/2;
		// Middle of the header row: itemHeight + itemHeight / 4, 125 for itemHeight 100.
		int weekY = itemHeight + (itemHeight/2)/2;

		for(int i=0;i<7;i++){
			//标记"周日"和"周六"为不同的颜色以区别之
			String tmpText = weekNames[i];
			paint.getTextBounds(tmpText, 0, tmpText.length(), rect);//计算画笔画出的这个String的文本区域
			textWidth = rect.width();			
			// Columns 0 and 6 are Sunday and Saturday, matching the column order setDate uses for
			// firstDayOfWeek.
			if(i==0 || i==6){
				paint.setColor(weekendTextColor);
			}
			else{
				paint.setColor(weekdayTextColor);
			}
			canvas.drawText(weekNames[i], weekX + i*itemWidth- textWidth/2, weekY + textHeight/2, paint);
		}


		//决定列表中每个元素的背景色及其显示时机，并且绘制日期列表的数据
		paint.setColor(dayTextColor);
		paint.setTextSize(dayTextSize);

		Rect rect1 = new Rect();
		Rect rect2 = new Rect();
		// Day labels are centred with the size of "0" or "00" instead of each actual label, so all
		// one-digit days share one offset and all two-digit days another.
		paint.getTextBounds("0", 0, "0".length(), rect1);//计算画笔画出的这个字符的文本区域
		paint.getTextBounds("00", 0, "00".length(), rect2);//计算画笔画出的这个字符的文本区域
		int oneW = rect1.width();
		int oneH = rect1.height();
		int twoW = rect2.width();
		int twoH = rect2.height();

		int row = -1;
		int row_y = 0;
		int col = 0;
		//循环遍历
		for (int i = 0; i < 42; i++) 
		{
			// i walks the cells row by row, and row grows at column 0, so index below always
			// equals i.
			col = i % 7;
			if (col == 0) {
				row++;
				row_y = y3 + dateItemHeight * row;
			}
			int index = row * 7 + col;
			int left = 2 + col * dateItemWidth;
			int top = row_y;
			int right = 2 + (col + 1) * dateItemWidth;
			int bottom = row_y + dateItemHeight;
			//如果手指触屏位置落于该日期单元格内，则选定它
			if (touchX > left && touchX < right && touchY > top && touchY < bottom && !dayLabels[index].equals("") ) 
			{
				selectedIndex = index;
				daySelected = true;
			}
			//如果图片资源不为null并且日期单元格被选中
			if (selectListImage != null) {
				//如果索引值等于当前index，则绘制背景图
				if( index == selectedIndex){
					paint.setColor(0xffffffff);
					int selListImgWidth = selectListImage.getWidth();
					int selListImgHeight = selectListImage.getHeight();
					float selListImgScaleRatioX = (float) dateItemWidth/selListImgWidth ;//横向放大缩小的比例
					float selListImgScaleRatioY = (float) dateItemHeight/selListImgHeight ;//纵向放大缩小的比例
					// Uses the smaller ratio so the image fits the cell with its aspect ratio
					// kept, then centres it. Example: cell 100 x 92 and image 50 x 50 give ratios
					// 2 and 1.84; 1.84 wins, the image becomes 92 x 92 and sits (100 - 92) / 2 = 4
					// pixels in from the left.
					if(selListImgScaleRatioY < selListImgScaleRatioX){									
						int selListImgX = left + (dateItemWidth-(int)(selListImgWidth*selListImgScaleRatioY))/2;
						int selListImgY = top + (dateItemHeight-(int)(selListImgHeight*selListImgScaleRatioY))/2;
						Matrix matrix = new Matrix();//定义矩阵对象
						matrix.postScale(selListImgScaleRatioY, selListImgScaleRatioY);//放大缩小图片
						matrix.postTranslate(selListImgX, selListImgY);//移动图片到指定位置
						canvas.drawBitmap(selectListImage, matrix, paint);	//绘制背景图					
					}
					else{
						int selListImgX = left + (dateItemWidth-(int)(selListImgWidth*selListImgScaleRatioX))/2;
						int selListImgY = top + (dateItemHeight-(int)(selListImgHeight*selListImgScaleRatioX))/2;
						Matrix matrix = new Matrix();//定义矩阵对象
						matrix.postScale(selListImgScaleRatioX, selListImgScaleRatioX);//放大缩小图片
						matrix.postTranslate(selListImgX, selListImgY);//移动图片到指定位置
						canvas.drawBitmap(selectListImage, matrix, paint);	//绘制背景图					
					}					
				}
			}

			//标记"周日"和"周六"为不同的颜色以区别之
			if(col == 0 || col == 6){
				paint.setColor(weekendDayTextColor);
			}
			else{
				paint.setColor(dayTextColor);
			}
			//绘制日期文本
			if(!dayLabels[index].equals("")){
				if(dayLabels[index].length() >1){
					textWidth = twoW/2;
					textHeight = twoH/2;
				}
				else{
					textWidth = oneW/2;
					textHeight = oneH/2;
				}
				int dayTextX = 2  + col * dateItemWidth + dateItemWidth/2 - textWidth;
				int dayTextY = row_y + dateItemHeight/2 + textHeight;					
				canvas.drawText(dayLabels[index], dayTextX, dayTextY, paint);
			}						
		}//结束遍历42个日期单元格		
	}

	/**
	 * 自动调整字体大小，默认调整
	 */
	public void setAutoTextSize(boolean autoTextSize)
	{
		// Takes effect on the next draw; turning it off keeps the last computed sizes until a size
		// setter is called.
		this.autoTextSize = autoTextSize;
	}

	/**
	 * 设置背景图
	 */
	public void setBackGround(Bitmap bitmap){
		// The old bitmap is recycled unless it is the same object passed in, so passing the
		// current background again keeps it usable; null removes the background.
		if(background != null) {
			if(!background.isRecycled() && background != bitmap) {
				background.recycle();
				background = null;
			}
		}
		background = bitmap;			
	}

	/**
	 * 参数：cur = true 设置当前日期，反之设置其他日期
	 * @param date的格式为：yyyy-MM-dd
	 */
	public void setCurrentDate(boolean cur , String date)
	{
		// A string that fails to parse is printed and leaves every field unchanged, because
		// nothing is written before the parse succeeds.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
		Date dateTmp = null;  		
		try  
		{  
			dateTmp = formatter.parse(date);			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateTmp); 
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			// With cur true the given date becomes today and is auto-selected by setDate;
			// otherwise today comes from the clock in the GMT+8 zone and the given date is only
			// shown.
			if(cur)
			{
				todayYear = year;
				todayMonth = month;
				todayDay = day;
			}
			else
			{
				//取得GMT+8时区的当前日期
				Time time_absolute = new Time("GMT+8");
				time_absolute.setToNow();
				todayYear = time_absolute.year;
				todayMonth = time_absolute.month+1;				
				todayDay = time_absolute.monthDay;
			}            
			// setDate parses the same string again and builds the grid from it.
			setDate(date);
		}
		catch (Exception e)
		{  
			e.printStackTrace();
		}			
	}

	/**
	 * 设置年月日
	 * @param date的格式为：yyyy-MM-dd
	 */
	public void setDate(String date)
	{
		// Selection is cleared before parsing, so even an unparseable string leaves no selected
		// cell and an empty selectDate, while dayLabels keeps its old contents.
		selectDate = "";
		selectedIndex = -1;	
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
		Date dateTmp = null;  		
		try 
		{  
			dateTmp = formatter.parse(date);			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateTmp);  			 	 			
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);

			//判断当前年是否为闰年	
			boolean isLeapYear  = false;			
			// Gregorian rule: 2000 and 2024 are leap years, 1900 and 2100 are not; only February's
			// length depends on it.
			if((year % 4 == 0  && year % 100 != 0) || (year % 400 == 0)) 
			{
				isLeapYear = true;				
			}	
			//算出指定月的第一天为星期几
			String temp[] = date.split("-",-1);  //格式：yyyy-MM-dd						
			String tempMonth = temp[0] + "-" + temp[1] +"-01";//变成该月第一天的日期 ，格式：yyyy-MM-01
			DateFormat formatter_day = new SimpleDateFormat("yyyy-MM-dd");
			Date dateTmp_month = null;  
			int firstDayOfWeek;
			dateTmp_month = formatter_day.parse(tempMonth);
			calendar.setTime(dateTmp_month);	
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives the grid column 0 to
			// 6.
			firstDayOfWeek =  calendar.get(Calendar.DAY_OF_WEEK) -1;
			if(firstDayOfWeek < 0)//周日为0，防止出现负数
				firstDayOfWeek = 0;

			//算出指定月有多少天
			int lastDate = 0;
			switch(month) 
			{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12: lastDate = 31;// 每年的31天的月分
			break;
			case 2: if(isLeapYear)// 判断闰年
			{
				lastDate = 29;
			}
			else
			{
				lastDate = 28;
			}
			break;
			case 4:
			case 6:
			case 9:
			case 11: lastDate = 30;// 每年的30天的月分
			break;		
			}

			//初始化日期列表，用空字符串占位
			for(int i = 0; i < 42; i++)	{
				dayLabels[i] = "";//空字符
			}

			// Only today's month auto-selects a cell. Example: if the 1st is a Wednesday (3) and
			// today is the 10th, selectedIndex becomes 9 + 3 = 12.
			if(this.year == todayYear && this.month == todayMonth)//如果是当前日期
			{
				for(int i = 0 ; i < lastDate; i++)
				{
					dayLabels[i+firstDayOfWeek] = Integer.toString(i+1);
					//标记当天		
					if(i+1 == todayDay)
					{
						selectedIndex = i + firstDayOfWeek;
					}
				}					
				if(selectedIndex>=0) // 判断选中的索引值	
				{
					// Formatted like the tap path in dispatchTouchEvent, so both give zero-padded
					// yyyy-MM-dd.
					String newMonth = this.month+"";
					if(this.month <10) newMonth = "0"+this.month;
					String newDay = dayLabels[selectedIndex];
					if(newDay.length()<2) newDay = "0"+dayLabels[selectedIndex];
					selectDate = this.year + "-" + newMonth + "-" + newDay;	
				}

			}
			else{//如果不是当前日期，则不选中任何元素,让用户重新选择
				for(int i = 0 ; i < lastDate; i++)
				{
					dayLabels[i+firstDayOfWeek] = Integer.toString(i+1);
				}
			}

			//更新界面
			refresh();
		}
		catch (Exception e)
		{  
			e.printStackTrace();
		}		
	}

	/**
	 * 设置日期的颜色，第一参数为工作日的颜色，第二参数为周六日的颜色；默认为：0xFF1E1E1E 和 0xFFFF0000
	 */
	public void setDayTextColor(final int colorday, final int nocolorday) {
		// Read on the next draw; call refresh to show it at once.
		dayTextColor = colorday;
		weekendDayTextColor = nocolorday;
	}

	/**
	 * 设置日期字体大小，默认为12，单位为SP
	 */
	public void setDayTextSize(final int size) {
		// Converted to pixels here; while autoTextSize is true the next draw overwrites it.
		dayTextSize = AppHelper.spToPx(this.context, size);
	}

	/**
	 * 设置周信息的语言类型
	 */
	public void setLanguage(final String language) {
		// Rewrites both name arrays in place. Any code other than "EN" and "HB" restores the
		// Chinese defaults, and a null code throws NullPointerException.
		if(language.equals("EN")) {
			weekNames[0] = "Sun";
			weekNames[1] = "Mon";
			weekNames[2] = "Tue";
			weekNames[3] = "Wed";
			weekNames[4] = "Thu";
			weekNames[5] = "Fri";
			weekNames[6] = "Sat";	

			monthNames[0] = "Jan";
			monthNames[1] = "Feb";
			monthNames[2] = "Mar";
			monthNames[3] = "Apr";
			monthNames[4] = "May";
			monthNames[5] = "Jun";
			monthNames[6] = "Jul";
			monthNames[7] = "Aug";
			monthNames[8] = "Sep";
			monthNames[9] = "Oct";
			monthNames[10] = "Nov";
			monthNames[11] = "Dec";				
		}
		else if(language.equals("HB")) {
			weekNames[0] = "יום ראשון";
			weekNames[1] = "יום שני";
			weekNames[2] = "יום שלישי";
			weekNames[3] = "יום רביעי";
			weekNames[4] = "יום חמישי";
			weekNames[5] = "יום שישי";
			weekNames[6] = "שבת";	

			monthNames[0] = "ינואר";
			monthNames[1] = "פברואר";
			monthNames[2] = "מרץ";
			monthNames[3] = "אפריל";
			monthNames[4] = "מאי";
			monthNames[5] = "יוני";
			monthNames[6] = "יולי";
			monthNames[7] = "אוגוסט";
			monthNames[8] = "ספטמבר";
			monthNames[9] = "אוקטובר";
			monthNames[10] = "נובמבר";
			monthNames[11] = "דצמבר";				
		}
		else {
			weekNames[0] = "日";
			weekNames[1] = "一";
			weekNames[2] = "二";
			weekNames[3] = "三";
			weekNames[4] = "四";
			weekNames[5] = "五";
			weekNames[6] = "六";	

			monthNames[0] = "一月";
			monthNames[1] = "二月";
			monthNames[2] = "三月";
			monthNames[3] = "四月";
			monthNames[4] = "五月";
			monthNames[5] = "六月";
			monthNames[6] = "七月";
			monthNames[7] = "八月";
			monthNames[8] = "九月";
			monthNames[9] = "十月";
			monthNames[10] = "十一月";
			monthNames[11] = "十二月";				
		}
	}

	/**
	 * 设置"后一个月"按钮的图片、选中和未被选中
	 */
	public void setNextButtonImage(Bitmap bitmap,Bitmap pressedBitmap){
		if(nextButtonImage != null) {
			// An old bitmap is recycled only if it is neither new one, so swapping the normal and
			// pressed images keeps both usable. Both must be non-null for the button to be drawn
			// or hit.
			if(!nextButtonImage.isRecycled() && nextButtonImage != bitmap && nextButtonImage != pressedBitmap) {
				nextButtonImage.recycle();
				nextButtonImage = null;
			}
		}
		if(nextButtonPressedImage != null) {
			if(!nextButtonPressedImage.isRecycled() && nextButtonPressedImage != bitmap && nextButtonPressedImage != pressedBitmap) {
				nextButtonPressedImage.recycle();
				nextButtonPressedImage = null;
			}
		}
		nextButtonImage = bitmap;
		nextButtonPressedImage =pressedBitmap;		
	}

	/**
	 * 设置"前一个月/倒一个月"按钮的图片、选中和未被选中
	 */
	public void setPrevButtonImage(Bitmap bitmap,Bitmap pressedBitmap){
		if(prevButtonImage != null) {
			if(!prevButtonImage.isRecycled() && prevButtonImage != bitmap && prevButtonImage != pressedBitmap) {
				prevButtonImage.recycle();
				prevButtonImage = null;
			}
		}
		if(prevButtonPressedImage != null) {
			if(!prevButtonPressedImage.isRecycled() && prevButtonPressedImage != bitmap && prevButtonPressedImage != pressedBitmap) {
				prevButtonPressedImage.recycle();
				prevButtonPressedImage = null;
			}
		}
		prevButtonImage = bitmap;
		prevButtonPressedImage =pressedBitmap;		
	}

	/**
	 * 设置日期选中时的背景图
	 */
	public void setSelectListImage(Bitmap bitmap){
		// Same recycling rule as setBackGround; with null no cell is highlighted, though selection
		// and reporting still work.
		if(selectListImage != null) {
			if(!selectListImage.isRecycled() && selectListImage != bitmap) {
				selectListImage.recycle();
				selectListImage = null;
			}
		}
		selectListImage = bitmap;			
	}

	/**
	 * 设置星期信息的颜色，第一参数为工作日的颜色，第二参数为周六日的颜色；默认为：0xFF1E1E1E 和 0xFFFF0000
	 */
	public void setWeekTextColor(final int colorday, final int nocolorday) {
		weekdayTextColor = colorday;
		weekendTextColor = nocolorday;
	}

	/**
	 * 设置星期信息的字体大小，默认为12，单位为SP
	 */
	public void setWeekTextSize(final int size) {
		// Same conversion as setDayTextSize, and likewise overwritten while autoTextSize is true.
		weekTextSize = AppHelper.spToPx(this.context, size);
	}

	/**
	 * 设置年月的颜色，第一参数为当前月的颜色，第二参数为前后月的颜色;默认为：0xFFFF0000 和 0xFF777777
	 */
	public void setYearAndMouthTextColor(final int currentMonth, final int lastNextMonth) {
		yearAndMonthTextColor = currentMonth;
		adjacentMonthTextColor = lastNextMonth;
	}

	/**
	 * 设置年月的字体大小和前后月的字体大小，参数为字体大小，单位为SP;第一参数为当前月的字体大小，第二参数为前后月的字体大小
	 */
	public void setYearAndMouthTextSize(final int currentMonthSize, final int lastNextMonthSize) {
		// Both sizes are converted to pixels and, like the others, replaced on each draw while
		// autoTextSize is true.
		yearAndMonthTextSize = AppHelper.spToPx(this.context, currentMonthSize);
		adjacentMonthTextSize = AppHelper.spToPx(this.context, lastNextMonthSize);
	}
}
