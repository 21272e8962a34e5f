/*
 * Copies a local file in the background as a queued job and reports its progress through
 * notifications. onAdded posts an ongoing, indeterminate progress notification under an id drawn
 * at construction. onRun copies the bytes, removes that notification and posts a separate finished
 * notification whose tap opens the copy in the popup service. onCancel removes the progress
 * notification when the job is dropped.
 */
package com.elsania.popupvideo.jobs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.util.Actions;
import com.elsania.popupvideo.util.NotificationID;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFile extends Job {
    public static final int PRIORITY = 1;
    String sourcePath, destinationPath, title;
    /**
     * Drawn once in the constructor so that onAdded, onRun and onCancel all address the same
     * progress notification.
     */
    int mNotificationId;

    public CopyFile(VideoLink videoLink, String sourcePath, String destinationPath, String title) {
        // persist() keeps the job stored across process restarts, and the shared "copy_file" group
        // makes the queue run copies one after another rather than in parallel.
        super(new Params(PRIORITY).persist().groupBy("copy_file"));
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
        this.title = title;
        this.mNotificationId = NotificationID.getID();
    }

    @Override
    public void onAdded() {
        // Indeterminate (0, 0, true) because the copy reports no byte counts; ongoing so it cannot
        // be swiped away mid-copy.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(PopupVideoApplication.getAppContext())
                        .setSmallIcon(R.drawable.stat_sys_download)
                        .setTicker(PopupVideoApplication.getAppResources().getString(R.string.downloading) + " " + title)
                        .setContentTitle(PopupVideoApplication.getAppResources().getString(R.string.download_title))
                        .setContentText(title)
                        .setOngoing(true)
                        .setProgress(0, 0, true);

        NotificationManager notificationManager = (NotificationManager) PopupVideoApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(mNotificationId, mBuilder.build());
    }

    @Override
    public void onRun() throws Throwable {
        File destinationFile = new File(destinationPath);
        InputStream inputFile = new FileInputStream(new File(sourcePath));
        // Opening the output stream creates the destination file, or truncates it if it already
        // exists.
        OutputStream outputFile = new FileOutputStream(destinationFile);

        // Copies in 1024-byte chunks, writing only as many bytes as each read returned.
        byte[] buf = new byte[1024];
        int longitud;

        // read returns -1 at end of stream, so the loop stops there; a 0-byte read would also end
        // it. The streams are closed whether or not the copy fails.
        try {
            while ((longitud = inputFile.read(buf)) > 0) {
                outputFile.write(buf, 0, longitud);
            }
        } finally {
            inputFile.close();
            outputFile.close();
        }

        NotificationManager notificationManager = (NotificationManager) PopupVideoApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reached only after a complete copy; if the copy throws, onRun ends before this line and
        // the progress notification is left to onCancel.
        notificationManager.cancel(mNotificationId);

        // Tapping the finished notification starts a service with the open-popup action and the
        // copied file's uri; FLAG_UPDATE_CURRENT reuses a matching pending intent with request
        // code 0 and replaces its extras.
        Intent playIntent = Actions.getIntent("com.elsania.popupvideo.OPEN_POPUP", Uri.fromFile(destinationFile), true);
        PendingIntent playPendingIntent = PendingIntent.getService(PopupVideoApplication.getAppContext(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(PopupVideoApplication.getAppContext())
                        .setSmallIcon(R.drawable.ic_file_download_white_36dp)
                        .setContentTitle(PopupVideoApplication.getAppResources().getString(R.string.video_downloaded))
                        .setContentText(PopupVideoApplication.getAppResources().getString(R.string.tap_to_open) + " " + title)
                        .setTicker(PopupVideoApplication.getAppResources().getString(R.string.finished_downloading) + " " + title)
                        .setContentIntent(playPendingIntent)
                        .setOngoing(false);

        notificationManager = (NotificationManager) PopupVideoApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A fresh id keeps the finished notification apart from the progress one, so cancelling
        // mNotificationId cannot remove it.
        notificationManager.notify(NotificationID.getID(), mBuilder.build());

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed copy is not retried; the queue cancels the job instead, which runs onCancel.
        return false;
    }

    @Override
    protected void onCancel() {
        NotificationManager notificationManager = (NotificationManager) PopupVideoApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(mNotificationId);
    }
}
