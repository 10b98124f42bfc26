/*
 * Shows and edits the user's contact details: onCreate binds one text view per field, shows a
 * loading state and asks EmployeeInfoLoader for the contact info with a listener built on this
 * activity. While the loading flag is set, while contact is null, or while a save is running, taps
 * and saves only show a message. Each editable row opens a text or address editor for a result,
 * keyed by the row's id, and the returned value is written back into that row. Saving gathers the
 * trimmed text of every view, plus the Address objects held as tags on the two address views, and
 * posts them through one reused send task.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.data.EmployeeInfoLoader;
import com.sytavia.manager.entity.my.Address;
import com.sytavia.manager.entity.my.ContactEntity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.RequestParams;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.load.MessageSendTask;

public class SettingContactActivity extends MenuActivity {

    /**
     * Loaded contact; read by showContact and checked for null before any edit or save.
     */
    ContactEntity contact;

    TextView mobilePhoneView;

    TextView homePhoneView;

    TextView officePhoneView;

    TextView homeEmailView;

    TextView officeEmailView;

    TextView homeAddressView;

    TextView residenceAddressView;

    TextView qqView;

    TextView weixinView;

    TextView msnView;

    TextView homePageView;

    TextView tencentWeiboView;

    TextView sinaWeiboView;

    private MessageSendTask saveTask;

    /**
     * True from construction until finishLoading runs; while true, edits and saves are refused.
     */
    boolean loading = true;

    /**
     * Built from this activity and passed to loadContactInfo in onCreate.
     */
    private ChatListener loadListener = new ContactLoadListener(this, this);

    /**
     * Copies every contact field into its view. The two address views also get the Address object
     * as their tag, because saving and the address editor read the structured address from the tag
     * rather than the displayed text. Requires contact to be non-null and onCreate to have bound
     * the views.
     */
    static void showContact(SettingContactActivity activity) {

        activity.mobilePhoneView.setText(activity.contact.getMobileNo());

        activity.homePhoneView.setText(activity.contact.getHomePhone());

        activity.officePhoneView.setText(activity.contact.getOfficePhone());

        activity.homeEmailView.setText(activity.contact.getHomeEmail());

        activity.officeEmailView.setText(activity.contact.getOfficeEmail());

        activity.homeAddressView.setText(activity.contact.getHomeFullAddress());

        activity.homeAddressView.setTag(activity.contact.getHomeAddress());

        activity.residenceAddressView.setText(activity.contact.getResideFullAddress());

        activity.residenceAddressView.setTag(activity.contact.getResideAddress());

        activity.qqView.setText(activity.contact.getQQ());

        activity.weixinView.setText(activity.contact.getWeixin());

        activity.msnView.setText(activity.contact.getMSN());

        activity.homePageView.setText(activity.contact.getHomePage());

        activity.tencentWeiboView.setText(activity.contact.getTencentWeibo());

        activity.sinaWeiboView.setText(activity.contact.getSinaWeibo());

    }

    static void finishLoading(SettingContactActivity activity) {

        activity.loading = false;

    }

    /**
     * The checks run in order, so a tap during loading reports loading even if contact is still
     * null. Each row is expected to hold children tagged name and value; their trimmed text
     * becomes the editor's title and starting value.
     */
    public void itemClick(View view) {

        if (loading) {

            CommonUtil.showTip(this, this.getString(R.string.thread_loading));

        } else if (contact == null) {

            CommonUtil.showTip(this, this.getString(R.string.load_activity_error));

        } else if (saveTask != null && saveTask.isRunning()) {

            CommonUtil.showTip(this, this.getString(R.string.save_loading));

        } else {

            TextView textView = (TextView) view.findViewWithTag("name");

            TextView valueView = (TextView) view.findViewWithTag("value");

            Intent intent = null;

            switch (view.getId()) {

                case R.id.contact_bar_phone: {

                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    // input_type and length are passed as-is to the editor; length is 15 here, 50
                    // for the mail and social rows and 100 for the home page.
                    intent.putExtra("input_type", 2);

                    intent.putExtra("length", 15);

                    break;
                }

                case R.id.contact_bar_qq: {

                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    intent.putExtra("input_type", 1);

                    intent.putExtra("length", 15);

                    break;
                }

                case R.id.contact_bar_call_self:
                case R.id.contact_bar_call_work: {

                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    intent.putExtra("input_type", 3);

                    intent.putExtra("length", 15);

                    break;
                }

                case R.id.contact_bar_mail_self:
                case R.id.contact_bar_mail_work: {

                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    intent.putExtra("length", 50);

                    intent.putExtra("input_type", 4);

                    break;
                }

                // These three rows send no input_type, only the title, value and a length of 50.
                case R.id.contact_bar_wx:
                case R.id.contact_bar_tencent:
                case R.id.contact_bar_sina: {

                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    intent.putExtra("length", 50);

                    break;
                }

                case R.id.contact_bar_msn:{
                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    intent.putExtra("length", 15);

                    // no break: continues with the home page settings
                }
                case R.id.contact_bar_page: {

                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    intent.putExtra("length", 100);

                    break;
                }

                // Address rows open the address editor and pass the Address kept in the view's
                // tag; with no tag the editor gets only the title.
                case R.id.contact_bar_site: {

                    intent = new Intent(this, SettingAddressActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    if (homeAddressView.getTag() != null) {

                        intent.putExtra("value", (Address) homeAddressView.getTag());

                    }

                    break;
                }

                case R.id.contact_bar_site_current: {

                    intent = new Intent(this, SettingAddressActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    if (residenceAddressView.getTag() != null) {

                        intent.putExtra("value", (Address) residenceAddressView.getTag());

                    }

                    break;
                }

                default:
                    break;

            }

            if (intent != null) {

                // Every editor receives the class extra, and the row id serves as request code,
                // which onActivityResult uses to find the row again.
                intent.putExtra("class", activity.getClass().getName());

                this.startActivityForResult(intent, view.getId());

                applyForwardTransition();

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results and results without an intent leave the views untouched.
        if (data != null && resultCode != RESULT_CANCELED) {

            Bundle bundle = data.getExtras();

            // Address results carry the display text under value and the structured object under
            // address; the object goes into the tag, so a later save or edit uses it.
            if (requestCode == R.id.contact_bar_site) {

                homeAddressView.setText(bundle.getString("value"));

                homeAddressView.setTag(bundle.get("address"));

            } else if (requestCode == R.id.contact_bar_site_current) {

                residenceAddressView.setText(bundle.getString("value"));

                residenceAddressView.setTag(bundle.get("address"));

            } else {

                // Any other request code is a row id: the row is found by that id and its
                // value-tagged child takes the returned text. This relies on itemClick using each
                // text-editor row's id as its request code.
                TextView valueView = (TextView) findViewById(requestCode).findViewWithTag("value");

                valueView.setText(bundle.getString("value"));

            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_contact);

        mobilePhoneView = (TextView) findViewById(R.id.contact_text_phone);

        homePhoneView = (TextView) findViewById(R.id.contact_text_call_self);

        officePhoneView = (TextView) findViewById(R.id.contact_text_call_work);

        homeEmailView = (TextView) findViewById(R.id.contact_text_mail_self);

        officeEmailView = (TextView) findViewById(R.id.contact_text_mail_work);

        homeAddressView = (TextView) findViewById(R.id.contact_text_site);

        residenceAddressView = (TextView) findViewById(R.id.contact_text_site_current);

        qqView = (TextView) findViewById(R.id.contact_text_qq);

        weixinView = (TextView) findViewById(R.id.contact_text_wx);

        msnView = (TextView) findViewById(R.id.contact_text_msn);

        homePageView = (TextView) findViewById(R.id.contact_text_page);

        tencentWeiboView = (TextView) findViewById(R.id.contact_text_tencent);

        sinaWeiboView = (TextView) findViewById(R.id.contact_text_sina);

        // The loading state is shown before the request starts, and the loading flag stays true
        // until finishLoading is called.
        this.showLoading();

        new EmployeeInfoLoader().loadContactInfo(loadListener);

    }

    /**
     * Uses the same order of guards as itemClick, but reports with a toast and says nothing when a
     * save is already running.
     */
    public void saveButtonClick(View view) {

        if (loading) {

            CommonUtil.showToast(this, this.getString(R.string.thread_loading));

        } else if (contact == null) {

            CommonUtil.showToast(this, this.getString(R.string.load_activity_error));

        } else if (saveTask != null && saveTask.isRunning()) {

            // a save is already in progress

        } else {

            // The send task is built once and reused; its button is the view from the first save,
            // and its listener is fixed then too.
            if (saveTask == null) {

                saveTask = new MessageSendTask(activity);

                saveTask.setButton(view);

                saveTask.setListener(new ContactSaveListener(this));

            }

            // Every text field is put trimmed, including empty ones.
            RequestParams params = new RequestParams();

            params.put("MobileNo", mobilePhoneView.getText().toString().trim());

            params.put("HomePhone", homePhoneView.getText().toString().trim());

            params.put("OfficePhone", officePhoneView.getText().toString().trim());

            params.put("HomeEmail", homeEmailView.getText().toString().trim());

            params.put("OfficeEmail", officeEmailView.getText().toString().trim());

            params.put("QQ", qqView.getText().toString().trim());

            params.put("Weixin", weixinView.getText().toString().trim());

            params.put("MSN", msnView.getText().toString().trim());

            params.put("HomePage", homePageView.getText().toString().trim());

            params.put("TencentWeibo", tencentWeiboView.getText().toString().trim());

            params.put("SinaWeibo", sinaWeiboView.getText().toString().trim());

            // Address fields are only sent when the tag holds an address; longitude and latitude
            // are turned into text by string concatenation.
            if (homeAddressView.getTag() != null) {

                // An exception inside this block stops the remaining address keys from being put
                // but keeps those already added, and the save still goes ahead.
                try {

                    Address address = (Address) homeAddressView.getTag();

                    params.put("HomeCountry", address.getCountry());

                    params.put("HomeProvince", address.getProvince());

                    params.put("HomeCity", address.getCity());

                    params.put("HomeDistrict", address.getDistrict());

                    params.put("HomeDetailsAddress", address.getDetailAddress());

                    params.put("HomeLongitude", address.getLongitude() + "");

                    params.put("HomeLatitude", address.getLatitude() + "");

                } catch (Exception e) {
                }

            }

            if (residenceAddressView.getTag() != null) {

                try {

                    Address address = (Address) residenceAddressView.getTag();

                    params.put("ResideCountry", address.getCountry());

                    params.put("ResideProvince", address.getProvince());

                    params.put("ResideCity", address.getCity());

                    params.put("ResideDistrict", address.getDistrict());

                    params.put("ResideDetailsAddress", address.getDetailAddress());

                    params.put("ResideLongitude", address.getLongitude() + "");

                    params.put("ResideLatitude", address.getLatitude() + "");

                } catch (Exception e) {
                }

            }

            // Posts to the SetContactInfo endpoint; the outcome goes to the ContactSaveListener
            // set on the task.
            saveTask.send("Common/Employee/SetContactInfo", params);

        }

    }

}
