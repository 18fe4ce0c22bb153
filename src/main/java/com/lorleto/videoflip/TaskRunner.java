package com.lorleto.videoflip;

import android.media.MediaScannerConnection;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.video.VideoTask;

/**
 * ProcessingService's task runner: one is queued per start command and runs the next pending task.
 */
public final class TaskRunner implements Runnable {

    public final ProcessingService service;

    public TaskRunner(ProcessingService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        runNextTask(this.service);
    }

    private static void runNextTask(final ProcessingService service) {
        // The pending list may have been emptied meanwhile (a removed or cleared task); the service
        // then stops once nothing is running either.
        if (App.instance.itemList.isEmpty()) {
            if (service.activeItems.isEmpty()) {
                service.stopSelf();
            }
            return;
        }
        final VideoTask task = (VideoTask) App.instance.itemList.remove(0);
        service.activeItems.add(task);
        task.pass = 2;
        task.progress = 0;
        ProcessingService.notifyItemChanged(task.createdAt);
        service.updateNotification(task);

        // Statistics time is in ms; progress is the share of the (trimmed) length, capped at 100.
        FFmpegSession session = FFmpegSession.create(FFmpegKitConfig.parseArguments(task.command), null, null,
                statistics -> {
                    if (task.trimLength > 0) {
                        task.progress = Math.min(100f, 100f * (float) statistics.getTime() / task.trimLength);
                    }
                    ProcessingService.notifyItemChanged(task.createdAt);
                    service.updateNotification(task);
                });
        // Stored before the run, so removing the task (pass 4) can cancel it.
        task.session = session;
        if (task.pass != 4) {
            FFmpegKitConfig.ffmpegExecute(session);
        }

        ReturnCode returnCode = session.getReturnCode();
        if (ReturnCode.isSuccess(returnCode) && task.pass != 4 && moveFile(task.inputFile, task.outputFile)) {
            MediaScannerConnection.scanFile(App.instance, new String[]{task.outputFile.getAbsolutePath()}, null, null);
            task.outputName = task.outputFile.getName();
            task.progress = 100;
            task.pass = 3;
        } else if (ReturnCode.isCancel(returnCode) || task.pass == 4) {
            task.pass = 4;
        } else {
            task.pass = 5;
        }
        // ffmpeg's temp output; already gone after a rename.
        task.inputFile.delete();

        ProcessingService.notifyItemChanged(task.createdAt);
        service.finishItem(task);
    }

    /** Renames source to target (creating its folder), or copies and deletes when a rename fails. */
    private static boolean moveFile(File source, File target) {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (source.renameTo(target)) {
            return true;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            target.delete();
            return false;
        }
        source.delete();
        return true;
    }
}
