/*
 * Level data: a slash limit starting at 0 and separate lists of bodies, stars and joints, each
 * initially empty.
 */
package com.selnora.connectdotsline.screens.cut;

import java.util.ArrayList;

public class CutMap {
	public int mMaxSlash = 0;
	public ArrayList<CutBodyModel> mBodies = new ArrayList<CutBodyModel>();
	public ArrayList<CutStarBodyModel> mStars = new ArrayList<CutStarBodyModel>();
	public ArrayList<CutJointModel> mJoints = new ArrayList<CutJointModel>();
}
