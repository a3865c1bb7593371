/*
 * Activity that hosts the game. onCreate creates the ad layer, builds a GameScene and hands it to
 * the superclass, adds the game layout, hides the system bars, registers a screen-state receiver
 * and starts a TextDownloadTask. onPause stops sound and saveState writes the GameScene, car and
 * SoundManager fields to the private preferences file X. onResume runs loadState, which reads them
 * back using the in-memory values as defaults. The back key never reaches the superclass; it moves
 * SoundManager.gameMode between screens and calls the matching sceneController draw method. Start,
 * stop and activity results are forwarded to adLayer, which must exist before any of them.
 */
package com.game.hututu.cityautoracing3d;

import a.i_2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.a.a.a.d_2;
import com.a.a.a.e_2;
import com.a.a.a.g_2;

public class Start extends i_2 implements GameListener {
	private GameScene gameState;
	/**
	 * Only saved and restored here, with the current value as the default on load.
	 */
	boolean adFree;
	/**
	 * Static context set in onCreate before super.onCreate; hideSystemUi reads it, so hideSystemUi
	 * must not run before onCreate.
	 */
	static Context appContext;
	BroadcastReceiver screenReceiver;
	@SuppressLint("NewApi")
	void hideSystemUi()
	{
		// Returns early below API 16 and on devices that report a hardware menu key, leaving the
		// system bars as they are.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
			return;
			
	 if(    ViewConfiguration.get(appContext).hasPermanentMenuKey())
		 return;

	// With IMMERSIVE_STICKY a swipe shows the bars only briefly before they hide again.
	k_2.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

}
	@Override
	public void onAdsReady() {
	
	}

	@Override
	public void onAdsClosed() {
	
	}

	public Handler uiHandler = new StartHandler(this);

	/**
	 * A race in progress (mode 2) first gets the same bookkeeping as the back key and is switched
	 * to mode 3, so the saved GameScreen is 3, not 2.
	 */
	void saveState() {
		if (SoundManager.gameMode == 2) {
			gameState.elapsedTime -= System.currentTimeMillis();
			SoundManager.gameMode = 3;
			gameState.sceneController.drawGameplay();
			gameState.sceneController.setMenuCamera();
		}
		SoundManager.stopAll();
		// loadState must read each key with exactly the same string, spacing included, or the
		// field falls back to its current value.
		SharedPreferences.Editor prefEditor = getSharedPreferences("X", MODE_PRIVATE).edit();

		prefEditor.putInt("GameScreen", SoundManager.gameMode);
		prefEditor.putBoolean("setValue", SoundManager.soundEnabled);
		prefEditor.putBoolean("SetBG", SoundManager.musicEnabled);
		prefEditor.putBoolean("addFree", adFree);
		// One key per achievement index, isAchieve0, isAchieve1 and so on; indices beyond the
		// stored count fall back to defaults on load.
		for (int i = 0; i < gameState.achievements.length; i++)
			prefEditor.putBoolean("isAchieve" + i, gameState.achievements[i]);

		prefEditor.putInt("mGameMode", gameState.raceMode);
		prefEditor.putInt("MaxSpdCnt", gameState.topSpeedTicks);
		prefEditor.putInt("OpstTimeCnt", gameState.oppositeLaneTicks);

		prefEditor.putInt("mCrash   ", gameState.crashFrames);
		prefEditor.putInt("mAutpSpeed", gameState.manualSpeed);
		prefEditor.putInt("mPressAcc", gameState.accelerating);
		prefEditor.putInt("mTouchPlay", gameState.touchSteering);
		prefEditor.putInt("mOverTakNo", gameState.overtakes);
		prefEditor.putInt("mMaxSpeedTime", gameState.topSpeedSeconds);
		prefEditor.putInt("mOppDirTime", gameState.oppositeLaneSeconds);
		prefEditor.putInt("mTotalCash", gameState.totalCash);
		prefEditor.putInt("mCurrentCash", gameState.currentCash);
		prefEditor.putInt("mScore", gameState.score);
		prefEditor.putInt("mBestScore", gameState.bestScore);

		prefEditor.putInt("mGameCnt", gameState.gameTicks);
		prefEditor.putFloat("mDistance", gameState.distance);
		prefEditor.putLong("mGameTime", gameState.elapsedTime);

		// trafficCars and playerCar may be null; their keys are then not written and loadState
		// leaves those objects alone.
		if(gameState.trafficCars!=null)
		for (int i = 0; i < gameState.trafficCars.length; i++) {
			prefEditor.putInt("mOppCross" + i, gameState.trafficCars[i].passed);
			prefEditor.putInt("mOppmcutBaji" + i, gameState.trafficCars[i].nearMissScored);
			prefEditor.putInt("mOppmTurn" + i, gameState.trafficCars[i].laneChangeRoll);
			prefEditor.putInt("mOppmTurnCnt" + i, gameState.trafficCars[i].turnCount);
			prefEditor.putFloat("mOppmSpd" + i, gameState.trafficCars[i].speed);
			prefEditor.putFloat("mOppvx" + i, gameState.trafficCars[i].steer);
			prefEditor.putFloat("mOppsx" + i, gameState.trafficCars[i].startX);
		}
		if(gameState.playerCar!=null)
		{	 	prefEditor.putFloat("mPlyrSpd", gameState.playerCar.speed);
		prefEditor.putFloat("mPlyrvx", gameState.playerCar.steer);
		prefEditor.putFloat("mPlyrvy", gameState.playerCar.offsetY);
		prefEditor.putInt("mPlyrmBrake", gameState.playerCar.braking);
		prefEditor.putInt("mPlyrpNo", gameState.playerCar.activeIndex);
		// One key per price slot; activeIndex is saved beside them as an index into the same
		// array, which HudRenderer reads.
		for (int priceIdx = 0; priceIdx < gameState.playerCar.prices.length; priceIdx++)
			prefEditor.putInt("mPlyrprize" + priceIdx, gameState.playerCar.prices[priceIdx]);
		}
	
		// commit writes synchronously, so the data is stored before onPause returns.
		prefEditor.commit();
	}

