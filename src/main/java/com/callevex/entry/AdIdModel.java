package com.callevex.entry;

import org.json.JSONObject;

/**
 * One channel's ad position ids, read from its entry in the ids settings.
 */
public class AdIdModel {
    private final String appid;
    private final String bid;
    private final String spoid;
    private final String natid;
    private final String spsid;
    private final String natid_pic_1280x720;
    private final String awardid;

    public AdIdModel(JSONObject ids) {
        appid = ids.optString("appid");
        bid = ids.optString("bid");
        spoid = ids.optString("spoid");
        natid = ids.optString("natid");
        spsid = ids.optString("spsid");
        natid_pic_1280x720 = ids.optString("natid_pic_1280x720");
        awardid = ids.optString("awardid");
    }

    /** The app id. */
    public String getAppid() {
        return appid;
    }

    /** The banner position. */
    public String getBid() {
        return bid;
    }

    /** The interstitial spot position. */
    public String getSpoid() {
        return spoid;
    }

    /** The native ad position. */
    public String getNatid() {
        return natid;
    }

    /** The splash position. */
    public String getSpsid() {
        return spsid;
    }

    /** The big-picture (1280x720) native position. */
    public String getNatid_pic_1280x720() {
        return natid_pic_1280x720;
    }

    /** The position of the splash that stands for a reward video. */
    public String getAwardid() {
        return awardid;
    }
}
