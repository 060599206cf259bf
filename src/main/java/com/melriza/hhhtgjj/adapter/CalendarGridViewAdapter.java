/*
 * Works out the grid's 42 dates once when it is built, then binds each cell on demand.
 * setSelectedDate only changes what later getView calls draw.
 */
package com.melriza.hhhtgjj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.DateBeanParcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Six weeks (Monday first) around the month of the given calendar. A day found in listData shows
 * its free count; the selected day is highlighted. Cell ids are position + 5000 and each cell's tag
 * is a ViewHolder with its date, as CalendarViewActivity looks them up.
 */
public class CalendarGridViewAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<DateBeanParcelable> listData;
    /**
     * Filled once in the constructor; getCount, getItem and getView all index into this list.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();
    /**
     * Zero-based month of the given calendar; any grid day that falls in another month is drawn
     * gray.
     */
    private int month;
    private Calendar calSelected;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public CalendarGridViewAdapter(Activity activity, Calendar cal, ArrayList<DateBeanParcelable> listData) {
        this.activity = activity;
        this.listData = listData;
        month = cal.get(Calendar.MONTH);
        // The work is done on a clone, so the caller's calendar is left where it was.
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Number of days from Monday to the 1st. SUNDAY is 1 and MONDAY is 2, so a Sunday gives
        // -1.
        int iDay = c.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        // Steps back to the Monday on or before the 1st, and a Sunday needs 6 days. For example, a
        // Wednesday 1st gives 4 - 2 = 2, so the grid starts two days earlier.
        c.add(Calendar.DAY_OF_MONTH, iDay < 0 ? -6 : -iDay);
        // Six rows of seven days are enough for any month: the longest case, a 31-day month that
        // starts on a Sunday, ends at cell 6 + 31 = 37.
        for (int i = 0; i < 42; i++) {
            dates.add(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Only the reference is stored; the highlight appears at the next getView, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedDate(Calendar cal) {
        calSelected = cal;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated for every position and convertView is ignored, so the gray color,
        // count and background never carry over from another day.
        LinearLayout cell = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_calendar_day, parent, false);
        // For example, position 0 gets id 5000 and position 41 gets id 5041.
        cell.setId(position + 5000);
        ViewHolder vh = new ViewHolder();
        vh.date = dates.get(position);
        cell.setTag(vh);
        Calendar c = Calendar.getInstance();
        c.setTime(vh.date);
        TextView day = (TextView) cell.findViewById(R.id.calendar_day);
        day.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        if (c.get(Calendar.MONTH) != month) {
            day.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
        String date = sdf.format(vh.date);
        // Each bean is matched as yyyy-MM-dd text. If two beans match one day, the later one's
        // count is the one shown.
        for (DateBeanParcelable bean : listData) {
            if (bean.getAppodate().equals(date)) {
                ((TextView) cell.findViewById(R.id.calendar_count)).setText(bean.getAppocnt() + "人");
            }
        }
        // Formatted dates are compared, so only year, month and day count and the time of day is
        // ignored.
        if (calSelected != null && date.equals(sdf.format(calSelected.getTime()))) {
            cell.setBackgroundResource(R.color.time_line);
        }
        return cell;
    }

    /**
     * Set as the cell's tag so a click handler can read the cell's date without working out the
     * grid again.
     */
    public static class ViewHolder {
        public Date date;
    }
}
