package com.selnora.connectdotsline.corelib.guimodels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Animation controller
 */
public class ActorAnimation extends Image {
    private Animation<TextureRegion> animation;
    private TextureRegion spritesheet;
    private float stateTime;
    private int frameColumn;
    private int frameRow;

    public ActorAnimation() {
        super();
        this.frameColumn = 0;
        this.frameRow = 0;
        this.animation = null;
        this.spritesheet = null;
        this.stateTime = 0f;
    }

    /**
     * Constructor for normal right facing animation
     * @param skin
     * @param regionName The sprite sheet that will be used for the animation
     * @param frameColumns The number of columns in the sprite sheet
     * @param frameRows The number of rows in the sprite sheet
     * @param frameDuration The duration of time between each frame
     */
    public ActorAnimation(Skin skin, String regionName, int frameColumns, int frameRows, float frameDuration){
        super();
        this.frameColumn = frameColumns;
        this.frameRow = frameRows;
        this.stateTime = 0f;

        // frameColumns and frameRows must be nonzero: the integer division below throws on zero
        // and truncates, so a 100px-wide sheet in 3 columns gives 33px frames.
        spritesheet = skin.getRegion(regionName);

        //Sets the dimensions of the Image object to that of each frame
        this.setWidth((spritesheet.getRegionWidth() / frameColumn));
        this.setHeight((spritesheet.getRegionHeight() / frameRow));

        //Splits the sprite sheet into frames
        TextureRegion[][] frames = spritesheet.split(Math.round(this.getWidth()), Math.round(this.getHeight()));

        // split() returns rows of columns, so frames are read left to right, top to bottom.
        TextureRegion[] textures = new TextureRegion[frameColumn * frameRow];

        //Gets each frame sequentially from the split frames
        int index = 0;
        for (int i = 0; i < frameRow; i++){
            for (int j = 0; j < frameColumn; j++){
                // Each frame is copied, so flip() changes only these regions and not the split
                // array.
                textures[index] = new TextureRegion(frames[i][j]);
                index++;
            }
        }
        //creates an animation object
        this.animation = new Animation<TextureRegion>(frameDuration, textures);
    }

    public ActorAnimation(Animation<TextureRegion> animation) {
        // Shows the first frame before any draw. frameColumn and frameRow stay 0 and spritesheet
        // stays null here.
        super(animation.getKeyFrame(0));
        this.animation = animation;
    }

    /**
     * Frames come from regions named "name_start" to "name_end" inclusive: start 1 and end 4 gives
     * four frames, name_1 to name_4. If endAnim is below startAnim, the array size is negative and
     * this throws.
     */
    public ActorAnimation(Skin skin, String pixmapName, float frameDuration, int startAnim, int endAnim){
        stateTime = 0f;

        TextureRegion[] textures = new TextureRegion[(endAnim - startAnim) + 1];

        for (int i = startAnim; i <= endAnim; i++){
            textures[i-startAnim] = skin.getRegion(pixmapName + "_" + i);
        }

        this.animation = new Animation<TextureRegion>(frameDuration, textures);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Time advances only while the actor is drawn. The frame picked here is the one drawn on
        // the next call, and it loops.
        stateTime += Gdx.graphics.getDeltaTime();  // update elapsed animation time

        TextureRegion region = animation.getKeyFrame(stateTime, true);
        // The actor takes each frame's size, so frames of different sizes change its bounds.
        this.setSize(region.getRegionWidth(), region.getRegionHeight());
        this.setDrawable(new TextureRegionDrawable(new TextureRegion(region)));
    }

    public Animation<TextureRegion> getAnimation() {
        return animation;
    }

    /**
     * Flips the animations
     *
     * @param x boolean to flip x axis
     * @param y boolean to flip y axis
     */
    public void flip(boolean x, boolean y) {
        // This flips the Animation's own regions, so every actor sharing this Animation flips too.
        // Flipping twice restores the original.
        TextureRegion[] frames = animation.getKeyFrames();
        for (TextureRegion region : frames) {
            region.flip(x, y);
        }
    }

    /**
     * This is the time per frame, not the length of the whole animation.
     */
    public float getDuration() {
        return animation.getFrameDuration();
    }

    public void setDuration(float x) {
        animation.setFrameDuration(x);
    }

    public void setAnimation(Animation<TextureRegion> animation) {
        this.animation = animation;
    }

    public int getFrameColumn() {
        return frameColumn;
    }

    public void setFrameColumn(int frameColumn) {
        this.frameColumn = frameColumn;
    }

    public int getFrameRow() {
        return frameRow;
    }

    public void setFrameRow(int frameRow) {
        this.frameRow = frameRow;
    }

    public TextureRegion getSpritesheet() {
        return spritesheet;
    }

    public void setSpritesheet(TextureRegion spritesheet) {
        this.spritesheet = spritesheet;
    }

    public float getStateTime() {
        return stateTime;
    }

    public void setStateTime(float stateTime) {
        this.stateTime = stateTime;
    }
}
