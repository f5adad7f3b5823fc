/*
 * First login step: the user types a phone number and ticks the agreement, and a valid request
 * sends a verification code through LoginManager. When LoginManager's callback runs, the number
 * goes to BfyLoginInputVerifyCodeActivity as the "phone" extra and this screen closes. initViews
 * finds the views, builds the agreement sentence with two clickable AgreementSpan links, and
 * attaches one click listener and a text watcher. The watcher and the tick toggle both call
 * updateGetCodeButton, which repaints the button from the shared input length and agreeChecked
 * state. The keyboard opens 500 ms after setup unless the screen is already finishing.
 */
package com.raldator.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import account.LoginManager;

public class BfyLoginGetVerifyCodeActivity extends BaseActivity {
    public EditText phoneEditText;
    public ImageView clearButton;
    public ImageView privacyCheckBox;
    public TextView privacyText;
    public TextView getCodeButton;
    /**
     * Tapping either the tick image or the agreement text flips this value. It starts false, so
     * the user must opt in before a code can be requested.
     */
    public boolean agreeChecked = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bfy_login_get_verify_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        phoneEditText = findViewById(R.id.bfyLogin_et);
        clearButton = findViewById(R.id.bfyLogin_iv_clear);
        privacyCheckBox = findViewById(R.id.bfyLogin_iv_privacy);
        privacyText = findViewById(R.id.bfyLogin_tv_privacy);
        getCodeButton = findViewById(R.id.bfyLogin_tv_getCode);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("未注册手机号登录后将自动生成账号，已阅读并同意");
        // The type argument picks the document the link opens: 1 for the user agreement, 2 for the
        // privacy policy.
        spannableStringBuilder.append(createPrivacySpan("《用户协议》", 1));
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(createPrivacySpan("《隐私政策》", 2));

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        // 去除点击高亮色
        privacyText.setHighlightColor(Color.TRANSPARENT);
        privacyText.setText(spannableStringBuilder);

        setClickListeners(new int[]{R.id.bfyLogin_tv_privacy, R.id.bfyLogin_iv_clear, R.id.bfyLogin_iv_privacy, R.id.bfyLogin_ivClose, R.id.bfyLogin_tv_getCode}, v -> {
            int id = v.getId();
            // The agreement views skip the shared debounce, so the tick can be flipped back
            // quickly, and those taps leave the shared timestamp alone for the other buttons.
            if (id != R.id.bfyLogin_iv_privacy && id != R.id.bfyLogin_tv_privacy) { //防抖不包括用户协议和隐私协议
                if (BaseActivity.isDoubleClick()) return;
            }
            if (id == R.id.bfyLogin_iv_clear) {
                phoneEditText.setText("");
            } else if (id == R.id.bfyLogin_ivClose) {
                finish();
                // closeListener is optional, and LoginManager is notified only when one is set.
                // finish() runs first either way.
                if (LoginManager.getInstance().closeListener != null) {
                    LoginManager.getInstance().closeListener.onClose();
                }
            } else if (id == R.id.bfyLogin_iv_privacy || id == R.id.bfyLogin_tv_privacy) {
                agreeChecked = !agreeChecked;
                privacyCheckBox.setImageDrawable(ContextCompat.getDrawable(this, agreeChecked ? R.mipmap.bfylogin_ic_check : R.mipmap.bfylogin_ic_uncheck));
                updateGetCodeButton();
            } else if (id == R.id.bfyLogin_tv_getCode) {
                // Checks run in order: empty, shorter than 11 characters, agreement unchecked,
                // each with its own toast. Lengths of 11 or more pass here, while the button is
                // highlighted only at exactly 11, and the highlight does not block a tap.
                String phone = phoneEditText.getText().toString();
                if (phone.length() <= 0) {
                    ToastUtils.showShort("请输入手机号");
                } else {
                    if (phone.length() < 11) {
                        ToastUtils.showShort("请输入正确手机号");
                        return;
                    }
                    //判断用户是否同意协议
                    if (!agreeChecked) {
                        ToastUtils.showShort("请先阅读并同意协议");
                        return;
                    }
                    KeyboardUtils.hideSoftInput(this);
                    // Navigation happens inside the callback, so this screen stays open until
                    // LoginManager invokes it. The number travels as the "phone" extra that the
                    // next screen reads.
                    LoginManager.getInstance().sendVerifyCode(this, phone, () -> {
                        Intent intent = new Intent(this, BfyLoginInputVerifyCodeActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();
                    });
                }
            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the input field does
                // not shift as text comes and goes.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                updateGetCodeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The delay lets the window settle before the keyboard is requested. The isFinishing check
        // skips it if the user has already closed the screen.
        phoneEditText.postDelayed(() -> {
            if (isFinishing()) return;
            KeyboardUtils.showSoftInput(phoneEditText);
        }, 500);
    }

    public final void updateGetCodeButton() {
        // Example: 11 characters with agreeChecked true gives the selected background, while 10 or
        // 12 characters, or an unchecked box, gives the normal one. Only the background changes,
        // and clicks are still handled.
        boolean isEnable = phoneEditText.getText().toString().length() == 11;
        isEnable = agreeChecked && isEnable;
        getCodeButton.setBackground(ContextCompat.getDrawable(this, isEnable ? R.drawable.bfylogin_bg_sure_select : R.drawable.bfylogin_bg_sure_normal));
    }

    /**
     * @param spanString 自定义文本内容
     * @param type       个性化设置类型 1为用户协议 2为隐私政策
     * @return 协议点击展示
     */
    @NonNull
    public final SpannableString createPrivacySpan(String spanString, int type) {
        SpannableString ss = new SpannableString(spanString);
        // Both links use the same colour and differ only in type.
        AgreementSpan span = new AgreementSpan(ContextCompat.getColor(this, R.color.bfylogin_color_2c2a26_100), type);
        // SPAN_EXCLUSIVE_EXCLUSIVE covers the whole string and does not grow over text appended
        // next to it in the builder.
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    // 用户协议和隐私政策的点击样式
    public class AgreementSpan extends ClickableSpan {
        /**
         * Each span keeps its own timestamp, separate from BaseActivity.lastClickTime, so each
         * link has its own 500 ms guard.
         */
        public long lastClickTime;
        public int textColor;
        public int linkType;
        public AgreementSpan(int textColor, int type) {
            this.textColor = textColor;
            linkType = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // Any type other than 1 opens the privacy policy.
            if (linkType == 1) {
                BFYMethod.openUrl(BfyLoginGetVerifyCodeActivity.this, UrlType.UrlTypeUserAgreement);
            } else {
                BFYMethod.openUrl(BfyLoginGetVerifyCodeActivity.this, UrlType.UrlTypePrivacy);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Calling super first applies the default link style. The lines after it then force
            // bold text, the given colour and an underline, and remove any shadow.
            super.updateDrawState(ds);
            ds.setTypeface(Typeface.DEFAULT_BOLD);
            ds.setColor(textColor);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }
}
