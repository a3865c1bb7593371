/*
 * GameScene loads image assets, scales any non-power-of-two bitmap up to power-of-two sides, and
 * builds the road, terrain, car and roadside objects used by the race and menus. The constructor
 * only sets counters and registers for the accelerometer, so work proceeds in order: a() loads the
 * logo and UI images once (which also prepares the text textures), loadAssets() builds the model
 * grids, and resetGame() places everything for a new race. After that, respawnCars() moves passed
 * traffic ahead, and sensor and touch input feed steering and SceneController. The static
 * SoundManager.gameMode is shared as a mode flag: a() sets 0, resetGame() sets 8, and value 2
 * enables tilt steering and bold labels.
 */
package com.game.hututu.cityautoracing3d;

import a.d.b_2;
import a.d.a.g;
import a.d.d.f;
import a.d.d.i;
import a.d.d.o;
import a.f.e;
import a.h.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

@SuppressLint("ClickableViewAccessibility")
public class GameScene extends a.i.e implements SensorEventListener, View.OnTouchListener {
	/**
	 * Static, so each new GameScene overwrites it; the constructor casts the context to Start, so
	 * any other Context type throws ClassCastException there.
	 */
	public static Start activity;
	public static Context context;
	long startTime;

	c logo;
	c tiltButton;
	c touchButton;
	c autoButton;
	c manualButton;
	c playButton;

	c backButton;
	c gameModeButton;
	c modeIcons[];
	c leaderboardButton;
	c arrowButtons[];
	c settingText;
	c musicButton;
	c soundButton;

	c mainMenuButton;
	c playAgainButton;
	c slashIcons[];
	c rightSigns[];
	c scoreboard;
	c yourScore;
	c continueButton;
	c moreGamesButton;
	c optionButton;
	c gplusButton;
	c buyButton;
	c lockIcon;

	c accelerationIcon;
	c brakeIcon;
	c coinIcons[];
	c fontSprites[];

	i[] fontTextures;
	Canvas[] fontCanvases;
	c[] scoreTransparentIcons;

	c settingBox;
	c optionBtn;
	c achievementButton;

	c freeGameButton;
	c[] exitButtons;

	/**
	 * When manualSpeed is 1, resetGame starts the player at speed 1.1 instead of 0.6.
	 */
	int pressedButton, manualSpeed, accelerating;
	/**
	 * Any nonzero value makes onSensorChanged ignore the accelerometer.
	 */
	int touchSteering;
	int overtakes;
	int topSpeedSeconds;
	int oppositeLaneSeconds;
	float distance;
	long elapsedTime;
	boolean achievements[];
	boolean stateLoaded;

	float[] speedSteps;
	/**
	 * Model index for the next respawned traffic car; respawnCars keeps it in 0..4.
	 */
	int spawnIndex;
	/**
	 * Index into the eight-entry lane table for the next respawn; wraps back to 0 after 7.
	 */
	int spawnLaneIndex;

	/**
	 * Three rows of twelve tiles, filled by loadAssets; resetGame dereferences it, so loadAssets
	 * must run first.
	 */
	Obstacle[][] roadTiles;
	/**
	 * Jagged: rows 0 and 1 hold 15 tiles, row 2 holds 10.
	 */
	Obstacle[][] backgroundTiles;
	/**
	 * When 1, traffic cars placed at negative x get node.e(180.0) in resetGame and respawnCars;
	 * any other value gives 0.0.
	 */
	int raceMode;
	Car[] trafficCars;
	CarGroup playerCar;
	/**
	 * Row 0 holds poles and row 1 trees, fourteen each.
	 */
	Racer[][] sideObjects;
	int crashFrames;
	int totalCash;
	int currentCash;
	int score;
	int bestScore;
	int gameTicks;
	int blinkCounter;

	int topSpeedTicks;
	int oppositeLaneTicks;

	int roundCounter, theme;
	SceneController sceneController;
	HudRenderer hud;
	Paint paint;
	c mainMenuBackground;

	SpriteTimer[] popups;

