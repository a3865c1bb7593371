/*
 * Runs the game's screens as a state machine keyed on SoundManager.gameMode. updateScene is called
 * once per frame and picks the draw method for the current mode, while handleTouch sends each
 * touch event to the handler for the same mode. Handlers hit-test normalized touch coordinates and
 * write game.pressedButton; the draw methods read it to enlarge the button under the finger, and
 * on release the handlers change gameMode, settings or car state. In mode 2, drawGameplay updates
 * the race clock and calls updateGameplay, which scrolls the scenery, moves traffic, scores,
 * handles crashes and finally switches to the results mode. Almost all shared state lives in the
 * GameScene instance and in static SoundManager fields.
 */
package com.game.hututu.cityautoracing3d;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

public class SceneController  {
	/**
	 * Frame counter advanced at the end of every updateScene call; mode 0 uses it to schedule
	 * loading and gameplay uses it for periodic steps.
	 */
	int tick;                   
	/**
	 * Raised once every 10 ticks in mode 8; when it exceeds 10, mode 8 hands over to gameplay.
	 */
	int stepCount;              
	/**
	 * Current scale and per-frame change of the pulsing button drawn by drawPulsing.
	 */
	float pulseScale;           
	float pulseStep;            
	/**
	 * Points added to game.score on every second tick in updateGameplay, so the default of 1 gives
	 * 30 points per 60 ticks.
	 */
	int scoreStep;              
	final int limit = 100;      
	/**
	 * Zone of the last touch as set by updateTouchZone, 1 to 6 for screen edges and corners, 0
	 * after a release.
	 */
	int touchZone;              
	int[] achievementIds;       
	float accumulator;          
	GameScene game;             
	/**
	 * Counts races whose crash sequence ran past 100 frames and reached the results screen.
	 */
	int racesEnded;                
	/**
	 * Seconds since game.elapsedTime, rounded to tenths and recomputed on each gameplay frame;
	 * timed mode 2 compares it with 120.
	 */
	float elapsedSeconds;       

	public SceneController(GameScene g){
		touchZone=0;
		tick=0;
		stepCount=0;
		pulseScale=1.0f;
		pulseStep=0.005f;
		scoreStep=1;
		accumulator=0f;
		achievementIds=new int[]{
				R.string.achievement_10_km,
				R.string.achievement_50000_score,
				R.string.achievement_cash_10000,
				R.string.achievement_20_km,
				R.string.achievement_cash_50000};
		game=g;
	}

	/**
	 * Maps a pixel x in [0, screenWidth] to [-1, 1], so 0 gives -1, screenWidth/2 gives 0 and
	 * screenWidth gives 1. All hit tests compare against this normalized space.
	 */
	float normalizeX(float x){	
		return 2*(((x/SoundManager.screenWidth))-0.5f);
	}

	/**
	 * tick is incremented after the switch for every mode, including modes with no case, so each
	 * mode sees the counter carry on from its current value.
	 */
	void updateScene(){
		switch(SoundManager.gameMode){
		case 0:
			drawModelAt(game.logo,0,0,0, true);
			// Assets load only on the frame where tick equals 10, so the logo has already been
			// drawn for ten frames before loading starts.
			if(tick==10){
				game.loadAssets();
				game.addSpritesToScene();
			} 

			// Once the mode is set to 1 this case no longer runs, so music start and the logo hide
			// happen on a single frame.
			if(tick>180){
				GameScene.activity.requestRedraw();
				// stateLoaded guards loadState, so the saved state is loaded only once even though
				// this block runs on every frame after 180.
				if(!game.stateLoaded){
					GameScene.activity.loadState();	
					game.stateLoaded=true;
				}
				SoundManager.playMenuMusic(GameScene.context,R.drawable.menu_theme );
				drawModelAt(game.logo,0,0,0, false);
				SoundManager.gameMode=1;
			}

			break;
		case 1:
			drawMainMenu();
			break;
		case 2:
			drawGameplay();
			break;
		case 3:
			drawPauseMenu();
			break;
		case 4:
			drawResults();
			break;
		case 5:
			drawOptions();
			break;
		case 6:
			drawModeSelect();
			break;
		case 8:
			// Mode 8 tilts exitButtons[3] in and draws the HUD; after about eleven counted steps
			// it starts or stops gameplay music according to musicEnabled, enters mode 2, resets
			// tick and stamps game.elapsedTime as the race start.
			game.j().a(0,0,0,0.5f );
			if(stepCount>10){
				if(SoundManager.musicEnabled)
					SoundManager.playGameplayMusic(GameScene.context,R.drawable.theme_gameplay);
				else
					SoundManager.stopGameplayMusic();
				SoundManager.gameMode=2;
				tick=0;
				game.elapsedTime=System.currentTimeMillis();
			}
			// The angle grows 5 per tick and is capped at 65.39, e.g. tick 14 gives 70, which
			// becomes 65.39; the same 65.39 is used for the gameplay HUD models.
			float adAngle=tick*5f;
			if(adAngle>65.39f)
				adAngle=65.39f;
			drawTransformed(game.exitButtons[3],0,-6.59f,20.09f ,-adAngle,180,0,SoundManager.gameMode==8);

			game.hud.drawHud(SoundManager.gameMode==8);

			// stepCount rises only on ticks divisible by 10, so eleven such ticks must pass before
			// the check above leaves this mode.
			if((tick%10)==0) 
				stepCount++;
			break;
		case 9:
			drawExitScreen();
			break;
		}
		tick++;
	}

	// Activates the first free score popup.
	void showScorePopup(float x,float y,float z,int score){
		int particleCount=0;

		// A popup with z equal to 100 is free, and drawGameplay skips those. The counter stops the
		// loop after one setup, so at most one popup starts per call and none if every popup is
		// busy.
		for(int i=0;i<game.popups.length;i++){ 
			if(particleCount >=1)
				break;

			if(game.popups[i].z==100){ 
				game.popups[i].setup(x,y,z,i,score);
				particleCount++;
			}
		}
	}

	/**
	 * The scale swings between about 0.9 and 1.045 in steps of 0.005, so one sweep takes roughly
	 * 30 frames. While pressedButton is 100 the button is drawn at a fixed 1.1, but pulseScale
	 * keeps stepping in the background.
	 */
	void drawPulsing(float x,float y,float z,boolean state){
		drawScaledModel(game.freeGameButton,x,y,z, game.pressedButton==100?1.1f:pulseScale,state);
		pulseScale+=pulseStep;
		if(pulseScale>1.04) 
			pulseStep=-0.005f;
		if(pulseScale<0.9)  
			pulseStep=0.005f;
	}

