/*
 * Measures download speed by sending a raw HTTP GET over a socket to port 80 of a fixed URL and
 * timing the bytes read. run performs up to downloadFileTimes downloads in a row, stopping early
 * on cancel or once a download sets finish. While reading, downloadFile writes interval speeds,
 * byte counts and the average into the shared FFNetworkSpeedInfo, which other threads read through
 * getNetworkSpeedInfo. cancel is volatile so another thread can stop the read loop between reads.
 */
package com.jp.clear.transcendency.speed;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class FFSpeedTestRunnable implements Runnable {
    private static final String TAG = FFSpeedTestRunnable.class.getSimpleName();
    /**
     * A run stops once more than this has been read.
     */
    private static final long FILE_BYTE_100M = 100 * 1024 * 1024;
    /**
     * Byte count after which the 8-second slowness check runs, once per download.
     */
    private static final long FILE_BYTE_4M = 4 * 1024 * 1024;
    /**
     * Upper bound on downloads per run; a download that sets finish ends the run sooner.
     */
    private int downloadFileTimes = 3;
    private FFNetworkSpeedInfo networkSpeedInfo = new FFNetworkSpeedInfo();
    /**
     * Written by other threads through cancel(boolean), so volatile keeps the read loop seeing the
     * change.
     */
    private volatile boolean cancel;
    private final static String URL = "http://static.iqiyi.com/ext/common/IQIYIsetup_appstore.exe";
    /**
     * Set when a download hits a time or size limit; it keeps run from starting another download.
     */
    private boolean finish;


    @Override
    public void run() {
        // Clear the info and reset both flags before the first download, since the same runnable
        // may be run again.
        networkSpeedInfo.clear();
        cancel = false;
        finish = false;
        for (int i = 0; i < downloadFileTimes; i++) {
            if (cancel) {
                break;
            }
            if (finish) {
                break;
            }
            // A download that throws is only logged, so a failed connection is tried again until
            // the count runs out.
            downloadFile();
        }
    }

    public FFNetworkSpeedInfo getNetworkSpeedInfo() {
        return networkSpeedInfo;
    }

    public void cancel(boolean cancel) {
        this.cancel = cancel;
    }

    private void downloadFile() {
        Socket ss = null;
        BufferedWriter bw = null;
        InputStream inputStream = null;
        try {
            long startTime = 0;
            long startTime4M = 0;
            long nowTime = -1;
            int size = 0;
            long intervalFileByte = 0;
            long lastInterval = 0;
            boolean is4M = false;

            if (TextUtils.isEmpty(URL))
                return;
            URL url = new URL(URL);
            String server = url.getHost();
            int port = 80;
            // The request line carries the absolute URL; the blank line appended last ends the
            // headers, and Connection: close lets the server end the stream so read returns -1.
            final String httpHeadLine = "GET " + URL + " HTTP/1.1\r\n";
            final String httpHostLine = "Host: " + server + "\r\n";
            final String httpConnectionLine = "Connection: close \r\n";
            final String httpUserAgent = "User-Agent: Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0 \r\n";
            StringBuilder sb = new StringBuilder();
            sb.append(httpHeadLine);
            sb.append(httpHostLine);
            sb.append(httpConnectionLine);
            sb.append(httpUserAgent);
            sb.append("\r\n");
            ss = new Socket();
            InetSocketAddress saddr = new InetSocketAddress(server, port);
            // Connect waits up to 5 s, and the read timeout below makes a stalled read throw after
            // 5 s, ending this download through the catch.
            ss.connect(saddr, 5000);
            ss.setReceiveBufferSize(4096 * 1000);
            ss.setSoTimeout(5000);
            OutputStreamWriter osw = new OutputStreamWriter(ss.getOutputStream());
            bw = new BufferedWriter(osw);
            bw.write(sb.toString());
            bw.flush();
            inputStream = ss.getInputStream();
            startTime = System.currentTimeMillis();

            byte[] buffer = new byte[10 * 1024];
            startTime4M = startTime;
            while (true) {
                // Counted bytes include the response status line and headers, not just the body.
                int temp = inputStream.read(buffer);
                if (temp == -1) {
                    break;
                }
                if (cancel) {
                    //中断测试
                    break;
                }
                if (finish) {
                    //中断测试
                    break;
                }

                nowTime = System.currentTimeMillis();
                size++;

                intervalFileByte += temp;
                networkSpeedInfo.hadFinishedBytes += temp;
                // A sample is taken after 100 KiB or more than 20 reads since the last one.
                // Example: 102400 bytes over 500 ms gives 102400*1000/(500*1024) = 200, bytes per
                // second divided by 1024.
                if (intervalFileByte >= 100 * 1024 || size > 20) {
                    long interval = nowTime - startTime;
                    if (interval > 0) {
                        networkSpeedInfo.tmpBytesList.add(intervalFileByte);
                        networkSpeedInfo.tmpDurList.add(interval);
                        // Both lists get every sample, but speed only changes when the interval is
                        // at least a tenth of the last accepted one; with a last interval of 400
                        // ms, a 30 ms sample is skipped and a 50 ms one is accepted.
                        if (lastInterval <= 0 || interval >= lastInterval / 10) { //某个值过低，下一个速度过高，级差剔除
                            networkSpeedInfo.speed = intervalFileByte * 1000L / (interval * 1024);
                            lastInterval = interval;
                        }
                    }
                    intervalFileByte = 0;
                    size = 0;
                    // The next interval is timed from this read.
                    startTime = nowTime;
                }
                //4M数据，时间8s
                if (!is4M && networkSpeedInfo.hadFinishedBytes > FILE_BYTE_4M) {
                    if ((nowTime - startTime4M) / 1000 > 8) {
                        finish = true;
                        break;
                    }
                    is4M = true;
                }

                // hadFinishedBytes is not reset in this method, so the 100 MiB limit also counts
                // bytes from earlier downloads of the same run.
                if (networkSpeedInfo.hadFinishedBytes > FILE_BYTE_100M) {
                    //结束了
                    finish = true;
                    break;
                }

                // Integer division means this ends the test 11000 ms or more after the request was
                // sent.
                if ((nowTime - startTime4M) / 1000 > 10) {
                    //超过10秒结束
                    finish = true;
                    break;
                }
                if (cancel) {
                    //中断测试
                    break;
                }
            }
            nowTime = System.currentTimeMillis();
            // The average is only refreshed after at least 1 KiB has arrived; a result of -1 keeps
            // the previous value.
            if (networkSpeedInfo.hadFinishedBytes >= 1024) {
                if (nowTime - startTime4M > 0) {
                    long avgSpeed = networkSpeedInfo.getAvgSpeed();
                    if (avgSpeed != -1) {
                        networkSpeedInfo.avgSpeed = avgSpeed;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in reverse order of opening; if one close throws, the rest are skipped and
            // the error is only logged.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (bw != null)
                    bw.close();
                if (ss != null)
                    ss.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
