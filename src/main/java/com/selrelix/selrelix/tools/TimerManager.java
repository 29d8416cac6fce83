/*
 * Repeating timer driven by a Handler: a Runnable re-posts itself every timeInterval milliseconds,
 * raises the tick count, reports it through TimerEvent.doAction and ends through finish once the
 * count reaches maxCount. stop removes the pending tick but keeps the count, so start resumes
 * counting, while reStart and finish reset the count to 0. isRun prevents a second chain of posts
 * from being started.
 */
package com.selrelix.selrelix.tools;

import android.os.Handler;

public class TimerManager {

    private boolean isRun = false;   //定时器状态
    private int timeInterval = 1000;   //定时间隔(毫秒)
    private int currentCount = 0;   //当前启动定时的次数
    private int maxCount = -1;   //需要执行定时最多的次数，如果为负数标示一直进行

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so it
     * must be created on a Looper thread such as the main thread; every tick runs there.
     */
    private Handler handler = new Handler();
    private TimerEvent timerEvent = null;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentCount++;   //执行定时的次数
            //自定义的定时事件处理
            if (timerEvent != null) {
                timerEvent.doAction(currentCount);
            }
            // The count starts at 1 after the first increment, so a maxCount of 0 or below is
            // never reached and the timer runs until stopped; with maxCount 3 it ticks 1, 2 and 3
            // and then finishes.
            if (currentCount == maxCount) {   //达到最大定时调用，停止
                finish();   //停止定时
            } else {
                handler.postDelayed(this, timeInterval);   //调用postDelayed完成一次定时
            }
        }
    };

    public TimerManager(int timeInterval , int maxCount ,TimerEvent timerEvent) {
        this.timeInterval = timeInterval ;
        this.maxCount = maxCount ;
        this.timerEvent = timerEvent ;

    }

    public void start() {
        if (!isRun) {
            // The first tick comes one interval after start, not immediately.
            handler.postDelayed(runnable, timeInterval);
            isRun = true;
        }
    }

    /**
     * 重新启动被stop() 方法停止的计时器，并复位定时次数。
     */
    public void reStart() {
        if (!isRun) {
            handler.postDelayed(runnable, timeInterval);
            // Resetting after posting is fine, because the posted runnable only runs later on the
            // same Handler thread.
            currentCount = 0;   //复位定时次数
            isRun = true;
        }
    }

    public void stop() {
        // Unlike finish, stop keeps currentCount and reports onStop instead of atFinish.
        handler.removeCallbacks(runnable);
        isRun = false ;
        if(timerEvent != null) {
            timerEvent.onStop();
        }
    }


    /**
     * 结束计时器动作，此方法将会被 atFinish 监听
     */
    public void finish() {
        // When called from inside run no tick is pending, so removeCallbacks only matters when
        // finish is called from outside.
        handler.removeCallbacks(runnable);   //移除消息队列中的 runnable
        isRun = false;
        currentCount = 0;   //复位定时次数
        if (timerEvent != null) {
            timerEvent.atFinish();
        }
    }

    public boolean isRunning() {
        return isRun;
    }

    public interface TimerEvent {

        void doAction(int currentCount);
        void atFinish();

        void onStop();
    }
}