	/**
	 * Passes the visibility flag, the per-axis scale and the position to the model in that order.
	 * drawScaledModel uses one scale for all axes, and drawModelAt makes no scale call, so the
	 * model keeps whatever scale it was given last.
	 */
	void drawModel(a.h.c model,float x,float y,float z,float sx,float sy,float sz,boolean state){ 
		model.e(state);
		model.c(sx,sy,sz);
		model.a(x,y,z);
	}

	void drawScaledModel(a.h.c obj,float x,float y,float z,float scale,boolean visible){
		obj.e(visible);
		obj.c(scale,scale,scale);
		obj.a(x,y,z);
	}

	void drawModelAt(a.h.c obj,float x,float y,float z,boolean visible){
		obj.e(visible);
		obj.a(x,y,z);
	}

	/**
	 * The argument is appended as the id of a market details URI, so callers pass a package name
	 * rather than a full address.
	 */
	void openUrl(String url){
		Intent intent=new Intent(Intent.ACTION_VIEW);       
		intent.setData(Uri.parse("market://details?id="+url)); 
		GameScene.context.startActivity(intent);     
	}

	/**
	 * Box test with inclusive edges: true when the touch is within halfW+tolerance horizontally
	 * and halfH+tolerance vertically of the centre. With centre 0, halfW 0.2 and tolerance 0.05, x
	 * up to 0.25 is accepted.
	 */
	boolean isNear(double centerX,double centerY,double halfW,double halfH,double touchX,double touchY,double tolerance){
		return (Math.abs(touchX-centerX)<=halfW+tolerance) && (Math.abs(touchY-centerY)<=halfH+tolerance);
	}

	/**
	 * Treats the points as centres with y growing upward, converts them to left and top edges and
	 * uses strict comparisons, so boxes that only share an edge do not overlap. Centres 10 apart
	 * with width 10 give 5 > 5, which is false.
	 */
	boolean rectsOverlap(double x1,double y1,double w1,double h1,double x2,double y2,double w2,double h2){
		double leftA=x1-w1/2,topA=y1+h1/2;
		double leftB=x2-w2/2,topB=y2+h2/2;
		return (leftA+w1>leftB && topA-h1<topB && leftB+w2>leftA && topB-h2<topA);
	}

	/**
	 * Corner zones 1 to 4 are 170-pixel squares and zones 5 and 6 are left and right bands near
	 * mid-height. Later tests overwrite earlier ones, and a touch outside every zone keeps the
	 * previous value until ACTION_UP sets 0.
	 */
	public boolean updateTouchZone(MotionEvent event){
		float gap=170;   
		float tapX=event.getX();
		float tapY=event.getY();

		if(tapX<gap && tapY<gap)
			touchZone=1; 

		if(tapX>SoundManager.screenWidth-gap && tapY<gap)
			touchZone=2; 

		if(tapX<gap && tapY>SoundManager.screenHeight-gap)
			touchZone=3; 

		if(tapX>SoundManager.screenWidth-gap && tapY>SoundManager.screenHeight-gap)
			touchZone=4; 

		// Side band runs from (screenHeight-340)/2 to (screenHeight+170)/2. With screenHeight=1080
		// that is y in (370, 625).
		if(tapX<gap && tapY>(SoundManager.screenHeight-2*gap )/2 && (tapY<(SoundManager.screenHeight+gap)/2))
			touchZone=5; 

		if(tapX>SoundManager.screenWidth-gap && tapY>(SoundManager.screenHeight-2*gap )/2 && (tapY<(gap+SoundManager.screenHeight)/2))	         
			touchZone=6; 

		if(event.getAction()==MotionEvent.ACTION_UP)
			touchZone=0;
		return true;
	}

	/**
	 * Every handler follows the same pattern: clear pressedButton, hit-test with later tests
	 * winning, then act and clear it on ACTION_UP. Draw methods read pressedButton to enlarge the
	 * button under the finger.
	 */
	public boolean handleTouch(View v, MotionEvent event){
		switch(SoundManager.gameMode){
		
		case 1:handleMenuTouch(event);break;
		                                     
		case 2:handleSteeringTouch(event);break;

		case 3:handlePauseTouch(event);break;
		                                   
		case 4:handleResultsTouch(event);break;
		                             
		case 5:handleOptionsTouch(event);break;
		                                
		case 6:handleModeSelectTouch(event);break;
		                    
		case 8:game.pressedButton=0;
		// The only target in mode 8 is centred at (0, 0.12) in normalized space; releasing on it
		// opens a store page.
		if(isNear(0,0.12f,game.exitButtons[3].u()*0.5f,game.exitButtons[3].t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f)){
			game.pressedButton=1;
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(game.pressedButton==1){
				openUrl("com.games.examplestudio.mototrafficrush");
			}

			game.pressedButton=0;
		}
		break;

		case 9:handleExitTouch(event);break;
		}  
		// Runs after the mode handler for every mode, including modes with no case in the switch.
		updateTouchZone(event);
		return true;
	}

	/**
	 * Same as normalizeX but flipped, because screen y grows downward: 0 gives 1, screenHeight/2
	 * gives 0 and screenHeight gives -1.
	 */
	float normalizeY(float y){
		return -2*(((y/SoundManager.screenHeight))-0.5f);
	}

	/**
	 * Each model's visibility is tied to gameMode==1, so the handlers call this right after
	 * changing the mode to hide the whole menu in the same frame.
	 */
	void drawMainMenu(){
		int id=game.playerCar.activeIndex;

		drawModelAt(game.mainMenuBackground,0.0f,0.0f,-0.33f, SoundManager.gameMode==1);
		drawScaledModel(game.coinIcons[0],-2.319f,1.469f,0.0f,0.8f, SoundManager.gameMode==1);
		drawScaledModel(game.optionBtn,-2.479f,0.889f,0.0f, game.pressedButton==2?1.2f:1.0f, SoundManager.gameMode==  1);
		// A nonzero price for the current car marks a car that still has to be bought, so
		// the buy button and price tag replace the play button.
		drawScaledModel(game.playButton,-2.479f,0.349f,0.0f, game.pressedButton==1?1.2f:1.0f, SoundManager.gameMode==  1 && game.playerCar.prices[id]==0);
		drawScaledModel(game.buyButton,-2.479f,0.349f,0.0f, game.pressedButton==1?1.2f:1.0f, SoundManager.gameMode== 1 && game.playerCar.prices[id]>0);
		drawModelAt(game.lockIcon,1.809f,-0.609f,0.0f, SoundManager.gameMode==1 && game.playerCar.prices[id]>0);
		drawScaledModel(game.coinIcons[1],1.729f,-0.949f,0.0f,0.8f, SoundManager.gameMode== 1&& game.playerCar.prices[id]>0);

		// The same (0,180,0) values are passed to b on every call, because drawGameplay passes
		// different values to these two models.
		game.arrowButtons[0].b(0,180,0);
		game.arrowButtons[1].b(0,180,0);

		drawScaledModel(game.arrowButtons[0],0.679f,-0.819f,0.0f, game.pressedButton==5?1.2f:1.0f, SoundManager.gameMode==  1);
		drawScaledModel(game.arrowButtons[1],2.789f,-0.819f,0.0f, game.pressedButton==6?1.2f:1.0f, SoundManager.gameMode==  1);

		game.playerCar.placeCar(game.playerCar.activeIndex,tick,1.239f,-0.17f,1.179f);


		game.hud.drawHud(SoundManager.gameMode==1);
	}

