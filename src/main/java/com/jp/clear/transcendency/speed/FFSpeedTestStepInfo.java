/*
 * Holds one progress event of a speed test: a step type code from the constants below and an int
 * payload whose meaning depends on the step, such as a delay or a speed. The type starts at
 * STEP_TYPE_INIT, and the object is mutable so one instance can be reused.
 */
package com.jp.clear.transcendency.speed;

public class FFSpeedTestStepInfo {
    public  static final int STEP_TYPE_INIT=-1;//初始化
    public  static final int STEP_TYPE_START_DNS_DELAY=0;//开始DNS延时测试
    public  static final int STEP_TYPE_DNS_DELAY=1;//DNS延时数据
    public  static final int STEP_TYPE_START_NET_DELAY=2;//开始NET延时测试
    public  static final int STEP_TYPE_NET_DELAY=3;//NET延时数据
    public  static final int STEP_TYPE_START_SPEED=4;//开始测速
    public  static final int STEP_TYPE_CURRENT_SPEED=5;//连续速度值
    public  static final int STEP_TYPE_AVERAGE_SPEED=6;//平均速度值
    public  static final int STEP_TYPE_CANCEL=7;//取消
    private int stepType=STEP_TYPE_INIT;
    private int data;

    public int getStepType() {
        return stepType;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