	/**
	 * Each getter takes the current field as its default, so a key that was never written leaves
	 * its field unchanged.
	 */
	void loadState() {
		SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
		SoundManager.soundEnabled = prefs.getBoolean("setValue", SoundManager.soundEnabled);
		adFree = prefs.getBoolean("addFree", adFree);
		// gameMode and soundEnabled are restored before the music check at the end of this method,
		// which depends on both.
		SoundManager.gameMode = prefs.getInt("GameScreen", SoundManager.gameMode);
		SoundManager.musicEnabled = prefs.getBoolean("SetBG", SoundManager.musicEnabled);
		for (int i = 0; i < gameState.achievements.length; i++)
			gameState.achievements[i] = prefs.getBoolean("isAchieve" + i, gameState.achievements[i]);

		gameState.raceMode = prefs.getInt("mGameMode", gameState.raceMode);
		gameState.topSpeedTicks = prefs.getInt("MaxSpdCnt", gameState.topSpeedTicks);
		gameState.oppositeLaneTicks = prefs.getInt("OpstTimeCnt", gameState.oppositeLaneTicks);

		gameState.crashFrames = prefs.getInt("mCrash   ", gameState.crashFrames);
		gameState.manualSpeed = prefs.getInt("mAutpSpeed", gameState.manualSpeed);
		gameState.accelerating = prefs.getInt("mPressAcc", gameState.accelerating);
		gameState.touchSteering = prefs.getInt("mTouchPlay", gameState.touchSteering);
		gameState.overtakes = prefs.getInt("mOverTakNo", gameState.overtakes);
		gameState.topSpeedSeconds = prefs.getInt("mMaxSpeedTime", gameState.topSpeedSeconds);

		gameState.oppositeLaneSeconds = prefs.getInt("mOppDirTime", gameState.oppositeLaneSeconds);
		gameState.totalCash = prefs.getInt("mTotalCash", gameState.totalCash);
		gameState.currentCash = prefs.getInt("mCurrentCash", gameState.currentCash);
		gameState.score = prefs.getInt("mScore", gameState.score);
		gameState.bestScore = prefs.getInt("mBestScore", gameState.bestScore);

		gameState.gameTicks = prefs.getInt("mGameCnt", gameState.gameTicks);
		gameState.distance = prefs.getFloat("mDistance", gameState.distance);
		gameState.elapsedTime = prefs.getLong("mGameTime", gameState.elapsedTime);
		if(gameState.trafficCars!=null)
			for (int i = 0; i < gameState.trafficCars.length; i++) {
				// Null slots are skipped here.
				if(gameState.trafficCars[i]!=null	)
				{gameState.trafficCars[i].passed = prefs.getInt("mOppCross" + i, gameState.trafficCars[i].passed);
				gameState.trafficCars[i].nearMissScored = prefs.getInt("mOppmcutBaji" + i, gameState.trafficCars[i].nearMissScored);
				gameState.trafficCars[i].laneChangeRoll = prefs.getInt("mOppmTurn" + i, gameState.trafficCars[i].laneChangeRoll);
				gameState.trafficCars[i].turnCount = prefs.getInt("mOppmTurnCnt" + i, gameState.trafficCars[i].turnCount);
				gameState.trafficCars[i].speed = prefs.getFloat("mOppmSpd" + i, gameState.trafficCars[i].speed);
				gameState.trafficCars[i].steer = prefs.getFloat("mOppvx" + i, gameState.trafficCars[i].steer);
				gameState.trafficCars[i].startX = prefs.getFloat("mOppsx" + i, gameState.trafficCars[i].startX);
				}
			}
		if(gameState.playerCar!=null)
		{
			gameState.playerCar.speed = prefs.getFloat("mPlyrSpd", gameState.playerCar.speed);
			gameState.playerCar.steer = prefs.getFloat("mPlyrvx", gameState.playerCar.steer);
			gameState.playerCar.offsetY = prefs.getFloat("mPlyrvy", gameState.playerCar.offsetY);
			gameState.playerCar.braking = prefs.getInt("mPlyrmBrake", gameState.playerCar.braking);
			gameState.playerCar.activeIndex = prefs.getInt("mPlyrpNo", gameState.playerCar.activeIndex);
			for (int priceIdx = 0; priceIdx < gameState.playerCar.prices.length; priceIdx++)
				gameState.playerCar.prices[priceIdx] = prefs.getInt("mPlyrprize" + priceIdx, gameState.playerCar.prices[priceIdx]);
		}
		// Menu music restarts only on screens 1, 5, 6 and 7 and only when sound is on, since
		// onPause had called SoundManager.stopAll.
		if ((SoundManager.gameMode == 1 || SoundManager.gameMode == 5
				|| SoundManager.gameMode == 6 || SoundManager.gameMode == 7)
				&& SoundManager.soundEnabled) {
			SoundManager.playMenuMusic(GameScene.context, R.drawable.menu_theme);
		}
		// Reapplied on every resume, not only in onCreate.
		hideSystemUi();
	}

