package com.game.hututu.cityautoracing3d;

public class SpriteTimer {
	GameScene gameState;
float z = 100.0f;
float y = 100.0f;
float x = 100.0f;
float scale;
float alpha;
int spriteIndex;
int value;

public SpriteTimer(GameScene gameState) {
this.gameState = gameState;}
/**
 * alpha drops 0.05 per call, so starting from 1 it goes below zero after 21 calls. The call after
 * that resets the position fields to 100.
 */
void update() {
	z = (float) (gameState.fontSprites[spriteIndex].c());
	z += 0.008f;
	if (alpha < 0f) {
		z = 100.0f;
		y = 100.0f;
		x = 100.0f;
	}
	alpha -= 0.05f;
	gameState.fontSprites[spriteIndex].c(z);
	gameState.fontSprites[spriteIndex].a(1f, 1f, 1f, alpha);
}
void setup(float x, float y, float z, int spriteIndex, int value){
	this.x = x;
	this.y = y;
	this.z = z;
	this.scale = 1.1f;
	this.alpha = 1f;
	this.spriteIndex = spriteIndex;
	this.value = value;
}
}
