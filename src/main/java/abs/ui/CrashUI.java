/*
 * Screen shown after an app crash: it reads from the launching intent which activity to restart
 * and whether error details may be shown, then offers one button that either starts that activity
 * or just closes.
 */
package abs.ui;

import abs.R;
import abs.util.Crash;
import abs.util.LG;
import abs.widget.Titlebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 应用崩溃界面
 * 
 */
public final class CrashUI extends AbsUI implements View.OnClickListener {

	private Button restart, more;
	private Class<? extends Activity> restartUIClass;

	@Override
	public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
		return builder.title(R.string.abs_crash_title).backDrawable(null);
	}

	@Override
	public int bindUILayout() {
		return R.layout.abs_crash;
	}

	@Override
	public void bindUIValue(Bundle savedInstanceState) {
		restart = (Button) findViewById(R.id.abs_crash_restart);
		restart.setOnClickListener(this);

		// A null class means no restart target, so the button is labelled close instead of
		// restart.
		restartUIClass = Crash.getRestartUIClassFromIntent(getIntent());
		if (restartUIClass != null)
			restart.setText(R.string.abs_crash_restart);
		else
			restart.setText(R.string.abs_crash_close);

		// The details button is shown only when LG.isLG() is true and the intent allows error
		// details; otherwise it stays hidden.
		if (LG.isLG()) {
			more = (Button) findViewById(R.id.abs_crash_more);
			more.setOnClickListener(this);
			if (Crash.isShowErrorDetailsFromIntent(getIntent()))
				more.setVisibility(View.VISIBLE);
			else
				more.setVisibility(View.GONE);
		} else {
			more = (Button) findViewById(R.id.abs_crash_more);
			more.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.abs_crash_restart) {
			if (restartUIClass != null) {
				Intent intent = new Intent(CrashUI.this, restartUIClass);
				startActivity(intent);
			}
			// Finishes in both cases, after starting the restart activity when one is set.
			finish();
		}
	}

}
