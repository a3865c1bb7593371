/*
 * Draws HUD text with a Canvas into one 512 by 256 bitmap and shows it through hudTexture, which
 * initTexture builds once and adds to the scene via gameState.j(). Each drawHud call first clears
 * the bitmap. It then switches on SoundManager.gameMode to draw hudTexture through the scene
 * controller and write that screen's text. Last, it hands fontTextureSource to renderer.c, every
 * call or only every 10th call while driving. The text comes from GameScene fields, and in mode 4
 * drawHud also writes gameState.currentCash.
 */
package com.game.hututu.cityautoracing3d;

import a.d.b_2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

public class HudRenderer {
	/**
	 * Built in initTexture around the bitmap texture; drawHud passes it to drawModelAt and to b on
	 * every call.
	 */
	a.h.c hudTexture;
	a.d.d.o fontTextureSource;
	Canvas canvas;
	Bitmap textBitmap = null;
	Paint paint;
	Typeface typeface;
	a.d.d.p renderer;
	GameScene gameState;
/**
 * Counts drawHud calls modulo 5000 and decides which calls hand the bitmap to renderer.c.
 */
int frameCounter = 0;
/**
 * Both fields are stored before initTexture, which needs gameState for the asset manager and for
 * j().
 */
public HudRenderer(GameScene gameState, a.d.d.p renderer) {
	this.gameState = gameState;
	this.renderer = renderer;
	initTexture();
}
void initTexture(){
	b_2 texture = new b_2();
	// The canvas and fontTextureSource both wrap this one bitmap, so whatever the canvas draws is
	// what the next renderer.c call receives.
	textBitmap = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
	 fontTextureSource = new a.d.d.o("FontTexture", textBitmap);
	try {
		// If texture.a throws a.d.d.f, only the stack trace is printed and setup goes on with the
		// same texture.
		texture.a(fontTextureSource);
	} catch (a.d.d.f e) {
		
		e.printStackTrace();
	}
	texture.a(1f);
	
	// The values later passed to b match the branch drawHud uses outside modes 2 and 8.
	hudTexture= new a.h.c(7f, 3.5f, 1,1);
 	hudTexture.a(texture);
	
	hudTexture.b(0.0, 180.0, 0.0);
	hudTexture.c(true);

	hudTexture.c(0);
	hudTexture.f(1.0);
	// canvas is null on the first call, so the typeface, canvas and paint are made once; the font
	// file under ui/ in the app assets has to exist for createFromAsset to succeed.
	if(canvas==null)
	{	
		typeface = Typeface.createFromAsset( gameState.s().getAssets(), "ui/ERASBD.TTF");
		  canvas = new Canvas(textBitmap);
		  paint =new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setColor(Color.WHITE);
		  
		 paint.setTextSize(16);
		 
		 fontTextureSource.a(textBitmap);	 
		
	}
	
	// Added to the scene only after texture and paint are ready.
	gameState.j().a(hudTexture);
}


void drawHud(boolean visible) {
	// The bitmap is reused on every call, so CLEAR wipes the previous frame's text to fully
	// transparent before anything new is drawn.
	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	// Modes without a case draw nothing, and the bitmap stays blank apart from the clear.
	switch (SoundManager.gameMode) {
	case 1:
		hudTexture.c(true);
		hudTexture.f(1.0);
		gameState.sceneController.drawModelAt(hudTexture, 0, 0, 0, SoundManager.gameMode == 1);
 		 paint.setTextAlign(Paint.Align.CENTER);
		// Draws the same text twice at one anchor, first at 16.5 in opaque blue, then at 16 in
		// translucent light blue, so the larger first pass shows around the edges of the second.
		for (int nIdx = 0; nIdx < 2; nIdx++) {

			if (nIdx == 1) {
				paint.setARGB(200, 62, 173, 235);
				paint.setTextSize( 16);
			} else {
				paint.setTextSize( 16.5f);
				paint.setARGB(255, 0, 0, 255);
			}
			canvas.drawText("" + gameState.totalCash, 87.9f ,27f, paint);
			// activeIndex must lie within prices.length, and index 0 draws nothing.
			if(gameState.playerCar.activeIndex != 0)
			canvas.drawText(""+ gameState.playerCar.prices[gameState.playerCar.activeIndex] , 385.9f , 202.9f, paint);
			
		}
		break;
	case 2:
		hudTexture.c(true);
		// Passes 0.825 to f, where the other screens pass 1.0.
		hudTexture.f(0.825f);

		gameState.sceneController.drawModelAt(hudTexture, 0, -7.59f, 21.19f, visible);

		paint.setTextSize( 12);
		paint.setARGB(200, 255, 255, 255);
		
		paint.setTextAlign(Paint.Align.RIGHT);
		 
		// raceMode 2 moves Speed down to rows 125/140 and Score up to 105/120, which frees the
		// left rows 140/155 for Time Left; modes 0 and 1 use rows 140/155 on the right for
		// Distance.
		canvas.drawText("Speed" , 435f, gameState.raceMode == 2?125f:105f, paint);
		 // The cast truncates toward zero, so a speed of 1.5 shows 90.
		 int km = (int) (gameState.playerCar.speed * 60);
		 canvas.drawText(km+"" ,435f, gameState.raceMode == 2?140f:120f, paint);
		   
		 if(gameState.raceMode == 0||gameState.raceMode == 1){
			 canvas.drawText("Distance" , 435f, 140f, paint);
			 // Rounds to two decimals: 3.14159 becomes round(314.159) = 314, then 3.14.
			 float dist = Math.round(gameState.distance*100f)/100f;
			 canvas.drawText(dist+"" , 435f, 155f, paint);
		}
 
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("Score" , 78f, gameState.raceMode == 2?105f:125f, paint);
		canvas.drawText(""+gameState.score , 78f, gameState.raceMode == 2?120f:140f, paint);
	
		if(gameState.raceMode == 2){
			canvas.drawText("Time Left" , 78f, 140f, paint);
			// With raceMode 2 the display counts down from 120; an elapsedSeconds of 45.5 shows 74.5.
			float timeLeft =  120f - gameState.sceneController.elapsedSeconds;
			canvas.drawText(timeLeft+"" , 78f, 155f, paint);
		}
		
		break;
	case 3:

		hudTexture.c(true);
		hudTexture.f(1.0);

		gameState.sceneController.drawModelAt(hudTexture, 0, 0, 0, SoundManager.gameMode == 3);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int nIdx = 0; nIdx < 2; nIdx++) {

			if (nIdx == 1) {
				paint.setARGB(200, 62, 173, 235);
				paint.setTextSize( 16);
			} else {
				paint.setTextSize(16.5f);
				paint.setARGB(255, 0, 0, 255);
			}

			// Two spaces follow Total Cash because the literal ends in a space and another is
			// appended.
			String displayString = "Total Cash " + " " + gameState.totalCash;
		canvas.drawText(displayString, 191.2f, 206.2f, paint);
		}
		break;

	case 4:
		hudTexture.c(true);
		gameState.sceneController.drawModelAt(hudTexture, 0, 0, 0, SoundManager.gameMode == 4);

		hudTexture.f(1.0);
		// Ten passes: i 0 writes the score, i 1 to 8 each write one entry of values, and i 9
		// recomputes and writes currentCash.
		for (int i = 0; i < 10; i++) {
			if (i == 0) {
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize( 16);
				for (int nIdx = 0; nIdx < 2; nIdx++) {

					if (nIdx == 1) {
						paint.setARGB(200, 232, 28, 28);
						paint.setTextSize( 16);
					} else {
						paint.setTextSize(16.5f);
						paint.setARGB(125, 125, 125, 125);
					}

					canvas.drawText("" + gameState.score, 254.9f, 35.9f, paint);

				}
			} else if (i > 0 && i < 9) {
				paint.setTextAlign(Paint.Align.LEFT);
				String displayString = "";
				int nIdx = i - 1;
				paint.setTextSize( 14);
				 
				float dist = Math.round(gameState.distance*100f)/100f;
				// first column: totals, second column: the cash earned for each
				String
						values[] = { dist + " KM",
						gameState.overtakes + "", gameState.topSpeedSeconds + " Sec", gameState.oppositeLaneSeconds + " Sec",

						(int)(dist * 120) + "", gameState.overtakes * 10 + "", gameState.topSpeedSeconds * 5 + "", gameState.oppositeLaneSeconds * 8 + "" };

				displayString = values[nIdx];

				for (int i1 = 0; i1 < 2; i1++) {

					if (i1 == 1) {
						paint.setARGB(200, 232, 28, 28);
						paint.setTextSize( 16);
					} else {
						paint.setTextSize(16.5f);
						paint.setARGB(125, 125, 125, 125);
					}

					// nIdx 0 to 3 (i below 5) land in the column at x 227 and nIdx 4 to 7 in the
					// column at x 360; nIdx%4 picks the row, so y runs 69.9, 102.8, 135.7 and
					// 168.6 in both columns.
					canvas.drawText(displayString, i<5?227:360, 69.9f+ (nIdx%4)*(32.9f) , paint);
				}
			} else {
				
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize( 14);
				 
				float dist = Math.round(gameState.distance*100f)/100f;
				// Sums the four per-row cash values: distance 2.5, 3 overtakes, 10 and 4 seconds
				// give 300 + 30 + 50 + 32 = 412. It is written to gameState on every mode 4 call,
				// and Start.saveState persists it.
				gameState.currentCash = (int)(dist * 120) + gameState.overtakes* 10 + gameState.topSpeedSeconds* 5 + gameState.oppositeLaneSeconds* 8;
				for (int i1 = 0; i1 < 2; i1++) {

					if (i1 == 1) {
						paint.setARGB(200, 232, 28, 28);
						paint.setTextSize( 16);
					} else {
						paint.setTextSize(16.5f);
						paint.setARGB(125, 125, 125, 125);
					}
					canvas.drawText("Current Cash    " + gameState.currentCash,165.9f, 207.0f, paint);

 				}

			}

		}
 		break;

	case 8:

		hudTexture.f(1.0);

		// Unlike the other cases, mode 8 does not call hudTexture.c(true) first.
		gameState.sceneController.drawModelAt(hudTexture, 0, -7.09f, 20.29f, SoundManager.gameMode == 8);

		paint.setARGB(200, 255, 255, 255);

		paint.setTextSize( 22);

		paint.setTextAlign(Paint.Align.LEFT);
		String dots[] = { "Loading.", "Loading..", "Loading..." };
		// stepCount modulo 3 cycles through one, two and three dots.
		canvas.drawText(dots[gameState.sceneController.stepCount % dots.length], 183.0f, 226.f, paint);
		break;
	default:
		break;
	}
	// Modes 2 and 8 pass -65.39 as the first value to b; all others pass 0, the value set in
	// initTexture.
	if (SoundManager.gameMode == 2 || SoundManager.gameMode == 8)
		hudTexture.b(-65.39f, 180.0, 0.0);
	else
		hudTexture.b(0.0, 180.0, 0.0);
	// while driving the text texture is only re-uploaded every 10th frame
	int uploadInterval = SoundManager.gameMode == 2?10:1;
	 // Outside mode 2, uploadInterval is 1, so every frame uploads. Because 5000 is a multiple of
	 // 10, the wrap keeps the every-10th cadence intact.
	 if( frameCounter%uploadInterval==0)
	renderer.c(fontTextureSource);
	 frameCounter++;
	 frameCounter%=5000;
	
 	
}

 
}
