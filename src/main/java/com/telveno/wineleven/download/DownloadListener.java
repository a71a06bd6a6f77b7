/*
 * What a Downloader reports: the package size when the body starts, the bytes received so far,
 * the saved file, or a failure code (0: the size could not be had).
 */
package com.telveno.wineleven.download;

public interface DownloadListener {
    void onStart(int size);

    void onProgress(int downloaded);

    void onSuccess(String filename);

    void onFail(int errorcode);
}
