/*
 * Drives WinEleven through the download flow under Robolectric. A local HttpServer serves the
 * package, the real DownloadService and Downloader fetch it, and DownloadReceiver broadcasts reach
 * the activity; its stop request to the service marks the end. Tests cover the receiver and
 * context lifetime, a full download up to the installer intent, a response without a length, a
 * refused connection with its retries, a sticky restart without an intent, and
 * BringToFrontReceiver.
 */
package com.telveno.wineleven;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telveno.wineleven.download.BringToFrontReceiver;
import com.telveno.wineleven.download.Constants;
import com.telveno.wineleven.download.DownloadService;
import com.telveno.wineleven.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WinElevenTest.RegisteringContextReceiver.class)
public class WinElevenTest {
    /**
     * Android hands a registered receiver the context that registered it, which DownloadReceiver
     * casts to WinEleven; Robolectric hands it the sender's. Here the receivers that WinEleven
     * registers get WinEleven, as on Android.
     */
    @Implements(BroadcastReceiver.class)
    public static class RegisteringContextReceiver extends ShadowBroadcastReceiver {
        /**
         * Weak keys let receivers from finished tests drop out; a receiver not in the map keeps
         * the context Robolectric passes.
         */
        static final Map<BroadcastReceiver, Context> registeredBy = new WeakHashMap<>();
        /**
         * Gives the BroadcastReceiver this shadow stands behind, used as the key into
         * registeredBy.
         */
        @RealObject
        private BroadcastReceiver realReceiver;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            // Only the context argument is swapped; delivery is otherwise left to
            // ShadowBroadcastReceiver.
            super.onReceive(registeredBy.getOrDefault(realReceiver, context), intent, abort);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private ActivityController<WinEleven> game;

    @Before
    public void startGame() {
        // Storage is mounted before the game starts so that Util.getCompanyDir gives a folder the
        // download can be written into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The receivers already registered are kept so that only those added by WinEleven.onCreate
        // are mapped to the activity below.
        List<ShadowApplication.Wrapper> before = shadowOf(app).getRegisteredReceivers();
        game = Robolectric.buildActivity(WinEleven.class).setup();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (!before.contains(wrapper)) {
                RegisteringContextReceiver.registeredBy.put(wrapper.broadcastReceiver, game.get());
            }
        }
    }

    @After
    public void stopServer() {
        // server stays null in tests that serve nothing.
        if (server != null) {
            server.stop(0);
        }
    }

    private String serve(byte[] body, boolean withLength) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.apk", exchange -> {
            // A length of 0 makes HttpServer send a chunked body, so the client sees no
            // Content-Length and getContentLength gives -1.
            exchange.sendResponseHeaders(200, withLength ? body.length : 0);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk";
    }

    /** Downloads as the game asks, the system running the service, until WinEleven stops it. */
    private void download(String url) throws Exception {
        // num 7 ends up in Downloader's file name, wineleven_7.apk.
        game.get().downloadApk(url, 7);
        // Robolectric only records startService, so the recorded start intent is taken and given
        // to a service built here, as the system would.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The download runs on Downloader's own thread. Each pass idles the main looper so its
        // broadcasts are delivered. WinEleven's stop request from onSuccess or onFail ends the
        // wait. 1000 passes of 20 ms allow about twenty seconds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent stop = shadowOf(app).getNextStartedService();
            if (stop != null) {
                // The next started service after the start must be the stop request sent by
                // stopDownloadService.
                assertEquals("stop", stop.getStringExtra("flag"));
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the download did not end");
    }

    @Test
    public void gameRegistersWhileItLives() {
        assertSame(game.get(), WinEleven.getContext());
        // UmengPush's registration leaves the push stand-in's device token.
        assertTrue(app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).contains("device_token"));
        for (String action : new String[]{Constants.ACTION_DOWNLOAD_PROGRESS,
                Constants.ACTION_DOWNLOAD_SUCCESS, Constants.ACTION_DOWNLOAD_FAIL}) {
            // Exactly one receiver per action, the one onCreate registered.
            assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(action)).size());
        }
        // onDestroy clears the static instance only when it still points at this activity, and
        // unregisters the receiver.
        game.pause().stop().destroy();
        assertNull(WinEleven.getContext());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Constants.ACTION_DOWNLOAD_FAIL)).isEmpty());
    }

    @Test
    public void downloadEndsInTheInstaller() throws Exception {
        // Bytes cycle through 0 to 255, so a byte out of place or a short file shows up. 50000
        // bytes are more than six full 8192-byte buffers, so the read loop runs several times.
        byte[] body = new byte[50000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        download(serve(body, true));

        TextView progress = game.get().findViewById(R.id.download_progress);
        // After the last chunk the progress text shows 100.
        assertEquals(String.format(Constants.PROGRESS_TEXT, 100), progress.getText().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // new File drops the trailing slash of getCompanyDir, so the folder compares equal to the
        // file's parent.
        assertEquals(new File(Util.getCompanyDir()), apk.getParentFile());
        assertTrue(apk.getName().contains("7"));
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void responseWithoutLengthFailsWithCodeZero() throws Exception {
        // Without a length, Downloader reports code 0 at once, with no retries and no file
        // written.
        download(serve(new byte[100], false));

        // The receiver shows the generic failure toast and logs the code 0 message, and onFail
        // hides the progress text.
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("DownloadReceiver").stream()
                .anyMatch(log -> log.msg.equals("下载失败，无法获取更新包大小")));
        assertEquals(View.GONE, game.get().findViewById(R.id.download_progress).getVisibility());
        // No installer is opened on failure.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedConnectionFailsAfterTheRetries() throws Exception {
        int port;
        // The port is taken and its socket closed at once, so nothing listens there and each
        // connect fails with an IOException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        download("http://127.0.0.1:" + port + "/update.apk");

        // Downloader logs one line per failed try, so its tag holds exactly MAX_RETRY_TIMES
        // entries before ERROR_IO is reported.
        assertEquals(Constants.MAX_RETRY_TIMES, ShadowLog.getLogsForTag("Downloader").size());
        assertTrue(ShadowLog.getLogsForTag("DownloadReceiver").stream()
                .anyMatch(log -> log.msg.equals("下载失败，请稍后重试")));
    }

    @Test
    public void stickyRestartWithoutIntentStartsNothing() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // A null intent, as on a sticky restart, must leave the flag at FLAG_INIT, so no download
        // starts.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertEquals(Constants.FLAG_INIT, service.getFlag());
    }

    @Test
    public void bringToFrontMovesTheTaskElseOpensGame() {
        // setPackage limits the broadcast to this app's receivers.
        Intent bringToFront = new Intent(BringToFrontReceiver.ACTION_BRING_TO_FRONT).setPackage(app.getPackageName());
        // Clears earlier recorded starts so that the first one read back comes from the receiver.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(bringToFront);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // With no tasks known to the ActivityManager, the receiver opens WinEleven, and starting
        // from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(WinEleven.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A task whose base is WinEleven now sits under another app's top activity; with it
        // present the receiver must not start an activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.other.app", "Top");
        task.baseActivity = new ComponentName(app, WinEleven.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        app.sendBroadcast(bringToFront);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
