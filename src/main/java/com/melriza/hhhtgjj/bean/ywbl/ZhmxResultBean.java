/*
 * Read-only holder of a single filename2 string, filled only by reflection.
 */
package com.melriza.hhhtgjj.bean.ywbl;

public class ZhmxResultBean {

    private String filename2;

    public String getFilename2() {
        return filename2;
    }
}
