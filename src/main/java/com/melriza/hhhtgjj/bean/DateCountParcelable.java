/*
 * Parcelable record of five org and appobusi strings plus a list of DateBeanParcelable date/count
 * pairs. writeToParcel and the CREATOR must stay in step: the five strings go first in a fixed
 * order, then the typed list. createFromParcel reads them back in that same sequence through
 * left-to-right argument evaluation.
 */
package com.melriza.hhhtgjj.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DateCountParcelable implements Parcelable {

    private String orgid;
    private String orgname;
    private String orgdate;
    private String appobusiid;
    private String appobusiname;
    private ArrayList<DateBeanParcelable> listData;

    public DateCountParcelable(String orgid, String orgname, String orgdate, String appobusiid,
                               String appobusiname, ArrayList<DateBeanParcelable> listData) {
        this.orgid = orgid;
        this.orgname = orgname;
        this.orgdate = orgdate;
        this.appobusiid = appobusiid;
        this.appobusiname = appobusiname;
        this.listData = listData;
    }

    public String getOrgid() {
        return orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getOrgdate() {
        return orgdate;
    }

    public String getAppobusiid() {
        return appobusiid;
    }

    public String getAppobusiname() {
        return appobusiname;
    }

    public ArrayList<DateBeanParcelable> getListData() {
        return listData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgid);
        dest.writeString(orgname);
        dest.writeString(orgdate);
        dest.writeString(appobusiid);
        dest.writeString(appobusiname);
        // writeTypedList flattens each DateBeanParcelable with that class's own writeToParcel. A
        // null list is written as a -1 count and comes back as null from createTypedArrayList.
        dest.writeTypedList(listData);
    }

    public static final Creator<DateCountParcelable> CREATOR = new Creator<DateCountParcelable>() {
        @Override
        public DateCountParcelable createFromParcel(Parcel in) {
            // createTypedArrayList rebuilds each element through DateBeanParcelable.CREATOR, so
            // the field order of both classes must match for the data to come back intact.
            return new DateCountParcelable(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.createTypedArrayList(DateBeanParcelable.CREATOR));
        }

        @Override
        public DateCountParcelable[] newArray(int size) {
            return new DateCountParcelable[size];
        }
    };
}
