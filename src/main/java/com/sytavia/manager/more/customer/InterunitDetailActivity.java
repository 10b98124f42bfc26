/*
 * Shows one record's detail page in a web view and connects the page's JavaScript to native
 * screens. The record id and optional message context come from the launching intent and become
 * query parameters of the page URL. The inner JavaScriptInterface opens edit, contact, schedule,
 * bill-trace, flow and map screens, each started for a request code. onActivityResult maps each
 * code back to a JavaScript callback or a full reload. The isUpdated flag, set there and by
 * picture deletion, decides whether leaving reports an update to the caller. isCanUpdate and
 * isCanDel, set by the page, decide which toolbar menu items appear.
 */
package com.sytavia.manager.more.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.CommentParmsEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.flow.PostilEntity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.common.ProductDetailActivity;
import com.sytavia.manager.main.map.ShowAddressMapActivity;
import com.sytavia.manager.more.customer.edit.AddFlowActivity;
import com.sytavia.manager.more.customer.edit.EditBillTraceActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.more.customer.edit.EditInterunitActivity;
import com.sytavia.manager.more.customer.edit.EditTrendsActivity;
import com.sytavia.manager.more.customer.edit.UpdateBillTraceStatusActivity;
import com.sytavia.manager.more.flow.FlowDetailActivity;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;
import com.sytavia.manager.tool.custom.CommentView;
import com.sytavia.manager.tool.custom.MenuBottomPop;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.PostilDialog;
import com.sytavia.manager.tool.js.ScheduleJSInterface;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InterunitDetailActivity extends BaseActivity {
    /**
     * Sent with every page load and put into every intent this screen starts; it keeps its empty
     * default only when the launching intent has no extras at all.
     */
    private String interunitId = "";
    /**
     * Filled only by the page through setInterunitName and forwarded to child screens; it stays
     * empty until the page calls that method.
     */
    private String interunitName = "";
    /**
     * Created on the first delete and reused afterwards, so its success callback is attached once
     * and its running state guards against overlapping removals.
     */
    private AsyncHttpTask task;
    /**
     * Becomes true after edits come back or a picture is removed, and is never reset here; once
     * true, the back key and the cancel button return RESULT_OK with an update flag.
     */
    private boolean isUpdated;
    /**
     * Optional message context: both are appended to the first page URL only when sysMsgType is
     * non-empty, and updateMsgNum checks them later.
     */
    private String sysMsgType = "", dynamicId = "";
    /**
     * Both stay false until the page calls setUpdateRight, so until then the menu offers only
     * refresh.
     */
    private boolean isCanUpdate, isCanDel;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_interunit_detail);
		// init must run before setWebView because the page URL is built from the interunitId it
		// reads.
		init();
		setWebView();
	}

	/**
	 * 获取传值
	 */
	private void init() {
		// getExtras returns null when the intent carries no extras, in which case all three fields
		// keep their empty defaults.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			interunitId = b.getString("interunitId");
			sysMsgType = b.getString("sysMsgType");
            dynamicId = b.getString("dynamicId");
		}
	}
	
	public void refreshButtonClick(View v){
        // The toolbar refresh reloads with only the record id, the same as the menu's refresh
        // item.
        this.reloadHtml();
    }
	
	/**
     * 工具栏菜单
     * 
     * @param v
     */
    @Override
    public void menuButtonClick(View v) {
        // Items are added in the order update, delete, refresh, the first two only when permitted,
        // and are tagged 1, 0 and 2; the callback treats 0 as delete, 1 as update and every other
        // value as reload.
        List<MenuPop.MenuPopItem> data = new ArrayList<MenuPop.MenuPopItem>();
        if(isCanUpdate)
            data.add(new MenuPop.MenuPopItem(getString(R.string.update), 1));
        if(isCanDel)
            data.add(new MenuPop.MenuPopItem(getString(R.string.delete), 0));
        data.add(new MenuPop.MenuPopItem(getString(R.string.refresh), 2));
        new MenuPop(_this, v, data, new MenuPop.CallBack() {
            @Override
            public void callback(int which) {
                if (which == 0) {
                    // Deletion needs a confirming click; only the positive button reaches delete.
                    Util.dialog(_this, R.string.customer_update_interunit_del_hint,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete(v);
                                }
                            });
                } else if(which ==1){
                    // Request code 1104 comes back to onActivityResult, which sets isUpdated and
                    // reloads the page.
                    Intent intent = new Intent(_this, EditInterunitActivity.class);
                    intent.putExtra("class", InterunitDetailActivity.this.getClass().getName());
                    intent.putExtra("interunitId", interunitId);
                    startActivityForResult(intent, 1104);
                    animationRightToLeft();
                } else {
                    reloadHtml();
                }
            }
        }).show();
    }
	
    private void delete(View v) {
	    // A tap while the previous removal is still running is ignored, so no duplicate request is
	    // sent.
	    if (task != null && task.isRunning()) {
			return;
		}
		// The callback is attached only when the task is first built, since later calls reuse the
		// same task.
		if (task == null) {
			task = new AsyncHttpTask(_this);
			task.setButton(v);
			task.setCallBck(new AsyncHttpTask.Result() {
				@Override
                public void success(Object o) {
	                Util.toast(_this, getString(R.string.customer_del_ok));
	                // The caller reads the id and the delete flag from this result before this
	                // screen closes.
	                Intent intent = new Intent(InterunitDetailActivity.this,InterunitActivity.class);
                    intent.putExtra("interunitId",interunitId );
                    intent.putExtra("delete", true);
                    setResult(RESULT_OK, intent);
	                finish();
	                animationLeftToRight();
                }
			});
		}
		// Only the record id is posted; a fresh parameter set is built on every call.
		PostParams params = new PostParams();
		params.add("id", interunitId);
		task.start("Common/Customer/RemoveInterunit", params);
	}
	
	/**
	 * 设置webView
	 */
	private void setWebView() {
        // A new interface instance is made per call; it holds its own lazily built comment view.
        JavaScriptInterface jsInterface = new JavaScriptInterface();
		String params = "interunitId=" + interunitId;
		// For example, id 7, sysMsgType 3 and dynamicId 9 give
		// interunitId=7&sysMsgType=3&dynamicId=9; without sysMsgType the query is just
		// interunitId=7.
		if(!Util.isEmptyOrNullJSString(sysMsgType)){
		    params += "&sysMsgType=" + sysMsgType + "&dynamicId=" + dynamicId;
		}
	    // Same page path as reloadHtml; the base class handles loading and binds the interface to
	    // the page.
	    super.setWebView("page2/customer/interunit/details", jsInterface, params);
	    this.setLoadingBgDefault();
	}
	
	private void reloadHtml(){
        // Reloads carry only the record id, so the message context from the first load is not sent
        // again.
        this.loadUrlByType("page2/customer/interunit/details", "interunitId=" + interunitId);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Any result other than RESULT_OK is ignored, so a child screen that was cancelled changes
	    // nothing here.
	    if (resultCode == RESULT_OK) {
			// 公司图册
	    	if (requestCode == 1102 && data != null) {
				Bundle b = data.getExtras();
				String picId = b.getString("picId");
				if (b.containsKey("delete")) {
					runJs("cb_deleteCoPic", picId);
				} else {
					String title = b.getString("title");
					String intro = b.getString("intro");
					runJs("cb_updateCoPic", picId, title,intro);
				}
			} else if (requestCode == 1114 && data != null) {
			    isUpdated = true;
			    Bundle b = data.getExtras();
				if (b != null) {
					String billTraceId = b.getString("billTraceId");
					if (b.containsKey("delete")) {
						runJs("BillTrace.changeBillTraceState", billTraceId);
					} else if (b.containsKey("update")||b.containsKey("closeWindow")) {
						runJs("refreshDynamic","billTrace");
					} 
				}
	       }else if (requestCode == 1103 && data != null) {
			    isUpdated = true;
				//编辑账务状态关联
		    	runJs("refreshDynamic","billTrace");
			} else if (requestCode == 1105&& data != null) {
			    Bundle b = data.getExtras();
				if (b != null) {
				    isUpdated = true;
					String contactId = b.getString("contactId");
					if (b.containsKey("delete")) {
						runJs("deleteContact", contactId);
					} else if (b.containsKey("update")||b.containsKey("closeWindow")) {
						this.reloadHtml();
					}
				}
			}else if (requestCode == 1111 && data != null) {
				runJs("refreshDynamic","dynamic");
			}else if (requestCode == 1112 && data != null) {
				runJs("refreshDynamic","schedule");
			}else if (requestCode == 1108 && data != null) {
				//关联单据
				Bundle b = data.getExtras();
				if (b != null) {
					String params = b.getString("params");
					String type = b.getString("type");
					if(!Util.isEmptyOrNullString(params) && !Util.isEmptyOrNullString(type))
					    runJs("setCoWorkFlow", params, type);
					else
					    runJs("refreshDynamic","workflow");
				}else{
				    runJs("refreshDynamic","workflow");
				}
			} else if (requestCode == 1104 && data != null) {
		    	//编辑交易单位
				isUpdated = true;
		    	this.reloadHtml();
		    }
		} 
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first key-up of a back press, and only once something changed, sets the update
        // result and closes the screen.
        if (isUpdated && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("update", true);
            setResult(RESULT_OK, intent);
            finish();
            animationLeftToRight();
        }
        return super.onKeyUp(keyCode, event);
    }
	
	@Override
    public void cancelButtonClick(View v) {
	    // The update result is set before the base class handles the cancel, so the caller still
	    // learns of edits.
	    if(isUpdated){
	        Intent intent = new Intent();
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("update", true);
            setResult(RESULT_OK, intent);
        }
        super.cancelButtonClick(v);
    }

    /**
     * Methods marked JavascriptInterface are called by the page's script; Android runs them off
     * the UI thread, which is why view work here goes through runOnUiThread or handler messages.
     */
    class JavaScriptInterface extends ScheduleJSInterface {
        /**
         * Built on the first reply and reused for later replies.
         */
        private CommentView commentView;

        @Override
        protected boolean dealExtMessage(Message msg) {
            // Messages without an object go to the base class; what 1 carries a picture id, what 2
            // carries a PostilEntity, and true is returned when one of them is handled here.
            if (msg.obj == null)
                return super.dealExtMessage(msg);
            else {
                if (msg.what == 1) {
                    deletePicture(msg.obj.toString());
                } else if (msg.what == 2) {
                    new PostilDialog(activity, (PostilEntity) msg.obj).show();
                } else
                    return super.dealExtMessage(msg);
            }
            return true;
        }

        @Override
        @JavascriptInterface
        public void replayComment(final String coObjectId,
                final String coObjectType, final String commentId,
                final String replayerId, final String replayerName,
                boolean canDelete, final String msgId) {
            // Built once and shared by the direct reply and the menu's reply item.
            final CommentParmsEntity en = new CommentParmsEntity(coObjectId,
                    commentId, replayerId, replayerName, coObjectType, msgId);
            // Without delete rights the reply box opens directly; with them a menu offers delete
            // at position 0 and reply at position 1.
            if (!canDelete) {
                if (commentView == null) {
                    commentView = new CommentView(activity);
                }
                commentView.show(en);
            } else {
                new MyAlertDialog(activity).setItems(
                        R.array.weibo_reply_menu,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                switch (which) {
                                case 0:
                                    // The page's delete function receives the comment id, then the
                                    // object type, then the object id.
                                    runJsOnInterface(
                                            "Dynamic.common.deleteComment", en
                                                    .getCommentId(),
                                            coObjectType, coObjectId);
                                    break;
                                case 1:
                                    if (commentView == null) {
                                        commentView = new CommentView(activity);
                                    }
                                    commentView.show(en);
                                    break;
                                }
                            }
                        }).show();
            }
        }

        @JavascriptInterface
        public void openContactMenu(final String id, final String name,
                final String[] phone, final String[] mail) {
            // An empty id does nothing; menu positions are 0 contact detail, 1 call, 2 SMS, and
            // any other position mail.
            if (!Util.isEmptyOrNullJSString(id)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MenuBottomPop(_this).setItems(R.array.customer_detail_contact_menu, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                                if (arg2 == 0) {
                                    Intent intent = new Intent(activity,
                                            ContactDetailActivity.class);
                                    intent.putExtra("class", activity.getClass().getName());
                                    intent.putExtra("contactId", id);
                                    intent.putExtra("interunitId", interunitId);
                                    intent.putExtra("name", name);
                                    activity.startActivityForResult(intent, 1105);
                                    animationRightToLeft();
                                } else if (arg2 == 1) {
                                    dealMenuResult(phone, 1);
                                } else if (arg2 == 2) {
                                    dealMenuResult(phone, 2);
                                } else {
                                    dealMenuResult(mail, 3);
                                }
                            }
                        }).show();
                    }
                });
            }
        }
        
        /**
         * 处理打电话，发短信的结果
         * @param array
         */
        private void dealMenuResult(final String[] array, final int which){
            // Null or empty arrays show the message at index which (1 to 3) of the empty-message
            // array, so that array needs at least four entries. A single value is used directly;
            // several values open a picker whose chosen position selects the value.
            if(array == null || array.length == 0){
                Util.toast(
                        _this,
                        getResources().getStringArray(
                                R.array.customer_detail_contact_menu_empty)[which]);
            }else if(array.length == 1){
                dealMenuResult(array[0],which);
            } else if(array.length > 1){
                new MenuBottomPop(_this).setItems(array, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        dealMenuResult(array[arg2],which);
                    }
                }).show();
            }
        }
        
        /**
         * 打电话，发短信，电子邮件
         * @param value
         * @param which
         */
        private void dealMenuResult(String value, int which){
            // 1 calls, 2 texts, 3 mails; any other value does nothing.
            if (which == 1) {
                new IntentAction().sendCall(activity, value);
            } else if (which == 2)
                new IntentAction().sendSms(activity, value);
            else if (which == 3) {
                new IntentAction().sendMail(activity, value);
            }
        }

        /**
         * 地图
         */
        @Override
        @JavascriptInterface
        public void openMap(String address, String Longitude, String Latitude) {
            Intent intent = new Intent(activity, ShowAddressMapActivity.class);
            intent.putExtra("title", address);
            // -1 marks a value that was not parsed. Latitude is parsed first, so Latitude "31.2"
            // with Longitude "x" gives lat 31.2, the longitude parse fails, lon stays -1 and is
            // sent as 0.
            double lat = -1, lon = -1;
            try {
                lat = Double.parseDouble(Latitude);
                lon = Double.parseDouble(Longitude);
            } catch (Exception e) {
            }
            if (lat == -1) {
                lat = 0;
            }
            if (lon == -1) {
                lon = 0;
            }
            intent.putExtra("latitude", lat);
            intent.putExtra("longitude", lon);
            intent.putExtra("interunitName", interunitName);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("class", activity.getClass().getName());
            activity.startActivity(intent);
            this.setAnimationRight();
        }

        @Override
        @JavascriptInterface
        public void stepToDetail(String _id, String type) {
            int flowType = -1;
            // A link to this same record does nothing, since its page is already shown.
            if ("interunit".equalsIgnoreCase(type) && _id != null
                    && _id.equals(interunitId)) {

            } else {
                // Matching ignores case; for example ("42", "Fee") gives flowType 1 and opens the
                // flow detail for id 42 with request code 1108.
                if ("activity".equalsIgnoreCase(type))
                    flowType = 0;
                else if ("fee".equalsIgnoreCase(type))
                    flowType = 1;
                else if ("leave".equalsIgnoreCase(type))
                    flowType = 2;
                else if ("businesstrip".equalsIgnoreCase(type))
                    flowType = 3;
                if (flowType >= 0 && flowType < 4) {
                    Intent intent = new Intent(activity, FlowDetailActivity.class);
                    intent.putExtra("id", _id);
                    intent.putExtra("type", flowType);
                    intent.putExtra("class", _this.getClass().getName());
                    activity.startActivityForResult(intent, 1108);
                    this.setAnimationRight();
                }else{
                    // Types not listed here fall back to the base class's navigation.
                    super.stepToDetail(_id, type);
                }
            }
        }

        /**
         * 点评
         */
        @JavascriptInterface
        public void openPostil(String coId, String coType, String function) {
            PostilEntity entity = new PostilEntity(coId, coType, function);
            // The entity is posted as message 2, and dealExtMessage then opens the PostilDialog
            // from the handler.
            handler.sendMessage(handler.obtainMessage(2, entity));
        }

        /**
         * 设置交易单位名称
         */
        @JavascriptInterface
        public void setInterunitName(String name) {
            // Empty names are ignored, so a name already received is not blanked.
            if (!Util.isEmptyOrNullJSString(name)) {
                interunitName = name;
            }
        }

        /**
         * 删除图片
         */
        @JavascriptInterface
        public void deletePicture(final String picId) {
            // After confirmation, the removal request runs on a new thread and reports back only
            // through handler messages.
            new MyAlertDialog(activity)
                    .setTitle(R.string.toast)
                    .setMessage(R.string.customer_update_pic_del_hint)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            PostParams params = new PostParams();
                                            params.add("picId", picId);
                                            Type type = new TypeToken<ResultEntity<String>>() {
                                            }.getType();
                                            // The result is parsed with the TypeToken's generic
                                            // type, so getValue yields a String.
                                            ResultEntity<String> result = (ResultEntity<String>) WebServer
                                                    .hcPostData(
                                                            "GlobalCommon/RemovePicture",
                                                            params, type);
                                            if (result.isError()) {
                                                // Errors are forwarded as message 901 with the error
                                                // text.
                                                handler.sendMessage(handler
                                                        .obtainMessage(
                                                                901,
                                                                result.getError()));
                                            } else {
                                                // Only a non-null value marks the screen updated and
                                                // removes the picture from the page; a null value
                                                // with no error leaves everything as it was.
                                                if (result.getValue() != null) {
                                                    isUpdated = true;
                                                    // picId is placed between single quotes, so picId p5
                                                    // gives javascript:cb_deleteCoPic('p5'), which is
                                                    // sent as message 900.
                                                    String obj ="javascript:cb_deleteCoPic('" + picId + "')";
                                                    handler.sendMessage(handler
                                                            .obtainMessage(
                                                                    900,
                                                                    obj));
                                                }
                                            }
                                        }
                                    }.start();
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
        }

        /**
         * 添加动态
         */
        @JavascriptInterface
        public void addDynamic() {
            // Result code 1111 brings a refresh of the dynamic section.
            Intent intent = new Intent(activity, EditTrendsActivity.class);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("interunitName", interunitName);
            intent.putExtra("class", activity.getClass().getName());
            activity.startActivityForResult(intent, 1111);
            setAnimationRight();
        }

        /**
         * 添加日程
         */
        @JavascriptInterface
        public void addSchedule() {
            // Adding and editing share request code 1112; they differ only by the id extra and the
            // title.
            Intent intent = new Intent(activity, EditScheduleActivity.class);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("interunitName", interunitName);
            intent.putExtra("title", getString(R.string.customer_add_schedule));
            intent.putExtra("class", activity.getClass().getName());
            activity.startActivityForResult(intent, 1112);
            setAnimationRight();
        }

        /**
         * 编辑日程
         */
        @Override
        @JavascriptInterface
        public void editSchedule(final String id) {
            // The id from the page identifies the schedule to edit.
            Intent intent = new Intent(activity, EditScheduleActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("interunitName", interunitName);
            intent.putExtra("title",
                    getString(R.string.customer_update_schedule));
            intent.putExtra("class", activity.getClass().getName());
            activity.startActivityForResult(intent, 1112);
            setAnimationRight();
        }

        /**
         * 添加单据
         */
        @JavascriptInterface
        public void addWorkFlow() {
            // The result returns under 1108 and may carry params and type for setCoWorkFlow.
            Intent intent = new Intent(activity, AddFlowActivity.class);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("interunitName", interunitName);
            intent.putExtra("class", activity.getClass().getName());
            activity.startActivityForResult(intent, 1108);
            setAnimationRight();
        }
        
        /**
         * 添加账务关联
         */
        @JavascriptInterface
        public void addBillTrace(){
        	// requestBack is sent as true, and the result comes back under 1114.
        	Intent intent = new Intent(activity, EditBillTraceActivity.class);
        	intent.putExtra("interunitId", interunitId);
        	intent.putExtra("requestBack", true);
        	intent.putExtra("class", activity.getClass().getName());
        	activity.startActivityForResult(intent, 1114);
        	setAnimationRight();
        }

        @JavascriptInterface
        public void editBillTrace(String billTraceId){
            // Same as adding, plus the billTraceId of the item to edit.
            Intent intent = new Intent(activity, EditBillTraceActivity.class);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("billTraceId", billTraceId);
            intent.putExtra("requestBack", true);
            intent.putExtra("class", activity.getClass().getName());
            activity.startActivityForResult(intent, 1114);
            setAnimationRight();
        }
        
        /**
         * 编辑账务关联状态
         */
        @JavascriptInterface
        public void updateBillTracestatus(String billTraceId,String data,String stateId){
            // The page's data and stateId are forwarded unchanged, and 1103 refreshes the
            // billTrace section on return.
            Intent intent = new Intent(activity, UpdateBillTraceStatusActivity.class);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("billTraceId", billTraceId);
            intent.putExtra("data", data);
            intent.putExtra("stateId", stateId);
            intent.putExtra("class", activity.getClass().getName());
            activity.startActivityForResult(intent, 1103);
            setAnimationRight();
        }

        /**
         * 添加联系人
         */
        @JavascriptInterface
        public void addContact() {
            // Returns under 1105 like the other contact screens.
            Intent intent = new Intent(activity, EditContactActivity.class);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("interunitName", interunitName);
            intent.putExtra("requestBack", true);
            intent.putExtra("class", activity.getClass().getName());
            activity.startActivityForResult(intent, 1105);
            setAnimationRight();
        }

        /**
         * All contacts of this customer; their edits come back as 1105.
         */
        @JavascriptInterface
        public void showMoreContact() {
            Intent intent = new Intent(activity, InterunitContactActivity.class);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("interunitName", interunitName);
            activity.startActivityForResult(intent, 1105);
            setAnimationRight();
        }
        
        /**
         * 跳转到账务关联详情界面
         */
        @JavascriptInterface
        public void showBillTraceDetails(String interunitId ,String billTraceId){
            // The interunitId parameter shadows the field, so the id supplied by the page is
            // forwarded, not this screen's own id.
            Intent i = new Intent(activity, BillTraceDetailActivity.class);
            i.putExtra("billTraceId", billTraceId);
            i.putExtra("interunitId", interunitId);
            i.putExtra("class", activity.getClass().getName());
            activity.startActivityForResult(i, 1103);
            setAnimationRight();
        }

        @JavascriptInterface
        public void addPicture(String beforeCB, String afterCB, String errorCB,
                String paths, String coObjectId, String coObjectType) {
            // For example, coObjectId 7, type T and user u1 give
            // coObjectId=7&coObjectType=T&creatorId=u1.
            String upLoadParams = "coObjectId=" + coObjectId + "&coObjectType="
                    + coObjectType + "&creatorId="
                    + LoginSession.getInstance().getUserId();
            // The base class uploads the paths and calls the page's before, after and error
            // callbacks by the names passed in.
            super.updateImageBase(beforeCB, afterCB, errorCB, paths, null,
                    "UploadPicture", false, upLoadParams);
        }

        @JavascriptInterface
        public void moreDetail() {
            // Started without a result, so returning from it triggers nothing here.
            Intent i = new Intent(activity,
                    InterunitMoreDetailActivity.class);
            i.putExtra("interunitId", interunitId);
			i.putExtra("name", interunitName);
            activity.startActivity(i);
            setAnimationRight();
        }

        @JavascriptInterface
        public void closeDetail(boolean isRefreshList) {
            // A result is set only when the page asks for a list refresh; the screen closes either
            // way.
            if (isRefreshList) {
                Intent intent = new Intent(activity, InterunitActivity.class);
                intent.putExtra("interunitId", interunitId);
                intent.putExtra("update", true);
                setResult(RESULT_OK, intent);
            }
            finish();
            animationLeftToRight();
        }

        /**
         * 联系人明细
         */
        @Override
        @JavascriptInterface
        public void showContactDetails(final String contactId, final String name) {
            // Opens the same screen as position 0 of the contact menu, and returns under 1105.
            Intent intent = new Intent(activity,
                    ContactDetailActivity.class);
            intent.putExtra("class", activity.getClass().getName());
            intent.putExtra("contactId", contactId);
            intent.putExtra("interunitId", interunitId);
            intent.putExtra("name", name);
            activity.startActivityForResult(intent, 1105);
            animationRightToLeft();
        }

        /**
         * 发电子邮件
         * 
         * @param email
         */
        @JavascriptInterface
        public void openMail(String email) {
            // The address is handed to the mail action unchanged, with no check for an empty
            // value.
            new IntentAction().sendMail(activity, email);
            animationRightToLeft();
        }

        /**
         * 设置更新权限
         * 
         * @param isCanDelStr
         * @param isCanUpdateStr
         */
        @JavascriptInterface
        public void setUpdateRight(String isCanDelStr, String isCanUpdateStr) {
            // Anything other than the exact text false counts as permission, including null or
            // False; for example ("true", "false") gives a menu with delete and refresh.
            isCanDel = !"false".equals(isCanDelStr);
            isCanUpdate = !"false".equals(isCanUpdateStr);
            MyLog.i("setUpdateRight:" + isCanDelStr + "_" + isCanUpdateStr);
            // When either right is granted, the refresh button is swapped for the menu button; the
            // view change runs on the UI thread because this call arrives from the page's script.
            if(isCanDel || isCanUpdate){
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        findViewById(R.id.toolbar_btn_refresh).setVisibility(View.GONE);
                        findViewById(R.id.toolbar_btn_menu).setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        /**
         * 跳到产品明细
         * 
         * @param productId
         */
        @JavascriptInterface
        public void stepToProductDetail(String productId) {
            // Started without a result, so nothing is refreshed on return.
            Intent intent = new Intent(activity,
                    ProductDetailActivity.class);
            intent.putExtra("class", activity.getClass().getName());
            intent.putExtra("productId", productId);
            intent.putExtra("interunitId", interunitId);
            activity.startActivity(intent);
            animationRightToLeft();
        }

        /**
         * 更新首页消息
         */
        @JavascriptInterface
        public void updateMsgNum() {
            // The main tab's message count is updated only when this screen was opened with
            // message context, that is when sysMsgType or dynamicId is non-empty.
            if (!Util.isEmptyOrNullString(sysMsgType) || !Util.isEmptyOrNullString(dynamicId)) {
                MainTabActivity.updateMsgNum();
            }
        }
    }
}
