/*
 * Shows and edits the user's education: the school name as free text, and the level and three
 * languages as choices from string arrays. onCreate binds the views, shows loading and requests
 * the data through EmployeeInfoLoader. showEducation then binds each choice view through
 * OptionViewBinder with an index. Row taps open a text or spinner editor keyed by the row id, and
 * saving turns the view state back into ids through the entity before posting them.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.data.EmployeeInfoLoader;
import com.sytavia.manager.data.OptionViewBinder;
import com.sytavia.manager.entity.my.EducationEntity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.RequestParams;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.load.MessageSendTask;

public class SettingEducationActivity extends MenuActivity {

    EducationEntity education;

    TextView historyView;

    TextView schoolView;

    TextView firstLanguageView;

    TextView secondLanguageView;

    TextView thirdLanguageView;

    private MessageSendTask saveTask;

    boolean loading = true;

    private ChatListener loadListener = new EducationLoadListener(this, this);

    /**
     * Level and language values are shifted up by one before binding, and language values also
     * pass through setLanguageId, whose return is the index used. Saving undoes this with
     * getLanguageId and the minus one on the level. For example, a stored level of 2 is bound at
     * index 3 and, if the view id holds that index, is sent back as 3 minus 1, that is 2.
     */
    static void showEducation(SettingEducationActivity activity) {

        activity.schoolView.setText(activity.education.getSchoolName());

        new OptionViewBinder();

        OptionViewBinder.bind(activity.historyView, activity.getResources().getStringArray(R.array.edu_bg),
                activity.education.getEducationalBackground() + 1);

        String[] languages = activity.getResources().getStringArray(R.array.language);

        OptionViewBinder.bind(activity.firstLanguageView, languages,
                activity.education.setLanguageId(activity.education.getLanguage1() + 1));

        OptionViewBinder.bind(activity.secondLanguageView, languages,
                activity.education.setLanguageId(activity.education.getLanguage2() + 1));

        OptionViewBinder.bind(activity.thirdLanguageView, languages,
                activity.education.setLanguageId(activity.education.getLanguage3() + 1));

    }

    static void finishLoading(SettingEducationActivity activity) {

        activity.loading = false;

    }

    /**
     * Guards run in the same order as in the contact screen. The school row opens a text editor
     * limited to 20. Any other row opens a spinner, with the level array for the history row and
     * the language array for the rest.
     */
    public void itemClick(View view) {

        if (loading) {

            CommonUtil.showTip(this, this.getString(R.string.thread_loading));

        } else if (education == null) {

            CommonUtil.showTip(this, this.getString(R.string.load_activity_error));

        } else if (saveTask != null && saveTask.isRunning()) {

            CommonUtil.showTip(this, this.getString(R.string.save_loading));

        } else {

            TextView textView = (TextView) view.findViewWithTag("name");

            TextView valueView = (TextView) view.findViewWithTag("value");

            Intent intent;

            if (view.getId() == R.id.education_bar_school) {

                intent = new Intent(this, SettingEditTextActivity.class);

                intent.putExtra("title", textView.getText().toString().trim());

                intent.putExtra("value", valueView.getText().toString().trim());

                intent.putExtra("length", 20);

            } else {

                intent = new Intent(this, SettingSpinnerActivity.class);

                intent.putExtra("title", textView.getText().toString().trim());

                intent.putExtra("value", valueView.getText().toString().trim());

                if (view.getId() == R.id.education_bar_history) {

                    intent.putExtra("array", this.getResources().getStringArray(R.array.edu_bg));

                } else {

                    intent.putExtra("array", this.getResources().getStringArray(R.array.language));

                }

            }

            intent.putExtra("class", activity.getClass().getName());

            this.startActivityForResult(intent, view.getId());

            // Sets the forward slide animation directly rather than through
            // applyForwardTransition.
            this.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The row is found by its id, given back as the request code. After setId the value view
        // can no longer be found by its layout id, so code must use the references bound in
        // onCreate instead.
        if (data != null && resultCode != RESULT_CANCELED) {

            TextView valueView = (TextView) findViewById(requestCode).findViewWithTag("value");

            valueView.setText(data.getExtras().getString("value"));

            if (data.getExtras().containsKey("index")) {

                // the selected index is kept as the view id and read back when saving
                valueView.setId(data.getExtras().getInt("index"));

            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_education);

        historyView = (TextView) findViewById(R.id.education_text_history);

        schoolView = (TextView) findViewById(R.id.education_text_school);

        firstLanguageView = (TextView) findViewById(R.id.education_text_first_language);

        secondLanguageView = (TextView) findViewById(R.id.education_text_second_language);

        thirdLanguageView = (TextView) findViewById(R.id.education_text_three_language);

        showLoading();

        // The loading flag stays true, so edits and saves are refused, until finishLoading is
        // called.
        new EmployeeInfoLoader().loadEducationInfo(loadListener);

    }

    /**
     * The level is sent as the index stored on the view id, shifted back by one. Language indexes are mapped back
     * through getLanguageId before sending.
     */
    public void saveButtonClick(View view) {

        if (loading) {

            CommonUtil.showToast(this, this.getString(R.string.thread_loading));

        } else if (education == null) {

            CommonUtil.showToast(this, this.getString(R.string.load_activity_error));

        } else if (saveTask != null && saveTask.isRunning()) {

            // a save is already in progress

        } else {

            // Built once on the first save and reused, keeping that first view as its button.
            if (saveTask == null) {

                saveTask = new MessageSendTask(activity);

                saveTask.setButton(view);

                saveTask.setListener(new EducationSaveListener(this));

            }

            RequestParams params = new RequestParams();

            params.put("SchoolName", schoolView.getText().toString().trim());

            params.putInt("EducationalBackground", historyView.getId() - 1);

            params.putInt("Language1", education.getLanguageId(firstLanguageView.getId()));

            params.putInt("Language2", education.getLanguageId(secondLanguageView.getId()));

            params.putInt("Language3", education.getLanguageId(thirdLanguageView.getId()));

            // Posts to SetEducationInfo; the outcome goes to EducationSaveListener.
            saveTask.send("Common/Employee/SetEducationInfo", params);

        }

    }

}
