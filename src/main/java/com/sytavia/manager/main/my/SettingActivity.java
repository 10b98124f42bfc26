/*
 * Serves as the settings hub: each tapped row opens its own editor screen for a result, with the
 * row's view id as the request code. The result for the basic row refreshes the displayed name and
 * photo. The photo path received back is kept in a field and passed on the next time the basic
 * screen is opened, so both screens see the current photo. On creation the name is shown from the
 * user session at once, while a profile loader runs with a listener built on this activity.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.LoginOut;
import com.sytavia.manager.tool.util.UserSession;
import com.sytavia.manager.tool.load.ThumbnailLoader;
import com.sytavia.manager.tool.share.ShareApkActicity;

public class SettingActivity extends MenuActivity {

    private TextView nameText;
    ImageView photoView;
    String photoPath;

    /**
     * Hands the logout to LoginOut, passing this activity and the toast text resource to show.
     */
    public void loginOutBtnClick(View view) {

        new LoginOut().exitLogin(this, R.string.exit_login_toast2);

    }

    public void shareBtnClick(View view) {

        startActivity(new Intent(this, ShareApkActicity.class));

        applyForwardTransition();

    }

    /**
     * Picks the target screen from the tapped row's id; rows not listed leave the intent null and
     * nothing starts. The row id is reused as the request code so onActivityResult can tell which
     * editor answered.
     */
    public void itemClick(View view) {

        Intent intent = null;

        switch (view.getId()) {
            case R.id.setting_bar_basic: {

                intent = new Intent(this, SettingBasicsActivity.class);

                // Skipped while no path is known, so the basic screen then gets no photo extra.
                if (!CommonUtil.isEmpty(photoPath)) {
                    intent.putExtra("photo", photoPath);
                }

                break;
            }
            case R.id.setting_bar_mypage: {

                intent = new Intent(this, EmployeeActivity.class);

                intent.putExtra("id", UserSession.getInstance().getEmployeeId());

                break;
            }
            case R.id.setting_bar_record: {

                intent = new Intent(this, SettingRecordActivity.class);

                break;
            }
            case R.id.setting_bar_contact: {

                intent = new Intent(this, SettingContactActivity.class);

                break;
            }
            case R.id.setting_bar_education: {

                intent = new Intent(this, SettingEducationActivity.class);

                break;
            }
            case R.id.setting_bar_psw: {

                intent = new Intent(this, SettingPswActivity.class);

                break;
            }
            case R.id.setting_bar_attention: {

                intent = new Intent(this, AttentionActivity.class);

                break;
            }
            case R.id.setting_bar_favorite: {

                intent = new Intent(this, FavoriteActivity.class);

                break;
            }
            default:
                break;

        }

        if (intent != null) {

            intent.putExtra("class", activity.getClass().getName());

            this.startActivityForResult(intent, view.getId());

            applyForwardTransition();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result intent changes nothing; the result code itself is not checked.
        if (data != null) {

            switch (requestCode) {

                case R.id.setting_bar_basic: {

                    // The name is reread from the user session, not from the result extras.
                    nameText.setText(UserSession.getInstance().getName());

                    Bundle bundle = data.getExtras();

                    if (bundle != null && bundle.containsKey("photoPath")) {

                        photoPath = bundle.getString("photoPath");

                        new ThumbnailLoader();

                        // Decodes the new photo at 160 by 160 for the header view; a null bitmap
                        // leaves the previous image in place.
                        Bitmap bitmap = ThumbnailLoader.decodeBitmap(photoPath, 160, 160);

                        if (bitmap != null) {

                            photoView.setImageBitmap(bitmap);

                        }

                    }

                }
                default:
                    break;

            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_setting);

        nameText = (TextView) findViewById(R.id.setting_name_text);

        photoView = (ImageView) findViewById(R.id.setting_photo);

        nameText.setText(UserSession.getInstance().getName());

        ProfileLoadListener loadListener = new ProfileLoadListener(this, this);

        showLoading();

        new ProfileLoader(this, loadListener).start();

    }

}
