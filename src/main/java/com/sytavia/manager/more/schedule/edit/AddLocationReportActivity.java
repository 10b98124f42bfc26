/*
 * Posts a location report (free text with face icons, optional photos and the current map
 * position) to "Common/LocationReport/Add". The location fields currentPoint, LocationAddress,
 * textView_map and isSendAddress belong to the LocationActivity parent; here they are read and
 * checked before saving. One AsyncHttpTask is created on the first save and reused. While it runs,
 * it blocks another save and photo capture, and makes exit() return false without prompting.
 * Storage space is fetched asynchronously at start and checked before the camera opens. After a
 * successful post the screen either restarts ScheduleTabActivity or returns RESULT_OK and flags
 * TeamStatisticsActivity to reload, then finishes.
 */
package com.sytavia.manager.more.schedule.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.bll.StorageSpaceBll;
import com.sytavia.manager.main.map.LocationActivity;
import com.sytavia.manager.more.schedule.MyCreateActivity;
import com.sytavia.manager.more.schedule.ScheduleTabActivity;
import com.sytavia.manager.more.schedule.TeamStatisticsActivity;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.ImageGridView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class AddLocationReportActivity extends LocationActivity {
    private ImageView button_face;
    private EditText editText_content;
    /**
     * Null until the first camera request. While null, no pics are sent and exit() treats the
     * photos as empty.
     */
    private ImageGridView photoGridView;
    private FaceView faceView;
    private FaceUtils faceUtils;

    /**
     * Created on the first save and kept, so isRunning() can stop repeated submits and the
     * callback is registered once.
     */
    private AsyncHttpTask task;
    private StorageSpaceBll storageSpace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_lr_add);
        init();
        setFaceView();

        storageSpace = new StorageSpaceBll();
        storageSpace.asynGetStorageSpace(findViewById(R.id.loading_view), _this);

        textView_map = (TextView) findViewById(R.id.edit_map);
        // When offline at start, the map label shows a network error text.
        if (!NetworkUtils.isNetConnected(this)) {
            textView_map.setText(R.string.edit_map_location_lr_error_net);
        }
        isSendAddress = true;
    }

    private void setFaceView() {
        faceView = new FaceView(this);
        faceView.setFaceImgBtn(button_face);

        faceUtils = new FaceUtils(this, editText_content);
        faceView.setFaceUtils(faceUtils);

        // Both a click on the text field and its loss of focus close the face panel.
        faceView.setViewClickedToCloseFace(editText_content);
        faceView.setViewFocusLostedToCloseFace(editText_content);
    }

    private void init() {
        button_face = (ImageView) findViewById(R.id.schedule_add_face);
        editText_content = (EditText) findViewById(R.id.schedule_add_content);
    }

    public void saveButtonClick(final View v) {
        // Taps are ignored while a post is in flight.
        if (task != null && task.isRunning()) {
            return;
        }

        // Both a point and an address are required, otherwise a dialog is shown and nothing is
        // sent.
        if (currentPoint == null || LocationAddress == null) {
            Util.dialog(this, getString(R.string.schedule_add_adress_empty));
            return;
        }

        if (photoGridView != null) {
            // Saving waits until the photo grid finishes loading, so the pics result is complete.
            if (photoGridView.isLoading()) {
                Util.dialog(this, getString(R.string.edit_img_loading));
                return;
            }
        }

        if (task == null) {
            task = new AsyncHttpTask(_this);
            task.setButton(v);
            task.setCallBck(new AsyncHttpTask.Result() {
                @Override
                public void success(Object result) {
                    Util.toast(_this, R.string.schedule_add_save_ok);
                    try {
                        // The "class" extra names the caller. Any exception here, including
                        // missing extras, lands in the empty catch, and the screen still finishes
                        // below.
                        String className = getIntent().getExtras().getString("class");
                        // Callers other than MyCreateActivity, including a missing "class" extra,
                        // get a new ScheduleTabActivity; a live instance is finished first so the
                        // old one does not stay behind.
                        if (!MyCreateActivity.class.getName().equals(className)) {
                            if (ScheduleTabActivity.instance != null && !ScheduleTabActivity.instance.isFinishing()) {
                                ScheduleTabActivity.instance.finish();
                            }
                            startActivity(new Intent(_this, ScheduleTabActivity.class));
                        }
                        else {
                            Intent intent = new Intent(_this, Class.forName(className));
                            setResult(Activity.RESULT_OK, intent);
                            // Makes TeamStatisticsActivity reload its page on its next onResume.
                            TeamStatisticsActivity.isRequireRefresh = true;
                        }
                    }
                    catch (Exception e) {
                    }

                    finish();
                    animationLeftToRight();
                }
            });
        }

        PostParams params = new PostParams();
        // Parameters are rebuilt on every save from the trimmed text; pics are added only when the
        // grid's result is not null.
        params.add("content", editText_content.getText().toString().trim());
        params.add("lName", LocationAddress);
        if (photoGridView != null) {
            params.addNotNull("pics", photoGridView.getResult());
        }
        if (currentPoint != null) {
            // Coordinates go out as their decimal text through string concatenation.
            params.add("lat", currentPoint.latitude + "");
            params.add("lng", currentPoint.longitude + "");
        }
        task.start("Common/LocationReport/Add", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 拦截手机后退键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back key release is handled here. The face panel closes first if open,
        // then the discard prompt may show, otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (faceView.onKeyUp(keyCode, event)) {
                return true;
            }
            else if (exit()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void cancelButtonClick(View v) {
        // The parent's cancel runs only when exit() did not take over with a dialog.
        if (exit() == false) {
            super.cancelButtonClick(v);
        }
    }

    /**
     * Returns true when it shows the discard dialog, so the caller must not close the screen. It
     * returns false while a post runs, or when there is no text and no photos.
     */
    private boolean exit() {
        if (task != null && task.isRunning()) {
            return false;
        }

        String content = editText_content.getText().toString().trim();
        if (!Util.isEmptyOrNullString(content) || (photoGridView != null && photoGridView.getResult() != null)) {
            new MyAlertDialog(this).setTitle(R.string.toast).setMessage(R.string.schedule_lr_add_cancel).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    animationRightToLeft();
                }
            }).setNegativeButton(R.string.cancel, null).show();
            return true;
        }
        return false;
    }

    public void imageButtonClick(View v) {
        if (task != null && task.isRunning()) {
            Util.toast(_this, R.string.save_loading);
            return;
        }

        // A size of -1 from getFreeSize skips the camera; any other value is handed to openCamera.
        long size = storageSpace.getFreeSize(_this);
        if (size != -1) {
            // The grid is made once and reused, so later shots add to the same result.
            if (photoGridView == null) {
                photoGridView = new ImageGridView(_this);
                photoGridView.setPrintDate(true);
            }
            photoGridView.openCamera(size);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
