/*
 * Writes one runtime log file on a pool thread: it creates the file and writes the first content,
 * then each piece given to a(String), in order, one a line. b() closes it once what was queued
 * before it is written.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class RuntimeLogWriter implements Runnable {

    /** Queued by b(); compared by identity, so no logged text can end the file. */
    private static final String END = new String("END");

    private final String logPath;
    private final String content;
    private final LinkedBlockingQueue<String> pieces = new LinkedBlockingQueue<String>();

    public RuntimeLogWriter(String logPath, String content) {
        this.logPath = logPath;
        this.content = content;
    }

    public void a(String piece) {
        pieces.offer(piece);
    }

    public void b() {
        pieces.offer(END);
    }

    @Override
    public void run() {
        try {
            // FileWriter creates the file.
            BufferedWriter writer = new BufferedWriter(new FileWriter(logPath));
            try {
                writer.write(content);
                writer.newLine();
                for (String piece = pieces.take(); piece != END; piece = pieces.take()) {
                    writer.write(piece);
                    writer.newLine();
                }
            } finally {
                writer.close();
            }
        } catch (IOException | InterruptedException ex) {
            Log.e(d.a, "writing " + logPath + " failed", ex);
        }
    }
}
