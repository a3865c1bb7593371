package com.game.hututu.cityautoracing3d;

public class SpriteTimer {
	GameScene gameState;
float red = 100.0f;
float green = 100.0f;
float blue = 100.0f;
float scaleStep;
float alpha;
int spriteIndex;
int spriteCount;

public SpriteTimer(GameScene gameState) {
this.gameState = gameState;}
/**
 * alpha drops 0.05 per call, so starting from 1 it goes below zero after 21 calls. The call after
 * that resets the colour fields to 100.
 */
void update() {
	red = (float) (gameState.fontSprites[spriteIndex].c());
	red += 0.008f;
	if (alpha < 0f) {
		red = 100.0f;
		green = 100.0f;
		blue = 100.0f;
	}
	alpha -= 0.05f;
	gameState.fontSprites[spriteIndex].c(red);
	gameState.fontSprites[spriteIndex].a(1f, 1f, 1f, alpha);
}
void setup(float blue, float green, float red, int spriteIndex, int spriteCount){
	this.blue = blue;
	this.green = green;
	this.red = red;
	this.scaleStep = 1.1f;
	this.alpha = 1f;
	this.spriteIndex = spriteIndex;
	this.spriteCount = spriteCount;
}
}
