/*
 * Shows PopUtils' web popup over a live WinEleven. It checks that the popup is shown with a
 * nonzero size and loads the given URL. The back button steps back through the WebView history
 * while there is any, and otherwise closes the popup. The exit button closes it.
 */
package com.telveno.wineleven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.PopupWindow;

import com.telveno.wineleven.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopUtilsTest {
    private static final String URL = "https://example.com/notice";
    private PopupWindow pop;
    private WebView web;

    @Before
    public void showPopup() {
        // PopUtils gets its Context from WinEleven.getContext, which is only set in
        // WinEleven.onCreate, so the activity is set up first.
        Robolectric.buildActivity(WinEleven.class).setup();
        new PopUtils(WinEleven.getContext()).showWebView(URL);
        // This is the last PopupWindow shown in this application, the one showWebView just opened.
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        web = pop.getContentView().findViewById(R.id.web1_webview);
    }

    @Test
    public void popupLoadsUrlBackGoesBackAndExitCloses() {
        assertTrue(pop.isShowing());
        assertTrue(pop.getWidth() > 0 && pop.getHeight() > 0);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        // Two pushed entries give the WebView a page to go back to, so back must call goBack once
        // and leave the popup up.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "/next");
        pop.getContentView().findViewById(R.id.web1_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(pop.isShowing());

        pop.getContentView().findViewById(R.id.web1_exit).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void backWithoutHistoryCloses() {
        // Nothing is pushed here, so with no page to go back to, back closes the popup without
        // calling goBack.
        pop.getContentView().findViewById(R.id.web1_back).performClick();
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertFalse(pop.isShowing());
    }
}
