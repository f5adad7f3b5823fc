/*
 * Shows the signed-in phone number, read from SPUtils under "userPhoneNum", and handles three
 * buttons through one debounced listener. Log out calls LoginManager and then closes the screen,
 * and back only closes it. Delete account first opens a centred dialog that neither an outside
 * touch nor the back key can dismiss.
 */
package com.raldator.login;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import account.AnimationAdapter;
import account.LoginManager;
import com.blankj.utilcode.util.SPUtils;

import ui.dialog.core.DialogBuilder;

public class BfyAccountSecurityActivity extends BaseActivity {
    @Override
    public int getLayoutId() { return R.layout.activity_bfy_account_security; }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ImageView ivNotch = findViewById(R.id.ivNotch);
        adjustTopView(ivNotch);

        TextView tvPhoneNum = findViewById(R.id.tvPhoneNum);
        tvPhoneNum.setText(SPUtils.getInstance().getString("userPhoneNum"));
        // The checks are separate ifs rather than else-if, but a view has a single id, so at most
        // one branch runs per click.
        setClickListeners(new int[]{R.id.tvLoginOut, R.id.tvDelAccount, R.id.ivBack}, v -> {
            if (BaseActivity.isDoubleClick()) return;
            int id = v.getId();
            if (id == R.id.tvLoginOut) {
                LoginManager.getInstance().logout();
                finish();
                ToastUtils.showShort("退出成功");
            }

            if (id == R.id.tvDelAccount) {
                DialogBuilder builder = DialogBuilder.with(this);
                builder.contentView(R.layout.dialog_bfy_account_security);
                builder.cancelableOnTouchOutside(false);
                builder.cancelableOnClickKeyBack(false);
                builder.gravity(Gravity.CENTER);
                builder.contentAnimator(new AnimationAdapter(this));
                builder.onClickToDismiss(R.id.tvBack);
                // Only the confirm button calls deleteAccount. tvBack only dismisses the dialog,
                // so cancelling leaves the account and this screen as they were.
                builder.onClick(R.id.tvSure, (dialogHandler, dialogView) -> LoginManager.getInstance().deleteAccount(this));
                builder.show();
            }
            if (id == R.id.ivBack) {
                finish();
            }
        });
    }
}
