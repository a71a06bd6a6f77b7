/*
 * Checks small helpers under Robolectric: the channel id taken from a string resource, the size
 * text with its unit, lookup of R fields by name, the company folder on external storage, and the
 * MD5 of the installed package file.
 */
package com.telveno.wineleven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.telveno.wineleven.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void channelIdIsTheResourceNumber() {
        assertEquals(Integer.parseInt(app.getString(R.string.channel_id)), Channel.getChannelId(app));
    }

    @Test
    public void fileSizeDescriptionPicksTheUnit() {
        // Text that is not a number comes back unchanged. Below 1024 the value is shown in bytes
        // with B. Each larger unit divides by 1024 and prints two decimals: 1536/1024 gives 1.50K,
        // and 5*512*1024 bytes, 2.5 MiB, gives 2.50M.
        assertEquals("big", Util.getFileSizeDescription("big"));
        assertEquals("500B", Util.getFileSizeDescription("500"));
        assertEquals("1.50K", Util.getFileSizeDescription("1536"));
        assertEquals("2.50M", Util.getFileSizeDescription(String.valueOf(5L * 512 * 1024)));
        assertEquals("3.00G", Util.getFileSizeDescription(String.valueOf(3L * 1024 * 1024 * 1024)));
    }

    @Test
    public void rContentFindsFieldsByName() {
        // The lookup goes by package name, type and field name; a field that does not exist gives
        // 0 rather than an exception.
        assertEquals(R.layout.le_webview1, Util.getRContent("com.telveno.wineleven.mi", "layout", "le_webview1"));
        assertEquals(0, Util.getRContent("com.telveno.wineleven.mi", "layout", "no_such_layout"));
    }

    @Test
    public void companyDirNeedsStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "telveno");
        // The path ends in a slash because Downloader appends file names to it directly.
        assertEquals(dir.getPath() + "/", Util.getCompanyDir());
        Util.createCompanyDir();
        assertTrue(dir.isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage not mounted the result is an empty string, not null.
        assertEquals("", Util.getCompanyDir());
    }

    @Test
    public void fileMd5HashesThePackage() throws Exception {
        File apk = new File(app.getPackageResourcePath());
        // The reference MD5 is computed over the whole package file; %032x pads with leading zeros
        // so all 32 lowercase hex digits are kept.
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), Util.getFileMd5(app));
    }
}
