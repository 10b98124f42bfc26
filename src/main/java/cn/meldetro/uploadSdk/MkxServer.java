/*
 * A shared entry point that owns one UploadApp and forwards sign-in, settings, card queries and
 * uploads to it and its requester. getServer must first be called with a non-null Application to
 * create the instance. Results come back through the callback object each request receives.
 * Settings changes are written to the app's settings and then stored with saveSettings.
 */
package cn.meldetro.uploadSdk;

import android.app.Application;
import android.text.TextUtils;

import unnamed.AuthCallback;
import unnamed.TimeCardsCallback;
import unnamed.UploadApp;
import unnamed.UuidCardsCallback;

public class MkxServer
{
    private static MkxServer instance = null;

	private UploadApp app;

    private MkxServer(Application ap)
    {
		app = new UploadApp(ap);
    }

    public static MkxServer getServer(Application ap)
    {
		// A null Application never creates the instance, so this returns null until a non-null
		// call arrives. Once the instance exists, later Applications are ignored.
		if (ap != null) {
			if (instance == null) {
				instance = new MkxServer(ap);
			}
		}
		return instance;
    }

	public static UploadApp appOf(MkxServer mks)
	{
		return mks.app;
	}

	public UploadApp getApp()
	{
		return this.app;
	}
    /**
     * 是否授权
     */
    public boolean isAuth()
    {
    	// Authorized means the stored account is non-empty; token, server and password are not
    	// checked.
    	boolean result = !TextUtils.isEmpty(app.settings.account);
    	return result;
    }
    
    /**
     * 清除授权信息
     */
    public void clearAuth()
    {
    	// Sets all four credentials to the empty string, which makes isAuth return false, then
    	// stores the settings.
    	app.settings.token = app.settings.server = app.settings.password = app.settings.account = "";
    	app.saveSettings(app.settings);
    }
    
    /**
     * 设置SD卡路径,去掉开头的/或\
     */
    public void setSdcardPath(String sdcard)
    {
    	// Only one leading separator is removed: "/sdcard/x" becomes "sdcard/x" and "//x" becomes
    	// "/x". Null or empty values are stored as given.
    	if(!TextUtils.isEmpty(sdcard)){
    		char c = sdcard.charAt(0);
    		if(c == '/' || c == '\\'){
    			sdcard = sdcard.substring(1);
    		}
    	}
    	app.settings.sdcardPath = sdcard;
    	app.saveSettings(app.settings);
    }
    
    /**
     * 用户认证
     */
    public void auth(final String userName,final String password,final String serverUrl,final MkxBackAuth backAuth)
    {
    	app.requester.auth(userName,password,serverUrl, new AuthCallback(this,userName,password,backAuth));
    }
    
    /**
     * 获取照片
     */
    public void getCardImage(String cardUuid,MkxBackPicture backPic)
    {
    	app.requester.getCardImage(cardUuid, backPic);
    }
    
    /**
     * 根据时间获取更新列表数据
     * @param backCards 回调函数
     */
    public void getDataWithTime(final long time, final MkxBackCards backCards)
    {
		// Without a callback no request is sent. The time query passes an empty uuid array.
		if(backCards != null){
			app.requester.getCards(time, new String[]{} , new TimeCardsCallback(backCards));
		}
    }


    /**
     * 根据UUID 获取更新列表数据
     * @param uuids 指定uuid数组
     * @param backCards 回调函数
     */
    public void getDataWithUUID(final String[] uuids, final MkxBackCards backCards)
    {
        // The uuid query sends time 0 and runs only when both arguments are non-null.
        if(backCards != null && uuids != null){
            app.requester.getCards(0, uuids, new UuidCardsCallback(backCards));
		}
    }

	public void setUploadListener(MkxBackUpload uploadListener)
	{
		app.uploadListener = uploadListener;
	}

    /**
     * 上传图片
     */
    public void uploadImage(String filepath)
    {
    	// The timestamp is in whole seconds. It goes to the same uploadCard call the camera uses,
    	// here with the file path where the camera passes a card uuid.
    	long fileTime = System.currentTimeMillis() / 1000L;
    	UploadApp.uploadCard(app,filepath, fileTime);
    }
}
