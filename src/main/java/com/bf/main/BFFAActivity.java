/*
 * The single activity owns the canvas view and the four canvases, and it switches between them.
 * Each show*Canvas call sets isLoading, records the target in LoadingCanvas.status, shows the
 * loading canvas and starts a new thread with a load task. That task runs loadCanvasData and
 * clears isLoading, and the loading canvas then calls the matching showLoaded* method. Lifecycle
 * callbacks pause the game and audio, move the accelerometer listener and, on destroy, save and
 * end the process. buyResult applies purchase results to the stored time.
 */
package com.bf.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.display.IDisplay;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.plugin.CanvasView;
import com.jalnotia.bftool.spx.SpxCtrl;
import com.bf.canvas.GameCanvas;
import com.bf.canvas.GameLogoCanvas;
import com.bf.canvas.GameMenuCanvas;
import com.bf.canvas.LoadingCanvas;
import com.bf.db.DB;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.wangame.fengbao.MyBilling;
import com.wangame.fengbao.MyOnlyData;

public class BFFAActivity extends Activity {
    public final String LOGKEY = "BFFAActivity";
    
    /**
     * started makes onStart run the one-time setup only once per activity instance.
     */
    private boolean started = false;
    /**
     * Set to true before a load thread starts, and set to false by that thread when loadCanvasData
     * returns; LoadingCanvas polls it.
     */
    public boolean isLoading = false;
    private int keyState = 0;
    
    // Canvases
    public GameLogoCanvas gameLogoCanvas;
    public GameMenuCanvas gameMenuCanvas;
    public GameCanvas gameCanvas;
    public LoadingCanvas loadingCanvas;
    
    // Loading tasks
    public Runnable logoLoadTask = new LogoLoadTask(this);
    public Runnable menuLoadTask = new MenuLoadTask(this);
    public Runnable gameLoadTask = new GameLoadTask(this);
    public Runnable fontLoadTask = new FontLoadTask(this);
    
    // Static reference for global access
    public static BFFAActivity bffa;
    public static VideoView videoView;
    
    // Sensor related
    private SensorEventListener sensorListener = null;
    private SensorManager sensorManager = null;
    
    public BFFAActivity() {
        // The static bffa always points at the most recently constructed activity, and the
        // canvases reach the activity through it.
        bffa = this;
        T.logTag(LOGKEY, "构造函数");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize global state
        T.isAlive = true;
        
        // Setup window flags for fullscreen experience
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, which initGame calls later from
        // onStart.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        
        // Create the main canvas view
        T.cv = new CanvasView(this);
        T.cv.setFocusable(true);
        T.cv.setFocusableInTouchMode(true);
        
        // Register the accelerometer listener
        if (sensorListener == null) {
            sensorListener = new SensorHandler(this);
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        
        T.logTag(LOGKEY, "创建");
        
        MyBilling.mybilling.initializeApp();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exitGame saves and ends the process with System.exit.
        exitGame();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key saves the database only when keyState is 1.
            switch (keyState) {
                case 1:
                    DB.db.saveDB();
                    break;
            }
        }
        return super.onKeyUp(keyCode, msg);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        if (gameCanvas != null) {
            gameCanvas.pauseGame();
        }
        
        // Music and effects are stopped and their data freed; onResume reloads them only when both
        // sound flags are on.
        MuAuPlayer.muaup.mupStop();
        MuAuPlayer.muaup.aupStopAll();
        MuAuPlayer.muaup.disMAData();
        // onResume registers the listener again.
        sensorManager.unregisterListener(sensorListener);
        
        T.logTag(LOGKEY, "暂停");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (PS.IS_SoundMU && PS.IS_SoundAU) {
            MuAuPlayer.muaup.loadMAData();
            MuAuPlayer.muaup.mupStart();
        }
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        
        T.logTag(LOGKEY, "继续");
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // onStart runs on every return to the foreground, but the setup runs only the first time.
        if (!started) {
            onFirstStart();
        }
        
        T.logTag(LOGKEY, "开始");
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        T.logTag(LOGKEY, "停止");
    }
    
    /**
     * First time initialization
     */
    private void onFirstStart() {
        initGame();
    }
    
    /**
     * Initialize game components
     */
    private void initGame() {
        this.setContentView(T.cv);
        started = true;
        
        initConfig();
        IDisplay.INSTANCE.init();
        IDisplay.INSTANCE.setFPS(PS.gameFPS);
        
        // The canvases are created after initConfig because the LoadingCanvas constructor loads
        // images and reads w_fixed, which initConfig sets.
        createCanvases();
        PS.initDebug();
        
        // Start with the logo scene
        showGameLogoCanvas();
    }
    
    /**
     * Configure game settings and resources
     */
    private void initConfig() {
        // Set resources
        T.setResources(this.getResources());
        
        // Configure screen
        ICanvas.screenType = PS.screenType;
        // All canvases draw in this fixed 800x480 space, and Pic.backBuffer is sized to it.
        ICanvas.w_fixed = PS.screenw;
        ICanvas.h_fixed = PS.screenh;
        T.isDebug = PS.IS_DEBUG;
        
        Pic.imageSrcsNoDis = PS.imageSrcsNoDis;
        
        // Picture encryption mode 0: no encryption is set up
        switch (PS.picEnStatus) {
            case 1:
            case 2:
                T.TP.setEncryption(0, PS.picEnData);
                break;
            default:
                break;
        }
        
        // Configure font and rendering settings
        T.fontSize = PS.FONTSIZE;
        T.FG.linew = PS.FONT_LINEW;
        T.FG.offsetW = PS.FONT_OFFSETW;
        T.FG.offsetH = PS.FONT_OFFSETH;
        
        SpxCtrl.sc.isLoadSpxdb = PS.IS_LOADSPXDB;
        T.isLoadDefFont = PS.IS_LOADDEFFONT;
        T.isAdaTouchPoint = PS.IS_ADATOUCHPOINT;
        
        // Initialize system bitmap
        Pic.backBuffer = Bitmap.createBitmap(ICanvas.w_fixed, ICanvas.h_fixed, Bitmap.Config.RGB_565);
    }
    
