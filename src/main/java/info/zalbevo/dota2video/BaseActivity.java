/*
 * Base for the app's action-bar screens. Each subclass supplies a layout step and a view step, and
 * both can already use the action bar.
 */
package info.zalbevo.dota2video;

import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

/**
 * Screens with an action bar: mActionBar is set before setLayout, then initViews runs.
 */
public abstract class BaseActivity extends SherlockActivity {
	protected ActionBar mActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar = getSupportActionBar();
		// setLayout must call setContentView, because initViews looks up views in that layout.
		setLayout();
		initViews();
	}

	public abstract void setLayout();

	public abstract void initViews();

	protected void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
