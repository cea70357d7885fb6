/*
 * Counts down on a button while a verification code request is pending. On each tick it keeps the
 * button disabled and shows the remaining seconds; when time runs out it restores the label and
 * enables the button again.
 */
package com.bellelio.app.bookstore.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.Button;

public class SmsCountDownTimer extends CountDownTimer {

    private Button button;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval,
                             Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        // Calling cancel here stops the timer from delivering any further callbacks after
        // finishing.
        this.cancel();
        button.setText("获取验证码");
        button.setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59,900 ms remaining shows 59s.
        button.setText("重新获取" + "(" + millisUntilFinished / 1000 + "s)");
    }
}
