/*
 * Measures network latency in two ways: the time to resolve a host name picked at random, and the
 * average round trip that the system ping command reports for a fixed host. Each measure runs its
 * runnable on a new thread and waits at most five seconds for it. It then reads the runnable's
 * delay, which stays -1 when the work failed or had not finished.
 */
package com.jp.clear.transcendency.speed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

public class FFDelayHelper {

    /**
     * NetDelayRunnable pings this host; DNS timing uses getDomainName instead.
     */
    private static String BAIDU_HOST = "www.baidu.com";//百度的域名地址

    /**
     * 随机获取建立连接的host地址
     */
    public static String getDomainName() {
        String[] strs = new String[]{"www.baidu.com", "www.qq.com", "www.163.com", "www.taobao.com", "www.tmall"
                + ".com", "www.sohu.com", "www.alipay.com", "www.netease.com", "www.zhibu.com", "www.csdn.net",
                "www.bing.com", "weibo.com", "www.hao123.com", "www.jd.com", "www.ifeng.com", "www.youku.com",
                "www.1688.com"};
        Random random = new Random();
        // nextInt(length) gives an index from 0 to length-1, so any host in the array can be
        // chosen.
        int m = random.nextInt(strs.length);
        return strs[m];
    }

    /**
     * 开启一个线程获取连接你所填域名的 DNS 延时
     */
    public static int getDnsDelay() {
        int delay = -1;
        try {
            DnsRunnable runnable = new DnsRunnable();
            Thread thread = new Thread(runnable);
            thread.start();
            // If the thread is still running after five seconds, join returns anyway and the -1
            // default is read while the thread goes on.
            thread.join(5000);
            delay = runnable.getDelay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delay;
    }

    /**
     * 开启一个线程获取连接域名的 Ping 延时
     */
    public static int getNetDelay() {
        int delay = -1;
        try {
            NetDelayRunnable runnable = new NetDelayRunnable();
            Thread thread = new Thread(runnable);
            thread.start();
            thread.join(5000);
            delay = runnable.getDelay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delay;
    }

    /**
     * 获取DnsNet延时的线程
     */
    private final static class DnsRunnable implements Runnable {

        private int delay = -1;

        @Override
        public void run() {
            try {
                // Only the lookup is timed in wall-clock milliseconds, so the value is the
                // resolution time alone.
                long start = System.currentTimeMillis();
                InetAddress address = InetAddress.getByName(getDomainName());
                long stop = System.currentTimeMillis();
                if (address != null) {
                    delay = (int) (stop - start);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        public int getDelay() {
            return delay;
        }
    }


    private final static class NetDelayRunnable implements Runnable {

        private int delay = -1;//decide to get rtt time

        @Override
        public void run() {
            try {
                // -c 3 makes ping stop after three probes, so its summary line is printed and the
                // output stream ends.
                Process p = Runtime.getRuntime().exec("ping -c 3 " + BAIDU_HOST);
                BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String str = null;
                String result = null;
                while ((str = buf.readLine()) != null) {
                    if (str.contains("avg")) {
                        result = str;
                        break;
                    }
                }
                buf.close();
                p.destroy();
                if (result != null) {
                    // For a summary such as "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.234
                    // ms", the first slash at or after index 20 follows the min value (index 29).
                    // The next dot is at 32, so "20" is parsed and delay is the average in whole
                    // milliseconds. A parse failure is caught and leaves -1.
                    int i = result.indexOf("/", 20);
                    int j = result.indexOf(".", i);
                    String ms = result.substring(i + 1, j);
                    delay = Integer.parseInt(ms);
                }
            } catch (Exception ie) {
                ie.printStackTrace();
            }
        }

        public int getDelay() {
            return delay;
        }
    }
}
