/*
 * Implements a slide-in filter panel for the interunit list, with optional creator, type, status,
 * trade, sub-trade and address rows. The caller's filter CheckBox is the shared state: its tag
 * carries the current InterunitFilterEntity, and its checked state shows whether any criterion is
 * set. When the panel is built, setValue copies the tag into the rows. Tapping a row opens an
 * InterunitFilterItemDialog over the dictionary that getData loads in the background. The apply
 * button turns the rows back into a new tag through setFilter and then asks the activity to
 * refresh.
 */
package com.sytavia.manager.more.customer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.IdNameEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.customer.InterunitFilterDictEntity;
import com.sytavia.manager.entity.customer.InterunitFilterEntity;
import com.sytavia.manager.entity.customer.InterunitFilterTradeEntity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.List;

public class InterunitFilterDialog extends MyPopDialog {
	private InterunitActivity activity;
	private CheckBox filter;
	private LabelValueView view_creator;
	private LabelValueView view_type;
	private LabelValueView view_status;
	private LabelValueView view_trade;
	private LabelValueView view_trade2;
	private LabelValueView view_address;

	/**
	 * Sub-trade choices for the currently selected trade. The trade row's callback fills it, and
	 * so does the lookup at the end of getData; it is null or empty when the sub-trade row should
	 * stay hidden.
	 */
	private List<IdNameEntity> trade2List;
	private View loadView;
	/**
	 * Stays true until the dictionary request finishes, so taps on dictionary-backed rows only
	 * show a loading toast until then.
	 */
	private boolean isLoding = true;
	private boolean chooseCreator;
	private InterunitFilterDictEntity dict;
	/**
	 * Swiping right anywhere on the panel, its rows or the apply button closes the dialog; other
	 * swipes do nothing.
	 */
	private SwipTouchListener swipTouchListener = new SwipTouchListener(
			new SwipTouchListener.SwipListener() {
				@Override
				public void swip(boolean isSwipToRight) {
					if (isSwipToRight) {
						cancel();
					}
				}
			});
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.cancel) {
				cancel();
			} else if (view.getId() == R.id.clear) {
				filter.setChecked(false);
				filter.setTag(new InterunitFilterEntity());
				cancel();
				activity.refreshHtml(null);
			} else if (view.getId() == R.id.interunit_filter_trade2) {
				if (trade2List == null || trade2List.size() == 0) {
					Util.toast(activity,
							R.string.interunit_filter_trade2_empty);
				} else {
					new InterunitFilterItemDialog(activity, view_trade2,
							trade2List).show();
				}
			} else {
				if (isLoding) {
					Util.toast(activity, R.string.thread_loading);
				} else if (dict == null) {
					Util.toast(activity, R.string.load_activity_error);
				} else {
					switch (view.getId()) {
					case R.id.interunit_filter_creator:
						if (dict.getCreatorList() == null
								|| dict.getCreatorList().size() == 0) {
							Util.toast(activity,
									R.string.interunit_filter_creator_empty);
						} else {
							new InterunitFilterItemDialog(activity,
									view_creator, dict.getCreatorList()).show();
						}
						break;
					case R.id.interunit_filter_type:
						if (dict.getInterunitTypeList() == null
								|| dict.getInterunitTypeList().size() == 0) {
							Util.toast(activity,
									R.string.interunit_filter_type_empty);
						} else {
							new InterunitFilterItemDialog(activity, view_type,
									dict.getInterunitTypeList()).show();
						}
						break;
					case R.id.interunit_filter_status:
						if (dict.getBillTraceStateList() == null
								|| dict.getBillTraceStateList().size() == 0) {
							Util.toast(activity,
									R.string.interunit_filter_status_empty);
						} else {
							new InterunitFilterItemDialog(activity,
									view_status, dict.getBillTraceStateList())
									.show();
						}
						break;
					case R.id.interunit_filter_trade:
						if (dict.getTradeCategoryList() == null
								|| dict.getTradeCategoryList().size() == 0) {
							Util.toast(activity,
									R.string.interunit_filter_trade_empty);
						} else {
							new InterunitFilterItemDialog(activity, view_trade,
									dict.getTradeCategoryList())
									.setListener(new CallBackListener() {
										@Override
										public void callBack(String... values) {
											// The previous sub-trade list is discarded first, so a
											// cleared or unmatched trade leaves the sub-trade row
											// hidden.
											trade2List = null;
											// arg1 is the index the item dialog stored for the
											// chosen trade; clearing sets it to -1 and arg2 to
											// null. The index is looked up in the same category
											// list the picker showed, and any lookup failure
											// leaves trade2List null.
											if (!Util
													.isEmptyOrNullString(view_trade.arg2)
													&& view_trade.arg1 >= 0) {
												try {
													trade2List = dict
															.getTradeCategoryList()
															.get(view_trade.arg1)
															.getTradeList();
												} catch (Exception e) {
												}
											}
											if (trade2List == null
													|| trade2List.size() == 0) {
												view_trade2
														.setVisibility(View.GONE);
											} else {
												view_trade2
														.setVisibility(View.VISIBLE);
											}
											// A sub-trade picked earlier belonged to the old
											// trade, so it is reset to the "total" label with no
											// id.
											view_trade2.setValue(activity
													.getString(R.string.total));
											view_trade2.arg2 = null;
										}
									}).show();
						}
						break;
					case R.id.interunit_filter_address:
						if (dict.getRegionList() == null
								|| dict.getRegionList().size() == 0) {
							Util.toast(activity,
									R.string.interunit_filter_address_empty);
						} else {
							new InterunitFilterItemDialog(activity,
									view_address, dict.getRegionList()).show();
						}
						break;
					case R.id.interunit_filter_btn:
						// setFilter runs before refreshHtml, so the checkbox tag already holds the
						// new criteria when the activity refreshes.
						setFilter();
						activity.refreshHtml(null);
						cancel();
						break;
					}
				}
			}
		}
	};

	/**
	 * Builds a fresh entity from the rows that have a non-empty id in arg2 and stores it as the
	 * checkbox tag. A sub-trade is read only when a trade is set, and it does not by itself count
	 * as a criterion. For example, choosing only a trade gives an entity with just trade set and a
	 * checked box, while choosing nothing stores an empty entity and unchecks the box. The creator
	 * row counts only when chooseCreator is true.
	 */
	private void setFilter() {
		boolean isEmpty = true;
		InterunitFilterEntity entity = new InterunitFilterEntity();
		if (chooseCreator && !Util.isEmptyOrNullJSString(view_creator.arg2)) {
			entity.setCreator(new IdNameEntity(view_creator.arg2,
					view_creator.getValue()));
			isEmpty = false;
		}
		if (!Util.isEmptyOrNullJSString(view_type.arg2)) {
			entity.setType(new IdNameEntity(view_type.arg2, view_type
					.getValue()));
			isEmpty = false;
		}
		if (!Util.isEmptyOrNullJSString(view_status.arg2)) {
			entity.setStatus(new IdNameEntity(view_status.arg2, view_status
					.getValue()));
			isEmpty = false;
		}
		if (!Util.isEmptyOrNullJSString(view_trade.arg2)) {
			entity.setTrade(new IdNameEntity(view_trade.arg2, view_trade
					.getValue()));
			isEmpty = false;
			if (!Util.isEmptyOrNullJSString(view_trade2.arg2)) {
				entity.setTrade2(new IdNameEntity(view_trade2.arg2, view_trade2
						.getValue()));
			}
		}
		if (!Util.isEmptyOrNullJSString(view_address.arg2)) {
			entity.setAddress(new IdNameEntity(view_address.arg2, view_address
					.getValue()));
			isEmpty = false;
		}
		if (isEmpty) {
			filter.setChecked(false);
			filter.setTag(new InterunitFilterEntity());
		} else {
			filter.setChecked(true);
			filter.setTag(entity);
		}
	}

	/**
	 * Mirrors setFilter in the other direction. Each row shows the entity's name and keeps its id
	 * in arg2, or shows "total" with a null id when the entity or that field is null. The
	 * sub-trade row becomes visible only when a trade is present. The checkbox is rechecked
	 * according to whether any field other than the sub-trade was found.
	 */
	private void setValue(InterunitFilterEntity entity) {
		boolean isEmpty = true;
		String total = activity.getString(R.string.total);
		if (chooseCreator) {
			if (entity == null || entity.getCreator() == null) {
				view_creator.setValue(total);
				view_creator.arg2 = null;
			} else {
				isEmpty = false;
				view_creator.setValue(entity.getCreator().getName());
				view_creator.arg2 = entity.getCreator().getId();
			}
		}
		if (entity == null || entity.getType() == null) {
			view_type.setValue(total);
			view_type.arg2 = null;
		} else {
			isEmpty = false;
			view_type.setValue(entity.getType().getName());
			view_type.arg2 = entity.getType().getId();
		}
		if (entity == null || entity.getStatus() == null) {
			view_status.setValue(total);
			view_status.arg2 = null;
		} else {
			isEmpty = false;
			view_status.setValue(entity.getStatus().getName());
			view_status.arg2 = entity.getStatus().getId();
		}
		if (entity == null || entity.getTrade() == null) {
			view_trade.setValue(total);
			view_trade.arg2 = null;
			view_trade2.setVisibility(View.GONE);
			view_trade2.setValue(total);
			view_trade2.arg2 = null;
		} else {
			isEmpty = false;
			view_trade.setValue(entity.getTrade().getName());
			view_trade.arg2 = entity.getTrade().getId();
			view_trade2.setVisibility(View.VISIBLE);

			if (entity == null || entity.getTrade2() == null) {
				view_trade2.setValue(total);
				view_trade2.arg2 = null;
			} else {
				view_trade2.setValue(entity.getTrade2().getName());
				view_trade2.arg2 = entity.getTrade2().getId();
			}
		}
		if (entity == null || entity.getAddress() == null) {
			view_address.setValue(total);
			view_address.arg2 = null;
		} else {
			isEmpty = false;
			view_address.setValue(entity.getAddress().getName());
			view_address.arg2 = entity.getAddress().getId();
		}
		if (isEmpty) {
			filter.setChecked(false);
		} else {
			filter.setChecked(true);
		}
	}

	/**
	 * chooseCreator is assigned before setView(getView()) because setValue, which getView calls,
	 * reads it to decide whether to restore the creator row. The dictionary request starts only
	 * after the rows exist, since its UI callback reads view_trade.
	 */
	public InterunitFilterDialog(InterunitActivity activity, CheckBox filter,
			boolean chooseCreator) {
		super(activity);
		this.activity = activity;
		this.filter = filter;
		this.chooseCreator = chooseCreator;
		this.setView(getView());
		getWindow().setWindowAnimations(R.style.customer_dialog);
		if (!chooseCreator) {
			view_creator.setVisibility(View.GONE);
		}
		getData();
	}

	@Override
	protected View getView() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.customer_interunit_flter, null);
		view_creator = (LabelValueView) view
				.findViewById(R.id.interunit_filter_creator);
		view_type = (LabelValueView) view
				.findViewById(R.id.interunit_filter_type);
		view_status = (LabelValueView) view
				.findViewById(R.id.interunit_filter_status);
		view_trade = (LabelValueView) view
				.findViewById(R.id.interunit_filter_trade);
		view_trade2 = (LabelValueView) view
				.findViewById(R.id.interunit_filter_trade2);
		view_address = (LabelValueView) view
				.findViewById(R.id.interunit_filter_address);
		View btn = view.findViewById(R.id.interunit_filter_btn);
		view.findViewById(R.id.cancel).setOnClickListener(listener);
		view.findViewById(R.id.clear).setOnClickListener(listener);
		btn.setOnClickListener(listener);
		loadView = view.findViewById(R.id.loading_view);
		view_creator.setOnClickListener(listener);
		view_type.setOnClickListener(listener);
		view_status.setOnClickListener(listener);
		view_trade.setOnClickListener(listener);
		view_trade2.setOnClickListener(listener);
		view_address.setOnClickListener(listener);
		view_creator.setOnTouchListener(swipTouchListener);
		view_type.setOnTouchListener(swipTouchListener);
		view_status.setOnTouchListener(swipTouchListener);
		view_trade.setOnTouchListener(swipTouchListener);
		view_trade2.setOnTouchListener(swipTouchListener);
		view_address.setOnTouchListener(swipTouchListener);
		btn.setOnTouchListener(swipTouchListener);
		InterunitFilterEntity entity = null;
		// A tag that is not an InterunitFilterEntity is ignored, and setValue then receives null,
		// which shows every row as "total".
		if (filter.getTag() != null) {
			try {
				entity = (InterunitFilterEntity) filter.getTag();
			} catch (Exception e) {
			}
		}
		setValue(entity);
		view.setClickable(true);
		view.setOnTouchListener(swipTouchListener);
		return view;
	}

	@Override
	public void show() {
		// Exceptions thrown while showing the window are swallowed here.
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void cancel() {
		// Dismisses only while showing; exceptions from dismissing are swallowed.
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Posts to the query-base-data endpoint on a worker thread. It drops the result if the
	 * activity is gone or finishing, and otherwise applies it on the UI thread.
	 */
	private void getData() {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<InterunitFilterDictEntity>>() {
				}.getType();
				final ResultEntity<InterunitFilterDictEntity> result = (ResultEntity<InterunitFilterDictEntity>) WebServer
						.hcPostData(
								"Common/Customer/GeInterunitQueryBaseData",
								params, type);
				if (activity == null || activity.isFinishing()) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadView.setVisibility(View.GONE);
						// An error result still ends loading, and dict takes whatever getValue
						// returns, possibly null; later taps then show the load-error toast.
						if (result.isError()) {
							result.showErrorDialog(activity);
						}
						isLoding = false;
						dict = result.getValue();
						// restore the sub-trade list for a trade chosen earlier
						if (!Util.isEmptyOrNullJSString(view_trade.arg2)
								&& dict != null
								&& dict.getTradeCategoryList() != null) {
							for (InterunitFilterTradeEntity trade : dict
									.getTradeCategoryList()) {
								if (view_trade.arg2.equals(trade.getId())) {
									trade2List = trade.getTradeList();
									break;
								}
							}
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Requests the sub-trades of the selected trade by its id, passed as "cid". The row is hidden
	 * while the request runs and becomes visible only when a non-empty list comes back.
	 */
	private void getTradeList() {
		if (!Util.isEmptyOrNullString(view_trade.arg2)) {
			view_trade2.setVisibility(View.GONE);
			new Thread() {
				@Override
				public void run() {
					PostParams params = new PostParams();
					Type type = new TypeToken<ResultEntity<List<IdNameEntity>>>() {
					}.getType();
					params.add("cid", view_trade.arg2);
					final ResultEntity<List<IdNameEntity>> result = (ResultEntity<List<IdNameEntity>>) WebServer
							.hcPostData("Common/Customer/GetTradeList",
									params, type);
					if (activity == null || activity.isFinishing()) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result.isError()) {
								result.showErrorDialog(activity);
							}
							isLoding = false;
							trade2List = result.getValue();
							if (trade2List != null && trade2List.size() != 0) {
								view_trade2.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}.start();
		}
	}
}
