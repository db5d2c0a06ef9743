/*
 * Drives on-screen countdowns with android.os.CountDownTimer. Each method disables a TextView and
 * starts a timer that rewrites the view's text on each tick. When the timer finishes it may
 * re-enable the view, post an EventBus message or close the activity. Running timers live in
 * public static fields, so most methods cancel the earlier timer in their slot before replacing
 * it, and other code can reach a timer to cancel it. countDown and countIntegralDown share
 * allTimer, so starting either one cancels whichever of the two is running. CountDownTimer
 * delivers its callbacks on the looper of the thread that builds it, so calls that touch views
 * belong on the main thread.
 */
package com.dalsara.esender.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.dalsara.esender.event.EventMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no instance state. Each static timer field keeps the most recent timer for its slot and is
 * not cleared when that timer finishes, so a non-null field only shows that a timer was started at
 * some point.
 */
public class TimerUtil {
    //秒倒时
    public static CountDownTimer codeTimer;
    public static CountDownTimer reGoTimer;
    public static CountDownTimer tokenTimer;
    public static CountDownTimer allTimer;
    public static CountDownTimer qrTimer;
    public static CountDownTimer backTimer;
    public static CountDownTimer screenTimer;
    public static CountDownTimer verCodeTimer;

    private static Context context;


    /**
     * Shows the remaining time as formatted by TimeStampUtil.secToTime. When time runs out it
     * re-enables the view and posts EventMsg(20014, 20014) to subscribers. Any earlier
     * verCodeTimer is cancelled first, so only one timer writes to the view.
     */
    public static void setVerCodeTimer(TextView textView, long totalTime,long spaceTime,Activity activity) {
        if (null != verCodeTimer) {
            verCodeTimer.cancel();
        }
        textView.setEnabled(false);

        Log.d("扫码倒计时", "屏幕执行中...");

        verCodeTimer = new CountDownTimer(totalTime, spaceTime) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The long is turned into an int and then divided, so partial seconds are dropped:
                // 4999 ms left gives 4.
                int leftTimes = Long.valueOf(millisUntilFinished).intValue() / 1000;
                String surplusTimeStr = TimeStampUtil.secToTime(leftTimes);
                textView.setText(surplusTimeStr);
            }

            @Override
            public void onFinish() {

                textView.setEnabled(true);
                Log.d("扫码倒计时", "屏幕结束");
                EventBus.getDefault().post(new EventMsg(20014, 20014));


            }
        };
        verCodeTimer.start();
    }

    /**
     * Only keeps the view disabled for totalTime; ticks change nothing and onFinish enables it
     * again.
     */
    public static void countBackSplash(TextView textView, long totalTime, long spaceTime, Activity activity) {
        if (null != backTimer) {
            backTimer.cancel();
        }
        textView.setEnabled(false);

        Log.d("倒计时回退", "回退执行中...");

        backTimer = new CountDownTimer(totalTime, spaceTime) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                textView.setEnabled(true);
                Log.d("倒计时回退", "回退结束");
            }
        };
        backTimer.start();
    }


    /**
     * Shows whole seconds left as " N 秒". onFinish does nothing, so after the timer ends the view
     * stays disabled and keeps the text from the last tick.
     */
    public static void countDown(TextView textView, long totalTime, long spaceTime, Activity activity) {
        if (null != allTimer) {
            allTimer.cancel();
        }
        textView.setEnabled(false);
        Log.d("", "执行中...");

        allTimer = new CountDownTimer(totalTime, spaceTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2500 ms left shows " 2 秒".
                textView.setText(String.format(" %d 秒", (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {

            }
        };
        allTimer.start();
    }


    /**
     * Like countDown but shows only the number. On finish it re-enables the view and posts an
     * empty String on the default EventBus, which reaches subscribers registered for String
     * events.
     */
    public static void countQrDown(TextView textView, long totalTime, long spaceTime, Activity activity) {
        if (null != qrTimer) {
            qrTimer.cancel();
        }
        textView.setEnabled(false);
        Log.d("扫码倒计时", "执行中...");


        qrTimer = new CountDownTimer(totalTime, spaceTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(String.format(" %d ", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {

                textView.setEnabled(true);
                Log.d("扫码倒计时", "结束");
                EventBus.getDefault().post("");
            }
        };
        qrTimer.start();
    }

    /**
     * Uses the same allTimer slot as countDown, so it cancels that countdown too. When it ends it
     * re-enables the view and finishes the given activity.
     */
    public static void countIntegralDown(TextView qmuiRoundButton, long totalTime, long spaceTime, Activity activity) {
        if (null != allTimer) {
            allTimer.cancel();
        }
        qmuiRoundButton.setEnabled(false);
        Log.d("", "执行中...");


        allTimer = new CountDownTimer(totalTime, spaceTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                qmuiRoundButton.setText(String.format(" %d 秒", (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {


                qmuiRoundButton.setEnabled(true);
                activity.finish();

            }
        };
        allTimer.start();
    }


    /**
     * Any earlier codeTimer is not cancelled here before the field is replaced. Each tick sets
     * #333333 text reading "N 秒后重新发送"; on finish the view is enabled again with #4f89ff "重新发送"
     * text.
     */
    public static void countDownCode(TextView textView, long totalTime, long spaceTime, Activity activity) {
        textView.setEnabled(false);


        codeTimer = new CountDownTimer(totalTime, spaceTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setText(String.format(" %d 秒后重新发送", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {

                textView.setEnabled(true);
                textView.setTextColor(Color.parseColor("#4f89ff"));
                textView.setText("重新发送");
            }
        };
        codeTimer.start();
    }


    /**
     * Starts a timer whose callbacks are empty; the running instance can only be reached through
     * reGoTimer.
     */
    public static void reGoWelcome(long totalTime, long spaceTime, Activity activity) {

        reGoTimer = new CountDownTimer(totalTime, spaceTime) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {

            }
        };
        reGoTimer.start();
    }


    /**
     * Same shape as reGoWelcome, but the timer is kept in tokenTimer.
     */
    public static void homeToken(long totalTime, long spaceTime, Activity activity) {

        tokenTimer = new CountDownTimer(totalTime, spaceTime) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

            }
        };
        tokenTimer.start();
    }

}