	SensorManager sensorManager;

	/**
	 * Fields such as paint, roadTiles and playerCar stay null here until initFontTextures and
	 * loadAssets run.
	 */
	public GameScene(Context ctx) {
		super(ctx);
		startTime = System.currentTimeMillis();
		pressedButton = 0;
		// All three font arrays share this length, so a label slot index is valid in each of them.
		fontSprites = new c[3];
		fontTextures = new i[fontSprites.length];
		fontCanvases = new Canvas[fontSprites.length];
		manualSpeed = 0;
		accelerating = 0;
		touchSteering = 0;
		overtakes = 0;
		topSpeedSeconds = 0;
		oppositeLaneSeconds = 0;
		distance = 0;
		elapsedTime = 0;
		achievements = new boolean[5];
		stateLoaded = false;

		speedSteps = new float[] { 1.6f, 1.7f, 1.9f, 2.1f, 2.2f, 2.3f, 2.4f, 2.6f, 2.8f, 2.9f, 3f };
		spawnIndex = 0;
		spawnLaneIndex = 0;

		// context is static, so assigning it through this still replaces the value for every
		// instance.
		this.context = ctx;
		activity = ((Start) context);
		this.sensorManager = (SensorManager) Start.appContext.getSystemService(Context.SENSOR_SERVICE);
		// Readings can arrive before loadAssets creates playerCar; onSensorChanged checks for
		// null, so early events are dropped.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);

		sceneController = new SceneController(this);

	}

	/**
	 * Smears the highest set bit into every lower bit, then adds one; e.g. 100 becomes 99
	 * (0b1100011), smears to 127, returns 128. Inputs above 2^30 overflow.
	 */
	int roundUpPowerOfTwo(int i) {
		// Without this decrement an exact power would double, e.g. 64 would give 128; with it 64
		// gives 63, stays 63, and returns 64.
		--i;
		// Shift distances run 1, 2, 4, 8, 16, which covers all 32 bits; the loop stops once
		// bitsToShift reaches 32.
		for (int bitsToShift = 1, i2 = 1; bitsToShift < 32; bitsToShift = i2) {
			i2 <<= 1;
			i |= (i >> bitsToShift);
		}

		return i + 1;
	}

	/**
	 * Any exception yields null, including the NullPointerException from getWidth when loadBitmap
	 * could not read the asset.
	 */
	c loadSprite(String name, String assetName) {
		c sprite = null;
		try {
			Bitmap spriteBitmap = this.loadBitmap(assetName);
			if (!isPowerOfTwo(spriteBitmap.getWidth()) || !isPowerOfTwo(spriteBitmap.getHeight())) {
				spriteBitmap = resizeToPowerOfTwo(spriteBitmap);
			}

			b_2 material = new b_2();

			material.a(new a.d.a.c());
			material.a(new g());
			material.a(new o(name, spriteBitmap));

			// Size is pixels divided by 128, so a 256x128 bitmap gives 2.0 by 1.0.
			sprite = new c(spriteBitmap.getWidth() / 128.0f, spriteBitmap.getHeight() / 128.0f, 1, 1);

			material.a(true);
			material.a(0.0f);

			sprite.a(material);

			sprite.c(true);
			sprite.e(false);

			sprite.a(spriteBitmap);
			sprite.b(0.0, 180.0, 0.0);

		} catch (Exception e) {
			sprite = null;
		}

		return sprite;
	}

