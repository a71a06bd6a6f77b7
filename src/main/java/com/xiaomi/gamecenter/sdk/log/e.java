/*
 * Clears the runtime logs once the logger is switched off: every file listed under its base
 * folder is deleted. While logging is on it does nothing.
 */
package com.xiaomi.gamecenter.sdk.log;

import java.io.File;
import java.util.List;

public class e implements Runnable {

    private final d logger;

    public e(d logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        if (logger.b()) {
            return;
        }
        List<String> files = d.access$2000(logger, logger.d);
        if (files == null) {
            return;
        }
        for (String path : files) {
            new File(path).delete();
        }
    }
}
