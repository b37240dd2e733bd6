/*
 * Plain description of a star body: position, size, radius, Box2D body and shape types, colour
 * code, category bits, polygon type and sensor flag. It is a smaller set than CutBodyModel, with
 * no size, rotation, vertices, action vector or friction.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;

public class CutStarBodyModel {
	
	public float mX;
	public float mY;

	public float mWidth;
	public float mHeight;
	public float mRadius;  //ban kinh

	public BodyDef.BodyType mBodyType;
	public Shape.Type mShapeType;
	public String mColorCode;

	public int Id;

	public short mBit;
	public int mPolygonType;
	public boolean mIsSensor;

	public CutStarBodyModel() {
        mRadius = 0;
	}

	/**
	 * Copies each argument into its field, with category going into mBit.
	 */
	public CutStarBodyModel(int id, float x, float y, float w, float h,float rad, BodyDef.BodyType type, Shape.Type shapeType, String colorCode,
							short category, int polygonType,boolean isSensor) {
		this.Id=id;
		this.mX = x;
		this.mY = y;
		this.mHeight = h;
		this.mWidth = w;
		this.mRadius=rad;
		this.mBodyType = type;
		this.mShapeType = shapeType;
		this.mColorCode = colorCode;
		this.mBit = category;
		this.mPolygonType = polygonType;
		this.mIsSensor = isSensor;
	}
}
