// Stand-in for PRDownloader's download listener (see PRDownloader.java).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
