/*
 * Shows a splash screen with a three-second countdown and an optional cached ad image, then opens
 * either the login screen or the main screen, depending on whether a user is logged in. A
 * java.util.Timer ticks on a background thread and posts messages to a main-thread Handler, which
 * updates the countdown text. The delayed Runnable on the skip view, a tap on that view, and
 * handler message 801 all lead into jumpToNext, whose jumped flag lets only the first of them
 * start the next screen. The ad URL is read from preferences when the views are built and written
 * back when showAdvert receives an advert, so a newly fetched image appears on a later launch.
 */
package com.bellelio.app.bookstore.ui.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.AdvertBean;
import com.bellelio.app.bookstore.contract.HomeContract;
import com.bellelio.app.bookstore.global.manager.InitManager;
import com.bellelio.app.bookstore.presenter.SplashPresenter;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.login.LoginActivity;
import com.bellelio.app.bookstore.ui.login.LoginUserActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.FileUtils;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity<SplashPresenter> implements HomeContract.HomeView{

	private TextView loadTimeView;
	private ImageView adImage;

	/**
	 * Starts at 3 and is shown, then lowered, on each timer tick, so the label reads 3, 2, 1 over
	 * the first seconds.
	 */
	private int countdown = 3;
	private View skipLayout;
	private Runnable countdownRunnable,skipRunnable;

	/**
	 * Set by the first call to jumpToNext, so later callers return at once instead of starting a
	 * second activity.
	 */
	private boolean jumped = false;
	/**
	 * Runs its tasks on its own background thread, which is why ticks go through handler rather
	 * than touching views directly.
	 */
	private Timer countdownTimer = new Timer();
	/**
	 * Set on any back key event and checked only in the 801 branch, which then skips opening the
	 * next screen.
	 */
	private boolean backPressed = false;//是否点击了返回键

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 291){
				// Post-decrement: the current value is shown, then lowered by one for the next
				// tick.
				loadTimeView.setText(String.valueOf(countdown--));
			}else if(msg.what == 801){
				// Stops further ticks before deciding whether to move on.
				countdownTimer.cancel();
				if(!backPressed){
					jumpToNext();
				}
			}
		}
	};

	static {
		// Lets AppCompat inflate vector drawables from resources; it is set once, when the class
		// loads, for the whole process.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Application-wide setup runs first, before views are found and home data is requested.
		InitManager.getInstance().init(this);
		initViews();
		initDatas();
		loadSkin();
	}

	private void loadSkin() {
		//获取最新的换肤文件
		File file = new File(FileUtils.getSkinDirPath(mContext.getApplicationContext())+ File.separator + "skin_new.skin");
        // With no skin file present, the skin library is not called at all.
        if(!file.exists()){
            return;
        }

		// Only the file name is passed, not the full path; the three callbacks only write log
		// lines.
		solid.ren.skinlibrary.b.b.a().a(file.getName(), new solid.ren.skinlibrary.e() {
			@Override
			public void a() {
				//开始换肤
				Logger.d("loadSkinStart");
			}

			@Override
			public void b() {
				//换肤成功
				Logger.d("loadSkinSuccess");
			}

			@Override
			public void a(String s) {
				//换肤失败
				Logger.d("loadSkinFail");
			}
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initViews() {
		loadTimeView = findViewById(R.id.load_time);
		skipLayout = findViewById(R.id.skip_layout);//点击跳过
		skipLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToNext();
			}
		});


		countdownRunnable = new Runnable() {
			@Override
			public void run() {
				// First tick after 10 ms, then one every 1000 ms, until the timer is cancelled in
				// the 801 branch or in onDestroy.
				countdownTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 291;
						handler.sendMessage(msg);
					}
				},10, 1000);
			}
		};
		// Posting to the view defers starting the timer until the view's message queue runs this
		// runnable.
		skipLayout.post(countdownRunnable);
		skipRunnable = new Runnable() {
			@Override
			public void run() {
				jumpToNext();
			}
		};
		// Moves on after 3000 ms even without a tap; ticks at 10, 1010 and 2010 ms show 3, 2 and 1
		// just before this fires.
		skipLayout.postDelayed(skipRunnable, 3000);
		adImage = findViewById(R.id.load_img);
		
		String adImageUrl = PreferenceUtils.getString(mContext, "load_image_url", "");
		// An empty stored URL leaves the layout's own image in place; otherwise the URL is handed
		// to ImageCache together with R.mipmap.splash_icon.
		if(!TextUtils.isEmpty(adImageUrl)){
			ImageCache.displayImage(mContext, adImageUrl, adImage, R.mipmap.splash_icon);
		}
	}

	@Override
	protected void initDatas() {
			// mPresenter is the SplashPresenter created in initInjector; the column type is set
			// before the load request is made.
			mPresenter.setColumnType("1");
			mPresenter.loadHomeData();

	}

	@Override
	protected void initInjector() {
		mPresenter = new SplashPresenter(mContext);
	}

	private void jumpToNext() {
		if (jumped) {
			return;
		}
		jumped = true;

		// A user who is not logged in is sent to LoginActivity; otherwise the stored user is put
		// on the application object before MainActivity starts.
		if(!UserUtils.isLoggedIn()){
			if("1".equals("1")){
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
			} else {
				startActivity(new Intent(SplashActivity.this, LoginUserActivity.class));
			}

		} else {
			ReaderApplication.getInstance().user = UserUtils.getUser(this);
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
		}
		// Finishing removes the splash screen, so back from the next screen does not return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks, and removing both posted runnables keeps the countdown
		// start and the delayed jump from running after destruction.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		skipLayout.removeCallbacks(countdownRunnable);
		skipLayout.removeCallbacks(skipRunnable);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the key-down and key-up of back set the flag; the event is still dispatched, so
		// back keeps its usual behaviour.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			backPressed = true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void showAdvert(AdvertBean advertBean) {
		// Only the first picture's cover is kept; a null advert, an empty list or a null first
		// entry leaves the stored URL unchanged.
		if(advertBean == null)return;
		if(!CollectionUtils.isListEmpty(advertBean.pictures)){
			AdvertBean.Picture pic = advertBean.pictures.get(0);
			if(pic != null){
				PreferenceUtils.putString(mContext, "load_image_url", pic.cover);
			}
		}
	}

	@Override
	public void showAdverts(ArrayList<AdvertBean> arrayList) {

	}


}
