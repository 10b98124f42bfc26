/*
 * Downloads the attachment of a chat file message and then opens it. The message body from the
 * "msgbody" extra supplies the remote URL, the local target path and an optional share-secret
 * header. The download runs on a new thread. Its callbacks post to the UI thread to move the
 * progress bar, open the file on success, or delete the partial file and toast the error. The
 * screen finishes after either outcome. file is set before the thread starts so that both
 * callbacks can use it.
 */
package com.sytavia.manager.main.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.FileUtils;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.FilePath;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载文件
 * 
 */
public class ShowNormalFileActivity extends BaseActivity {


    private ProgressBar progressBar;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The "msgbody" extra must be present, because it is dereferenced without a check.
        FileMessageBody messageBody = (FileMessageBody)getIntent().getParcelableExtra("msgbody");
        file = new File(messageBody.getLocalUrl());
    	        
        Map<String, String> maps = new HashMap<String, String>();
        if(!TextUtils.isEmpty(messageBody.getSecret())){
        	maps.put("share-secret", messageBody.getSecret());
        }
        //download file from server
        final FileMessageBody msgBody = messageBody;
        final Map<String, String> header = maps;
        new Thread(new Runnable(){

            @Override
            public void run() {
                // The manager is created with the download directory, but the file is written to
                // the message's local URL.
                HttpFileManager httpFileMgr = new HttpFileManager(ShowNormalFileActivity.this,FilePath.getDownloadPath());
            	httpFileMgr.downloadFile(msgBody.getRemoteUrl(), msgBody.getLocalUrl(), header,  
                        new CloudOperationCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {

                    	runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        		// 打开文件
                                FileUtils.openFile(file, ShowNormalFileActivity.this);
                                // Closing after opening the file returns the user to the chat.
                                finish();
                        	}
                        });
                        
                    }

                    @Override
                    public void onError(final String msg) {
                    	runOnUiThread(new Runnable() {
                            @Override
                            public void run() {                        		
                        		// The partial file is only deleted when it exists as a regular
                        		// file.
                        		if(file!=null&&file.exists()&&file.isFile()){
                        			file.delete();
                        		}
                                String downloadFailed = getResources().getString(R.string.download_file_failed);
                                // The server message is appended directly after the localized
                                // failure text.
                                Toast.makeText(ShowNormalFileActivity.this, downloadFailed + msg, Toast.LENGTH_SHORT).show();
                                finish();
                        	}
                        });
                        
                        
                    }

                    @Override
                    public void onProgress(final int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress value from the callback is passed to the bar
                                // unchanged.
                                progressBar.setProgress(progress);
                            }
                        });
                    }
                });
            
            
            }
        }).start();

    }
}
