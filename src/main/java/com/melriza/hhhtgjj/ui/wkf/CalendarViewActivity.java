/*
 * Shows a month calendar in which the user picks an appointment date. The calendar is a
 * ViewFlipper holding three grids: the previous, the current and the following month. Swipes and
 * the arrow buttons move calStartDate one month and flip the view, and when a flip animation ends
 * the three grids are rebuilt around the new month. A tap marks the date in all three adapters and
 * opens YysjActivity only if the tapped date is in the list passed in through the "dateCount"
 * extra.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.CalendarGridViewAdapter;
import com.melriza.hhhtgjj.bean.DateBeanParcelable;
import com.melriza.hhhtgjj.bean.DateCountParcelable;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Util.NumberHelper;
import com.melriza.hhhtgjj.view.CalendarGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "FloatMath", "SimpleDateFormat" })
public class CalendarViewActivity extends BaseActivity implements View.OnTouchListener{

	private RelativeLayout mCalendarMainLayout;
	private Context mContext = this;
	private Calendar calStartDate = Calendar.getInstance();// 当前显示的日历
	private Calendar calSelected = Calendar.getInstance(); // 选择的日历
	private Calendar calToday = Calendar.getInstance();// 今日

	private int mMonthViewCurrentMonth = 0; // 当期月　　　
	private int mMonthViewCurrentYear = 0; // 当前年
	// Monday is the week start given to calToday and calStartDate.
	private int iFirstDayOfWeek = Calendar.MONDAY;
	private String orgid;
	private String orgname;
	private String orgiddate;
	private String busstype = "5341";
	
	// All three grids get this same id.
	private static final int CAL_LAYOUT_ID=55;
	private ViewFlipper viewFlipper;
	
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;	
		
	private GridView currentGridView; 
	private GridView firstGridView; 
	private GridView lastGridView; 
	
	private CalendarGridViewAdapter currentGridAdapter;
	private CalendarGridViewAdapter firstGridAdapter;
	private CalendarGridViewAdapter lastGridAdapter;

	// Swipe limits in pixels and pixels per second, as GestureDetector reports them.
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	GestureDetector mGesture = null;
	private String appobusiid;
	private String appobusiname;
	ArrayList<DateBeanParcelable> listData;
	private TextView mDayMessage;
	private ImageView mPreMonthImg;
	private ImageView mNextMonthImg;
	// findView must run first, because updateStartDateForMonth writes to mDayMessage. The
	// "dateCount" extra must be present: its list and organisation fields feed every adapter and
	// the next screen.
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("选择预约日期");
		
		updateStartDateForMonth();
		DateCountParcelable DP =(DateCountParcelable) getIntent().getParcelableExtra("dateCount");
		listData =DP.getListData();
		
		appobusiid =DP.getAppobusiid();
		appobusiname =DP.getAppobusiname();
		
		orgid =DP.getOrgid();
		orgiddate =DP.getOrgdate();
		orgname =DP.getOrgname();
		
		generateContetView(mCalendarMainLayout);
		
		slideLeftIn = AnimationUtils.loadAnimation(this,R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this,R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this,R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,R.anim.slide_right_out);
		
		// All four animations share one listener, so each animation that ends rebuilds the grids
		// around the updated calStartDate.
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);
		
		mGesture = new GestureDetector(this, new GestureListener());
	}

	@Override
	protected void findView() {
		
		mDayMessage = (TextView) findViewById(R.id.day_message);
		mCalendarMainLayout = (RelativeLayout) findViewById(R.id.calendar_main);
		mPreMonthImg = (ImageView)findViewById(R.id.left_img);
		mNextMonthImg= (ImageView)findViewById(R.id.right_img);
		
		mPreMonthImg.setOnClickListener(onPreMonthClickListener);
		mNextMonthImg.setOnClickListener(onNextMonthClickListener);
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * A drag that moves more than 250 px vertically is rejected as a swipe. Otherwise a drag
		 * of more than 120 px left at over 200 px/s goes to the next month, and the same to the
		 * right goes to the previous month. An exception is swallowed and gives false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
					// The month fields change after the flip starts, and the animation listener
					// rebuilds the grids from them.
					setNextViewItem();
					return true;
				} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					// From the current grid at index 0, showPrevious wraps to the last child,
					// which is the previous-month grid added last.
					viewFlipper.showPrevious();
					setPrevViewItem();
					return true;
				}
			} catch (Exception e) {
			}

			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) { // 处理点击事件
			int selection = currentGridView.pointToPosition((int) ev.getX(),(int) ev.getY());
			// Cells are found by a view id of their grid position plus 5000. A tap outside any
			// cell yields no view or no tag, and then nothing happens.
			LinearLayout selectedView = (LinearLayout) currentGridView.findViewById(selection + 5000);
			if (selectedView != null && selectedView.getTag() != null) { // 点击有效区域
				CalendarGridViewAdapter.ViewHolder vh = (CalendarGridViewAdapter.ViewHolder) selectedView.getTag();
				Date clickDate = vh.date;
				calSelected.setTime(clickDate);
				currentGridAdapter.setSelectedDate(calSelected);
				currentGridAdapter.notifyDataSetChanged();
				// All three adapters get the selection, so the highlight stays after a flip.
				firstGridAdapter.setSelectedDate(calSelected);
				firstGridAdapter.notifyDataSetChanged();
				lastGridAdapter.setSelectedDate(calSelected);
				lastGridAdapter.notifyDataSetChanged();
				 Calendar nowTime = Calendar.getInstance(); 
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf.format(calSelected.getTime());
				sdf.format(nowTime.getTime());
				// The date only opens the next screen if a listData entry has the same yyyy-MM-dd
				// appodate. The first match starts YysjActivity and closes this screen.
				for(int i=0;i<listData.size();i++)
				{
					if(listData.get(i).getAppodate().equals(date))
					{
						Intent intent =  new Intent(CalendarViewActivity.this,YysjActivity.class);
						intent.putExtra("dateCount", new DateCountParcelable(orgid,orgname,date,appobusiid,appobusiname,listData));
						startActivity(intent);
						CalendarViewActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						finish();
						break;
					}
				}
			}
			return false;
		}
	}
	
	@Override
	protected int getLayout() {
		return R.layout.calendar_main;
	}

	// Resets calStartDate from calSelected and builds the grids. Called from initParams after the
	// extras are read.
	private void generateContetView(RelativeLayout mCalendarMainLayout){
		//replace calendar view
		viewFlipper = (ViewFlipper) findViewById(R.id.viewfilpper);
		calStartDate = getCalendarStartDate();     // 初始化日历起始时间
		CreateGirdView();
	}
	
	
	// Builds three grids from calStartDate: one month before, the month itself and one month
	// after. Every grid shares listData. Any old children are dropped first, so the flipper holds
	// exactly three grids after each call.
	private void CreateGirdView(){
		Calendar fristCalendar = Calendar.getInstance();
		Calendar selectedCalendar = Calendar.getInstance();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		Date date1;
		try {
			date1 = (Date) sdf1.parseObject(orgiddate);
		} catch (ParseException e) {
			date1 = null;
			e.printStackTrace();
		}
		if(!(orgiddate == null || orgiddate.equals("")||orgiddate.length()==0))
		{
			selectedCalendar.setTime(date1);
		}
		Calendar secondCalendar = Calendar.getInstance();
	
		fristCalendar.setTime(calStartDate.getTime());
		// This copy runs after the orgiddate parse, so the middle grid always shows the
		// calStartDate month.
		selectedCalendar.setTime(calStartDate.getTime());
		secondCalendar.setTime(calStartDate.getTime());
				
		//建立多个gridview
		firstGridView = new CalendarGridView(mContext);
		fristCalendar.add(Calendar.MONTH, -1);
		firstGridAdapter = new CalendarGridViewAdapter(this,fristCalendar,listData);
		firstGridView.setAdapter(firstGridAdapter);
		
		firstGridView.setId(CAL_LAYOUT_ID);
		
		currentGridView = new CalendarGridView(mContext);
		currentGridAdapter = new CalendarGridViewAdapter(this,selectedCalendar,listData);
		currentGridView.setAdapter(currentGridAdapter);
		
		currentGridView.setId(CAL_LAYOUT_ID);
		
		lastGridView = new CalendarGridView(mContext);
		secondCalendar.add(Calendar.MONTH, 1);
		lastGridAdapter = new CalendarGridViewAdapter(this,secondCalendar,listData);
		lastGridView.setAdapter(lastGridAdapter);
		
		lastGridView.setId(CAL_LAYOUT_ID);
		
		currentGridView.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);
		
		
		
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}
		
		// The order is current, next, previous, so showNext from the current grid reaches next
		// month and showPrevious wraps to the previous month.
		viewFlipper.addView(currentGridView);
		viewFlipper.addView(lastGridView);
		viewFlipper.addView(firstGridView);
		
		// The header shows the year and the 1-based month from calStartDate, for example MONTH 2
		// gives year-"03" after NumberHelper.LeftPad_Tow_Zero.
		String date = calStartDate.get(Calendar.YEAR) + "-"+ NumberHelper.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1) ;
		mDayMessage.setText(date);
	}
	
    Animation.AnimationListener animationListener = new Animation.AnimationListener(){  
        public void onAnimationEnd(Animation animation) {  
        	CreateGirdView(); 
        }          
        public void onAnimationRepeat(Animation animation) {}  
        public void onAnimationStart(Animation animation) {}  
      };  
		
    private View.OnClickListener onTodayClickListener = new View.OnClickListener(){
    	public void onClick(View v){
    		calStartDate = Calendar.getInstance();
    		updateStartDateForMonth();
    		generateContetView(mCalendarMainLayout);
    	}
    };
    
    private View.OnClickListener onPreMonthClickListener = new View.OnClickListener(){
    	public void onClick(View V){
    		viewFlipper.setInAnimation(slideRightIn);
    		viewFlipper.setOutAnimation(slideRightOut);
    		viewFlipper.showPrevious();
    		setPrevViewItem();
    	}
    };
    
    private View.OnClickListener onNextMonthClickListener = new View.OnClickListener(){
    	public void onClick(View v) {
    		viewFlipper.setInAnimation(slideLeftIn);
    		viewFlipper.setOutAnimation(slideLeftOut);
    		viewFlipper.showNext();
    		setNextViewItem();
    	}
    };
    
    //set first view 
    private void setPrevViewItem(){
    	// Months are 0-based as in Calendar. Going back from 0 wraps to 11 and lowers the year by
    	// one.
    	mMonthViewCurrentMonth--; // 当前月减一，因为是上一月
		if (mMonthViewCurrentMonth == -1) {
			mMonthViewCurrentMonth = 11;
			mMonthViewCurrentYear--;
		}
		
		// The day is set to 1 first, so a current day such as 31 cannot spill into the following
		// month when the new month is shorter.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1); // 第一天
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);// 月
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);// 年
    }
    
    //set lastview
    private void setNextViewItem(){
    	// Going forward from 11 wraps to 0 and raises the year by one.
    	mMonthViewCurrentMonth++;
    	if (mMonthViewCurrentMonth == 12) {
			mMonthViewCurrentMonth = 0;
			mMonthViewCurrentYear++;
		}
    	
    	calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear); 
    }
    
	/**
	 * 更新日历开始日期为当月的第一天(一日)
	 */
	private void updateStartDateForMonth() {
		// Records the shown month and year for the prev/next arithmetic and sets the header.
		calStartDate.set(Calendar.DATE, 1); // 设为当前月的1号
		mMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);// 得到当前日历显示的月
		mMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);// 得到当前日历显示的年	
		String date = calStartDate.get(Calendar.YEAR) + "-"+ NumberHelper.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1) ;
		mDayMessage.setText(date);
		
		//更新日历使之显示一日数据前有足够的空白，按照中国的习惯一周从周一开始
		int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if (iDay < 0) {  // 为周日
			iDay = 6;  // 周日排在第七位
		}
		// Moves back to the Monday that starts the first week. If the 1st is a Wednesday, 4 minus
		// 2 goes back two days. A Sunday gives -1, which is changed to 6.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}
	
	/**
	 * 显示日历初始时间，如果没有选择日期，显示当月日历；
	 * 点击选择日期后，显示选择日期当月日历
	 * @return
	 */
	private Calendar getCalendarStartDate() {
		// Always writes into calStartDate and returns that same object. It takes calSelected's
		// time unless that is zero. calSelected starts at creation time and changes when a date is
		// tapped.
		calToday.setTimeInMillis(System.currentTimeMillis()); // 得到当前时间

		
		calToday.setFirstDayOfWeek(iFirstDayOfWeek); // 起始日期为周一

		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		return calStartDate;
	}
	
	// All three grids send their touches here. The detector's result decides whether the grid
	// consumes the event.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
