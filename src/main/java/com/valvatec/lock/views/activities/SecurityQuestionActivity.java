/*
 * Lets the user pick a security question from the quespinner array and type an answer. Pressing
 * the save item stores both in QuestionPresenter's static holders. The generated binder injects
 * the views during onCreate, the spinner listener keeps selectedQuestionIndex matched to the
 * selection, and handleIntent reads whether this is the first-run flow. In that flow, both saving
 * and going back open ScanningActivity before this screen finishes.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterfork.Bind;
import butterfork.ButterFork;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.domain.theme.ThemeChangedEvent;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.QuestionPresenter;

import org.simple.eventbus.EventBus;

public class SecurityQuestionActivity extends BaseActivity {

    @Bind("spinnerque")
    Spinner spinner;

    @Bind("quetoolbar")
    Toolbar toolBar;

    @Bind("set_aswer")
    EditText answerView;

    /**
     * Position in R.array.quespinner. It starts at 0 to match the spinner's default selection and
     * is updated by the selection listener.
     */
    int selectedQuestionIndex;

    /**
     * Read from the firstTime intent extra; false when the extra is absent.
     */
    private boolean firstTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secutiry_question);
        // Binding must come after setContentView because the binder finds the views in the
        // inflated layout. The setup calls below use the bound fields.
        ButterFork.bind(this);

        selectedQuestionIndex = 0;
        setupSpinner();
        setupToolbar();
        setupSpinnerListener();
    }

    private void setupToolbar() {
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_security_question);
    }

    @Override
    protected void handleIntent(Intent intent) {
        firstTime = intent.getBooleanExtra("firstTime", false);
    }

    public void setupSpinner() {

        String[] text = getResources().getStringArray(R.array.quespinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, text);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.applock_question_menu, menu);
        return true;
    }

    public void setupSpinnerListener() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestionIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going back during first run still opens ScanningActivity, but saves no question or
            // answer.
            if (firstTime) {
                Intent intent = new Intent(this, ScanningActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
                startActivity(intent);
                TrackerApi.getInstance().sendEventWithValue("首次打开应用", "密保问题下一步点击", "", 1L);
            }
            finish();
        } else if (item.getItemId() == R.id.question_save) {
            String ans = answerView.getText().toString();

            // An empty answer is rejected with a toast and the screen stays open. Text made only
            // of spaces is accepted as it is.
            if (ans.length() == 0) {
                Toast.makeText(this, R.string.question_set_ans_empty, Toast.LENGTH_LONG).show();
            } else {
                // The index and the answer are stored together, and only after the answer passes
                // the empty check.
                QuestionPresenter.questionIndex.setValue(selectedQuestionIndex);
                QuestionPresenter.answer.setValue(ans);

                if (firstTime) {
                    Intent intent = new Intent(this, ScanningActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
                    startActivity(intent);
                    TrackerApi.getInstance().sendEventWithValue("首次打开应用", "密保问题下一步点击", "", 1L);

                }
                // Subscribers to ThemeChangedEvent on the default bus are notified after each
                // successful save.
                EventBus.getDefault().post(new ThemeChangedEvent());

                setResult(RESULT_OK);
                finish();
            }
        }
        // The parent's result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
