/*
 * Hosts a workflow add or edit page in a web view. onCreate reads the record id, the operation
 * type and optional contact and interunit data from the launching intent. It picks a toolbar title
 * and a page path by the clamped operation type, then loads the page with a query string built
 * from those values. Results from pickers started elsewhere come back through onActivityResult and
 * are handed to page JavaScript functions. The back key asks for confirmation, and the save button
 * defers to the page's own validation.
 */
package com.sytavia.manager.more.flow.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.entity.AnnexEntity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.custom.AlertDialogBuilder;

public class EditActivity extends WebViewActivity {


    /**
     * Index into the title and page-name string arrays; it stays at the first entry when the
     * intent carries no "type".
     */
    int operationType = 0;
    private String recordId = "";
    
    private String interunitId = "";
    private String interunitName = "";
    private String contactId = "";
    private String contactName = "";

    //加载的html名称
    String htmlName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Cancelled results and results without data are ignored entirely, including the call to
        // the superclass.
        if (intent != null && resultCode != RESULT_CANCELED)
        {
            //客户选择返回
            if (requestCode == 1107)
            {
                // The picked items arrive as a single "params" string and are passed unchanged to
                // the page function.
                String xml = intent.getExtras().getString("params");
                //加载一个js函数
                runJavascript("setCoCustomerList", xml);
            }
            //相关流程返回
            else if (requestCode == 1108)
            {
                String xml = intent.getExtras().getString("params");
                //加载一个js函数
                runJavascript("setCoWorkFlow", xml);
            }
            //附件选择返回
            else if (requestCode == 1006)
            {
                Bundle bs = intent.getExtras();
                if(bs != null) {
                    String name = bs.getString("value");
                    String fileUrl = bs.getString("fileUrl");

                    // Builds an attachment entity from the picked display name and file URL so
                    // that its name, web path, size and local path can go to the page as four
                    // separate string arguments.
                    AnnexEntity annex = new AnnexEntity(name, fileUrl);

                    runJavascript("AnnexView.addAnnex", annex.getName(), annex.getWebFilePath(), annex.getFileSize() + "", annex.getPath());
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flow_edit);
        
        Bundle handler = this.getIntent().getExtras();
        if(handler != null) {
            if (handler.containsKey("id")) {
                recordId = handler.getString("id");
            }
            if (handler.containsKey("type")) {
                operationType = handler.getInt("type");
            }

            if (handler.containsKey("contactId"))
            {
                contactId = handler.getString("contactId");
                contactName = handler.getString("contactName");
            }
            if (handler.containsKey("interunitId"))
            {
                interunitId = handler.getString("interunitId");
                interunitName = handler.getString("interunitName");
            }
        }
        
        //设置标题
        TextView title = (TextView)findViewById(R.id.toolbar_title);

        String[] titles;

        //加载添加页面
        if (CommonUtil.isEmpty(recordId))
        {
            // With no record id the page is in add mode and uses the add titles; otherwise it uses
            // the update titles.
            titles = getResources().getStringArray(R.array.work_flow_add_title);
        }
        //加载编辑
        else
        {
            titles = getResources().getStringArray(R.array.work_flow_update_title);
        }
        // Clamps the type into the title array's range; with three titles, for example, a type of
        // 5 becomes 2 and -1 becomes 0. The same index then selects the page name below.
        if (operationType < 0)
            operationType = 0;
        if (operationType >= titles.length)
            operationType = titles.length - 1;

        title.setText(titles[operationType]);

        //设置其他加载的html
        htmlName = getResources().getStringArray(R.array.work_flow_html)[operationType];

        webView = (WebView)findViewById(R.id.flow_edit_webiew);

        WebCallback wvc = new WebCallback(this);

        String params = "";
        if (!CommonUtil.isEmpty(recordId))
        {
            params += "&id=" + recordId;
        }
        //把相关界面带过来
        if (!CommonUtil.isEmpty(interunitId))
        {
            params += "&interunitId=" + interunitId;
            params += "&interunitName=" + interunitName;
        }
        if (!CommonUtil.isEmpty(contactId))
        {
            params += "&contactId=" + contactId;
            params += "&contactName=" + contactName;
        }
        // Every part is added with a leading "&", so the first one is dropped here; id 7 and
        // contact 3 give "&id=7&contactId=3&contactName=..." which becomes
        // "id=7&contactId=3&contactName=...".
        if(params.length() != 0)
            params = params.substring(1);

        // The path uses the same work_flow_html entry stored in htmlName; an entry named abc loads
        // "page2/workflow/abc/operation".
        super.setupAndLoad("page2/workflow/"+getResources().getStringArray(R.array.work_flow_html)[operationType]+"/operation", wvc, params);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back key-up is intercepted. Returning true keeps the superclass from
        // handling it, so the activity stays open unless the dialog's confirm listener acts.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.toast)
                    .setMessage(R.string.is_cancel_edit)
                    .setPositiveButton(R.string.ok,
                            new ConfirmClickListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
            
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
    
    //保存按钮点击事件
    public void saveButtonClick(View view) {
        // Saving starts in the page: this only asks its verifyData function to run.
        runJavascript("verifyData");
    }
}
