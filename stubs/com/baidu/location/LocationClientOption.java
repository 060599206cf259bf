// Stand-in for Baidu location's LocationClientOption: accepts the settings, which the stand-in client does not need.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {}
    public void setAddrType(String type) {}
    public void setCoorType(String type) {}
    public void setScanSpan(int millis) {}
    public void setPriority(int priority) {}
    public void disableCache(boolean disable) {}
}
