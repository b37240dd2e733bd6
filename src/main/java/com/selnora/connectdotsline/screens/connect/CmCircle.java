/*
 * Builds a round cell actor: a background image sized to the diameter, with a centred number label
 * on top, both children of this group. The constructor takes the circle's centre and radius and
 * turns them into lower-left bounds, so callers place cells by their centre. A number is shown
 * only when isExit is true and num is positive, and the hint level picks the label's font scale.
 * As a Pool.Poolable, reset strips the cell for reuse.
 */
package com.selnora.connectdotsline.screens.connect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.selnora.connectdotsline.assets.CoreAssets;

public class CmCircle extends Group implements Pool.Poolable {
    /**
     * Stays 0 unless the constructor gets a positive num with isExit true; 0 leaves the label
     * empty.
     */
    public int mNum = 0;
    public int mHintNum = 0;
    public String mId = "";
    public int mX,mY;
    Label txtHint;
    Image mBackground;
    public boolean mIsShow = false;
    float mFontSize;
    float mRadius;

    public CmCircle(float x,float y,float radius,int num,boolean isExit,int hintLv){
        mFontSize = 1.5f;

        String strBkImg ="images/connect/connect_cell_top.png";

        this.mRadius = radius;
        mBackground = new Image(CoreAssets.getInstance().getTexture(strBkImg));
        mBackground.setSize(2*radius, 2*radius);
        mBackground.setPosition(0, 0);

        // Converts the centre to the lower-left corner: centre (100,50) with radius 20 gives
        // bounds (80,30,40,40).
        setBounds(x-radius, y-radius, 2*radius, 2*radius);
        setSize(2*radius, 2*radius);
        // The pivot is centred so rotation and scaling turn the cell about its middle.
        setOrigin(Align.center);

        addActor(mBackground);

        if (num>0 && isExit){
            mNum = num;
        }
        String strNum ="";
        if (mNum > 0){
            strNum = String.valueOf(mNum);
        }

        txtHint = new Label(strNum, CoreAssets.getInstance().getSkin(),"frank");
        txtHint.setAlignment(Align.center);

        // Higher hint levels get smaller text; levels 2 to 8 each have a scale, and any other
        // level, including 0 and 1, falls back to 0.5.
        if (hintLv==2) {
            mFontSize = 2f;
        } else if (hintLv==3) {
            mFontSize = 1.4f;
        } else if (hintLv==4) {
            mFontSize = 1.1f;
        } else if (hintLv==5) {
            mFontSize = 0.9f;
        } else if (hintLv==6) {
            mFontSize = 0.8f;
        } else if (hintLv==7) {
            mFontSize = 0.7f;
        } else if (hintLv==8) {
            mFontSize = 0.6f;
        } else {
            mFontSize = 0.5f;
        }

        // Every scale shrinks by a fifth, so level 3 ends at 1.4 × 0.8 = 1.12 and the fallback
        // ends at 0.4.
        mFontSize =mFontSize*0.8f;

        txtHint.setFontScale(mFontSize);
        txtHint.setColor(Color.WHITE);
        // Centres the label in the cell, then nudges it down and left by 1% of the cell's size.
        txtHint.setPosition(getWidth()/2-txtHint.getWidth()/2-getWidth()*0.01f,getHeight()/2-txtHint.getHeight()/2-getHeight()*0.01f);
        addActor(txtHint);
    }

    /**
     * Changes only the shown text; mNum keeps its constructor value.
     */
    public void setHint(String num){
        txtHint.setText(num);
    }

    @Override
    public void reset() {
        // Group.clear drops the background, the label and any running actions; the queued alpha
        // action then brings opacity back to 1 on the next act, and rotation returns to 0.
        clear();
        addAction(Actions.alpha(1));
        setRotation(0);
    }
}
