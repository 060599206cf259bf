/*
 * Serializable, read-only x, y, img and distance values, all held as strings, so callers convert
 * x, y and distance themselves before any numeric use.
 */
package com.melriza.hhhtgjj.bean.wdcx;

import java.io.Serializable;

public class MapBean implements Serializable {

    private String x;
    private String y;
    private String img;
    private String distance;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getImg() {
        return img;
    }

    public String getDistance() {
        return distance;
    }
}
