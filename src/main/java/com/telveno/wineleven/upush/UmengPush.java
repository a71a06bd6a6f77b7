/*
 * Keeps push state for one Context: a device token, a registration flag and a tag list, plus fixed
 * channel alias values. The channel helpers pass the alias MI with type WE_CHANNEL_TYPE to
 * addAlias and removeAlias.
 */
package com.telveno.wineleven.upush;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UmengPush {

    private static final String TAG = "UmentPush";
    private static final String ALIAS_CHANNEL = "WE_CHANNEL_MI";
    private static final String ALIAS_CHANNEL_TYPE = "WE_CHANNEL_TYPE";
    private static final String ALIAS_CHANNEL_STR = "MI";


    private Context mContext;

    private String mDeviceToken;
    /**
     * Starts false and is reported by getRegisterStatus.
     */
    private boolean mUpushRegisterStatus = false;
    private List<String> mAllTags = new ArrayList<>();

    public UmengPush(Context context) {
        mContext = context;
    }

    public boolean getRegisterStatus() {
        return mUpushRegisterStatus;
    }

    public void addChannelAlias() {
        // The alias passed is ALIAS_CHANNEL_STR, not ALIAS_CHANNEL, and the argument order is
        // alias first, then type.
        addAlias(ALIAS_CHANNEL_STR, ALIAS_CHANNEL_TYPE);
    }

    public void removeChannelAlias() {
        removeAlias(ALIAS_CHANNEL_STR, ALIAS_CHANNEL_TYPE);
    }

    public void init() {
    }

    public void addTag(String tag) {
    }

    public void removeTag(final String tag) {

    }

    public void getAllTag() {
    }

    public void resetTag() {
    }

    public void removeAlias(final String alias, final String alias_type) {

    }

    public void addAlias(final String alias, final String alias_type) {

    }
}
