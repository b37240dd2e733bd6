/*
 * Wraps a ParticleEffect as a scene2d actor. Each act moves the effect to the actor's centre in
 * stage coordinates and advances it, and draw renders it with the stage batch, ignoring
 * parentAlpha.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleEffectActor extends Actor {
	ParticleEffect particleEffect;
	/**
	 * Reused every frame so act allocates no new vector.
	 */
	Vector2 acc = new Vector2();
	
	public ParticleEffectActor(ParticleEffect pe) {
		particleEffect = pe;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		particleEffect.draw(batch);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		acc.set(getWidth() / 2f, getHeight() / 2f);
		localToStageCoordinates(acc);
		particleEffect.setPosition(acc.x, acc.y);
		particleEffect.update(delta);
	}

	public void start() {
		particleEffect.start();
	}

	/**
	 * Lets running emitters finish their current particles instead of looping.
	 */
	public void allowCompletion() {
		particleEffect.allowCompletion();
	}
}
