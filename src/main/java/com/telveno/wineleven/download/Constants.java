/*
 * Action names that DownloadService broadcasts, a progress text format, and the state codes that
 * service keeps in its flag field.
 */
package com.telveno.wineleven.download;

public interface Constants {
    String ACTION_DOWNLOAD_PROGRESS = "com_telveno_wineleven_mi_action_download_progress";
    String ACTION_DOWNLOAD_SUCCESS = "com_telveno_wineleven_mi_download_success";
    String ACTION_DOWNLOAD_FAIL = "com_telveno_wineleven_mi_download_fail";

    String PROGRESS_TEXT = "下载进度 ：%s%%";

    int FLAG_INIT = 0;
    int FLAG_DOWNLOADING = 1;
    int FLAG_FINISHED = 2;

    int MAX_RETRY_TIMES = 5;
}
