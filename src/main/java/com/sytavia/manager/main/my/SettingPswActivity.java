/*
 * Lets the user change their password using three fields: old, new and repeat. When a field loses
 * focus it gets a quick check shown as a toast. Tapping save repeats the checks as dialogs, then
 * posts the old and new passwords to "Common/Employee/ChangePassword". One AsyncHttpTask is
 * created on the first valid save and reused after that, and taps are ignored while it runs. On
 * success the screen closes. lengthError is shared by every check and accepts trimmed lengths of 6
 * to 16.
 */
package com.sytavia.manager.main.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

/**
 * 修改密码
 * 
 * @className SettingPswActivity
 * @packageName com.sytavia.manager.main.my
 * @description <修改密码>
 */
public class SettingPswActivity extends BaseActivity {
    private EditText view_old, view_new, view_again;
    /**
     * Created lazily on the first save that passes validation; its success callback is bound once
     * at creation and kept for later saves.
     */
    private AsyncHttpTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting_psw);
        view_old = (EditText) findViewById(R.id.setting_psw_old);
        view_new = (EditText) findViewById(R.id.setting_psw_new);
        view_again = (EditText) findViewById(R.id.setting_psw_again);
        // The old-password field is only checked for emptiness and length, and is never compared
        // with the new entries here.
        view_old.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String psw = view_old.getText().toString().trim();
                    if (Util.isEmptyOrNullString(psw)) {
                        Util.toast(_this, getString(R.string.psw_error_empty));
                    } else if (lengthError(psw)) {
                        Util.toast(_this, getString(R.string.psw_error_length));
                    }

                }
            }
        });
        // One listener is shared by the new and repeat fields and reads whichever field lost focus
        // through v. If that field is valid and both fields are non-empty, it warns when they
        // differ. For example, new "abc123" and repeat "abc124" raise the mismatch toast when
        // either field is left.
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String psw = ((EditText) v).getText().toString().trim();
                    if (Util.isEmptyOrNullString(psw)) {
                        Util.toast(_this, getString(R.string.psw_error_empty));
                    } else if (lengthError(psw)) {
                        Util.toast(_this, getString(R.string.psw_error_length));
                    } else {
                        String new_psw = view_new.getText().toString().trim();
                        String again_psw = view_again.getText().toString()
                                .trim();
                        if (!Util.isEmptyOrNullString(new_psw)
                                && !Util.isEmptyOrNullString(again_psw)
                                && !new_psw.equals(again_psw)) {
                            Util.toast(_this, getString(R.string.psw_error_nosame));
                        }
                    }

                }
            }
        };
        view_new.setOnFocusChangeListener(listener);
        view_again.setOnFocusChangeListener(listener);

    }

    /**
     * 保存
     * 
     * @param v
     */
    public void saveButtonClick(final View v) {
        // While a request is in flight the tap is ignored, so a double tap cannot post the change
        // twice.
        if (task == null || !task.isRunning()) {
            final String oldPsw = view_old.getText().toString().trim();
            final String newPsw = view_new.getText().toString().trim();
            String againPsw = view_again.getText().toString().trim();
            // Checks run in a fixed order: empty, then length, then mismatch, then new equal to
            // old. Only the first failure is shown, as a dialog, and nothing is sent.
            if (Util.isEmptyOrNullString(oldPsw) || Util.isEmptyOrNullString(newPsw)
                    || Util.isEmptyOrNullString(againPsw)) {
                Util.dialog(this, getString(R.string.psw_error_empty));
            } else if (lengthError(oldPsw) || lengthError(newPsw) || lengthError(againPsw)) {
                Util.dialog(this, getString(R.string.psw_error_length));
            } else if (!newPsw.equals(againPsw)) {
                Util.dialog(this, getString(R.string.psw_error_nosame));
            } else if (oldPsw.equals(newPsw)) {
                Util.dialog(this, getString(R.string.psw_error_same));
            } else {
                // Only the first valid save builds the task. Later saves reuse it with fresh
                // parameters, so the callback must not depend on per-save values.
                if (task == null) {
                    task = new AsyncHttpTask(_this);
                    task.setButton(v);
                    task.setCallBck(new AsyncHttpTask.Result() {
                        @Override
                        public void success(Object obj) {
                            Util.toast(_this, getString(R.string.psw_save_ok));
                            finish();
                            animationLeftToRight();
                        }
                    });
                }
                PostParams params = new PostParams();
                params.add("oldPwd", oldPsw);
                params.add("newPwd", newPsw);
                // Both passwords are sent trimmed, the same form that was validated above.
                task.start("Common/Employee/ChangePassword", params);
            }
        }
    }

    /**
     * Returns true when the length is outside 6 to 16. For example, length 5 gives true, 6 and 16
     * give false, and 17 gives true.
     */
    private boolean lengthError(String psw) {
        if (psw.length() <= 5 || psw.length() >= 17) {
            return true;
        }
        return false;
    }

}
