/*
 * Runs a password recovery flow by emailed code, with two screens: one to send a code to the saved
 * email and one to type it in. onCreate picks the screen from a stored send time in epoch seconds.
 * sendCode posts a "findback" request and, when the reply contains "Message sent!", records the
 * time and switches to the entry screen. verifyCode posts the typed code, and a reply of exactly
 * "1" opens SetupPasswordActivity, clears the stored time and finishes. Both layouts must contain
 * the progress overlay views, since both requests and both screens toggle them.
 */
package com.valvatec.lock.views.activities;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SInt;
import com.valvatec.data.Preference;
import com.valvatec.http.Http;
import com.zhy.autolayout.AutoLayoutActivity;

public class ForgetPasswordActivity extends AutoLayoutActivity {
	/**
	 * Epoch second of the last sent code, kept under the key "_forget_sen_t_"; 0 means none
	 * pending, and now minus 0 always exceeds 59*60, so the send screen is chosen.
	 */
	SInt codeSentTime = new SInt("_forget_sen_t_", 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// a code sent less than 59 minutes ago can still be entered
		if (System.currentTimeMillis() / 1000 - codeSentTime.getValue() < 59*60)
			showEnterCodeScreen();
		else
			showSendEmailScreen();
	}

	public void sendCode() {
		showProgress();
		// After the URL, the arguments are name/value pairs: action "findback", uid as the saved
		// email's hashCode in decimal, and the email itself.
		Http.request(new Http.OnHttpResult() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					// Success is detected by a substring of the reply body, not by an exact value.
					if (result.contains("Message sent!")) {
						// UI work and the time update are posted with runOnUiThread, so they run
						// on the main thread whichever thread delivers the callback.
						runOnUiThread(new Runnable() {
							public void run() {
								// Seconds are cast to int to fit SInt; storing them lets a
								// reopened activity go straight to the entry screen for the next
								// 59 minutes.
								codeSentTime.setValue((int)(System.currentTimeMillis()/1000));
								showEnterCodeScreen();
								hideProgress();
							}
						});
						return;
					}
				}
				throw new RuntimeException("fails");
			}

			@Override
			public void onFailure(int code, String msg) {
				runOnUiThread(new Runnable() {
					public void run() {
						hideProgress();
						Toast.makeText(ForgetPasswordActivity.this, R.string.send_code_fail, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, "https://api.example/applocker/Mobile.sv.php",
				"a", "findback",
				"uid", Preference.getSavedEmail().hashCode() + "",
				"email", Preference.getSavedEmail());
	}

	void showSendEmailScreen() {
		setContentView(R.layout.forget_passwd_send_email);
		hideProgress();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.app_name);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// show the saved address with the middle of its local part masked
		String email = Preference.getSavedEmail();
		int at = email.lastIndexOf('@');
		int shown = Math.min(3, at);
		String first3 = email.substring(0, shown);
		String last = email.substring(at);
		// The builder starts with a space, so the masked address is shown after a leading blank.
		StringBuilder s = new StringBuilder(" ");
		s.append(first3);
		int stars = email.substring(shown, at).length();
		for (int i = 0; i < stars; ++i)
			s.append('*');
		s.append(last);
		((TextView) findViewById(R.id.email_box)).setText(s.toString());

		View btn = findViewById(R.id.send_email);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCode();
			}
		});
		ViewCompat.setBackgroundTintList(btn, getResources().getColorStateList(R.color.green_button_bg));
	}

	public void verifyCode() {
		showProgress();
		// The soft keyboard is toggled before the request starts.
		Utils.toggleSoftInput(ForgetPasswordActivity.this, null);
		String code = ((EditText) findViewById(R.id.secure_code_box)).getText().toString();
		Http.request(new Http.OnHttpResult() {
			@Override
			public void onSuccess(String result) {
				// Only the exact reply "1" counts as a verified code.
				if ("1".equals(result)) {
					runOnUiThread(new Runnable() {
						public void run() {
							hideProgress();
							SetupPasswordActivity.start(ForgetPasswordActivity.this, Preference.getConfigInt());
							// Resetting to 0 makes the next opening start at the send screen, not
							// the entry screen.
							codeSentTime.setValue(0);
							finish();
						}
					});
					return;
				}
				throw new RuntimeException("fails");
			}

			@Override
			public void onFailure(int code, String msg) {
				runOnUiThread(new Runnable() {
					public void run() {
						hideProgress();
						Toast.makeText(ForgetPasswordActivity.this, R.string.secure_code_invalid, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, "https://api.example/applocker/Mobile.sv.php",
				"a", "verify",
				"uid", Preference.getSavedEmail().hashCode() + "",
				"code", code);
	}

	void showEnterCodeScreen() {
		setContentView(R.layout.forget_passwd_enter_code);
		hideProgress();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.app_name);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		View enter_code = findViewById(R.id.enter_code);
		// Posting defers the keyboard until the view's message queue runs, after the new content
		// view is attached.
		enter_code.post(new Runnable() {
			public void run() {
				Utils.toggleSoftInput(ForgetPasswordActivity.this, findViewById(R.id.secure_code_box));
			}
		});
		enter_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				verifyCode();
			}
		});
		ViewCompat.setBackgroundTintList(enter_code, getResources().getColorStateList(R.color.green_button_bg));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks the views up in whichever layout is current, so calling it before setContentView would
	 * find nothing.
	 */
	public void showProgress() {
		findViewById(R.id.progressbar_bg).setVisibility(View.VISIBLE);
		findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		findViewById(R.id.progressbar_bg).setVisibility(View.GONE);
		findViewById(R.id.progressbar).setVisibility(View.GONE);
	}
}
