/*
 * Abstract activity base that routes the Android lifecycle and key events to the scene a subclass
 * returns from getGameView, skipping every scene call while that is null. onCreate publishes the
 * instance, an AppConnect ad connection and a Handler bound to the creating thread in static
 * fields, then initializes GameUtil; postExit uses that Handler, so it needs onCreate to have run.
 * Pause stops the scene before the music, and resume starts the music before the scene.
 */
package com.valritia.tool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.datouniao.AdPublisher.AppConnect;

import unnamed.ExitTask;
import unnamed.GameUtil;
import unnamed.ReceiveLogger;
import unnamed.Scene;

public abstract class KxyActivity extends Activity {

	public static AppConnect adConnect;
	public static Activity activity;
	public static Handler handler;
	
	private Handler getHandler() {
		return handler;
	}
	

	private Runnable exitTask = new ExitTask(this);

	public void postExit() {
		getHandler().post(exitTask);
	}

	protected abstract Scene getGameView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		adConnect = AppConnect.getInstance(this, new ReceiveLogger(this));
		handler = new Handler();
		GameUtil.init(this);
	}

	@Override
	protected void onDestroy() {
		GameUtil.stopMusic();
		Scene gameView = getGameView();
		if (gameView != null)
			gameView.suspend();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Scene gameView = getGameView();
		// When a scene exists its answer replaces the activity's default key handling, the back
		// key included.
		if (gameView != null)
			return gameView.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Scene gameView = getGameView();
		if (gameView != null)
			gameView.pause();
		GameUtil.pauseMusic();
	}

	@Override
	protected void onResume() {
		GameUtil.resumeMusic();
		Scene gameView = getGameView();
		if (gameView != null)
			gameView.resume();
		super.onResume();
	}
}
