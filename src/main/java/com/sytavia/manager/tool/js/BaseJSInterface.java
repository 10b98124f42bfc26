/*
 * Bridges a WebView page to the hosting BaseActivity: the page calls the @JavascriptInterface
 * methods, and results go back to it as "javascript:" URLs. Work that must touch views is posted
 * through a MyHandler, keyed by the asyn_* codes. Network replies, picker choices and menu clicks
 * all end by loading callback(...) into the web view through the asyn_code message. Screens opened
 * for a result register a callback under a fixed request code with activity.addActivityResultData
 * before or after startActivityForResult, and that callback runs JS on the page. init must run
 * before any other method, since it creates the handler that almost everything posts to.
 */
package com.sytavia.manager.tool.js;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.AnnexEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.ResultErrorEntity;
import com.sytavia.manager.entity.TimePickerEntity;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.main.image.ShowMoreImageActivity;
import com.sytavia.manager.main.my.SettingSpinnerActivity;
import com.sytavia.manager.tool.custom.MenuBottomPop;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyDatePicker;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyTimePicker;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.custom.TagView;
import com.sytavia.manager.tool.load.DownLoadNotification;
import com.sytavia.manager.tool.load.FileUpLoadActivity;
import com.sytavia.manager.tool.load.HtmlImageLoader;
import com.sytavia.manager.tool.pulltorefresh.library.PullToRefreshBase;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.ErrorLog;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyClipboard;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BaseJSInterface extends JsInterface {

    /**
     * Message codes that the handler built in initHandler routes on; asyn_code carries a URL or
     * "javascript:" string to load, and the others carry dialog text, picker data or a menu list.
     */
    public static final int asyn_code = 900;
    public  static final int error_dialog_code = 901;
    public static final int asyn_toast = 902;
    public static final int asyn_dialog = 903;
    public static final int asyn_error_token = 905;
    public static final int asyn_none = 906;
    public static final int asyn_error_date = 907;
    public static final int asyn_menu = 908;

    /**
     * Set only by init; the bridge methods assume it is non-null except where they check it.
     */
    public BaseActivity activity;
    public MyHandler handler;
    protected View rightMenu;


    /**
     * Created lazily on the first loadImage call and kept for the life of this object.
     */
    private HtmlImageLoader htmlImageLoader;
    protected MyWebView myWebView;
    /**
     * Query part split off by loadUrlOnInterface and read back by the page through getUrlParams;
     * it keeps its old value when a later URL has no '?'.
     */
    private String urlParams = "";

    /**
     * Must be called before the page can reach the bridge, because initHandler needs the activity
     * and the handler field is null until then.
     */
    public void init(BaseActivity activity, MyWebView webView) {
        this.activity = activity;
        this.myWebView = webView;
        initHandler();
    }

    /**
     * The handler's dealMsg runs on the activity's looper, so every branch here may touch views,
     * unlike the bridge methods themselves, which WebView calls on its own background thread.
     */
    private void initHandler() {
        handler = new MyHandler(activity) {
            @Override
            protected void dealMsg(Message msg) {
                // Subclasses get the message first and return true to consume it, so an extension
                // can take over any code, including the ones handled below.
                if (dealExtMessage(msg)) return;
                // Messages with a null obj are dropped before the switch, so every code here,
                // asyn_none included, needs a non-null payload to have any effect.
                if (msg.obj != null)
                    switch (msg.what) {

                        case asyn_error_token:
                            showTokenDialog(msg.obj.toString());
                            break;
                        case asyn_code:
                            if (myWebView.getRefreshableView() != null)
                                myWebView.getRefreshableView().loadUrl(msg.obj.toString());
                            break;
                        case asyn_dialog:
                            Util.dialog(activity, msg.obj.toString());
                            break;
                        case asyn_error_date:
                            showDatePicker((TimePickerEntity) msg.obj);
                            break;
                        case asyn_menu:
                            setRightTopMenuOnUiThread((List<MenuEntity>) msg.obj);
                            break;
                        case asyn_toast:
                            // arg1 non-zero chooses Toast.LENGTH_LONG (1), zero chooses
                            // LENGTH_SHORT (0).
                            Toast.makeText(activity, msg.obj.toString(), msg.arg1 != 0 ? 1 : 0).show();
                            break;
                        case asyn_none:
                            break;
                        case error_dialog_code:
                            showErrorMsg(msg);
                            break;
                    }
            }
        };

    }

    /**
     * Extension hook for subclasses; returning false lets the default switch handle the message.
     */
    protected boolean dealExtMessage(Message msg) {
        return false;
    }

    @JavascriptInterface
    public void showJSLog(String s) {
        MyLog.i("showJSLog:" + s);
    }

    /**
     * Type matching ignores case; "nick", "stt" and "corpId" pick their values, and any other
     * type, null included, returns the user id.
     */
    @JavascriptInterface
    public String getAccountInfo(String type) {
        if ("nick".equalsIgnoreCase(type)) {
            return LoginSession.getInstance().getNick();
        }
        if ("stt".equalsIgnoreCase(type)) {
            return GlobalConfig.getSecretBbsTopicViewToken();
        }
        if ("corpId".equalsIgnoreCase(type)) {
            return LoginSession.getInstance().getCorpId();
        }
        return LoginSession.getInstance().getUserId();
    }

    /**
     * Normalises whatever Util.isEmptyOrNullJSString flags to "" so the page always receives a
     * string, and stores the normalised value back.
     */
    @JavascriptInterface
    public String getUrlParams() {
        if (Util.isEmptyOrNullJSString(urlParams))
            urlParams = "";
        return urlParams;
    }

    @JavascriptInterface
    public String getOemId() {
        return CONSTANT.oemId;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    /**
     * Base64-encodes the reply bytes and loads callback('handle','encoded') into the page, so the
     * page can match the reply to its request by handle. If encoding runs out of memory, an error
     * record is logged and an error ResultEntity string is sent instead of the data.
     */
    private void dealWebServerData(String url, byte[] data, String handle, String callback) {
        String s = null;
        try {
            s = Util.base64Encode(data);
        } catch (OutOfMemoryError error) {
            new ErrorLog().uploadToBaidu(null, "PostData_OOM", "dealWebServerData  " + url + "   " + data.length);
            s = new ResultEntity<String>(new ResultErrorEntity("内存不足，请清理内存后再试")).toString();
        }
        MyLog.Base64(url, s);
        // Posted through the handler because this runs on the worker thread started by asynGet or
        // asynPost, and loadUrl must run on the UI thread.
        handler.sendMessage(asyn_code, "javascript:" + callback + "('" + handle + "','" + s + "')");
    }


    /**
     * get请求已禁止,通过callback返回错误
     */
    @JavascriptInterface
    public void asynGet(final String url, final String parameter, final String handle, final String callback) {
        // The url and parameter are never sent; the callback always receives the encoded error
        // entity, still by way of a worker thread and the handler like a real reply.
        new Thread() {
            @Override
            public void run() {
                byte[] data = new ResultEntity<String>(new ResultErrorEntity("get request is forbidden!")).toString().getBytes();
                dealWebServerData(url, data, handle, callback);
            }
        }.start();
    }

    /**
     * 异步post,通过callback回调
     */
    @JavascriptInterface
    public void asynPost(final String url, final String parameter, final String handle, final String callback) {
        new Thread() {
            @Override
            public void run() {
                // The blocking POST runs on its own thread, since Android does not allow network
                // calls on the main thread; each call starts a new thread.
                byte[] data = WebServer.hcPostBytesData(url, parameter);
                dealWebServerData(url, data, handle, callback);
            }
        }.start();
    }

    /**
     * 通过handle 加载图片
     */
    @JavascriptInterface
    public void loadImage(final String handle, final String url) {
        // The loader is given the handler and asyn_code, so whatever it posts under that code is
        // loaded into the web view like any other asyn_code message.
        if (htmlImageLoader == null)
            htmlImageLoader = new HtmlImageLoader(handler, asyn_code);
        htmlImageLoader.loadImage(handle, url);
    }

    /**
     * Non-cancelable, so the user can only leave through OK, which opens LoginActivity with the
     * current screen's extras, CLEAR_TOP, an error_token flag and this activity's class name.
     */
    private void showTokenDialog(String message) {
        new MyAlertDialog(activity)
                .setTitle(R.string.toast)
                .setMessage(R.string.login_lose_efficacy)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtras(activity.getIntent());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("error_token", true);
                        intent.putExtra("class", activity.getClass().getName());
                        activity.startActivity(intent);
                    }
                }).show();
    }

    @JavascriptInterface
    public void toast(final String message) {
        // not through the handler, which drops messages once the page has closed the screen
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.toast(activity, message);
            }
        });
    }

    /**
     * Only sets a flag on the activity; nothing here clears it again.
     */
    @JavascriptInterface
    public void forbiddenSystemLongClick() {
        activity.setForbiddenLongClick(true);
    }

    /**
     * Both dialog and tokenDialog post through the handler, because dialogs must be built on the
     * UI thread.
     */
    @JavascriptInterface
    public void dialog(String message) {
        handler.sendMessage(asyn_dialog, message);
    }

    @JavascriptInterface
    public void tokenDialog(String message) {
        handler.sendMessage(asyn_error_token, message);
    }

    @JavascriptInterface
    public void showSingleImage(String path) {
        // Opens a single image at index 0 with loading allowed and sharing, deleting and ids left
        // off.
        showImage(new String[]{path}, "0", null, null, null, "true", null);
    }

    @JavascriptInterface
    public void showImage(String[] paths, String index, String[] ids, String canShare, String canDel, String canLoad, final String removeCb) {
        // An index outside the array falls back to the first image; for example, index "5" with
        // three paths gives 0, as does "-1".
        int i = Util.toInt(index);
        if (paths == null || paths.length == 0) return;
        if (i < 0 || i >= paths.length) {
            i = 0;
        }
        Intent intent = new Intent(activity, ShowMoreImageActivity.class);
        intent.putExtra("path", paths);
        intent.putExtra("index", i);
        intent.putExtra("ids", ids);
        intent.putExtra("canShare", "true".equals(canShare));
        intent.putExtra("canDel", "true".equals(canDel));
        intent.putExtra("canLoad", "true".equals(canLoad));
        intent.putExtra("class", activity.getClass().getName());
        // A result is only requested when deletion is allowed and a remove callback exists; the
        // viewer's returned "id" extra is then passed to that callback, and otherwise the viewer
        // is started without a result.
        if ("true".equals(canDel) && !Util.isEmptyOrNullJSString(removeCb)) {
            activity.startActivityForResult(intent, 1115);
            activity.addActivityResultData(1115, new BaseActivity.onActivityResult() {
                @Override
                public void callBack(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (requestCode == 1115) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                activity.runJs(removeCb, extras.getString("id"));
                            }
                        }
                    }
                }
            });
        } else activity.startActivity(intent);
        setAnimationRight();
    }

    /**
     * Protected so subclasses can change the slide used when this bridge opens a new screen.
     */
    protected void setAnimationRight() {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @JavascriptInterface
    public void showLoadingDialog(String message) {
        if (activity != null)
            activity.showLoadingDialog(message);
    }

    @JavascriptInterface
    public void hideLoadingDialog() {
        if (activity != null)
            activity.hideLoadingDialog();
    }

    /**
     * Builds "javascript:method('a','b')" and loads it through the handler. Each argument is
     * single-quoted with its own quotes escaped, and values flagged by Util.isEmptyOrNullJSString
     * become ''. For example, ("cb", "1", "it's") gives javascript:cb('1','it\'s'). A null method
     * or a missing web view does nothing.
     */
    public void runJsOnInterface(String method, String... data) {
        if (method == null || myWebView == null) return;
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(method);
        // A method that already holds "(" gets no second one, so "fn(" with data "x" still gives
        // fn('x').
        if (method.indexOf("(") == -1) sb.append("(");
        for (String s : data) {
            sb.append("'");
            // The replacement text is a regex replacement string, so the four backslashes in
            // source produce one literal backslash before each quote.
            sb.append(Util.isEmptyOrNullJSString(s)
                    ? "" : s.replaceAll("'", "\\\\'"));
            sb.append("'");
            sb.append(",");
        }
        // Drops the trailing comma after the last argument; with no data the call ends up as
        // method().
        if (data.length != 0) sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        MyLog.i(sb.toString());
        handler.sendMessage(asyn_code, sb.toString());
    }

    /**
     * For "page.html?a=1" this stores "a=1" in urlParams and loads only "page.html", leaving the
     * page to fetch its parameters through getUrlParams.
     */
    @JavascriptInterface
    public void loadUrlOnInterface(String url) {
        if (!Util.isEmptyOrNullJSString(url) && myWebView != null) {
            MyLog.i(url);
            int i = url.indexOf("?");
            if (i != -1) {
                String urlParams = url.substring(i + 1);
                setUrlParams(urlParams);
                url = url.substring(0, i);
            }
            handler.sendMessage(asyn_code, url);

        }
    }

    /**
     * The chosen row's index, its title and the caller's data string are passed back to method; a
     * null title array or method shows nothing.
     */
    @JavascriptInterface
    public void showArrayDialog(final String method, final String[] titles, final String data) {
        if (titles == null || method == null) return;
        new MyAlertDialog(activity).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyLog.i("showArrayDialog:" + method + "  " + which);
                runJsOnInterface(method, which + "", titles[which], data);
            }
        }).show();
    }

    /**
     * Opens a selection screen instead of a dialog. Unparseable JSON is ignored and nothing opens.
     * The result callback is registered under 1401 before the screen starts, and it passes index,
     * chosen value and ext to method unless the screen was cancelled.
     */
    @JavascriptInterface
    public void showArrayDialog2(final String method, final String titlesJson, final String ext, final String select, String title) {
        String[] titles = null;
        try {
            titles = new Gson().fromJson(titlesJson, String[].class);
        } catch (Exception e) {
        }
        if (titles == null) return;
        activity.addActivityResultData(1401, new BaseActivity.onActivityResult() {
            @Override
            public void callBack(int requestCode, int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_CANCELED && data != null) {
                    if (requestCode == 1401) {
                        String s = data.getStringExtra("value");
                        int index = data.getExtras().getInt("index");
                        MyLog.i("showArrayDialog2:" + method + "  " + index);
                        activity.runJs(method, index + "", s, ext);
                    }
                }
            }
        });
        Intent intent = new Intent(activity, SettingSpinnerActivity.class);
        intent.putExtra("class", activity.getClass().getName());
        intent.putExtra("title", title);
        intent.putExtra("value", select);
        intent.putExtra("array", titles);
        activity.startActivityForResult(intent, 1401);
        activity.animationRightToLeft();
    }

    @JavascriptInterface
    public void selectMultipleOption(String method, String allList, String selectList, String title, String data) {
        // All arguments go straight to TagView; this method registers no result code and sends
        // nothing through the handler.
        new TagView(activity, selectList, allList, method, title, data);
    }

    /**
     * With s true, the "class" extra that the launching screen put in this activity's intent names
     * the target of the result intent. Missing extras or an unknown class are ignored, so the
     * activity still finishes, just without RESULT_OK.
     */
    @JavascriptInterface
    public void closeWindow(boolean s) {
        if (s) {
            try {
                String className = activity.getIntent().getExtras().getString("class");
                Intent intent = new Intent(activity, Class.forName(className));
                intent.putExtra("closeWindow", true);
                activity.setResult(Activity.RESULT_OK, intent);
            } catch (Exception e) {
            }
        }
        // Finishing comes first, then the reversed slide animation for leaving the screen.
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * openUrl, openBrowser and copyStringToPasteboard do nothing for values
     * Util.isEmptyOrNullJSString flags.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        if (!Util.isEmptyOrNullJSString(url)) {
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            setAnimationRight();
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        if (!Util.isEmptyOrNullJSString(url)) {
            new IntentAction().sendWebsite(activity, url);
        }
    }

    @JavascriptInterface
    public void copyStringToPasteboard(String s) {
        if (!Util.isEmptyOrNullJSString(s)) {
            new MyClipboard().copy(activity, s);
        }
    }

    /**
     * Returns the enum ordinal, so the number the page sees depends on the declaration order of
     * the runtime enum.
     */
    @JavascriptInterface
    public int getRunTimeType() {
        return CONSTANT.CurrentRunTime.ordinal();
    }

    @JavascriptInterface
    public String getLocationIp() {
        return CONSTANT.LOCATION_IP;
    }

    /**
     * Packs the arguments into a TimePickerEntity and posts it, since the picker has to be built
     * on the UI thread.
     */
    @JavascriptInterface
    public void openDatePicker(String type, String contain, String date, String callback) {
        TimePickerEntity en = new TimePickerEntity(type, contain, date, callback);
        handler.sendMessage(asyn_error_date, en);
    }

    /**
     * "dateTime", in any case, opens the time picker; any other type opens the date picker. The
     * first value the picker reports goes to the stored callback together with the container id,
     * and an empty report is ignored.
     */
    private void showDatePicker(final TimePickerEntity en) {
        CallBackListener postListener = new CallBackListener() {
            @Override
            public void callBack(String... params) {
                if (params == null || params.length == 0) return;
                runJsOnInterface(en.getCallback(), en.getContainerId(), params[0]);
            }
        };
        if ("dateTime".equalsIgnoreCase(en.getType())) {
            new MyTimePicker(activity, en.getDate(), postListener).show();
        } else {
            new MyDatePicker(activity, en.getDate(), postListener).show();
        }
    }

    /**
     * Looks up the menu view by id and hides it until a page sends menus; setRightTopMenu only
     * shows a menu after this has found the view.
     */
    public void setRightMenuOnUiThreadAfterWebViewInit(int id) {
        if (activity == null) return;
        rightMenu = activity.findViewById(id);
        if (rightMenu != null)
            rightMenu.setVisibility(View.GONE);
    }

    /**
     * An empty or null list hides the button. Otherwise, each click builds the popup titles from
     * the current list, and the chosen entry's cb, when set, is loaded as "javascript:" + cb
     * through the handler.
     */
    protected void setRightTopMenuOnUiThread(final List<MenuEntity> menus) {
        if (rightMenu == null) return;
        if (menus == null || menus.size() == 0) {
            rightMenu.setVisibility(View.GONE);
            return;
        }
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] titles = new String[menus.size()];
                for (int i = 0; i < menus.size(); i++) {
                    titles[i] = menus.get(i).getName();
                }
                new MenuPop(activity, rightMenu, titles, new MenuPop.CallBack() {
                    @Override
                    public void callback(int which) {
                        if (!Util.isEmptyOrNullJSString(menus.get(which).getCb())) {
                            String js = "javascript:" + menus.get(which).getCb();
                            MyLog.i("RightTopMenuOnClick :" + js);
                            handler.sendMessage(asyn_code, js);
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * Without a menu view or with an empty string, an empty list is posted so the handler hides
     * the button. Parse errors are swallowed and leave the menu as it was.
     */
    @JavascriptInterface
    public void setRightTopMenu(String menustr) {
        if (rightMenu == null || Util.isEmptyOrNullJSString(menustr)) {
            handler.sendMessage(asyn_menu, new ArrayList<MenuEntity>());
            return;
        }
        try {
            Type type = new TypeToken<List<MenuEntity>>() {
            }.getType();
            List<MenuEntity> menus = new Gson().fromJson(menustr, type);
            // 只保留 show 为 true 的菜单
            for (int i = 0; i < menus.size(); i++) {
                // Only entries whose show value prints as "true" survive. Stepping i back after a
                // removal keeps the next element, which has shifted into slot i, from being
                // skipped: [true, false, false, true] checks slot 1 twice and ends as [true,
                // true].
                if (menus.get(i).getShow() == null || !menus.get(i).getShow().toString().equals("true")) {
                    menus.remove(i);
                    i--;
                }
            }
            handler.sendMessage(asyn_menu, menus);
        } catch (Exception e) {
        }
    }


    /**
     * Built on the first upload request and reused afterwards; the flag below stops a second
     * request from queueing another UI runnable before the first has run.
     */
    private JsUpdateImageDialog jsUpdateImageDialog;
    private boolean isShowJsUpdateImageDialog = false;

    /**
     * Passes -1 for width and height, which the full overload treats as no target size because it
     * only applies positive values.
     */
    protected void updateImageBase(final String startCallBack, final String completeCallback, final String errorCallback,
                                   final String selectPath, final String usedSize, final String url, final boolean limitSize,
                                   final String params) {
        updateImageBase(startCallBack, completeCallback, errorCallback, selectPath, usedSize, url, limitSize, params, -1, -1);
    }

    protected void updateImageBase(final String startCallBack, final String completeCallback, final String errorCallback,
                                   final String selectPath, final String usedSize, final String url, final boolean limitSize,
                                   final String params, final int width, final int height) {

        // The flag is set here on the calling thread and cleared at the end of the UI runnable, so
        // calls made while that runnable is pending are dropped.
        if (!isShowJsUpdateImageDialog) {
            isShowJsUpdateImageDialog = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setup runs only once: the callbacks, server URL, size limit, target size and
                    // upload params from the first call stay in force for later calls.
                    if (jsUpdateImageDialog == null) {
                        activity.addActivityResultData(1022, new BaseActivity.onActivityResult() {
                            @Override
                            public void callBack(int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    if (jsUpdateImageDialog == null)
                                        Util.toast(activity, activity.getString(R.string.error_data_empty));
                                    else {
                                        if (requestCode == 1022)
                                            jsUpdateImageDialog.dealCameraResult();
                                    }
                                }
                            }
                        });
                        activity.addActivityResultData(1021, new BaseActivity.onActivityResult() {
                            @Override
                            public void callBack(int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    if (jsUpdateImageDialog == null)
                                        Util.toast(activity, activity.getString(R.string.error_data_empty));
                                    else {
                                        if (data != null && requestCode == 1021) {
                                            jsUpdateImageDialog.dealImageResult(data);
                                        }
                                    }
                                }
                            }
                        });
                        // Result codes 1022 and 1021 are registered before the dialog exists; they
                        // pass camera and picked-image results to it, and toast an error if it is
                        // somehow still null.
                        jsUpdateImageDialog = new JsUpdateImageDialog(activity, startCallBack, completeCallback);
                        if (Util.isEmptyOrNullJSString(url)) {
                            // With no URL given, the dialog uploads to "UploadFile1".
                            jsUpdateImageDialog.setServerUrl("UploadFile1");
                        } else {
                            jsUpdateImageDialog.setServerUrl(url);
                        }
                        jsUpdateImageDialog.setLimitSize(limitSize);
                        // Both dimensions must be positive, so the -1 defaults skip this.
                        if (width > 0 && height > 0) {
                            jsUpdateImageDialog.setImageWidth(width, height);
                        }
                        jsUpdateImageDialog.setErrorCallBack(errorCallback);
                        if (!Util.isEmptyOrNullJSString(params)) {
                            jsUpdateImageDialog.setUpLoadParams(params);
                        }
                    }
                    if (!Util.isEmptyOrNullJSString(selectPath)) {
                        jsUpdateImageDialog.setSelectImagePath(selectPath.replaceAll("file://", ""));
                    }
                    jsUpdateImageDialog.setUsedSize(usedSize);
                    jsUpdateImageDialog.show();
                    // Cleared only after show(), so a new request is accepted once this one has
                    // been shown.
                    isShowJsUpdateImageDialog = false;
                }
            });
        }
    }


    /**
     * Does nothing if no upload dialog has been created yet.
     */
    @JavascriptInterface
    public void cancelUploadImg() {
        if (jsUpdateImageDialog != null) {
            jsUpdateImageDialog.cancelUpload();
        }
    }

    /**
     * Registers result code 1004 before starting the file screen. On success, the returned local
     * path and file URL become an AnnexEntity, whose web path, local path, size and name are
     * passed to completeCallback; startCallBack and errorCallback are not used here.
     */
    protected void addAnnexBase(final String startCallBack, final String completeCallback, final String errorCallback, String selectPath, String usedSize, boolean limitSize) {
        activity.addActivityResultData(1004, new BaseActivity.onActivityResult() {
            @Override
            public void callBack(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (requestCode == 1004) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            String path = extras.getString("value");
                            String url = extras.getString("fileUrl");
                            AnnexEntity e = new AnnexEntity(path, url);
                            activity.runJs(completeCallback, e.getWebFilePath(), e.getPath(), e.getFileSize() + "", e.getName());
                        }
                    }
                }
            }
        });
        Intent intent = new Intent(activity, FileUpLoadActivity.class);
        if (!Util.isEmptyOrNullJSString(selectPath)) {
            // Only the last comma-separated entry is sent, so "a.doc,b.pdf" gives "b.pdf"; with no
            // comma, lastIndexOf returns -1 and the whole string is kept.
            String s = selectPath.substring(selectPath.lastIndexOf(",") + 1, selectPath.length());
            intent.putExtra("file", s);
            long usedSize2 = 0;
            // An unparseable usedSize leaves 0, and selectSize is only put when a selection was
            // passed at all.
            try {
                usedSize2 = Long.parseLong(usedSize);
            } catch (Exception e) {
            }
            intent.putExtra("selectSize", usedSize2);
        }
        // The flag is the inverse of limitSize, so limitSize true means the file screen checks
        // sizes.
        intent.putExtra("notCheckFileSize", !limitSize);
        intent.putExtra("class", activity.getClass().getName());
        activity.startActivityForResult(intent, 1004);
        activity.animationRightToLeft();
    }

    /**
     * The size string goes through Util.toInt before DownLoadNotification receives it.
     */
    @JavascriptInterface
    public void downLoad(String id, String name, String url, String fileSize) {
        DownLoadNotification dl = new DownLoadNotification(activity);
        int isize = Util.toInt(fileSize);
        dl.loadfile(id, name, url, isize);
    }

    @JavascriptInterface
    public void openAnnexDialog(final String id, final String type, final String name, final String url, final String fileSize, final String path, final String previewcallback, final String delcallback) {
        // Without a preview callback there is nothing to choose, so the file downloads at once.
        if (Util.isEmptyOrNullJSString(previewcallback)) {
            downLoad(id, name, url, fileSize);
        } else {
            // The delete entry is only offered when a delete callback exists. Row positions below
            // assume the array resources keep preview at 0 and download at 1.
            int i = Util.isEmptyOrNullJSString(delcallback) ? R.array.annex_menu : R.array.annex_menu_del;
            new MenuBottomPop(activity).setItems(i, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Any row past 1 is taken as delete, which only exists in the annex_menu_del
                    // array.
                    if (arg2 == 0) {
                        runJsOnInterface(previewcallback, id, type, path);
                    } else if (arg2 == 1) {
                        downLoad(id, name, url, fileSize);
                    } else {
                        runJsOnInterface(delcallback, id, type, path);
                    }
                }
            }).show();
        }
    }

    /**
     * Polls every 50 ms through the handler while pull-to-refresh is DISABLED, and once it is
     * enabled shows the top loading view on the UI thread if the web view allows it. hideLoading
     * removes pending posts, which ends the polling.
     */
    private Runnable showloadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (myWebView != null && myWebView.getMode() == PullToRefreshBase.Mode.DISABLED) {
                MyLog.i("showloadingRunnable  DISABLED");
                handler.postDelayed(showloadingRunnable, 50);
            } else {
                if (myWebView != null && activity != null && !activity.isFinishing())
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myWebView != null && myWebView.canShowTop()) {
                                myWebView.showTop();
                            }
                        }
                    });
            }
        }
    };

    @JavascriptInterface
    public void showLoadingTop() {
        MyLog.i("showLoadingTop  " + myWebView.getMode().toString());
        // The first check runs directly on the calling bridge thread; only the retries go through
        // the handler.
        showloadingRunnable.run();
    }

    @JavascriptInterface
    public void hideLoading() {
        MyLog.i("hideLoading");
        // Removing the pending poll first keeps a delayed showloadingRunnable from showing the top
        // view again after it has been hidden.
        handler.removeCallbacks(showloadingRunnable);
        if (myWebView != null && activity != null && !activity.isFinishing())
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myWebView != null) {
                        MyLog.i("hideLoading  ok");
                        myWebView.onRefreshComplete();
                    }
                }
            });
    }

    /**
     * Both callbacks set BOTH mode; start alone sets PULL_FROM_START; any other case, end alone
     * included, sets LOADING_TOP with no refresh listener. The callbacks are called with no
     * arguments, as start() and end().
     */
    @JavascriptInterface
    public void initLoading(final String start, final String end) {
        MyLog.i("initLoading " + start + " " + end);
        if (myWebView != null && activity != null && !activity.isFinishing())
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean ifs = !Util.isEmptyOrNullJSString(start);
                    boolean ife = !Util.isEmptyOrNullJSString(end);
                    // OnRefreshListener2 is needed here because each direction runs its own
                    // callback.
                    if (ifs && ife) {
                        myWebView.setMode(PullToRefreshBase.Mode.BOTH);
                        myWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
                            @Override
                            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                                try {
                                    myWebView.loadUrl("javascript:" + start + "()");
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
                                try {
                                    myWebView.loadUrl("javascript:" + end + "()");
                                    WebView webView =  myWebView.getRefreshableView();
                                    if(webView != null) {
                                        // After the pull-up callback, the web view scrolls down by
                                        // the footer loading size so the footer loading view comes
                                        // into sight.
                                        webView.scrollBy(0,myWebView.getFooterLoadingSize());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else if (ifs) {
                        myWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        myWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                                try {
                                    myWebView.loadUrl("javascript:" + start + "()");
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        // Neither pull direction gets a callback in this mode.
                        myWebView.setMode(PullToRefreshBase.Mode.LOADING_TOP);
                    }
                }
            });
    }
}
