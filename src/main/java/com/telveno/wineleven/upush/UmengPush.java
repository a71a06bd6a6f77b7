/*
 * Keeps push state for one Context: a device token, a registration flag and a tag list, plus fixed
 * channel alias values. The channel helpers pass the alias MI with type WE_CHANNEL_TYPE to
 * addAlias and removeAlias.
 */
package com.telveno.wineleven.upush;

import android.content.Context;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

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

    private final PushAgent mPushAgent;

    private final TagManager.TCallBack mTagCallBack = new TagManager.TCallBack() {
        @Override
        public void onMessage(boolean isSuccess, ITagManager.Result result) {
            Log.i(TAG, "tag result: " + isSuccess + " " + result.status);
        }
    };

    private final UTrack.ICallBack mAliasCallBack = new UTrack.ICallBack() {
        @Override
        public void onMessage(boolean isSuccess, String message) {
            Log.i(TAG, "alias result: " + isSuccess + " " + message);
        }
    };

    public UmengPush(Context context) {
        mContext = context;
        mPushAgent = PushAgent.getInstance(context);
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
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "register success, device token: " + deviceToken);
                mDeviceToken = deviceToken;
                mUpushRegisterStatus = true;
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "register failed: " + errCode + " " + errDesc);
            }
        });
    }

    public void addTag(String tag) {
        mPushAgent.getTagManager().addTags(mTagCallBack, tag);
    }

    public void removeTag(final String tag) {
        mPushAgent.getTagManager().deleteTags(mTagCallBack, tag);
    }

    public void getAllTag() {
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                Log.i(TAG, "tags: " + isSuccess + " " + result);
                if (isSuccess) {
                    mAllTags = new ArrayList<>(result);
                }
            }
        });
    }

    public void resetTag() {
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                if (isSuccess && !result.isEmpty()) {
                    mPushAgent.getTagManager().deleteTags(mTagCallBack, result.toArray(new String[0]));
                }
            }
        });
    }

    public void removeAlias(final String alias, final String alias_type) {
        mPushAgent.deleteAlias(alias, alias_type, mAliasCallBack);
    }

    public void addAlias(final String alias, final String alias_type) {
        mPushAgent.addAlias(alias, alias_type, mAliasCallBack);
    }
}
