/*
 * Keeps one process-wide runtime logger: a base directory under the external cache, an on/off
 * switch, a thread pool, and RuntimeLogWriter objects keyed by dir and name. Call a(Context) first
 * to set the base; otherwise d is null and paths begin with the text null. Then a(dir, name,
 * content) opens a writer, b sends content to it, and a(dir, name) closes it. Each method first
 * calls PatchProxy.a; when the result's a is true, the method skips its body and returns the
 * result's b where a value is expected.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class d {

    public static final String a = "RuntimeLogger";

    public static ChangeQuickRedirect changeQuickRedirect;

    ExecutorService c = Executors.newCachedThreadPool();

    /**
     * Open writers, keyed by c(dir, name), for example game/net for dir game and name net; a
     * concurrent map lets caller threads add, look up and remove writers while the pool runs.
     */
    Map<String, RuntimeLogWriter> e = new ConcurrentHashMap<String, RuntimeLogWriter>();

    /**
     * Base directory: the external cache directory plus /runtime, set by a(Context) and null until
     * then.
     */
    String d;

    /**
     * Logging switch: while false, calls that open or write return early, but closing still runs.
     */
    boolean f = true;

    private static final d b = new d();

    private d() {
    }

    public static d a() {
        return b;
    }

    public void a(Context context) {
        if (PatchProxy.a(new Object[]{context}, this, changeQuickRedirect, false, 774, new Class[]{Context.class}, Void.TYPE).a) {
            return;
        }
        d = context.getExternalCacheDir() + File.separator + "runtime";
    }

    public void a(final boolean enabled) {
        if (PatchProxy.a(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 775, new Class[]{Boolean.TYPE}, Void.TYPE).a) {
            return;
        }
        this.f = enabled;
        // After storing the switch, the pool runs an e task built on this logger.
        c.execute(new e(this));
    }

    public void a(String targetDir, String targetName, String targetContent) {
        if (PatchProxy.a(new Object[]{targetDir, targetName, targetContent}, this, changeQuickRedirect, false, 776, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        if (!f) {
            return;
        }
        // Trace for dir game and name net: base/game/net is created if missing, and the writer
        // gets base/game/net/<name>.log, where the name comes from c().
        String logPath = e(targetDir, targetName);
        RuntimeLogWriter writer = new RuntimeLogWriter(logPath, targetContent);
        // Opening the same dir and name again replaces the map entry, so later writes reach only
        // the newest writer; the old writer is given b() so that its file and thread end.
        RuntimeLogWriter previous = e.put(c(targetDir, targetName), writer);
        if (previous != null) {
            previous.b();
        }
        // The writer is handed to the pool as a Runnable and runs on a worker thread while callers
        // keep sending content.
        c.execute(writer);
    }

    public void b(String targetDir, String targetName, String content) {
        if (PatchProxy.a(new Object[]{targetDir, targetName, content}, this, changeQuickRedirect, false, 777, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        if (!f) {
            return;
        }
        // Without a target the content goes to every open writer
        if (TextUtils.isEmpty(targetDir) || TextUtils.isEmpty(targetName)) {
            for (RuntimeLogWriter writer : e.values()) {
                writer.a(content);
            }
            return;
        }
        RuntimeLogWriter writer = b(targetDir, targetName);
        if (writer != null) {
            writer.a(content);
        }
    }

    public void a(String targetDir, String targetName) {
        if (PatchProxy.a(new Object[]{targetDir, targetName}, this, changeQuickRedirect, false, 778, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        RuntimeLogWriter writer = b(targetDir, targetName);
        if (writer != null) {
            // Unknown targets do nothing. A known writer gets b() before its entry leaves the map,
            // so later writes to that target are dropped until it is opened again.
            writer.b();
            e.remove(c(targetDir, targetName));
        }
    }

    private RuntimeLogWriter b(String dir, String name) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{dir, name}, this, changeQuickRedirect, false, 779, new Class[]{String.class, String.class}, RuntimeLogWriter.class);
        return proxy.a ? (RuntimeLogWriter) proxy.b : e.get(c(dir, name));
    }

    private String c(String targetDir, String targetName) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{targetDir, targetName}, this, changeQuickRedirect, false, 780, new Class[]{String.class, String.class}, String.class);
        return proxy.a ? (String) proxy.b : targetDir + File.separator + targetName;
    }

    private String d(String targetDir, String targetName) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{targetDir, targetName}, this, changeQuickRedirect, false, 781, new Class[]{String.class, String.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        // mkdirs creates every missing level at once, for example base, base/game and
        // base/game/net.
        String dirPath = d + File.separator + targetDir + File.separator + targetName;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }

    private String e(String targetDir, String targetName) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{targetDir, targetName}, this, changeQuickRedirect, false, 782, new Class[]{String.class, String.class}, String.class);
        return proxy.a ? (String) proxy.b : d(targetDir, targetName) + File.separator + c() + ".log";
    }

    // Gives other classes of this package access to the private file listing
    static List access$2000(d logger, String dir) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{logger, dir}, null, changeQuickRedirect, true, 785, new Class[]{d.class, String.class}, List.class);
        if (proxy.a) {
            return (List) proxy.b;
        }
        return logger.a(dir);
    }

    /**
     * Gathers the absolute paths of all files under dir, going into subdirectories. It returns
     * null for an empty path or a non-directory, and an empty list for an empty directory.
     */
    private List<String> a(String dir) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{dir}, this, changeQuickRedirect, false, 783, new Class[]{String.class}, List.class);
        int i = 0;
        if (proxy.a) {
            return (List) proxy.b;
        }
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        File file = new File(dir);
        if (!file.isDirectory()) {
            return null;
        }
        File[] subFiles = file.listFiles();
        List<String> logFiles = new ArrayList();
        // listFiles returns null on an I/O error, and that case also ends in an empty list.
        if (subFiles != null && subFiles.length > 0) {
            int length = subFiles.length;
            while (i < length) {
                File subFile = subFiles[i];
                if (subFile.isDirectory()) {
                    List<String> subLogFiles = a(subFile.getAbsolutePath());
                    if (subLogFiles != null && subLogFiles.size() > 0) {
                        logFiles.addAll(subLogFiles);
                    }
                } else {
                    logFiles.add(subFile.getAbsolutePath());
                }
                i++;
            }
        }
        return logFiles;
    }

    private static String c() {
        PatchProxyResult proxy = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 784, new Class[0], String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        // The name is built from a new random UUID on every call, passed as bytes to MD5.a.
        return MD5.a(UUID.randomUUID().toString().getBytes());
    }

    /**
     * Reports the switch last set by a(boolean); it is true by default.
     */
    public boolean b() {
        return this.f;
    }
}