	/**
	 * Only sets mode 9; the back handler draws the main menu right after calling it.
	 */
	void showExitScreen() {
		SoundManager.gameMode = 9;
	
	}

	void showNotEnoughCoinsDialog() {
		new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Not Enough Coins?")
				.setNeutralButton("Ok", new NoOpClickListener(this)).show();
	}

	/**
	 * Posting message 0 to uiHandler moves initAds onto the handler's thread, so any thread may
	 * call this.
	 */
	public void requestRedraw() {
		try {
			uiHandler.sendEmptyMessage(0);
		} catch (Exception e) {

		}
	}
	/**
	 * If d_2.a or adManager.a throws e_2, the trace is printed; adManager stays set while
	 * adProduct may still be unset.
	 */
	public void initAds()
	{
		adManager = new g_2(this);

		try {
			adProduct = d_2.a("tester3@samplestudio");
			adManager.a(adProduct);
		} catch (e_2 e) {
			e.printStackTrace();
		}
	}
	g_2 adManager;
	d_2 adProduct;
	protected GameLayer adLayer;
	/**
	 * Created lazily; initialMode and adsPaused are applied only at creation, so later changes to
	 * them do not reach an existing layer.
	 */
	public GameLayer getAdLayer() {
		if (adLayer == null) {
			adLayer = new GameLayer(this, initialMode);
			adLayer.setPaused(adsPaused);
		} return adLayer;
	}
	protected int initialMode = 1;
	protected boolean adsPaused = false;
	/**
	 * Makes sure the layer exists, then registers this activity, which implements GameListener, as
	 * its listener.
	 */
	protected void initAdLayer() {
		if (adLayer == null)
		{ 
			getAdLayer();}
 
		adLayer.setListener(this);
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relies on initAdLayer in onCreate having created adLayer.
		adLayer.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is added, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Runs before super.onCreate so adLayer exists by the time onStart, onStop and
		// onActivityResult use it.
		initAdLayer();
		 
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		appContext = this;
		super.onCreate(savedInstanceState);
		
		// GameScene takes this activity; it is given j_3 and passed to super.a before the inflated
		// game layout is added to k_2.
		gameState = new GameScene(this);
		gameState.a(j_3);
		super.a(gameState);
		LinearLayout ll = new LinearLayout(this);
		getLayoutInflater().inflate(R.layout.game, ll);
		k_2.addView(ll);
		
		hideSystemUi();
		// The default display's size in pixels is kept in SoundManager statics.
		SoundManager.screenWidth = w.getDefaultDisplay().getWidth();
		SoundManager.screenHeight = w.getDefaultDisplay().getHeight();
		p = 854f;
		q = 480f;
		// The receiver gets screen-off and user-present broadcasts until onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		screenReceiver = new ScreenReceiver();
		registerReceiver(screenReceiver, filter);
		// Any exception from starting the download is ignored, and startup carries on either way.
		try{
			new TextDownloadTask().execute("http://www.samplestudio.example/resources/9games.jpg");}
		catch(Exception e){
			
		}
		
	}
	
