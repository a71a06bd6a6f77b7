/*
 * Stand-in for Umeng's push agent (com.umeng.message.PushAgent): Umeng's push cloud can't be
 * reached here. No network: the device token is made once per install and kept, with the aliases
 * and tags, in the app's prefs file "umeng_push"; each call answers at once through its callback.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.tag.TagManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** All state lives in the prefs, so each agent of a context sees the same. */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).commit();
        }
        callback.onSuccess(token);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean changed = update(prefs, "alias_" + type, new String[]{alias}, true);
        callBack.onMessage(true, changed ? "added" : "already set");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean changed = update(prefs, "alias_" + type, new String[]{alias}, false);
        callBack.onMessage(true, changed ? "deleted" : "not set");
    }

    public TagManager getTagManager() {
        return new TagManager(prefs);
    }

    /** Adds or removes values in the set kept under key; tells whether the set changed. */
    public static boolean update(SharedPreferences prefs, String key, String[] values, boolean add) {
        Set<String> set = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        boolean changed = false;
        for (String value : values) {
            changed |= add ? set.add(value) : set.remove(value);
        }
        prefs.edit().putStringSet(key, set).commit();
        return changed;
    }
}
