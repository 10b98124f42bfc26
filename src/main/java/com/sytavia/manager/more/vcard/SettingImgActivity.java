/*
 * Lets the user manage company pictures on a web page. The page's script uploads an image through
 * the base class helper, using the upload endpoint and a picture type. To set a title, the page
 * sends an id and a title; these travel through the handler to a native dialog. The dialog sends
 * the trimmed text back to the page's script.
 */
package com.sytavia.manager.more.vcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

/**
 * 公司图片
 */
public class SettingImgActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        init();
        setWebView();
    }

    private void init() {

    }

    private void setWebView() {
        super.setWebView("page2/workfile/card/setpicture",
                new JavaScriptInterface());
        setLoadingBgWhite();
    }

    class JavaScriptInterface extends BaseJSInterface {
        @Override
        protected boolean dealExtMessage(Message msg) {
            if (msg.what == 0 && msg.obj != null) {
                // The limit of 2 keeps commas inside the title intact, e.g. "7,a,b" gives id "7"
                // and title "a,b".
                String strResult[] = msg.obj.toString().split(",", 2);
                if (strResult.length == 2) {
                    showSetTitleDialog(strResult[0], strResult[1]);
                }
                // Returns true even when no comma was found, so the message is consumed without
                // showing a dialog.
                return true;
            } else {
                return super.dealExtMessage(msg);
            }
        }

        @JavascriptInterface
        public void updateImage(String callBack, String data) {
            updateImageBase("CardPictureObject.uploadStart", callBack, null,
                    data, null,"UploadCompanySimplePicture",false,"type=picture");
        }

        @JavascriptInterface
        public void setPictureTitle(String id, String title) {
            // Bridge methods are called off the UI thread, so the dialog is built later through
            // the handler. The id and title are joined into one string because a message carries
            // one object.
            handler.sendMessage(0, id + "," + title);
        }
    }

    /**
     * 弹出编辑标题窗口
     */
    private void showSetTitleDialog(final String id, String title) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.vcard_set_img_dialog, null);
        final EditText et = (EditText) view.findViewById(R.id.vcard_set_img_et);
        final MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog
                .setView(view)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                String titleStr = et.getText().toString()
                                        .trim();
                                // The trimmed text goes back to the page even when it is empty.
                                runJs("CardPictureObject.setTitle", id, titleStr);
                            }
                        }).setNegativeButton(R.string.abolish, null).show();
        // A title is prefilled only when Util.isEmptyOrNullJSString does not treat it as empty,
        // and the cursor is placed at its end.
        if (!Util.isEmptyOrNullJSString(title)) {
            et.setText(title);
            et.setSelection(title.length());
        }
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Three identical runnables are posted with the same 100 ms delay. Each asks the input
        // method to show the keyboard for the title field after the dialog appears.
        for (int i = 0; i < 3; i++) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(et, 0);

                }
            }, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
