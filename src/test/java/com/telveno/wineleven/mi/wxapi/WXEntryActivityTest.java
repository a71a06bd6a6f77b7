/*
 * Opens WXEntryActivity the way WeChat would, with a request type and optional extra info, and
 * checks each request. A get request launches the app at SplashActivity. A show request toasts its
 * extra info. A show request without extra info shows nothing. Each case must finish the entry
 * activity.
 */
package com.telveno.wineleven.mi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.telveno.wineleven.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built from the app, so the component names this app's package.
     */
    private final ComponentName entry = new ComponentName(app, WXEntryActivity.class);

    /** Opens the entry as WeChat would; returns whether it finished. */
    private boolean openFromWeChat(String request, String extInfo) {
        // The intent carries only a component, no action, like a direct call into the exported
        // entry.
        Intent intent = new Intent().setComponent(entry).putExtra(WechatHandlerActivity.EXTRA_REQUEST, request);
        if (extInfo != null) {
            intent.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo);
        }
        // setup runs the lifecycle up to resume, where the request is handled; isFinishing tells
        // whether finish was called.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing();
    }

    @Test
    public void messageToAppLaunchesIt() throws Exception {
        // Other apps can only open the entry if the manifest exports it.
        assertTrue(app.getPackageManager().getActivityInfo(entry, 0).exported);
        assertTrue(openFromWeChat(WechatHandlerActivity.REQUEST_GET, null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messageToShowToastsItsExtInfo() {
        assertTrue(openFromWeChat(WechatHandlerActivity.REQUEST_SHOW, "room=7"));
        assertEquals("room=7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageWithoutAppExtendShowsNothing() {
        assertTrue(openFromWeChat(WechatHandlerActivity.REQUEST_SHOW, null));
        // shownToastCount counts every toast in this test, so zero rules out an empty toast too.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