	/**
	 * Each axis is scaled separately, so aspect ratio can change: 300x100 becomes 512x128, with
	 * hScale about 1.707 and vScale 1.28.
	 */
	Bitmap resizeToPowerOfTwo(Bitmap src) {
		int newWidth;
		int newHeight;

		newWidth = roundUpPowerOfTwo(src.getWidth());
		newHeight = roundUpPowerOfTwo(src.getHeight());

		final float hScale = (float) (newWidth) / src.getWidth();
		final float vScale = (float) (newHeight) / src.getHeight();

		final Matrix transformationMatrix = new Matrix();
		transformationMatrix.postScale(hScale, vScale);
		transformationMatrix.postRotate(0.0f);

		// The last argument enables bitmap filtering while scaling.
		final Bitmap scaledBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), transformationMatrix,
				true);
		Log.d("resizeImg========", "newWidth [" + newWidth + "] newHeight [" + newHeight + "]");

		return scaledBitmap;

	}

	/**
	 * Returns null when the asset cannot be opened or decoded; the failure is only printed.
	 */
	Bitmap loadBitmap(String filePath) {
		Bitmap assetBitmap = null;
		try {

			InputStream in = context.getAssets().open(filePath);
			assetBitmap = BitmapFactory.decodeStream(in);
			in.close();

		} catch (Exception ex) {
			System.out.println("[" + filePath + "]   !!!!!!!!!!!!!!!!!!!!!~~~~~~~~~~~~~!!!!!!!!!!!!!!!!!!!!!!!!!"
					+ ex.getMessage());

		}
		return assetBitmap;
	}

	/**
	 * Exceptions are printed and swallowed, so a failure part way through leaves later steps
	 * undone.
	 */
	@Override
	protected void a() {
		try {
			aG.setOnTouchListener(this);

			j().a(1.0f, 1.0f, 1.0f, 0.5f);

			// logo is still null only until the first successful pass, so the logo and UI images
			// are loaded once even if a() runs again.
			if (logo == null) {

				logo = loadSprite("logo", "logo.png");
				j().a(logo);

				loadUiSprites();
				stateLoaded = false;
			}
			SoundManager.gameMode = 0;
			sceneController.tick = 0;
			c(60);
			// The menu camera and sound loading run on every call, not only the first.
			sceneController.setMenuCamera();
			SoundManager.loadSounds(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The superclass version runs before sceneController.updateScene, so the scene update always
	 * follows the base handling of the same argument.
	 */
	@Override
	protected void a(double paramDouble) {
		super.a(paramDouble);
		sceneController.updateScene();
	}

	/**
	 * Only the pass where i equals index does any work, so an index outside 0..2 draws nothing.
	 */
	public void drawLabel(String label, float tx, float ty, float ws, float ss, float hs, boolean tf, int index) {
		// Needs initFontTextures to have run first, because paint and the canvases are created
		// there; the three slots share one Paint.
		for (int i = 0; i < fontSprites.length; i++) {
			if (i != index) {
				continue;
			}

			// Clearing the whole bitmap first keeps the previous label from showing through.
			fontCanvases[index].drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			// The typeface is replaced only when its style differs, so repeated calls in the same
			// mode create no new Typeface.
			if (SoundManager.gameMode == 2) {
				if (paint.getTypeface().getStyle() != Typeface.BOLD) {
					paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				}
			} else {
				if (paint.getTypeface().getStyle() == Typeface.BOLD) {
					paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
				}
			}
			paint.setTextAlign(Paint.Align.CENTER);

			float xLocation = 0;
			// Alignment is set to CENTER just above, so this always takes the CENTER case: x is
			// 256 / 2 = 128 on the 256-pixel canvas.
			switch (paint.getTextAlign()) {
			case RIGHT:
				xLocation = fontCanvases[index].getWidth();
				break;
			case CENTER:
				xLocation = fontCanvases[index].getWidth() / 2;
				break;
			default:
				xLocation = 0;
				break;
			}
			// draws the text three times with small offsets
			for (int j = 0; j < 3; j++) {
				// Each offset moves x and y together, so the three copies step diagonally one
				// pixel apart.
				float[] offsets = { -1, 0, 1 };

				// i equals index here, so both refer to the same canvas; the baseline sits at y
				// 128, placing glyphs mostly above the middle.
				fontCanvases[index].drawText(label + "", xLocation + offsets[j],
						fontCanvases[i].getHeight() / 2 + offsets[j], paint);
			}

			// Called only after all three drawText passes have finished writing the bitmap behind
			// this texture.
			aH.c(fontTextures[index]);
			sceneController.drawModelAt(fontSprites[index], tx, ty, ws, tf);
			// Uses the same call form as the fixed b(0.0, 180.0, 0.0) in loadSprite, with ss in
			// place of the first value.
			fontSprites[index].b(ss, 180.0, 0.0);
			fontSprites[index].f(hs);
		}
	}

	/**
	 * Exceptions are printed and stop the method, leaving every array not yet built null.
	 */
	void loadAssets() {

		try {

			int i, j, k;
			roadTiles = new Obstacle[3][12];
			for (i = 0; i < roadTiles.length; i++) {
				for (j = 0; j < roadTiles[0].length; j++) {
					roadTiles[i][j] = new Obstacle();
					// Only column 0 of each row parses the raw model and loads a texture; the
					// other columns call node.d(true) on it.
					if (j == 0) {
						e bgGroundParser = new e(this, R.raw.road);
						bgGroundParser.b();
						roadTiles[i][j].node = bgGroundParser.c();

						b_2 bgGroundMat = new b_2();

						String bgPath = "";
						// Rows 0 and 2 get the desert texture and row 1 the ocean texture.
						if (i == 0 || i == 2) {
							bgPath = "road/desert.png";
						} else {
							bgPath = "road/ocean.png";
						}

						o road = new o("road" + i, loadBitmap(bgPath));

						bgGroundMat.a(road);
						bgGroundMat.a(true);
						bgGroundMat.a(new a.d.a.c());
						bgGroundMat.a(0f);
						roadTiles[i][j].node.a(bgGroundMat);
						roadTiles[i][j].node.c(0);

						// parser is not used later
						bgGroundParser.e();
					} else {
						roadTiles[i][j].node = roadTiles[i][0].node.d(true);
						roadTiles[i][j].node.c(0);
					}

					j().a(roadTiles[i][j].node);
				}
			}

			// create terrain tiles
			backgroundTiles = new Obstacle[3][];
			for (k = 0; k < backgroundTiles.length; k++) {
				// k < 2 picks fifteen tiles on the road model; k == 2 picks ten tiles on the
				// tunnel model.
				backgroundTiles[k] = new Obstacle[k < 2 ? 15 : 10];
				for (i = 0; i < backgroundTiles[k].length; i++) {
					backgroundTiles[k][i] = new Obstacle();
					if (i == 0) {
						e obstacleParser = new e(this,
								k < 2 ? R.raw.road : R.raw.tunnel);
						obstacleParser.b();
						backgroundTiles[k][i].node = obstacleParser.c();

						b_2 textureMaterial = new b_2();

						o texture;
						String[] texturePaths = new String[] { "road/desert_bg.png", "road/ocean_bg.png",
								"sideobj/tunnel.png" };
						String texturePath = texturePaths[k];

						Bitmap textureImage = loadBitmap(texturePath);

						String textureIdentifier = "mGround" + k;
						texture = new o(textureIdentifier, textureImage);

						textureMaterial.a(texture);
						textureMaterial.a(true);
						textureMaterial.a(new a.d.a.c());
						textureMaterial.a(0f);
						backgroundTiles[k][i].node.a(textureMaterial);
						// Only the tunnel row, and each of its copies, call b(true).
						if (k == 2) {
							backgroundTiles[k][i].node.b(true);
						}

						obstacleParser.e();
					} else {
						backgroundTiles[k][i].node = backgroundTiles[k][0].node.d(true);
						if (k == 2) {
							backgroundTiles[k][i].node.b(true);
						}
					}
					j().a(backgroundTiles[k][i].node);
				}
			}

			// create the car models and add them to the scene
			playerCar = new CarGroup();
			// Ten resources, indexed by i, so playerCar.cars must have at most ten slots or the
			// catch below ends loading.
			int[] vehicles = new int[] { R.raw.vhe1, R.raw.vhe2, R.raw.vhe3, R.raw.vhe4, R.raw.vhe5, R.raw.vhe6,
					R.raw.vhe7, R.raw.vhe8, R.raw.vhe9, R.raw.vhe10 };
			for (i = 0; i < playerCar.cars.length; i++) {
				e racer = new e(this, vehicles[i]);
				racer.b();
				playerCar.cars[i] = racer.c();

				b_2 mat = new b_2();

				// File names are one-based: i = 0 loads cars/vhe1.png.
				o vehicle = new o("veh" + i, loadBitmap("cars/vhe" + (i + 1) + ".png"));
				mat.a(vehicle);
				mat.a(true);
				mat.a(new a.d.a.c());
				mat.a(0f);
				playerCar.cars[i].a(mat);
				playerCar.cars[i].c(0);
				racer.e();

				j().a(playerCar.cars[i]);
			}

			// create traffic cars
			trafficCars = new Car[25];
			for (i = 0; i < trafficCars.length; i++) {
				trafficCars[i] = new Car(this);
				// Each traffic car copies model i modulo the car count; with ten models car 13
				// copies model 3.
				trafficCars[i].node = playerCar.cars[i % playerCar.cars.length].d(false);
				j().a(trafficCars[i].node);
			}

			sideObjects = new Racer[2][14];
			for (i = 0; i < sideObjects.length; i++) {
				for (j = 0; j < sideObjects[i].length; j++) {
					sideObjects[i][j] = new Racer();
					// Row 0 parses one pole and copies it; row 1 parses seven tree variants, tree0
					// to tree6.
					int subCount = (i == 1 ? 7 : 1);
					if (j < subCount) {
						e sprParser = new e(this, new int[] { R.raw.pole, R.raw.tree, R.raw.tunnel }[i]);
						sprParser.b();
						sideObjects[i][j].node = sprParser.c();

						b_2 textureMaterial = new b_2();

						o texture;
						String[] texturePaths = new String[] { "sideobj/pole.png", "sideobj/tree/tree" + j + ".png", "" };
						String texturePath = texturePaths[i];

						Bitmap textureImage = loadBitmap(texturePath);

						String textureIdentifier = "mSideObj" + j;
						texture = new o(textureIdentifier, textureImage);

						textureMaterial.a(texture);
						textureMaterial.a(true);
						textureMaterial.a(new a.d.a.c());
						textureMaterial.a(0f);
						sideObjects[i][j].node.a(textureMaterial);
						if (i == 1) {
							sideObjects[i][j].node.c(true);
						} else {
							sideObjects[i][j].node.b(true);
						}
						sprParser.e();
					} else {
						// j % subCount picks the source: row 1 j = 9 copies tree 2, and row 0
						// always copies entry 0.
						sideObjects[i][j].node = sideObjects[i][j % subCount].node.d(false);
						if (i == 1) {
							sideObjects[i][j].node.c(true);
						} else {
							sideObjects[i][j].node.b(true);
						}
					}
					j().a(sideObjects[i][j].node);
				}
			}

			popups = new SpriteTimer[3];
			for (i = 0; i < popups.length; i++) {
				popups[i] = new SpriteTimer(this);
			}

			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * x & (x - 1) clears the lowest set bit, so the result is zero only with at most one bit set:
	 * 64 gives 63 & 64 = 0, 96 gives 95 & 96 = 64. Zero also passes.
	 */
	boolean isPowerOfTwo(int x) {
		return ((x - 1) & x) == 0;
	}

	/**
	 * Each loadSprite call may return null and that value is stored as is; the method ends by
	 * preparing the three text slots.
	 */
	void loadUiSprites() {

		freeGameButton = loadSprite("freegame", "exit/freegames.png");

		exitButtons = new c[4];
		for (int i = 0; i < exitButtons.length; i++) {
			// Slots 0 to 2 load PNG files and slot 3 a JPEG, with a different name prefix.
			if (i < 3) {
				exitButtons[i] = loadSprite("exit" + i, "exit/" + i + ".png");
			} else {
				exitButtons[i] = loadSprite("exitad" + i, "exit/" + i + ".jpg");
			}
		}

		mainMenuBackground = loadSprite("mainmenu", "ui/main-menu.jpg");
		settingBox = loadSprite("settingbox", "ui/setting_box.png");
		optionBtn = loadSprite("optionbtn", "ui/option_btn.png");
		playButton = loadSprite("play", "ui/play.png");
		leaderboardButton = loadSprite("leader", "ui/leaderboard.png");
		achievementButton = loadSprite("Achievement", "ui/Achievement.png");

		arrowButtons = new c[2];
		arrowButtons[0] = loadSprite("arrow1", "ui/arrow1.png");
		arrowButtons[1] = loadSprite("arrow2", "ui/arrow2.png");

		settingText = loadSprite("settingtext", "ui/setting-text.png");
		musicButton = loadSprite("music", "ui/music.png");
		soundButton = loadSprite("sound", "ui/sound.png");

		rightSigns = new c[2];
		// Each index loads its own copy of the same image, giving two distinct objects.
		for (int i = 0; i < rightSigns.length; i++) {
			rightSigns[i] = loadSprite("right_sign" + i, "ui/right_sign.png");
		}

		slashIcons = new c[2];
		slashIcons[0] = loadSprite("slash0", "ui/slash.png");
		slashIcons[1] = loadSprite("slash1", "ui/slash.png");

		tiltButton = loadSprite("tilt", "ui/tilt.png");
		touchButton = loadSprite("touch", "ui/touch.png");
		manualButton = loadSprite("manual", "ui/manual.png");
		autoButton = loadSprite("auto", "ui/auto.png");
		backButton = loadSprite("back_button", "ui/back.png");
		gameModeButton = loadSprite("gamemode", "ui/game-mode_btn.png");

		modeIcons = new c[3];
		String[] modeIconPaths = new String[] { "ui/one-way.png", "ui/two-way.png", "ui/time-challenge.png", };
		for (int i = 0; i < modeIcons.length; i++) {
			modeIcons[i] = loadSprite("modeIcn" + i, modeIconPaths[i]);
		}

		scoreboard = loadSprite("scoreboard", "ui/score.png");
		yourScore = loadSprite("yourscore", "ui/your-score.png");

		continueButton = loadSprite("continueBtn", "ui/continue.png");
		playAgainButton = loadSprite("playagain", "ui/play-again.png");
		optionButton = loadSprite("option", "ui/option.png");
		mainMenuButton = loadSprite("mainmenu", "ui/main-menu.png");
		moreGamesButton = loadSprite("moregames", "ui/more-games.png");

		accelerationIcon = loadSprite("acceleration", "acceleration.png");
		brakeIcon = loadSprite("brack", "brack.png");

		coinIcons = new c[2];
		coinIcons[0] = loadSprite("coin", "ui/coin.png");
		coinIcons[1] = loadSprite("coin", "ui/coin.png");

		gplusButton = loadSprite("gplus", "ui/g+.png");
		buyButton = loadSprite("buy_button", "ui/buy_button.png");
		lockIcon = loadSprite("lock", "ui/lock.png");

		scoreTransparentIcons = new c[2];
		scoreTransparentIcons[0] = loadSprite("score_transparent", "ui/score_transparent.png");
		scoreTransparentIcons[1] = loadSprite("score_transparent", "ui/score_transparent.png");

		initFontTextures();

	}

	// adds the UI sprites to the scene
	void addSpritesToScene() {

		// Reads fields set by loadUiSprites, so that must run first; the logo is handed to j().a
		// separately in a().
		j().a(mainMenuBackground);
		j().a(settingBox);
		j().a(optionBtn);
		j().a(playButton);
		j().a(leaderboardButton);
		j().a(achievementButton);
		j().a(arrowButtons[0]);
		j().a(arrowButtons[1]);
		j().a(settingText);
		j().a(musicButton);
		j().a(soundButton);
		j().a(tiltButton);
		j().a(touchButton);
		j().a(manualButton);
		j().a(autoButton);
		j().a(backButton);

		for (int i = 0; i < rightSigns.length; i++) {
			j().a(rightSigns[i]);
		}
		for (int i = 0; i < slashIcons.length; i++) {
			j().a(slashIcons[i]);
		}

		j().a(gameModeButton);
		j().a(scoreboard);
		j().a(yourScore);
		j().a(continueButton);

		j().a(optionButton);
		j().a(moreGamesButton);
		j().a(mainMenuButton);
		j().a(playAgainButton);

		j().a(accelerationIcon);
		j().a(brakeIcon);
		j().a(coinIcons[0]);
		j().a(coinIcons[1]);

		j().a(lockIcon);

		for (int i = 0; i < modeIcons.length; i++) {
			j().a(modeIcons[i]);
		}

		j().a(gplusButton);
		j().a(buyButton);

		for (int i = 0; i < fontSprites.length; i++) {
			j().a(fontSprites[i]);
		}
		for (int i = 0; i < scoreTransparentIcons.length; i++) {
			j().a(scoreTransparentIcons[i]);
		}

		j().a(freeGameButton);

		for (int i = 0; i < exitButtons.length; i++) {
			j().a(exitButtons[i]);
		}

		// Created only after every object above has been handed to j().a.
		hud = new HudRenderer(this, aH);
	}

	/**
	 * Each slot gets a fresh 256x256 ARGB bitmap, shared by its i texture and its Canvas.
	 */
	void initFontTextures() {
		for (int i = 0; i < fontCanvases.length; i++) {
			b_2 material = new b_2();
			material.a(new a.d.a.c(1f));

			Bitmap textBmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);

			fontTextures[i] = new i("FontTexture" + i, textBmp);
			try {
				material.a(fontTextures[i]);
			} catch (f e) {
				e.printStackTrace();
			}
			material.a(true);
			material.a(1f);

			fontSprites[i] = new c(1f, 1f, 1, 1);
			fontSprites[i].a(material);

			fontSprites[i].b(0.0, 180.0, 0.0);
			fontSprites[i].a(1f, 1f, 1f, 1f);

			// Canvases start null, so the first call enters this branch for every slot; paint is
			// reassigned on each pass, leaving the last pass's Paint in use.
			if (fontCanvases[i] == null) {
				fontCanvases[i] = new Canvas(textBmp);

				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.WHITE);
				paint.setTextSize(42);
				fontTextures[i].a(textBmp);

				paint.setTypeface(Typeface.create(" ", Typeface.NORMAL));
			}
		}
	}

	/**
	 * Dereferences the arrays built by loadAssets, so it must not run before them.
	 */
	void resetGame() {
		roundCounter = 0;
		theme = 0;
		sceneController.tick = 0;
		gameTicks = 0;
		topSpeedTicks = 0;
		oppositeLaneTicks = 0;
		crashFrames = 0;
		sceneController.setGameCamera();

		distance = 0;
		overtakes = 0;
		topSpeedSeconds = 0;
		oppositeLaneSeconds = 0;
		score = 0;
		currentCash = 0;
		blinkCounter = 0;

		// place the road tiles
		for (int i = 0; i < roadTiles.length; i++) {
			for (int j = 0; j < roadTiles[0].length; j++) {
				// Tiles are spaced 55 apart from y 34: j = 0 at 34, j = 11 at 639. Rows 0 and 1
				// pass 0.22 as the last value; row 2 passes 0.
				roadTiles[i][j].reset(0, 34 + j * 55f, 0, 0.23f, 0.28f, i < 2 ? 0.22f : 0);
			}
		}

		// place the terrain on both sides
		for (int i = 0; i < backgroundTiles.length; i++) {
			for (int j = 0; j < backgroundTiles[i].length; j++) {
				if (i < 2) {
					backgroundTiles[i][j].reset(0, 34 + j * 55f, -8f, 4.3f, 0.28f, 0f);
					backgroundTiles[i][j].node.e(-90.0);
				} else {
					// The tunnel row sits at x 14 with spacing 60.20 from 39.39, so j = 9 lands at
					// 581.19.
					backgroundTiles[i][j].reset(14, j * 60.20f + 39.39f, 0f, 0.25f, 0.3f, 0.45f);
				}
			}
		}

		// place side objects
		for (int i = 0; i < sideObjects.length; i++) {
			for (int j = 0; j < sideObjects[i].length; j++) {
				if (i == 0) {
					// % and * share precedence and apply left to right, so this is (j % 7) * 85.3;
					// j = 8 gives x 40, y 166.7.
					sideObjects[i][j].reset(j < 7 ? -40 : 40, 81.4f + j % 7 * 85.3f, 0f, 0.3f);
				} else if (i == 1) {
					float dx = SoundManager.randomInt(35, 75);
					// Even j goes on the positive side and odd j on the negative side, each at a
					// random distance from randomInt(35, 75), 30 apart in y.
					sideObjects[i][j].reset(j % 2 == 0 ? dx : -dx, 81.4f + j * 30f, 0, 0.3f);
				}
			}
		}

		playerCar.reset(0, 22, 3, 0.13f, playerCar.activeIndex);
		if (manualSpeed == 1) {
			playerCar.speed = 1.1f;
		} else {
			playerCar.speed = 0.6f;
		}

		float[] lanes = new float[] { -16, 12, -7, 3, -3, 7, -12, 16 };
		for (int i = 0; i < trafficCars.length; i++) {
			// Car i gets lane i % 8 and y = 70 + 50i; car 24 gets x -16, y 1270, and model 24 % 5
			// = 4.
			trafficCars[i].reset(lanes[i % lanes.length], i * 50 + 70, 3, 0.13f, i % 5);
			// When raceMode is 1, cars on the negative x side are turned by 180.
			if (trafficCars[i].x < 0 && raceMode == 1) {
				trafficCars[i].node.e(180.0);
			} else {
				trafficCars[i].node.e(0.0);
			}
		}
		SoundManager.stopAll();
		SoundManager.gameMode = 8;
		sceneController.stepCount = 0;
	}

	// respawns traffic cars whose y position dropped below zero

	void respawnCars() {
		// farthestCarY is recomputed after each reset, so cars respawned in one call are
		// staggered: if the farthest is 400, the first goes to 435 and the next to 470.
		for (int j = 0; j < trafficCars.length; j++) {
			if (trafficCars[j].y < 0) {
				float[] lanes = new float[] { -16, 12, -7, 3, -3, 7, -12, 16 };
				trafficCars[j].reset(lanes[spawnLaneIndex % lanes.length], farthestCarY() + 35, 3, 0.13f, spawnIndex);
				if (trafficCars[j].x < 0 && raceMode == 1) {
					trafficCars[j].node.e(180.0);
				} else {
					trafficCars[j].node.e(0.0);
				}

				spawnIndex++;
				spawnLaneIndex++;
				spawnLaneIndex %= lanes.length;
			}
			// Runs on every pass, keeping spawnIndex in 0..4 even though it only grows inside the
			// branch.
			spawnIndex %= 5;
		}
	}

	/**
	 * Starts at 350, so when every car is nearer, respawns land at y 385.
	 */
	float farthestCarY() {
		float m = 350;
		for (int i = 0; i < trafficCars.length; i++) {
			if (trafficCars[i].y > m)
				m = trafficCars[i].y;
		}
		return m;
	}

	// Sensor and Touch Event
	@Override
	public void onAccuracyChanged(Sensor s, int i) {
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		// Tilt steers only while SoundManager.gameMode is 2 and touch steering is off.
		if (this.playerCar != null && this.touchSteering == 0) {
			if (SoundManager.gameMode == 2) {
				// values[1] is clamped to -3..3 in the event's own array; tilt 5 at speed 2 gives
				// 3 * 0.2 = 0.6.
				if (se.values[1] < -3) {
					se.values[1] = -3;
				}
				if (se.values[1] > 3) {
					se.values[1] = 3;
				}
				playerCar.steer = se.values[1] * (playerCar.speed * 0.1f);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		sceneController.handleTouch(v, event);
		// Returning true consumes every touch event after SceneController has handled it.
		return true;
	}

}
