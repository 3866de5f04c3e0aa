/*
 * Holds the samples of a speed test and turns them into KB/s figures. tmpBytesList and tmpDurList
 * are parallel lists of the bytes received and the milliseconds taken in each interval. clear must
 * run before any getter, because the lists start out null. getAvgSpeedStep1 averages the later two
 * thirds of the samples, and getAvgSpeed and getMaxSpeed then choose among the samples that lie
 * just above that average.
 */
package com.jp.clear.transcendency.speed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FFNetworkSpeedInfo {

    public long startTime;
    public long endTime;

    //*****需要展示的值
    public volatile long speed = 0;//网速
    public volatile long avgSpeed = 0;//平均网速
    public long hadFinishedBytes = 0;//已完成下载的字节
    //************

    public List<Long> tmpDurList;
    public List<Long> tmpBytesList;

    /**
     * 获取实时速度
     *
     * @return 实时速度，kb/s（参考值）
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * 获取平均速度
     *
     * @return 平均速度，kb/s（参考值）
     */
    public long getAvgSpeed() {
        long avgSpeedStep1 = getAvgSpeedStep1();
        if (avgSpeedStep1 == -1) {
            return -1;
        }
        //二阶段 获取前3/4的最小值为最终结果
        List<Long> tmpList = new ArrayList<>();
        for (int i = 0; i < tmpDurList.size(); i++) {
            long dur = tmpDurList.get(i);
            long b = tmpBytesList.get(i);
            if (dur <= 0) {
                continue;
            }
            // Uses the same KB/s formula as getAvgSpeedStep1. Only samples strictly above the
            // step-one average and below 1.4 times it are kept; with an average of 250 that is 251
            // to 349.
            long curSpeed = b * 1000 / (dur * 1024);
            if (curSpeed > avgSpeedStep1 && curSpeed < avgSpeedStep1 * 1.4) {
                tmpList.add(curSpeed);
            }
        }
        Collections.sort(tmpList);
        long result = avgSpeedStep1;
        int size = tmpList.size();
        // After the ascending sort, more than 10 candidates gives the tenth largest, e.g. index 5
        // of 15; with 10 or fewer the step-one average is returned.
        if (size > 10) {
            result = tmpList.get(size - 10);
        } else if (size > 1) {
            tmpList.get(0);
        }
        return result;
    }

    /**
     * 获取理论速度
     *
     * @return 理论速度，kb/s（参考值）
     */
    public long getMaxSpeed() {

        long avgSpeedStep1 = getAvgSpeedStep1();
        if (avgSpeedStep1 == -1) {
            return -1;
        }
        //二阶段 获取前3/4的最小值为最终结果
        List<Long> tmpList = new ArrayList<>();
        for (int i = 0; i < tmpDurList.size(); i++) {
            long dur = tmpDurList.get(i);
            long b = tmpBytesList.get(i);
            if (dur <= 0) {
                continue;
            }
            long curSpeed = b * 1000 / (dur * 1024);
            if (curSpeed > avgSpeedStep1 && curSpeed < avgSpeedStep1 * 1.4) {
                tmpList.add(curSpeed);
            }
        }
        Collections.sort(tmpList);
        long result = avgSpeedStep1;
        int size = tmpList.size();
        // Takes the largest candidate, so the result stays below 1.4 times the step-one average;
        // with no candidates it equals that average.
        if (size > 0) {
            result = tmpList.get(size - 1);
        }
        return result;
    }


    /**
     * 根据记录，取后2/3计算平均速度
     */
    public long getAvgSpeedStep1() {
        // Skips the first third, so 9 samples start at index 3. The byte list's start index is
        // used for the duration list too, so both lists must be the same length.
        int start = tmpBytesList.size() / 3;
        long bFromMiddle = 0;
        for (int i = start; i < tmpBytesList.size(); i++) {
            bFromMiddle += tmpBytesList.get(i);
        }
        long durFromMiddle = 0;
        for (int j = start; j < tmpDurList.size(); j++) {
            durFromMiddle += tmpDurList.get(j);
        }
        // Empty lists or a zero total duration give -1, which both other getters pass on.
        if (durFromMiddle == 0) {
            return -1;
        }
        // bytes*1000/(ms*1024) is KB per second; for example, 512000 bytes over 2000 ms gives 250.
        long innerAvgSpeed = bFromMiddle * 1000 / (durFromMiddle * 1024);
        return innerAvgSpeed;
    }

    /**
     * 清空所有信息
     */
    public void clear() {
        speed = 0;
        avgSpeed = 0;
        hadFinishedBytes = 0;
        // New lists are assigned rather than emptied, so a list taken out earlier keeps its old
        // samples.
        tmpBytesList = new ArrayList<>();
        tmpDurList = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "NetworkSpeedInfo{" +
                "speed=" + speed +
                ", avgSpeed=" + avgSpeed +
                ", hadFinishedBytes=" + hadFinishedBytes +
                ", tmpDurList=" + tmpDurList +
                ", tmpBytesList=" + tmpBytesList +
                '}';
    }
}
