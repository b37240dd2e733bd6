/*
 * Mutable star state: a taken flag, a position that starts at zero, a current scale and a target
 * scale, both starting at 1, and scale and rotate flags that start off.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.math.Vector2;

public class StarModel {
	
	public boolean taken;
	public Vector2 mPossition = new Vector2();
	public float mScaleTo = 1;
	public float mScale = 1;
	public boolean mIsScale = false;
	public boolean mIsRotate = false;
	public Vector2 getPosition(){
		return mPossition;
	}
	
	public StarModel(){
		this.taken = false;
	}
}
