/*
 * Joint settings linking two body models through two anchors. The defaults are collide-connected
 * on, limit on, motor off, and zero speed, torque, angles and impulses.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.math.Vector2;

public class CutJointModel {
	public Vector2 mAnchorA;
	public Vector2 mAnchorB;

	public CutBodyModel mBodyA;
	public CutBodyModel mBodyB;

	public int mType = 0;
	public boolean mCollideConnected = true;
    public boolean mEnableMotor = false;
    public boolean mEnableLimit = true;
    public float mMotorSpeed =0.0f;
    public float mMaxMotorTorque = 0.0f;

	
	public float mLowerAngle = 0.0f;
	public float mUpperAngle = 0.0f;
	
	public float mAngularImpulseA = 0.0f;
	public float mAngularImpulseB = 0.0f;
}
