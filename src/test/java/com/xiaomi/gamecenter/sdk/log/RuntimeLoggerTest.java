/*
 * Checks the logger d from outside, with storage mounted. The tests expect lines written on a pool
 * to land in one file under the app's external cache, in runtime/game/net. A two-argument a call
 * is expected to close that file. After switching off, further writes are expected to be dropped
 * and the logs deleted. The tests poll the folder because the writes happen off the test thread.
 */
package com.xiaomi.gamecenter.sdk.log;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuntimeLoggerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final d logger = d.a();
    private File netDir;

    @Before
    public void switchOn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logger.a(true);
        logger.a(app);
        // The folder where the tests expect the game/net log, under the app's external cache.
        netDir = new File(app.getExternalCacheDir(), "runtime/game/net");
    }

    /** Waits for the pool until the log directory holds what is expected, then gives its files. */
    private File[] awaitLogs(String expected) throws Exception {
        // 250 tries of 20 ms allow about five seconds for the pool.
        for (int i = 0; i < 250; i++) {
            File[] logs = netDir.listFiles();
            // With expected null, the wait is for the folder to be empty or gone; otherwise for
            // exactly one file whose whole content equals expected.
            if (expected == null ? logs == null || logs.length == 0 : logs != null && logs.length == 1
                    && expected.equals(new String(Files.readAllBytes(logs[0].toPath())))) {
                return logs;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("logs under " + netDir + " never became " + expected);
    }

    @Test
    public void writesLinesInOrderAndClosesTheFile() throws Exception {
        logger.a("game", "net", "first");
        logger.b("game", "net", "second");
        logger.b("", "", "third");
        // After this two-argument call, the test expects dropped not to reach the file, and third,
        // given with empty names, to have landed in it.
        logger.a("game", "net");
        logger.b("game", "net", "dropped");

        File[] logs = awaitLogs("first\nsecond\nthird\n");
        // The file name is expected to be 32 lowercase hex digits followed by .log.
        assertTrue(logs[0].getName().matches("[0-9a-f]{32}\\.log"));
    }

    @Test
    public void switchingOffDropsWritesAndDeletesLogs() throws Exception {
        logger.a("game", "net", "first");
        logger.a("game", "net");
        awaitLogs("first\n");

        logger.a(false);
        logger.a("game", "net", "while off");
        // After switching off, the test expects the new write to be dropped and the earlier log to
        // be deleted, so the folder ends up empty.
        awaitLogs(null);
        // This is the same listing that e deletes from, and it must now be empty.
        List<String> left = d.access$2000(logger, logger.d);
        assertTrue(left.isEmpty());
        assertTrue(logger.e.isEmpty());
    }
}
