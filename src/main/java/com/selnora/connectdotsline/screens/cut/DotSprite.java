/*
 * Shows the dot texture tied to an existing Box2D body and keeps the image in step with that body
 * each frame. The constructor stores this sprite as the body's user data, so code that holds the
 * body can get the sprite back through getUserData.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.selnora.connectdotsline.assets.CoreAssets;

public class DotSprite extends Image{
	private World world;
	private Body body;
	
	public DotSprite(World world, Body body,float posX, float posY) {
		super(CoreAssets.getInstance().getTexture("images/cut/cut_dot.png"));
                
		this.setPosition(posX, posY);
		this.world = world;
		this.body = body;
		
		// The origin is centred so the rotation copied from the body pivots about the image's
		// middle.
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
		
		this.body.setUserData(this);
	}
	

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// follow the physics body (32 pixels per meter)
		this.setRotation(this.body.getAngle()*MathUtils.radiansToDegrees);
		// The body's centre in metres becomes the sprite's lower-left corner: a body at (2,3) m
		// with a 16×16 image gives (2·32−8, 3·32−8) = (56,88).
		this.setPosition(this.body.getPosition().x*32f - this.getWidth()/2, this.body.getPosition().y*32f - this.getHeight()/2);
	}
	
	public Body getBodyFromSprite(){
		return this.body;
	}
}
