/*
 * Downloads a file over HTTP into external storage as an .apk, shows progress in a notification
 * and opens the package installer when it completes. The constructor starts everything: a download
 * thread streams the body and updates count and length, while a polling thread turns those fields
 * into a percent every 500 ms and sends it to the handler, which updates the notification. The
 * isStop flag is shared by both loops, so stopDownload ends the copy and the polling together.
 * Completion is detected because download sets length to count in its finally block, making the
 * rate 100.
 */
package com.android.wjh.context;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.wjh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Downloader {
    private File file = null;
    private String downLoadName;
    private NotificationManager notificationManager;
    private Notification notification;
    private String url;
    private Thread downloadThread;
    private Thread uiThread;
    private int length;
    private int count;
    private boolean isStop = false;
    /**
     * Every notify and cancel uses this id, so a Downloader shows a single notification.
     */
    private int id = 1111;
    Context context;
    //消息处理
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            notification.contentView.setProgressBar(R.id.progressBar1, 100,
                    msg.arg1, false);
            notification.contentView.setTextViewText(R.id.textView1, "已下载"
                    + "(" + msg.arg1 + "%)");
            notificationManager.notify(id, notification);
            if (msg.arg1 == 100) {// 下载完毕后，点击安装
                notificationManager.cancel(id);
                Toast.makeText(context, "下载完毕", 1000).show();
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Needed because context may not be an Activity when the installer is started.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.fromFile(getDownLoadFile()),
                        "application/vnd.android.package-archive");
                Log.d("地址是", "" + getDownLoadFile());
                context.startActivity(i);
            }
        }
    };


    /**
     * The notification must exist before startDownlod, because the polling thread posts it
     * immediately.
     */
    public Downloader(android.content.Context context,String url) {
        this.context = context;
        // startDownlod passes this name to getDownloadFile, so the file is saved as WJH.apk.
        downLoadName = "WJH";
        this.url=url;
        initNotifi();


        startDownlod();
    }

    private void initNotifi() {// 初始化通知
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.down, "正在下载...",
                System.currentTimeMillis());
        notification.icon = R.drawable.down;
        notification.contentView = new RemoteViews(context
                .getApplicationContext().getPackageName(),
                R.layout.app_update_notification);
        notification.contentView.setProgressBar(R.id.progressBar1, 100, 0,
                false);
        notification.contentView.setTextViewText(R.id.textView1, "已下载(0%)");
        notification.contentIntent = PendingIntent.getActivity(
                context, 0, new Intent(context,
                        getClass()), 0);
    }

    /**
     * Streams the body in 1 KB chunks; the total comes from a "contentLength" response header, not
     * Content-Length. If that header is missing or not a number, parseInt throws before the copy
     * loop, so count stays 0.
     */
    private void download(String strUrl, File file)
            throws MalformedURLException, IOException {
        URL url1 = new URL(strUrl);


        HttpURLConnection c = (HttpURLConnection) url1

                //强转为Http

                .openConnection();
        c.connect();
        FileOutputStream fos = new FileOutputStream(file);
        InputStream in = c.getInputStream();
        try {
            length = Integer.parseInt(c.getHeaderField("contentLength"));
            downLoadName = c.getHeaderField("filename");

            byte[] bytes = new byte[1024];
            int readLen;
            count = 0;
            // Also stops when isStop is set, leaving a partial file.
            while (!isStop && (readLen = in.read(bytes)) > 0) {
                fos.write(bytes, 0, readLen);

                count += readLen;
            }


        } catch (Exception e) {
            Toast.makeText(context, "无法读取文件大小", Toast.LENGTH_LONG).show();
        } finally {
            // Setting length to count on every exit makes downLoadRate report 100 once the thread
            // ends with at least one byte read; with zero bytes it reports 0 and the poller treats
            // that as failure.
            length = count;
            fos.close();
        }
    }

    /**
     * Requires the storage state "mounted"; creates the wjh folder and an empty <name>.apk if
     * absent, otherwise throws, and startDownlod shows the message in a toast.
     */
    private File getDownloadFile(String downLoadName_) throws Exception {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File sdcard = Environment.getExternalStorageDirectory();
            File saveDir = new File(sdcard, "/wjh/");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            file = new File(saveDir, downLoadName_ + ".apk");
            if (!file.exists()) {
                file.createNewFile();
            }
        } else {
            throw new Exception("无sdcard?");
        }
        return file;
    }

    private int downLoadRate() {
        int rate = 0;
        try {
            // Example: 512000 of 1024000 bytes gives 50. Double division does not throw on a zero
            // length, so the check below, not the catch, forces 0.
            rate = (int) (((double) count / (double) length) * 100);
        } catch (Exception e) {
            rate = 0;
        }
        if (length == -1 || length == 0 || count == -1 || count == 0)
            rate = 0;
        return rate;
    }

    public void  startDownlod(){
       try {
           // If no storage file can be made, it toasts and returns before starting any thread.
           file = getDownloadFile(downLoadName);
       } catch (Exception e) {
           Log.e("test_download", "", e);
           Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
           return;
       }
       downloadThread = new Thread() {
           public void run() {
               try {

                   download(url, file);

               } catch (MalformedURLException e) {
                   e.printStackTrace();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       };
       downloadThread.start();
       // A background thread; it reaches the UI only through handler.
       uiThread = new Thread() {//ui线程
           public void run() {
               isStop = false;
               notificationManager.notify(id, notification);
               while (!isStop) {
                   // Read before the rate: finally runs before the thread ends, so a finished
                   // download already has length equal to count here.
                   boolean ended = !downloadThread.isAlive();
                   Message msg = new Message();
                   msg.arg1 = downLoadRate();

                   // Ended without reaching 100 (error or empty body): the notification is removed
                   // and no install starts.
                   if (msg.arg1 != 100 && ended) {// 下载失败或没有数据
                       isStop = true;
                       handler.post(new Runnable() {
                           public void run() {
                               notificationManager.cancel(id);
                           }
                       });
                   } else if (msg.arg1 != 100) {
                       // Still running: show progress and poll again after 500 ms.
                       handler.sendMessage(msg);
                       try {
                           sleep(500);
                       } catch (InterruptedException e) {
                           e.printStackTrace();
                       }
                   } else {
                       // Reached 100: polling stops and the final message triggers the install in
                       // the handler.
                       isStop = true;
                       handler.sendMessage(msg);
                   }
               }
           }
       };
       uiThread.start();
   }



    public void stopDownload() {
        // Ends both loops and removes the notification; the partial file stays on disk.
        isStop = true;
        notificationManager.cancel(id);
    }

    private File getDownLoadFile(){
        return file;
    }

}