	void drawTransformed(a.h.c obj,float x,float y,float z,float angleX,float angleY,float angleZ,boolean state){
		obj.e(state);
		obj.a(x,y,z);
		obj.b(angleX,angleY,angleZ);
	}

	boolean handleMenuTouch(MotionEvent event){
		game.pressedButton=0;
		int id=game.playerCar.activeIndex;

		// Targets in normalized space: play or buy at (-0.81, 0.16), options at (-0.81, 0.43) and
		// the arrows at x 0.19 and 0.85. Both arrow targets take their size from arrowButtons[1],
		// and a later match overrides an earlier one.
		if(isNear(-0.81f,0.16f,game.playButton.u()*0.4f,game.playButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=1;

		if(isNear(-0.81f,0.43f,game.optionBtn.u()*0.4f,game.optionBtn.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=2;

		if(isNear(0.19f,-0.524f,game.arrowButtons[1].u()*0.35f,game.arrowButtons[1].t()*0.35f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=5;

		if(isNear(0.85f,-0.524f,game.arrowButtons[1].u()*0.35f,game.arrowButtons[1].t()*0.35f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=6;

		if(event.getAction()==MotionEvent.ACTION_UP){
			switch(game.pressedButton){

			case 1:
				// The price is paid from totalCash, which computeScore grows after each race.
				// Setting the price to 0 unlocks the car, so the next tap on the same button
				// starts play.
				if(game.playerCar.prices[id]>0){
					if(game.totalCash>=game.playerCar.prices[id]){
						game.totalCash-=game.playerCar.prices[id];
						game.playerCar.prices[id]=0;
					}
					else
						GameScene.activity.showNotEnoughCoinsDialog();
				}
				else{
					// After the mode changes, drawMainMenu's gameMode==1 checks all fail, so this
					// call hides the menu models.
					SoundManager.gameMode=6;
					drawMainMenu();
				}
				break;
			case 2:
				SoundManager.gameMode=5;
				drawMainMenu();
				break;
			case 5:
				// The car index wraps at both ends over playerCar.cars, so left from 0 goes to
				// the last car.
				game.playerCar.activeIndex--;
				if(game.playerCar.activeIndex<0)
					game.playerCar.activeIndex=game.playerCar.cars.length-1;
				break;
			case 6:
				game.playerCar.activeIndex++;
				if(game.playerCar.activeIndex>game.playerCar.cars.length-1)
					game.playerCar.activeIndex=0;
				break;

			default:break;
			}
			game.pressedButton=0;
		}

		return true;
	}

	void drawExitScreen(){
		game.j().a(0,0,0,0.5f );
		// Three exitButtons sit 1.28 apart at x -1.28, 0 and 1.28 and match hit targets at
		// normalized x -0.45, 0 and 0.45; exitButtons[3] is placed above them, and the pulsing
		// button at the upper left.
		drawScaledModel(game.exitButtons[3],0,0.3f,-0.17f, game.pressedButton==10?1.1f:1.0f, SoundManager.gameMode==  9);
		for(int i=0;i<3;i++){
			drawScaledModel(game.exitButtons[i],-1.28f+i*1.28f,-1.05f,0.0f, game.pressedButton==i+1?1.1f:1.0f, SoundManager.gameMode==  9);
		}

		drawPulsing(-2.69f,0.899f,-0.429f, SoundManager.gameMode==  9);
	}

	void handleExitTouch(  MotionEvent event){
		game.pressedButton=0;

		// The exit screen uses a tolerance of 0.02 instead of the 0.05 used by most handlers, and
		// the third target uses 0.4 of the model height rather than 0.5.
		if(isNear(-0.45f,-0.63f,game.exitButtons[0].u()*0.5f,game.exitButtons[0].t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=1;

		if(isNear(0.0f,-0.63f,game.exitButtons[0].u()*0.5f,game.exitButtons[0].t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=2;

		if(isNear(0.45f,-0.63f,game.exitButtons[0].u()*0.5f,game.exitButtons[0].t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=3;

		if(isNear(0.0f,0.08f,game.exitButtons[3].u()*0.5f,game.exitButtons[3].t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=10;

		if(isNear(-0.84f,0.46f,game.freeGameButton.u()*0.5f,game.freeGameButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=100;

		if(MotionEvent.ACTION_UP==event.getAction()){
			// A release that hit nothing leaves pressedButton at 0 and skips the switch
			// completely.
			if(game.pressedButton>0){
				switch(game.pressedButton){
				case 1:
					SoundManager.gameMode=1;
					drawExitScreen();	
					if(SoundManager.soundEnabled){
						SoundManager.playMenuMusic(GameScene.context,R.drawable.menu_theme);
					}else
						SoundManager.stopAll();
					break;
				case 2:
					rateApp();
					break;
				case 3:
					// Mode 0 with tick 0 sends the next updateScene back through the loading
					// sequence from the start.
					SoundManager.gameMode = 0;
					game.sceneController.tick=0;
					GameScene.activity.finish();
					break;
				case 10:
					openUrl("com.games.examplestudio.mototrafficrush");
					break;

				case 100:
					// A case-insensitive match between SoundManager.packageName and this class's
					// own package opens the developer page; any other name opens that package's
					// store page. The same choice is repeated in the options, mode select and
					// pause handlers.
					if(SoundManager.packageName.equalsIgnoreCase(getClass().getPackage().getName()))
						openDeveloperPage();
					else
						openUrl(SoundManager.packageName);
					break;
				default:
					break;
				}
				game.pressedButton=0;
			}
		}
	}

	void drawOptions(){
		// id holds manualSpeed, which places the second check mark at x 0.6 (manual) when it is 1
		// and at 1.8 (auto) otherwise; the first mark uses touchSteering 0 for 0.6 and any other
		// value for 1.8.
		int id=game.manualSpeed;
		game.j().a(1.0f,1.0f,1.0f,1.0f);
		drawModel(game.settingBox,0.469f,0.04f,0.0f,1,1,1, SoundManager.gameMode==5);
		drawModelAt(game.settingText,-0.739f,0.23f,0.0f, SoundManager.gameMode==5);

		drawScaledModel(game.musicButton,0.609f,0.949f,0.0f, game.pressedButton==1?1.2f:1.0f, SoundManager.gameMode==5);
		drawScaledModel(game.soundButton,0.609f,0.459f,0.0f, game.pressedButton==2?1.2f:1.0f, SoundManager.gameMode==5);

		// Slash icons are drawn over the music and sound buttons only while the matching flag is
		// off, scaled together with the button under them.
		drawScaledModel(game.slashIcons[0],0.609f,0.949f,0.0f, game.pressedButton==1?1.2f:1.0f, SoundManager.gameMode==5 && !SoundManager.musicEnabled);
		drawScaledModel(game.slashIcons[1],0.609f,0.459f,0.0f, game.pressedButton==2?1.2f:1.0f, SoundManager.gameMode==5 && !SoundManager.soundEnabled);

		drawScaledModel(game.tiltButton,0.909f,0.0f,0.0f, game.pressedButton==3?1.2f:1.0f, SoundManager.gameMode==5);
		drawScaledModel(game.touchButton,2.09f,0.0f,0.0f, game.pressedButton==4?1.2f:1.0f, SoundManager.gameMode==5);

		drawScaledModel(game.manualButton,0.909f,-0.449f,0.0f, game.pressedButton==5?1.2f:1.0f,SoundManager.gameMode==5);
		drawScaledModel(game.autoButton,2.09f,-0.449f,0.0f, game.pressedButton==6?1.2f:1.0f,SoundManager.gameMode==5);

		drawModelAt(game.rightSigns[0],game.touchSteering==0?0.6f:1.8f,0.0f,0.0f, SoundManager.gameMode==5);
		drawModelAt(game.rightSigns[1],id==1?0.6f:1.8f,-0.449f,0.0f, SoundManager.gameMode==5);

		drawScaledModel(game.backButton,2.089f,-0.969f,0.0f,game.pressedButton==101?1.2f:1.0f, SoundManager.gameMode==5);

		drawPulsing(-2.69f,1.3f,-0.429f, SoundManager.gameMode==5);
	}

	boolean handleOptionsTouch(MotionEvent event ){
		game.pressedButton=0;
		// The sound target also takes its size from musicButton, and targets 3 to 6 all take
		// theirs from touchButton.
		if(isNear(0.16f,0.52f,game.musicButton.u()*0.4f,game.musicButton.t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=1;

		if(isNear(0.16f,0.22f,game.musicButton.u()*0.4f,game.musicButton.t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=2;

		if(isNear(0.27f,0,game.touchButton.u()*0.4f,game.touchButton.t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=3;

		if(isNear(0.65f,0,game.touchButton.u()*0.4f,game.touchButton.t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=4;

		if(isNear(0.27f,-0.35f,game.touchButton.u()*0.4f,game.touchButton.t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=5;

		if(isNear(0.65f,-0.35f,game.touchButton.u()*0.4f,game.touchButton.t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=6;

		if(isNear(0.65f,-0.59f,game.backButton.u()*0.4f,game.backButton.t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=101;

		if(isNear(-0.84f,0.55f,game.freeGameButton.u()*0.5f,game.freeGameButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=100;

		if(event.getAction()==MotionEvent.ACTION_UP){

			switch(game.pressedButton){
			case 1:
				// Only the flag changes here; it is read when gameplay music starts from mode 8 or
				// when play resumes from pause.
				SoundManager.musicEnabled=!SoundManager.musicEnabled;
				break;
			case 2:
				// Turning sound on restarts the menu music, and turning it off stops all audio.
				SoundManager.soundEnabled=!SoundManager.soundEnabled;	
				if(SoundManager. soundEnabled){
					SoundManager. playMenuMusic(GameScene. context,R. drawable. menu_theme);
				}
				else
					SoundManager.stopAll();
				break;
			case 3:
				game.touchSteering=0;
				break;
			case 4:
				game.touchSteering=1;
				break;
			case 5:
				game.manualSpeed=1;
				break;
			case 6:
				game.manualSpeed=0;
				break;
			case 100:
				if(SoundManager.packageName.equalsIgnoreCase(getClass().getPackage().getName()))
					openDeveloperPage();
				else
					openUrl(SoundManager.packageName);
				break;
			case 101:
				SoundManager.gameMode=1;
				drawOptions();
				break;

			default:break;
			}
			game.pressedButton=0;
		}
		return true;
	}

	void drawModeSelect(){
		game.j().a(1.0f,1.0f,1.0f,1.0f);
		for(int i=0;i<game.modeIcons.length;i++){
			// Cards sit 2.0 apart at x -2, 0 and 2 and are drawn at 0.9, rising to 1.0 while
			// pressed.
			drawScaledModel(game.modeIcons[i],-2.0f+ i*2.0f,0.389f,0.0f,game.pressedButton== i+1?1.0f:0.9f, SoundManager.gameMode==6);

		}

		drawScaledModel(game.gameModeButton,0.0f,1.349f,0.0f,0.9f, SoundManager.gameMode==6);
		drawScaledModel(game.backButton,-2.419f,-1.049f,0.0f,game.pressedButton==101?1.2f:1.0f, SoundManager.gameMode==6);

		drawPulsing(2.69f,-0.899f,-0.429f,SoundManager. gameMode==6);
	}

	boolean handleModeSelectTouch(  MotionEvent event){
		game.pressedButton=0;
		for(int i=0;i<game.modeIcons.length;i++){
			// Cards are 0.6 apart in normalized x, matching the 2.0 spacing in drawModeSelect.
			// Every card is sized from modeIcons[0].
			if(isNear(-0.6+ i*0.6f,0.23f,game.modeIcons[0].u()*0.42f,game.modeIcons[0].t()*0.4f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
				game.pressedButton=i+1;
		}

		if(isNear(-0.79f,-0.63f,game.backButton.u()*0.4f,game.backButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f)){
			game.pressedButton=101;	
		}

		if(isNear(0.84f,-0.46f,game.freeGameButton.u()*0.5f,game.freeGameButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=100;

		if(event.getAction() ==MotionEvent.ACTION_UP){
			switch (game.pressedButton){
			case 100:
				if(SoundManager.packageName.equalsIgnoreCase(getClass().getPackage().getName()))
					openDeveloperPage();
				else
					openUrl(SoundManager.packageName);
				break;
			case 101:	
				SoundManager. gameMode=1;	
				drawModeSelect();
				break;
			case 1:
			case 2:
			case 3:
				// Cards 1 to 3 map to game.raceMode 0 to 2. Any further card highlights but does
				// nothing on release.
				game.raceMode=game.pressedButton-1;
				// drawModeSelect runs after resetGame, so its gameMode==6 checks see whatever mode
				// resetGame left.
				game.resetGame();
				drawModeSelect();
				break;
			default:break;
			}
			game. pressedButton=0;
		}
		return true;
	}

	void drawResults(){
		game.j().a(1, 1, 1, 1);
		// Every results model is tied to gameMode==4, so the handler's call after changing the
		// mode hides them.
		drawModelAt(game.scoreboard,0,0,0, SoundManager.gameMode==4);
		drawModelAt(game.yourScore,0,1.459f,0, SoundManager.gameMode==4);

		drawScaledModel(game.mainMenuButton,-1.919f,-1.009f,0.0f,game.pressedButton==101?1.2f:1.0f, SoundManager.gameMode==4);
		drawScaledModel(game.playAgainButton,1.919f,-1.009f,0.0f,game.pressedButton==102?1.2f:1.0f, SoundManager.gameMode==4);

		game.hud.drawHud(SoundManager.gameMode==4);
	}

	boolean handleResultsTouch(  MotionEvent event){
		game.pressedButton=0;
		if(isNear(-0.63f,-0.572f,game.mainMenuButton.u()*0.4f,game.mainMenuButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=101;


		// The play-again target also takes its size from mainMenuButton.
		if(isNear(0.63f,-0.572f,game.mainMenuButton.u()*0.4f,game.mainMenuButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=102;

		if(isNear(-0.84f,0.46f,game.freeGameButton.u()*0.5f,game.freeGameButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=100;

		if(event.getAction() ==MotionEvent.ACTION_UP)
		{
			switch(game.pressedButton){
			case 101:
				if(SoundManager.soundEnabled){
					SoundManager.playMenuMusic(GameScene.context,R.drawable.menu_theme);
				}
				else
					SoundManager.stopAll();
				SoundManager. gameMode=1;
				drawResults();
				break;
			case 102:
				game.resetGame();
				drawResults();
				break;
			}

			game.pressedButton=0;
		}
		return true;
	}

	void drawPauseMenu(){

		game.j().a(1.0f,1.0f,1.0f,1.0f);
		// The pause screen reuses settingBox as its panel, centred at the origin.
		drawModelAt(game.settingBox,0.0f,0.0f,0.0f, SoundManager.gameMode==3);



		a.h.c[]buttons=new a.h.c[]{
				game.continueButton,
				game.playAgainButton,
				game.optionButton,
				game.mainMenuButton,
				game.gameModeButton,
				game.moreGamesButton};

		for(int i=0;i<buttons.length;i++){			
			// i%2 picks the column x (-0.919 or 0.98) and i/2 picks the row y (0.749, 0.2 or
			// -0.349). Button i is enlarged for pressedButton i+1, matching the numbers 1 to 6 in
			// handlePauseTouch, which go left then right, top row first.
			drawScaledModel(buttons[i],-0.919f+i%2*1.899f,0.749f+i/2*-0.549f,0.0f,game.pressedButton==i+1?1.2f:1.0f, SoundManager.gameMode==  3);
		}

		game.hud.drawHud(SoundManager.gameMode==3);

		drawPulsing(-2.69f,0.899f,-0.429f, SoundManager.gameMode==3);
	}

	boolean handlePauseTouch(  MotionEvent event ){
		game.pressedButton=0;
		if(isNear(-0.28f,0.37f,game.mainMenuButton.u()*0.4f,game.mainMenuButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=1;

		if(isNear(0.28f,0.37f,game.mainMenuButton.u()*0.4f,game.mainMenuButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=2;

		if(isNear(-0.28f,0.07f,game.mainMenuButton.u()*0.4f,game.mainMenuButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=3;

		if(isNear(0.28f,0.07f,game.mainMenuButton.u()*0.4f,game.mainMenuButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=4;

		if(isNear(-0.28f,-0.21f,game.mainMenuButton.u()*0.4f,game.mainMenuButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=5;

		if(isNear(0.28f,-0.21f,game.mainMenuButton.u()*0.4f,game.mainMenuButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			game.pressedButton=6;

		if(isNear(-0.84f,0.46f,game.freeGameButton.u()*0.5f,game.freeGameButton.t()*0.5f, normalizeX(event.getX()),normalizeY(event.getY()),0.02))
			game.pressedButton=100;

		if(event.getAction() ==MotionEvent.ACTION_UP)
		{
			switch(game.pressedButton){
			case 100:
				if(SoundManager.packageName.equalsIgnoreCase(getClass().getPackage().getName()))
					openDeveloperPage();
				else
					openUrl(SoundManager.packageName);
				break;
			case 2:
				// The gameplay camera is restored before resetGame, because the pause menu may
				// have been reached with another camera setup.
				setGameCamera();
				game.resetGame();
				drawPauseMenu();
				break;
			case 1:				
				if(SoundManager.musicEnabled)
					SoundManager.playGameplayMusic(GameScene.context,R.drawable.theme_gameplay);
				else
					SoundManager.stopGameplayMusic();
				// Before mode 2 resumes, elapsedTime gets the current time added to it, and
				// drawGameplay then measures elapsedSeconds from the result.
				game.elapsedTime+=System.currentTimeMillis();
				setGameCamera();
				SoundManager.gameMode=2;
				drawPauseMenu();
				break;
			case 3:
				SoundManager. playMenuMusic(GameScene.context,R.drawable.menu_theme);
				SoundManager. gameMode=5;
				drawPauseMenu();
				break;
			case 4:
				SoundManager. playMenuMusic(GameScene.context,R.drawable.menu_theme);
				SoundManager. gameMode=1;
				drawPauseMenu();
				break;
			case 5:
				SoundManager.playMenuMusic(GameScene. context,R. drawable.menu_theme);
				SoundManager.gameMode=6;
				drawPauseMenu();
				break;
			case 6:
				openDeveloperPage();
				break;
			}
			game.pressedButton=0;
		}
		return true;
	}

	void setGameCamera(){
		// Passes 65.39 as the first value to b, the same angle given to the gameplay HUD models,
		// and 13.2*60 = 792 to h; setMenuCamera passes 120 there.
		game.getCamera().a(0,15.429f,18.59f);
		game.getCamera().b(-65.39f,0,0);
		game.getCamera().h( 13.2 * 60);
	}

	boolean handleSteeringTouch(  MotionEvent event ){

		// Every pointer in the event is tested, so steering and pedals can be held together.
		// Targets: left arrow (-0.754, -0.705), right arrow (-0.4, -0.705), brake (0.48, -0.72)
		// and accelerator (0.76, -0.71), with both arrow targets sized from arrowButtons[0].
		int action    = MotionEventCompat.getActionMasked(event);
		int pointerCount = event.getPointerCount();

		// The same action value applies to every pointer in this loop. On a release, the switch
		// acts on whatever pressedButton the last matching pointer left behind.
		for( int pointerIndex = 0; pointerIndex< pointerCount; pointerIndex++ ){
			float x=MotionEventCompat.getX(event,pointerIndex);
			float y=MotionEventCompat.getY(event,pointerIndex);

			// pressedButton is cleared only on a down event, so during ACTION_MOVE a finger
			// sliding off a control leaves its steer, braking or accelerating value as it was.
			if(action==MotionEvent.ACTION_DOWN||action==MotionEvent.ACTION_POINTER_DOWN){
				game.pressedButton=0;
			}

			if(game.touchSteering ==1 && isNear(-0.754f,-0.705f,game.arrowButtons[0].u()*0.4f,game.arrowButtons[0].t()*0.5f, normalizeX(x),normalizeY(y),0.05f)){
				game.pressedButton=1;	
				// Steering scales with speed, so at speed 2.0 steer is ±0.19. The arrow buttons
				// respond only when touchSteering is 1, and the accelerator only when manualSpeed is
				// 1.
				game.playerCar.steer=-0.095f*game.playerCar.speed;
			}
			if(game.touchSteering ==1 && isNear(-0.4f,-0.705f,game.arrowButtons[0].u()*0.4f,game.arrowButtons[0].t()*0.5f, normalizeX(x),normalizeY(y),0.05f)){
				game.pressedButton=2;
				game.playerCar.steer=0.095f*game.playerCar.speed;
			}

			if(isNear(0.48f,-0.720f,game.brakeIcon.u()*0.4f,game.brakeIcon.t()*0.5f, normalizeX(x),normalizeY(y),0.05f)){
				game.pressedButton=3;
				game.playerCar.braking=1;
			}

			if(game.manualSpeed ==1 && isNear(.76f,-0.71f,game.accelerationIcon.u()*0.4f,game.accelerationIcon.t()*0.5f, normalizeX(x),normalizeY(y),0.05f)){
				game.pressedButton=4;
				game.accelerating=1;
			}


			if(action==MotionEvent.ACTION_UP||action ==MotionEvent.ACTION_POINTER_UP)
			{
				switch(game.pressedButton){
				case 1:	
					if(game. touchSteering ==1)
						game.playerCar.steer=0f;
					break;
				case 2:
					if(game.touchSteering ==1)
						game.playerCar.steer=0f;
					break;
				case 3:
					if(game.playerCar.braking==1)
						game.playerCar.braking=0;
					break;
				case 4:
					if(game.manualSpeed ==1)
						game.accelerating=0;
					break;														
				default: break;
				}
				// After a release pressedButton is 0, so a later pointer in the same loop releases
				// another control only if it also lies over a target.
				game.pressedButton=0;
			}
		}
		return true;
	}

	void setMenuCamera(){     
		// Resets the camera to the menu values: position (0, 0, 4.2), zero angles and 120 passed
		// to h.
		game.getCamera().a(0,0,4.2f);
		game.getCamera().b(0,0,0);
		game.getCamera().h(120.0);
	}

	/**
	 * With manualSpeed 1, holding the accelerator adds 0.04 every 20 ticks, and letting go decays
	 * speed 5% every 40 ticks while above 1.2. With manualSpeed 0, speed rises by itself. Braking
	 * (braking 1) takes 5% off every frame.
	 */
	void updateSpeed(){
		game.gameTicks++;
		if(game.manualSpeed==1){
			if(game.accelerating ==1 && game.gameTicks %20==0 && game.playerCar.braking ==0)
				game.playerCar.speed+=0.04f;
			else if(game.gameTicks %40==0 && game.playerCar.speed>1.2f)
				game.playerCar.speed*=0.95f;
		}
		else if(game.gameTicks %20==0 && game.playerCar.braking==0)
			game.playerCar.speed+=0.04f;

		if(game.playerCar.braking ==1)
			game.playerCar.speed*=0.95f;

		// Clamping comes after all changes, so speed always ends in
		// [0.7, speedSteps[activeIndex]*1.15]. With speedSteps 2.0 the cap is 2.3.
		if(game.playerCar.speed>game.speedSteps[game.playerCar.activeIndex]*1.15f)
			game.playerCar.speed=game.speedSteps[game.playerCar.activeIndex]*1.15f;

		if(game.playerCar.speed<0.7f)
			game.playerCar.speed=0.7f;

		// True above a speed of about 1.667. topSpeedSeconds rises on the first tick and then once
		// every 60 ticks spent above that speed.
		if(game.playerCar.speed*0.6f*100f>100f){
			if(game.topSpeedTicks % 60==0){
				game.topSpeedSeconds++;
			}	

			game.topSpeedTicks++;	
		}


		// In race mode 1, each second spent with the player at x below 0 adds to
		// oppositeLaneSeconds, counted on the first tick and then every 60 ticks.
		if(game.raceMode==1 && game.playerCar.x<0){
			if(game.oppositeLaneTicks%60==0)
				game.oppositeLaneSeconds++;

			game.oppositeLaneTicks++;
		}

		// Wrapping at 100000 keeps the %20 and %40 schedules in step, because 100000 is a multiple
		// of both.
		if(game.gameTicks >=100000)
			game.gameTicks %=100000;
	}

	void updateGameplay(){
		// roundCounter rises every 20 ticks and the theme below is roundCounter/200, so the theme
		// steps every 4000 ticks. For example, roundCounter 450 gives 2, and themeOrder[2] is 1.
		if(tick%20==0)
			game.roundCounter++;

		if(tick%2==0)
			game.score+=scoreStep;

		updateSpeed();

		for(int i=0;i<game.roadTiles.length;i++){//track
			for(int j=0;j<game.roadTiles[0].length;j++){
				if((game.roadTiles[i][j].y)<-18.0f){
					// A recycled tile is placed 55 beyond its row neighbour (j-1, or the last tile
					// for j==0), which keeps the chain of tiles unbroken. New tiles take the
					// current theme.
					game.roadTiles[i][j].y=game.roadTiles[i][j==0?game.roadTiles[j].length-1:j-1].y+55.0f;	
					game.roadTiles[i][j].theme=game.theme;
				}
				// Tiles move toward negative y by the player's speed each frame; the player car
				// itself stays in place.
				game.roadTiles[i][j].move(-game.playerCar.speed);
			}
		}

		for(int i=0;i<game.backgroundTiles.length;i++){
			for(int j=0;j<game.backgroundTiles[i].length;j++){
				// Background rows 0 and 1 recycle below -18 with spacing 55, like the road, while
				// later rows use -20.03 and 60.2. The background scrolls at 1.18 times the road
				// speed.
				float limit=i<2?-18.0f:-20.03f;

				if((game.backgroundTiles[i][j].y)<limit){
					float spacing=i<2?55.0f:60.2f;

					game.backgroundTiles[i][j].y=spacing+game.backgroundTiles[i][j==0?game.backgroundTiles[i].length-1:j-1].y;	
					game.backgroundTiles[i][j].theme=game.theme;
				}
				game.backgroundTiles[i][j].move(-game.playerCar.speed*1.18f);
			}
		}

		int themeOrder[]={0,2,1,2};

		for(int i=0;i<game.sideObjects.length;i++){
			for(int j=0;j<game.sideObjects[i].length;j++){
				// Side rows 0 and 1 recycle once y drops below 27.2, row 2 below -20.03, with
				// spacings of 85.3, 30 and 59.4 per row.
				float limit=i==2?-20.03f:27.2f;

				if((game.sideObjects[i][j].y)<limit){					
					float[] spacings={85.3f,30.0f,59.4f};

					game.sideObjects[i][j].y=game.sideObjects[i][j==0?game.sideObjects[i].length-1:j-1].y+spacings[i];

					// The theme is recomputed only when a side object recycles, so a theme change
					// waits for the next recycle.
					game.theme=game.roundCounter/200;
					game.theme%=themeOrder.length;
					game.theme=themeOrder[game.theme];									

					// When the theme switches, the whole row for that theme is moved far ahead to
					// y=650 and up. drawGameplay shows row i only where theme==i.
					if(i ==game.theme && game.sideObjects[i][j].theme!=game.theme)
					{
						for(int k=0;k< game.sideObjects[i].length;k++){ 
							game.sideObjects[i][k].theme=game.theme;

							// Theme 0 spreads its row over only seven positions (k%7), so objects
							// beyond the seventh share y values with earlier ones.
							if(game.theme==0)
								game.sideObjects[i][k].y=650+k%7*spacings[i];
							else						

								game.sideObjects[i][k].y=650+k*spacings[i];
						}
					}

					game.sideObjects[i][j].theme=game.theme;

					// Row 1 objects get a lateral offset from SoundManager.randomInt(35, 75),
					// placed left for even j and right for odd j.
					if(i==1){
						float randomVal2=SoundManager.randomInt(35,75);	
						game.sideObjects[i][j].x= j%2==0?-randomVal2:randomVal2;
					}
				}
				game.sideObjects[i][j].move(-game.playerCar.speed);
			}
		}


		game.playerCar.update();

		for(int i=0;i<game.trafficCars.length;i++){//traffic
			game.trafficCars[i].update(-game.playerCar.speed);

			// The passed flag makes each traffic car count once toward overtakes.
			if((game.trafficCars[i].y)<3 && game.trafficCars[i].passed==0){
				game.trafficCars[i].passed=1;
				game.overtakes++;
			}


		}

		// New traffic is spawned only while no crash is running and speed is above 1.2.
		if(game.crashFrames==0 && game.playerCar.speed>1.2f){
			game.respawnCars();
		}

		for(int i=0;i<game.trafficCars.length;i++){//collisions
			a.b.c	car1AABB=game.playerCar.cars[game.playerCar.activeIndex].m().k();
			car1AABB.a(game.playerCar.cars[game.playerCar.activeIndex].s());

			a.b.c	car2AABB=game.trafficCars[i].node.m().k();
			car2AABB.a(game.trafficCars[i].node.s());

			// crashFrames is 0 while driving. A hit from a car that is behind the player while the
			// player is below 1.1 only slows that car by 15%. Any other hit starts the crash
			// sequence. A y of -100 is skipped.
			if(car1AABB.a(car2AABB)){
				// Only cars below y 40 can hit the player, only while crashFrames is 0, and a car
				// at y -100 is ignored.
				if(game.trafficCars[i].y<40 && game.trafficCars[i].y!=-100 && game.crashFrames==0){


					if(game.trafficCars[i].y<game.playerCar.y && game.playerCar.speed <1.1f)
						game.trafficCars[i].speed*=0.85f;
					else{
						game.crashFrames++;
						// On a crash the player's offsetY is set from speed, e.g. -0.6*2.0 = -1.2
						// at speed 2.0, and the crash sound plays.
						game.playerCar.offsetY=-0.6f*game.playerCar.speed;
						SoundManager.playCrashSound(GameScene.context,R.drawable.carsh);
					}				
				}
			}

			// A near miss needs speed above 1.4 with the car in the y window (12, 15). The lateral
			// gap is truncated to an int, and nearMissScored makes it count once per car.
			if(game.playerCar.speed>1.4f && game.crashFrames==0 && game.trafficCars[i].y<15 && game.trafficCars[i].y>12){
				int distance=(int)(Math.abs(game.playerCar.x -game.trafficCars[i].x));
				if(distance<9 && game.trafficCars[i].nearMissScored==0){

					// Points fall 100 for each unit of lateral gap and are capped at 500: gaps 0
					// to 4 give 500, gap 6 gives 300 and gap 8 gives 100.
					int score=(9-distance)*100;
					if(score>500)
						score=500;	

					game.trafficCars[i].nearMissScored=1;
					game. score+=score;
					// The popup's x is the player's x scaled by 0.08 so it appears over the car.
					showScorePopup(game.playerCar.x*0.08f,-7,20.09f,score);
				}
			}
		}

		for(int i=0;i<game.trafficCars.length;i++){//traffic
			for(int j=0;j<game.trafficCars.length;j++){
				// Each car always overlaps itself, so the inner loop stops at the first j that
				// overlaps, which is j==i at the latest. A self swap changes nothing, so car i in
				// effect swaps speed with the lowest-indexed other car that overlaps it, and only
				// when that car has a lower index.
				if(rectsOverlap(game.trafficCars[i].x,game.trafficCars[i].y,10,15, game.trafficCars[j].x,game.trafficCars[j].y,10,15)){
					if(game.trafficCars[i].y<game.trafficCars[j].y){
						float carSpeed=game.trafficCars[i].speed;
						game.trafficCars[i].speed=game.trafficCars[j].speed;
						game.trafficCars[j].speed=carSpeed;
					}
					else{
						float carSpeed=game.trafficCars[j].speed;
						game.trafficCars[j].speed=game.trafficCars[i].speed;
						game.trafficCars[i].speed=carSpeed;
					}
					break;
				}
			}
		}

		// After a crash, crashFrames counts frames while speed decays 5% every 4 ticks. Passing 100
		// ends the race with a score and a switch to mode 4.
		if(game.crashFrames>0){
			game.crashFrames++;
			if(tick % 4==0)
				game.playerCar.speed*=0.95f;

			// In timed mode 2, a crash with time left resets the car once it slows to 1.0.
			// blinkCounter is set at least to 1, which starts the blink.
			if(game.raceMode==2 && 120-elapsedSeconds>0 && game.playerCar.speed<=1.0f){
				game.crashFrames=0;
				game.playerCar.reset(0,22,1.5f,0.13f, game.playerCar.activeIndex);
				game.blinkCounter++;
			}

			// Setting the mode to 4 stops drawGameplay from calling updateGameplay, so this block
			// runs once per race; the drawGameplay call here then hides the gameplay models.
			if(game.crashFrames>100){
				computeScore();
				setMenuCamera();
				SoundManager.gameMode=4;
				drawGameplay();
				SoundManager.stopAll();
				racesEnded++;
				GameScene.activity.requestRedraw();
			}
		}
	}

	void computeScore(){
		// Distance is rounded to two decimals before being converted to cash. For example,
		// distance 0.6, 20 overtakes, 30 top-speed seconds and 0 opposite-lane seconds give
		// 72+200+150 = 422, and that amount is added to totalCash.
		float roundedDistance=Math.round(game.distance*100)/100f;

		game.currentCash=(int) (roundedDistance*120)+game.overtakes*10+game.topSpeedSeconds *5+ game.oppositeLaneSeconds*8;
		game.totalCash+=game.currentCash;

		onRaceEnd();
	}

	void onRaceEnd(){
	}

	void drawGameplay(){
		game.j().a(0.90588236f,0.72941177f,0.4745098f, 1);

		for(int i=0;i<game.roadTiles.length;i++){
			for(int j=0;j<game.roadTiles[0].length;j++){
				// Tiles, backgrounds and side objects are shown only in mode 2 and only when their
				// theme equals their row index, which leaves one row per theme visible.
				game.roadTiles[i][j].setVisible(SoundManager.gameMode==2 && game.roadTiles[i][j].theme==i);
			}
		}

		for(int i=0;i<game.backgroundTiles.length;i++){
			for(int j=0;j<game.backgroundTiles[i].length;j++){
				game.backgroundTiles[i][j].setVisible(SoundManager.gameMode==2 && game.backgroundTiles[i][j].theme==i);
			}
		}

		for(int i=0;i<game.sideObjects.length;i++){
			for(int j=0;j<game.sideObjects[i].length;j++){
				game.sideObjects[i][j].setVisible(SoundManager.gameMode==2 && game.sideObjects[i][j].theme ==i);
			}
		}

		// In timed mode with time left, blinkCounter advances every 4 ticks while no crash is
		// running and wraps to 0 after 20. Since the car is visible only when blinkCounter%4 is 0,
		// counts 1 to 3 hide it for 12 ticks and count 4 shows it for 4.
		if(game.raceMode==2 && 120- elapsedSeconds>0){
			if(game.crashFrames ==0){
				if(game.blinkCounter>0 && tick%4==0)
					game.blinkCounter++;
			}
			if(game.blinkCounter>20)
				game.blinkCounter=0;	
		}

		game.playerCar.setVisible(game.blinkCounter%4==0&&SoundManager.gameMode==2);

		for(int i=0;i<game.trafficCars.length;i++){
			game.trafficCars[i].setVisible(SoundManager.gameMode==2);
		}

		game.accelerationIcon.b(-65.39f,180f,0);
		drawScaledModel(game.accelerationIcon,1.39f,-8.49f,20.09f,game.accelerating==1?0.8f:0.7f, game.manualSpeed ==1&& SoundManager.gameMode==2);

		game.arrowButtons[0].b(-65.39f,180f,0);
		drawScaledModel(game.arrowButtons[0],-1.370f,-8.49f,20.09f,game.playerCar.steer<0?0.8f:0.7f, game.touchSteering ==1&&SoundManager.gameMode==2);

		game.arrowButtons[1].b(-65.39f,180f,0);
		drawScaledModel(game.arrowButtons[1],-0.68f,-8.49f,20.09f,game.playerCar.steer>0?0.8f:0.7f, game.touchSteering ==1&&SoundManager.gameMode==2);

		game.brakeIcon.b(-65.39f,180f,0);
		drawScaledModel(game.brakeIcon,0.9f,-8.49f,20.09f,game.playerCar.braking==1?1.0f:0.8f, SoundManager.gameMode==2);

		if(SoundManager.gameMode==2){
			// elapsedSeconds is the milliseconds since elapsedTime, divided by 1000 and rounded to
			// tenths, e.g. 12345 ms gives 12.3.
			elapsedSeconds=(float)(System.currentTimeMillis()-game.elapsedTime );
			elapsedSeconds=elapsedSeconds/1000f;
			elapsedSeconds=Math.round(elapsedSeconds*10)/10f;

			// Distance is set rather than added to, at 0.01 per elapsed second, so 60 s gives 0.6;
			// at speed 1 or less it keeps its last value.
			if(game.playerCar.speed>1)
				game.distance=elapsedSeconds*0.01f;

			// When the 120 seconds of timed mode run out, crashFrames becomes 1, which starts the
			// same ending sequence a crash does.
			if(game.raceMode==2 && 120- elapsedSeconds<=0 && game.crashFrames==0)
				game.crashFrames=1;

			updateGameplay();
		}

		for(int i=0;i<game.popups.length;i++){
			// Only busy popups (z not 100) are drawn and updated; each shows its value as text and
			// is visible only below z 100 while in mode 2.
			if(game.popups[i].z!=100){
				game.drawLabel(""+game.popups[i].value,
						game.popups[i].x,
						game.popups[i].y, 
						game.popups[i].z,
						-65.39f ,
						game.popups[i].scale, 
						game.popups[i].z<100&&SoundManager.gameMode==2, 
						game.popups[i].spriteIndex);
				game.popups[i].update();
			}
		}

		for(int i=0;i<game.scoreTransparentIcons.length;i++){
			game.scoreTransparentIcons[i].b(-65.39f,180f,0);
		}

		// In race mode 2 the first score icon shrinks to 0.5 on its second and third axes and the
		// second keeps 0.851; other modes use the reverse.
		drawModel(game.scoreTransparentIcons[0],1.719f,-7.59f,21.19f,0.851f,game.raceMode==2?0.5f:0.851f,game.raceMode==2?0.5f:0.851f,SoundManager.gameMode==2);
		drawModel(game.scoreTransparentIcons[1],-1.719f,-7.59f,21.19f,0.851f,game.raceMode==2?0.851f:0.5f,game.raceMode==2?0.851f:0.5f,SoundManager.gameMode==2);

		game.hud.drawHud(SoundManager.gameMode==2);
	}

	void rateApp(){
		Intent marketIntent=new Intent(Intent.ACTION_VIEW);             
		// Opens the store page for this class's own package, started from Start.appContext rather
		// than GameScene.context.
		marketIntent.setData(Uri.parse("market://details?id="+ getClass().getPackage().getName()));    
		Start.appContext.startActivity(marketIntent);      
	}

	void openDeveloperPage(){
		Intent marketIntent=new Intent(Intent.ACTION_VIEW);             
		// Opens a fixed developer listing page with a view intent, started from Start.appContext.
		marketIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));    
		Start.appContext.startActivity(marketIntent);    
	}
}
