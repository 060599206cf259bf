// Stand-in for the old WeChat SDK's WXMediaMessage: title, description and web page of a share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public final WXWebpageObject mediaObject;
    public String title, description;

    public WXMediaMessage(WXWebpageObject mediaObject) { this.mediaObject = mediaObject; }

    public void setThumbImage(Bitmap thumb) {}
}
