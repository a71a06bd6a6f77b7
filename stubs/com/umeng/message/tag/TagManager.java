/*
 * Stand-in for Umeng's tag manager: the tags are kept in the push agent's prefs on the device,
 * and each call answers at once through its callback.
 */
package com.umeng.message.tag;

import android.content.SharedPreferences;

import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    private final SharedPreferences prefs;

    public TagManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void addTags(TCallBack callBack, String... tags) {
        PushAgent.update(prefs, "tags", tags, true);
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        PushAgent.update(prefs, "tags", tags, false);
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(prefs.getStringSet("tags", new HashSet<String>())));
    }
}
