/*
 * Runs a network test in stages on an RxJava io thread and reports each stage through LiveData: a
 * delay measurement, then a download-speed run on its own thread polled for the current speed,
 * then the average. One FFSpeedTestStepInfo is changed and posted again for every stage, so
 * observers read whatever type and data it holds when delivered. endSpeedTest sets the volatile
 * cancel flag here and in the runnable; the worker checks it after each pause and stops posting.
 */
package com.jp.clear.transcendency.speed.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jp.clear.transcendency.speed.FFDelayHelper;
import com.jp.clear.transcendency.speed.FFSpeedTestRunnable;
import com.jp.clear.transcendency.speed.FFSpeedTestStepInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FFSpeedViewModel extends ViewModel {
    private FFSpeedTestStepInfo speedTestStepInfo=new FFSpeedTestStepInfo();
    private MutableLiveData<FFSpeedTestStepInfo> speedTestStepInfoMutableLiveData=new MutableLiveData<>();
    /**
     * One runnable serves every test started from this view model, so its info object is shared
     * across tests.
     */
    private FFSpeedTestRunnable speedTestRunnable=new FFSpeedTestRunnable();
    private volatile boolean cancel;

    public FFSpeedViewModel(){

    }

    public MutableLiveData<FFSpeedTestStepInfo> getSpeedTestStepInfoMutableLiveData() {
        return speedTestStepInfoMutableLiveData;
    }

    /**
     * The source never calls onNext or onComplete and the observer ignores all signals, so an
     * exception thrown inside, such as an interrupted sleep, is dropped.
     */
    public void startSpeedTest(){
        cancel=false;
        speedTestRunnable.cancel(false);
        // INIT is set but not posted; the first post is START_NET_DELAY.
        speedTestStepInfo.setStepType(FFSpeedTestStepInfo.STEP_TYPE_INIT);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                //开始NET延时测试
                speedTestStepInfo.setStepType(FFSpeedTestStepInfo.STEP_TYPE_START_NET_DELAY);
                speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
                int netDelay= FFDelayHelper.getNetDelay();
                Thread.sleep(1000);
                // Checking cancel after each pause keeps later stages from overwriting the CANCEL
                // step posted by endSpeedTest.
                if(cancel)return;
                speedTestStepInfo.setStepType(FFSpeedTestStepInfo.STEP_TYPE_NET_DELAY);
                speedTestStepInfo.setData(netDelay);
                speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
                Thread.sleep(1000);
                if(cancel)return;
                //开始FF速度测试
                speedTestStepInfo.setStepType(FFSpeedTestStepInfo.STEP_TYPE_START_SPEED);
                speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
                // The download runs on a plain thread so this worker stays free to poll it.
                Thread netThread=new Thread(speedTestRunnable);
                netThread.start();
                Thread.sleep(1000);
                if(cancel)return;
                // Polls about every 600 ms while the download thread lives; the long speed is cast
                // to int for the payload.
                while (netThread.isAlive()){
                    if(cancel)break;
                    long currentSpeed=speedTestRunnable.getNetworkSpeedInfo().getSpeed();
                    speedTestStepInfo.setStepType(FFSpeedTestStepInfo.STEP_TYPE_CURRENT_SPEED);
                    speedTestStepInfo.setData((int) currentSpeed);
                    speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
                    Thread.sleep(600);
                }
                if(cancel)return;
                //AVERAGE_SPEED
                speedTestStepInfo.setStepType(FFSpeedTestStepInfo.STEP_TYPE_AVERAGE_SPEED);
                speedTestStepInfo.setData( (int) speedTestRunnable.getNetworkSpeedInfo().getAvgSpeed());
                speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The runnable sees cancel after its next read returns, or a stalled read ends at its 5 s
     * timeout.
     */
    public void endSpeedTest(){
        cancel=true;
        speedTestRunnable.cancel(true);
        speedTestStepInfo.setStepType(FFSpeedTestStepInfo.STEP_TYPE_CANCEL);
        speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
    }

}
