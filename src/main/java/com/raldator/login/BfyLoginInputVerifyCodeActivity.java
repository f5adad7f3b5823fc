/*
 * Second login step: reads the phone number from the "phone" extra, shows it, and starts a
 * 30-second countdown that keeps the resend button disabled. A resend goes through
 * LoginManager.sendVerifyCode and restarts the countdown from its callback, and login passes the
 * phone and the typed code to LoginManager.login. startCountDown and onDestroy share the countdown
 * state in countDownTimer and countdownSeconds. The code field's watcher keeps the login button's
 * background in step with whether any code is entered.
 */
package com.raldator.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import account.LoginManager;

public class BfyLoginInputVerifyCodeActivity extends BaseActivity {
    public EditText codeEditText;
    public TextView phoneText;
    public TextView retryButton;
    public TextView loginButton;
    public String phone;
    public CountDownTimer countDownTimer;
    /**
     * Holds the number the next tick shows. onTick decrements it after display, and onFinish
     * resets it to 30 for the next run.
     */
    public int countdownSeconds = 30;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bfy_login_input_verify_code;
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        codeEditText = findViewById(R.id.bfyLogin_et);
        phoneText = findViewById(R.id.bfyLogin_phone);
        retryButton = findViewById(R.id.bfyLogin_tvRetry);
        loginButton = findViewById(R.id.bfyLogin_tvLogin);
        ImageView closeView = findViewById(R.id.bfyLogin_ivClose);
        phoneText.setText("短信验证码已发送至" + phone);
        startCountDown();
        setClickListeners(new int[]{R.id.bfyLogin_ivClose, R.id.bfyLogin_tvRetry, R.id.bfyLogin_tvLogin}, v -> {
            if (BaseActivity.isDoubleClick()) return;
            int id = v.getId();
            if (id == R.id.bfyLogin_ivClose) {
                finish();
                if (LoginManager.getInstance().closeListener != null) {
                    LoginManager.getInstance().closeListener.onClose();
                }
            } else if (id == R.id.bfyLogin_tvRetry) {
                LoginManager.getInstance().sendVerifyCode(this, phone, () -> {
                    startCountDown();
                });
            } else if (id == R.id.bfyLogin_tvLogin) {
                // Only an empty code is rejected here. Length and content are not checked before
                // LoginManager.login.
                if ("".equals(codeEditText.getText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    KeyboardUtils.hideSoftInput(this);
                    // The button is disabled for 2000 ms on top of the 500 ms shared debounce, so
                    // repeated taps during a slow login are ignored.
                    loginButton.setEnabled(false);
                    new Handler().postDelayed( () -> {
                        if (loginButton != null) {
                            loginButton.setEnabled(true);
                        }
                    }, 2000);

                    LoginManager.getInstance().login(this, phone, codeEditText.getText().toString(), null);
                }
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //添加文字改变的监听，是否有文字，背景控制
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEditText.postDelayed(() -> {
            if (isFinishing()) return;
            KeyboardUtils.showSoftInput(codeEditText);
        }, 500);
    }
    /**
     * Any non-empty code selects the highlighted background. The enabled state is left to the 2000
     * ms lock in the click handler.
     */
    public final void updateLoginButton() {
        boolean isEnable = codeEditText.getText().toString().length() > 0;
        loginButton.setBackground(ContextCompat.getDrawable(this, isEnable ? R.drawable.bfylogin_bg_sure_select : R.drawable.bfylogin_bg_sure_normal));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown would go on ticking for views that are gone.
        countDownTimer.cancel();
    }

    /**
     * The resend button stays disabled until onFinish, so a new timer starts only after the
     * previous one has finished, and the field always holds the latest timer.
     */
    public final void startCountDown() {
        retryButton.setEnabled(false);
        // Runs for 30000 ms with a tick every 1000 ms, and the first tick fires at once, showing
        // 30 before the counter drops to 29.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                retryButton.setText(countdownSeconds + "秒后重试");
                retryButton.setTextColor(0xFF999999);
                countdownSeconds--;
            }

            public void onFinish() {
                retryButton.setText("重新发送");
                retryButton.setTextColor(0xFF3254B8);
                countdownSeconds = 30;
                retryButton.setEnabled(true);
            }
        }.start();
    }
}
