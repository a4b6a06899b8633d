/*
 * Runs each download on OkHttp's background threads and streams the body to disk. Every stage is
 * reported through the main thread's Handler before EventBus sees it. A set of url-and-path keys
 * stops the same download from running twice at once: a key is added before the request is queued
 * and removed in finish just before the final event. save does the copying and calls update after
 * every chunk, which sets the three volatile progress fields. A failed or partial file is deleted,
 * so a later call does not take it for a finished one.
 */
package com.calnozo.fit.engine.cache;

import android.os.Handler;
import android.os.Looper;

import com.calnozo.fit.entity.c.DownloadBeginEvent;
import com.calnozo.fit.entity.c.DownloadCompleteEvent;
import com.calnozo.fit.entity.c.DownloadErrorEvent;
import com.calnozo.fit.entity.c.DownloadProgressEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files (action videos, resource packages) to a given path with OkHttp and reports on
 * EventBus, always on the main thread: DownloadBeginEvent, DownloadProgressEvent (at most once
 * per percent), then DownloadCompleteEvent or DownloadErrorEvent. A file already at the path
 * counts as downloaded. The progress getters describe the download that reported last.
 */
public class VideoCacheManager {

    /**
     * One client serves all downloads, so they share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys from key(url, path) of downloads in flight; every access locks the set.
     */
    private final Set<String> downloading = new HashSet<>();

    private volatile int progress;
    private volatile int totalBytes;
    private volatile int currentBytes;

    public static VideoCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    private VideoCacheManager() {
    }

    /**
     * Does nothing while the same url is already being downloaded to the same path.
     */
    public void download(final String url, final String path) {
        // An existing file is reported as complete without any request, and that event still goes
        // through the main thread.
        if (new File(path).exists()) {
            post(new DownloadCompleteEvent(url, path));
            return;
        }
        Request request = new Request.Builder().url(url).build();
        final String key = key(url, path);
        synchronized (downloading) {
            // add returns false when the key is already present, so a second caller for the same
            // url and path returns without queueing anything.
            if (!downloading.add(key)) {
                return;
            }
        }
        // enqueue runs the callbacks on OkHttp's own threads, never on the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(key, new DownloadErrorEvent(url, path));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status takes the same path as an I/O error: the file is
                        // deleted and an error event is posted.
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response.body(), file, url, path);
                    finish(key, new DownloadCompleteEvent(url, path));
                } catch (IOException e) {
                    // Removes whatever part of the file was written, so the exists check at the
                    // start does not report it as complete later.
                    file.delete();
                    finish(key, new DownloadErrorEvent(url, path));
                } finally {
                    // Closing the response also releases the body stream that save read from.
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, File file, String url, String path) throws IOException {
        // contentLength is -1 when the server sends no length; the total then stays negative and
        // progress stays 0.
        int total = (int) body.contentLength();
        int current = 0;
        update(total, current);
        post(new DownloadBeginEvent(url, path, total, current));
        File dir = file.getParentFile();
        // The parent folders must exist before FileOutputStream opens the file.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Starts at 0, so the first progress event is sent when the download reaches 1
            // percent, and after that at most one per percent; a 10,000,000-byte file gives at
            // most 100 events.
            int lastProgress = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                update(total, current);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(new DownloadProgressEvent(url, path, total, current));
                }
            }
        } finally {
            out.close();
        }
    }

    public boolean isDownloading(String url, String path) {
        synchronized (downloading) {
            return downloading.contains(key(url, path));
        }
    }

    /**
     * Percent done, 0 to 100; 0 while the size is unknown.
     */
    public int getProgress() {
        return progress;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getCurrentBytes() {
        return currentBytes;
    }

    private void update(int total, int current) {
        totalBytes = total;
        currentBytes = current;
        // The product is taken as a long so current * 100 cannot overflow int; 5,000,000 of
        // 20,000,000 bytes gives 25.
        progress = total > 0 ? (int) (current * 100L / total) : 0;
    }

    private void finish(String key, Object event) {
        synchronized (downloading) {
            // The key is removed before the event is posted, so a subscriber may start the same
            // download again right away.
            downloading.remove(key);
        }
        post(event);
    }

    private void post(final Object event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The newline keeps url and path apart, so the same url saved to two paths gives two distinct
     * keys.
     */
    private static String key(String url, String path) {
        return url + "\n" + path;
    }

    private static class Holder {
        private static final VideoCacheManager INSTANCE = new VideoCacheManager();
    }
}
