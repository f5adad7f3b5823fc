package com.raldator.login;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import account.AnimationAdapter;
import account.LoginManager;
import com.blankj.utilcode.util.SPUtils;

import n.a.a.d_2;

public class BfyAccountSecurityActivity extends BaseActivity {
    @Override
    public int getLayoutId() { return R.layout.activity_bfy_account_security; }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ImageView ivNotch = findViewById(R.id.ivNotch);
        adjustTopView(ivNotch);

        TextView tvPhoneNum = findViewById(R.id.tvPhoneNum);
        tvPhoneNum.setText(SPUtils.getInstance().getString("userPhoneNum"));
        // All three buttons use the shared 500 ms guard, so a tap shortly after any accepted
        // click, even on another screen, is dropped.
        setClickListeners(new int[]{R.id.tvLoginOut, R.id.tvDelAccount, R.id.ivBack}, v -> {
            if (BaseActivity.isDoubleClick()) return;
            int id = v.getId();
            if (id == R.id.tvLoginOut) {
                LoginManager.getInstance().logout();
                finish();
                ToastUtils.showShort("退出成功");
            }

            if (id == R.id.tvDelAccount) {
                d_2 builder = d_2.v(this);
                // The account is deleted only through tvSure. tvBack only dismisses, and touching
                // outside or pressing back cannot close the dialog.
                builder.h(R.layout.dialog_bfy_account_security);
                builder.f(false);
                builder.e(false);
                builder.l(Gravity.CENTER);
                builder.g(new AnimationAdapter(this));
                builder.q(R.id.tvBack);
                builder.n(R.id.tvSure, (dialogHandler, dialogView) -> LoginManager.getInstance().deleteAccount(this));
                builder.u();
            }
            if (id == R.id.ivBack) {
                finish();
            }
        });
    }
}
