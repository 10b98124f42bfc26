/*
 * Looks up contacts, employees, departments, groups and process templates, each lookup posting to
 * the web service on its own new thread. Results and errors go to the MyHandler passed in, with
 * errors sent as message -1 carrying the error text. The employee, department, group and
 * often-contact lookups deliver CoperEntity lists with the caller's id as both integer message
 * arguments. Department and group results are converted with a type marker: 1 for departments, 2
 * for groups.
 */
package com.sytavia.manager.bll;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ListEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.common.CoperEntity;
import com.sytavia.manager.entity.common.CustomerEntity;
import com.sytavia.manager.entity.common.TemplateEntity;
import com.sytavia.manager.entity.weibo.GroupEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonBll {

	/**
	 * 获取外部联系人
	 * 
	 * @param handler
	 */
	public void getInterunitList(final MyHandler handler,
			final String keyWords) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				// The page arguments 1 and 101 match getContactList, and the value is sent with
				// code 0 even when it is null.
				params.addPageParams(1, 101);
				params.add("keyword", keyWords);
				Type type = new TypeToken<ResultEntity<List<CustomerEntity>>>() {
				}.getType();
				String url = "GlobalCommon/GetInterunitList2";
				ResultEntity<List<CustomerEntity>> result = WebServer
						.hcPostData(url, params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 获取群组联系人
	 * 
	 * @param handler
	 */
	public void getContactList(final MyHandler handler,
			final String keywords) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.addPageParams(1, 101);
				params.add("keyword", keywords);
				Type type = new TypeToken<ResultEntity<ListEntity<List<CustomerEntity>>>>() {
				}.getType();
				String url = "GlobalCommon/GetContactList2";
				ResultEntity<ListEntity<List<CustomerEntity>>> result = WebServer
						.hcPostData(url, params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					// The rows sit inside a ListEntity wrapper. When the wrapper is null, an empty
					// message 1 is sent, so the handler must accept message 1 without an object.
					if(result.getValue() == null){
						handler.sendEmptyMessage(1);
					} else {
						handler.sendMessage(1, result.getValue().getRows());
					}
					
				}
			}
		}.start();
	}

	/**
	 * 获取人员
	 * 
	 * @param handler
	 * @param keyWords
	 * @param what
	 */
	public void getEmployeeList(final MyHandler handler,
			final String keyWords, final int what, final int id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("keyword", keyWords);
				Type type = new TypeToken<ResultEntity<List<CoperEntity>>>() {
				}.getType();
				String url = "GlobalCommon/GetEmployeeList2";
				ResultEntity<List<CoperEntity>> data = WebServer.hcPostData(
						url, params, type);
				if (data.isError()) {
					handler.sendMessage(-1, data.getError());
				} else {
					// Sent with the caller's code what and id as both integer arguments; the list
					// itself is passed through unconverted.
					handler.sendMessage(what, id, id, data.getValue());
				}
			}
		}.start();
	}

	/**
	 * 获取分组
	 * 
	 * @param handler
	 * @param keyWords
	 * @param what
	 */
	public void getDepartmentList(final MyHandler handler,
			final String keyWords, final int what, final int id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("keyword", keyWords);
				Type type = new TypeToken<ResultEntity<List<GroupEntity>>>() {
				}.getType();
				String url = "GlobalCommon/GetDepartmentList2";
				ResultEntity<List<GroupEntity>> result = WebServer.hcPostData(
						url, params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					// Each group becomes a CoperEntity carrying its name, its logo as head
					// picture, and type 1. A null value gives an empty list, which is still sent.
					List<CoperEntity> data = new ArrayList<CoperEntity>();
					if (result.getValue() != null) {
						for (GroupEntity group : result.getValue()) {
							CoperEntity coperEntity = new CoperEntity();
							coperEntity.setName(group.getName());
							coperEntity.setHeadPicture(group.getLogo());
							coperEntity.setType(1);
							data.add(coperEntity);
						}
					}
					// Sent with the fixed code 1 and id as both arguments, as in getGroupList and
					// getOftenContactList.
					handler.sendMessage(1, id, id, data);
				}
			}
		}.start();
	}

	/**
	 * 获取外联群
	 * 
	 * @param handler
	 * @param keyWords
	 * @param what
	 */
	public void getGroupList(final MyHandler handler,
			final String keyWords, final int what, final int id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("keyword", keyWords);
				Type type = new TypeToken<ResultEntity<List<GroupEntity>>>() {
				}.getType();
				String url = "GlobalCommon/GetGroupList2";
				ResultEntity<List<GroupEntity>> result = WebServer.hcPostData(
						url, params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					List<CoperEntity> data = new ArrayList<CoperEntity>();
					if (result.getValue() != null) {
						for (GroupEntity group : result.getValue()) {
							CoperEntity coperEntity = new CoperEntity();
							coperEntity.setName(group.getName());
							coperEntity.setHeadPicture(group.getLogo());
							// Same conversion as getDepartmentList, but external groups get type
							// 2.
							coperEntity.setType(2);
							data.add(coperEntity);
						}
					}
					handler.sendMessage(1, id, id, data);
				}
			}
		}.start();
	}

	/**
	 * 获取常用联系人
	 * 
	 * @param handler
	 * @param keyWords
	 * @param what
	 */
	public void getOftenContactList(final MyHandler handler,
			final String keyWords, final int what, final int id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				// This request uses the key keywords, where the other lookups in this class use
				// keyword.
				params.add("keywords", keyWords);
				Type type = new TypeToken<ResultEntity<Map<String, List<CoperEntity>>>>() {
				}.getType();
				String url = "Common/AddressBook/getCommonlyUserMemberList2";
				ResultEntity<Map<String, List<CoperEntity>>> result = WebServer
						.hcPostData(url, params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					// A null value sends no message at all, unlike the department and group
					// lookups.
					if (result.getValue() != null) {
						List<CoperEntity> data = new ArrayList<CoperEntity>();
						if (result.getValue() != null) {
							Map<String, List<CoperEntity>> value = result
									.getValue();
							// The service groups people under string keys. Their lists are
							// flattened into one list in the map's key order, null lists are
							// skipped, and people appearing in several groups are added each time.
							for (String key : value.keySet()) {
								List<CoperEntity> list = value.get(key);
								if (list != null) {
									for (CoperEntity person : list) {
										data.add(person);
									}
								}
							}
						}
						handler.sendMessage(1, id, id, data);
					}
				}
			}
		}.start();
	}

	/**
	 * 获取流程模板列表
	 * 
	 * @param handler
	 * @param keyWords
	 * @param type
	 */
	public void getTemplateList(final MyHandler handler,
			final String keyWords, final String type) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				// Inside run, type is still the String parameter here. The Type local below
				// shadows it only after its declaration, so it must stay after these adds.
				params.add("BillType", type);
				params.add("Title", keyWords);
				Type type = new TypeToken<ResultEntity<List<TemplateEntity>>>() {
				}.getType();
				String url = "GlobalCommon/GetTemplateList";
				ResultEntity<List<TemplateEntity>> result = WebServer
						.hcPostData(url, params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					// The template list is sent with code 1, even when it is null.
					handler.sendMessage(1, result.getValue());
				}
			}
		}.start();
	}
}