    /**
     * Create all canvas instances
     */
    private void createCanvases() {
        // The null checks keep existing canvases if this runs again.
        if (loadingCanvas == null) {
            loadingCanvas = new LoadingCanvas();
        }
        if (gameLogoCanvas == null) {
            gameLogoCanvas = new GameLogoCanvas();
        }
        if (gameMenuCanvas == null) {
            gameMenuCanvas = new GameMenuCanvas();
        }
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas();
        }
    }
    
    /**
     * Load data for the current canvas
     */
    final void loadCanvasData() {
        // Runs on a load thread started by show*Canvas, not on the UI thread.
        int currentStatus = LoadingCanvas.status;
        
        // Clear font cache
        T.FG.clearGlyphCache();
        
        // Dispose unused canvas data
        gameLogoCanvas.disposeData();
        gameMenuCanvas.disposeData();
        gameCanvas.disposeData();
        
        // Load only the necessary canvas data
        switch(currentStatus) {
            case LoadingCanvas.LOGO:
                gameLogoCanvas.loadingData();
                break;
            case LoadingCanvas.MENU:
                gameMenuCanvas.loadingData();
                break;
            case LoadingCanvas.GAME:
                gameCanvas.loadingData();
                break;
        }
    }
    
    /**
     * Release game resources
     */
    private void releaseResources() {
        MuAuPlayer.muaup.disMAData();
        Pic.backBuffer = null;
        Pic.clearSrcs();
        T.cv.destroyDrawingCache();
        T.cv = null;
        T.logTag(LOGKEY, "释放");
    }
    
    /**
     * Exit the game completely
     */
    private void exitGame() {
        T.isAlive = false;
        releaseResources();
        // The save comes after the resources are released, and System.exit(0) then ends the whole
        // process, any load thread included.
        DB.db.saveDB();
        System.exit(0);
    }
    
    /**
     * Enable vibration
     * @param time Vibration duration in milliseconds
     */
    public void vibrator(long time) {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(time);
    }
    
    /**
     * Show the game logo screen
     */
    public void showGameLogoCanvas() {
        isLoading = true;
        // status must be set before the thread starts, since loadCanvasData reads it to choose
        // what to load.
        LoadingCanvas.status = LoadingCanvas.LOGO;
        showLoadingCanvas();
        new Thread(logoLoadTask).start();
    }
    
    /**
     * Show the game menu screen
     */
    public void showGameMenuCanvas() {
        isLoading = true;
        LoadingCanvas.status = LoadingCanvas.MENU;
        showLoadingCanvas();
        new Thread(menuLoadTask).start();
    }
    
    /**
     * Show the main game screen
     */
    public void showGameCanvas() {
        isLoading = true;
        LoadingCanvas.status = LoadingCanvas.GAME;
        showLoadingCanvas();
        new Thread(gameLoadTask).start();
    }
    
    /**
     * Show loading canvas
     */
    public void showLoadingCanvas() {
        loadingCanvas.show();
    }
    
    /**
     * Implementation for displaying logo
     */
    public void showLoadedLogo() {
        gameLogoCanvas.show();
    }
    
    /**
     * Implementation for displaying menu
     */
    public void showLoadedMenu() {
        gameMenuCanvas.show();
    }
    
    /**
     * Implementation for displaying game
     */
    public void showLoadedGame() {
        gameCanvas.show();
    }

	/**
	 * result == 1 is success. A pending buy adds 10 to the time (3 -> 13); otherwise it adds 1 and sets
	 * the free flag (3 -> 4). The result goes to the game or the menu, depending on which is in
	 * use.
	 */
	public void buyResult(int result) {
		if(1==result){
			// The time is read from DB, and the new value is written to both MyOnlyData and DB.
			int time=DB.db.getTime();
			if(MyOnlyData.myonlydata.getBuy()){
				time+=10;
				MyOnlyData.myonlydata.setMyTime(time);
				MyOnlyData.myonlydata.setBuy(false);
			}
			else
			{
				time++;
				MyOnlyData.myonlydata.setMyTime(time);
				MyOnlyData.myonlydata.setIsFree(true);
			}
			DB.db.setTime(time);
			if(MyOnlyData.myonlydata.getIsInGaming()){
				if(gameCanvas!=null)
					gameCanvas.buyResult(1);
			}else{
				if(gameMenuCanvas!=null)
					gameMenuCanvas.buyResult(1);
			}
			Toast.makeText(this,"购买成功!", Toast.LENGTH_SHORT).show();
		
		}else{
			// A failure clears the pending-buy flag, so the next success counts as the +1 case.
			MyOnlyData.myonlydata.setBuy(false);
			Toast.makeText(this, "购买失败!", Toast.LENGTH_SHORT).show();
		}
		// The database is saved after both success and failure.
		DB.db.saveDB();
		
	}
}