	@Override
	public void onDestroy() {
		// Set to null after unregistering, so the receiver is never unregistered twice.
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		gameState.j().d();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is never passed to super.onKeyDown or super.onKeyUp, so the activity's own back
		// handling does not run and each screen's back step is chosen here.
		boolean result = false;
		Log.d("----------------=>  " + keyCode, "   -----------    ");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = false;
			// From mode 1 back goes to 9, from 2 it pauses the race into 3, and from 3, 4, 5 and 6
			// it returns to 1; other modes ignore it.
			switch (SoundManager.gameMode) {
			case 1:
				showExitScreen();
				gameState.sceneController.drawMainMenu();
				break;
			case 2:
				SoundManager.stopAll();
				// The same bookkeeping saveState applies to a race in progress, with sound stopped
				// first.
				gameState.elapsedTime -= System.currentTimeMillis();
				gameState.sceneController.setMenuCamera();
				SoundManager.gameMode = 3;
				gameState.sceneController.drawGameplay();
				break;
			case 3:

				SoundManager.playMenuMusic(GameScene.context, R.drawable.menu_theme);
				SoundManager.gameMode = 1;
				gameState.sceneController.drawPauseMenu();

				break;
			case 4:
				// Mode 4 checks soundEnabled before restarting music, while mode 3 restarts it
				// regardless.
				if (SoundManager.soundEnabled)
					SoundManager.playMenuMusic(GameScene.context, R.drawable.menu_theme);
				else
					SoundManager.stopAll();
				SoundManager.gameMode = 1;
				gameState.sceneController.drawResults();
				break;
			case 5:

				SoundManager.gameMode = 1;
				gameState.sceneController.drawOptions();
				break;
			case 6:

				SoundManager.gameMode = 1;
				gameState.sceneController.drawModeSelect();
				break;
			default:
				break;
			}
		} else {
			result = super.onKeyDown(keyCode, msg);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = false;
		} else {
			result = super.onKeyUp(keyCode, msg);
		}
		return result;

	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs before saveState, so sound stops even if saving throws.
		SoundManager.stopAll();
		saveState();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restores what onPause saved each time the activity comes to the foreground, the first
		// start included.
		loadState();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Depends on the adLayer created in onCreate.
		adLayer.onStart(this);
    	
	}

	@Override
	protected void onStop() {
		super.onStop();
		adLayer.onStop();
	}

}
