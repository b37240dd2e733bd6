/*
 * Plain description of a physics body to build: position, size, radius, rotation, Box2D body and
 * shape types, colour code, category bits, polygon type, sensor flag, vertices, an action vector
 * and friction. The full constructor copies each argument into its field and starts mActionVector
 * at zero and friction at 0.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;

public class CutBodyModel {

    public float mX;
    public float mY;

    public float mWidth;
    public float mHeight;
    public float mRadius;  //ban kinh
    public float mSize;

    public float mRotation;
    public BodyDef.BodyType mBodyType;
    public Shape.Type mShapeType;
    public String mColorCode;

    public int Id;

    public Vector2[] mVertices ;

    /**
     * Holds the category argument; a short, the same width as Box2D filter bits.
     */
    public short mBit;
    public int mPolygonType;
    public boolean mIsSensor;
    public Vector2 mActionVector;
    public float mFriction;

    /**
     * Zeroes radius, size and friction; every other field keeps Java's default (0, false or null)
     * until assigned.
     */
    public CutBodyModel() {
        mRadius = 0;
        mSize = 0;
        mFriction = 0;
    }

    /**
     * mRotation and mVertices are not set here and keep their defaults.
     */
    public CutBodyModel(int id, float x, float y, float w, float h,float rad, BodyDef.BodyType type, Shape.Type shapeType, String colorCode,
                        short category, int polygonType,boolean isSensor, float fSize) {
        this.Id=id;
        this.mX = x;
        this.mY = y;
        this.mHeight = h;
        this.mWidth = w;
        this.mRadius=rad;
        this.mSize = fSize;
        this.mBodyType = type;
        this.mShapeType = shapeType;
        this.mColorCode = colorCode;
        this.mBit = category;
        this.mPolygonType = polygonType;
        this.mIsSensor = isSensor;
        mActionVector = new Vector2();
        mFriction = 0;
    }

}
