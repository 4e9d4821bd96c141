/*
 * Main screen that hosts five fragments (find, category, download, hot, settings) in
 * R.id.fragmentContent and switches between them from a left sliding menu. onCreate registers push
 * if it is not bound yet, sets the update-agent listeners, and registers a connectivity receiver.
 * It then builds the menu and views, instantiates every fragment, adds the download fragment
 * first, and switches to the find fragment. A switch hides the current fragment and then adds or
 * shows the target, so fragments stay attached rather than being replaced. The back key opens a
 * custom exit dialog.
 */
package info.zalbevo.dota2video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.widget.SearchView;
import com.baidu.android.pushservice.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import info.zalbevo.dota2video.fragment.FragmentCategory;
import info.zalbevo.dota2video.fragment.FragmentDownload;
import info.zalbevo.dota2video.fragment.FragmentFind;
import info.zalbevo.dota2video.fragment.FragmentHot;
import info.zalbevo.dota2video.fragment.FragmentSettings;
import info.zalbevo.dota2video.receiver.ConnectionChangeReceiver;
import info.zalbevo.dota2video.receiver.Utils;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	public static final String FRAGMENT = "FragmentToShow";


	private ActionBar mActionBar;
	private TextView title;
	private SlidingMenu mSlidingMenu;
	private SearchView mSearchView;
	private FragmentFind fragmentfind;
	private FragmentDownload fragmentDownload;
	private FragmentCategory fragmentcategory;
	private FragmentHot fragmentHot;
	private FragmentSettings fragmentSettings;


	private ConnectionChangeReceiver changeReceiver;

	protected Context mContext;
	
	private SharedPreferences mSharedPreferences;

	/**
	 * Class names in menu order; fragments and titles use the same order, indexed by a menu tag
	 * minus one.
	 */
	private String[] fragmentNames = { FragmentFind.class.getName(),
			FragmentCategory.class.getName(), FragmentDownload.class.getName(),
			FragmentHot.class.getName(), FragmentSettings.class.getName() };

	/**
	 * The entries start out null, because the fields are null when the array is built;
	 * initFragment fills each slot.
	 */
	private Fragment fragments[] = { fragmentfind, fragmentcategory,
			fragmentDownload, fragmentHot, fragmentSettings };

	/**
	 * The fragment now shown. replaceFragment hides it, and changeFragments then points it at the
	 * new fragment.
	 */
	private Fragment currentFragment = fragmentfind;

	private int titles[] = { R.string.find, R.string.category,
			R.string.download, R.string.hot, R.string.settings };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 开启百度推送
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(),
					0,
					Utils.getMetaValue(this, "api_key"));
			// Push: 如果想基于地理位置推送，可以打开支持地理位置的推送的开关
			PushManager.enableLbs(getApplicationContext());
		}

		

		// The order matters: initViews sets title before changeFragments uses it, and initFragment
		// fills the array before fragments[2] is read.
		init();
		initNetReceiver();
		initSlideMenu();
		initViews();
		initFragment();
		
		// The download fragment is added first and then hidden when find is shown, so both are
		// attached from startup; currentFragment must be set before any hide.
		currentFragment = fragments[2];
		initFirstFragment(currentFragment);
		changeFragments(1);

	}

	private void initNetReceiver() {
		changeReceiver = new ConnectionChangeReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics SDK can measure each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(changeReceiver);
	}

	private void init() {
		mContext = this;
		// With auto popup off, the update listener decides what to show: status 0 opens the dialog
		// by hand and the other statuses only toast.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2: // none wifi
					Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
				Toast.makeText(mContext, "download start", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void OnDownloadUpdate(int progress) {
				Toast.makeText(mContext, "download progress : " + progress
						+ "%", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				Toast.makeText(mContext, "download file path : " + file,
						Toast.LENGTH_SHORT).show();
			}
		});
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				switch (status) {
				case 5:
					Toast.makeText(mContext, "User chooses update.",
							Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(mContext, "User chooses cancel.",
							Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(mContext, "User chooses ignore.",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	private void initViews() {
		ImageView iv_menu = (ImageView) findViewById(R.id.iv_menu);
		iv_menu.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
	}

	private void initFragment() {
		// Each fragment is created by class name with no arguments, at the same index as its name.
		for (int i = 0; i < fragmentNames.length; i++) {
			fragments[i] = Fragment.instantiate(getApplicationContext(),
					fragmentNames[i], null);
		}
	}

	
	/**
	 * Adds a fragment without hiding anything; used once, when nothing is shown yet.
	 */
	private void initFirstFragment(Fragment fg) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fragmentContent, fg);
		ft.commit();
	}

	public void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, null);
	}

	/**
	 * When the target is the current fragment, nothing is committed. This method does not update
	 * currentFragment; changeFragments does that after calling it.
	 */
	public void replaceFragment(Fragment fragment, String backStackName) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment from = currentFragment;
		Fragment to = fragment;
		if (from != to) {
			if (!to.isAdded()) { // 先判断是否被add过
				ft.hide(from).add(R.id.fragmentContent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				ft.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	private void initSplash() {
		Intent intent = new Intent();
		intent.setClass(this, SplashActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	private void initFirstShow() {
		mSharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
		Boolean first = mSharedPreferences.getBoolean("first_launch", true);
		if (first) {
			Intent intent = new Intent(getApplicationContext(),
					GuideSlideActivity.class);
			mSharedPreferences.edit().putBoolean("first_launch", false)
					.commit();
			startActivity(intent);
		}
	}

	private void initSlideMenu() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		mSlidingMenu.setTouchModeAbove(0);

		mSlidingMenu.setMenu(R.layout.slidingmenu_left);

		// The offset is three quarters of the screen width, with the division done first. A width
		// of 1080 gives 270 * 3 = 810, and 1079 gives 269 * 3 = 807.
		mSlidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay()
				.getWidth() / 4 * 3);

		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setFadeDegree(0.4f);
		mSlidingMenu.setBehindScrollScale(0.0f);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		initSlideMenuViews();
	}

	/**
	 * Every RelativeLayout child of ll_container is a menu entry. Its tag must be a numeric string
	 * from "1" to "5", or the parse or the array index fails.
	 */
	private void initSlideMenuViews() {
		LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);
		for (int i = 0; i < ll_container.getChildCount(); i++) {
			final View temp_view = ll_container.getChildAt(i);
			if (temp_view instanceof RelativeLayout) {
				temp_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("tag",
								"" + Integer.valueOf((String) v.getTag()));
						// A tap switches the fragment, closes the menu and highlights the tapped
						// entry.
						int click_flag = Integer.valueOf((String) v.getTag());
						changeFragments(click_flag);
						mSlidingMenu.toggle();
						changeColor(v);

					}
				});
			}
		}
	}

	/**
	 * Marks the given entry red and resets every other entry to the normal background, so only one
	 * stays highlighted.
	 */
	protected void changeColor(View view) {
		view.setBackgroundResource(R.color.index_red);
		LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);
		for (int i = 0; i < ll_container.getChildCount(); i++) {
			View temp_view = ll_container.getChildAt(i);
			if (temp_view instanceof RelativeLayout && temp_view != view) {
				temp_view.setBackgroundResource(R.color.index_bg);
			}
		}
	}

	protected void changeFragments(int click_flag) {
		replaceFragment(fragments[click_flag - 1]);
		title.setText(getResources().getString(titles[click_flag - 1]));
		currentFragment = fragments[click_flag - 1];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu:
			mSlidingMenu.toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Walks a SearchView's tree and turns its text white. EditText is tested before TextView
	 * because it is a subclass, so fields also get a white hint.
	 */
	private void traverseView(View v, int index) {
		if (v instanceof SearchView) {
			SearchView searchView = (SearchView) v;
			for (int i = 0; i < searchView.getChildCount(); i++) {
				traverseView(searchView.getChildAt(i), i);
			}
		} else if (v instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) v;
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				traverseView(linearLayout.getChildAt(i), i);
			}
		} else if (v instanceof EditText) {
			((EditText) v).setTextColor(Color.WHITE);
			((EditText) v).setHintTextColor(Color.WHITE);
		} else if (v instanceof TextView) {
			((TextView) v).setTextColor(Color.WHITE);
		} else if (v instanceof ImageView) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, is used; it opens the dialog and keeps
		// the activity from closing. The menu key toggles the menu and then passes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitDialog();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			mSlidingMenu.toggle();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The dialog is shown first, and its window then gets the custom panel as content. Confirm
	 * finishes the activity and cancel only closes the dialog.
	 */
	private void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final AlertDialog dialog = builder.create();
		dialog.show();
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		int width = d.getWidth();
		int height = d.getHeight();

		Window window = dialog.getWindow();

		View dialog_item = View.inflate(this, R.layout.dialog_panel, null);

		final TextView mTitle = (TextView) dialog_item
				.findViewById(R.id.tv_dialog_title);
		final TextView mMessage = (TextView) dialog_item
				.findViewById(R.id.tv_dialog_message);
		Button mConfirm = (Button) dialog_item.findViewById(R.id.bt_confirm);
		Button mCancel = (Button) dialog_item.findViewById(R.id.bt_cancel);
		View divider1 = dialog_item.findViewById(R.id.divider1);
		View divider2 = dialog_item.findViewById(R.id.divider2);

		mTitle.setText("温馨提示");
		mMessage.setText("确定要退出吗？");
		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MainActivity.this.finish();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		// The width is five sixths of the screen, so 1080 gives 900.
		window.setLayout((width * 5) / 6, WindowManager.LayoutParams.WRAP_CONTENT); // 设置窗口宽、高
		window.setContentView(dialog_item);
	}
}
