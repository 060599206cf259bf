/*
 * Carries an appodate and appocnt string pair across a Parcel, such as one inside an Intent or
 * Bundle; DateCountParcelable holds a list of these.
 */
package com.melriza.hhhtgjj.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DateBeanParcelable implements Parcelable {

    private String appodate;
    private String appocnt;

    public DateBeanParcelable(String appodate, String appocnt) {
        this.appodate = appodate;
        this.appocnt = appocnt;
    }

    public String getAppodate() {
        return appodate;
    }

    public String getAppocnt() {
        return appocnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appodate);
        dest.writeString(appocnt);
    }

    public static final Creator<DateBeanParcelable> CREATOR = new Creator<DateBeanParcelable>() {
        @Override
        public DateBeanParcelable createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills appodate and
            // the second fills appocnt, matching the write order in writeToParcel. Reordering
            // either side would swap the two values.
            return new DateBeanParcelable(in.readString(), in.readString());
        }

        @Override
        public DateBeanParcelable[] newArray(int size) {
            return new DateBeanParcelable[size];
        }
    };
}
