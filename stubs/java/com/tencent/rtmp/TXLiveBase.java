// Stand-in for Tencent LiteAV's TXLiveBase (the SDK cannot run here): keeps the licence it is given. Nothing
// checks it, as no stand-in can reach the SDK's licence server (TXLivePusher.startPusher always refuses).
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {

    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private Context context;
    private String licenceUrl;
    private String licenceKey;

    private TXLiveBase() {
    }

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.context = context.getApplicationContext();
        this.licenceUrl = url;
        this.licenceKey = key;
    }
}
