/*
 * Shows a star image and builds a matching static Box2D sensor body for it, so overlaps can be
 * detected without any physical push. The constructor makes the body, gives it a box fixture sized
 * to the texture and filtered by the given category bit, then stores this sprite as the body's
 * user data. Each act then copies the body's angle and position back onto the image.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.selnora.connectdotsline.assets.CoreAssets;

public class StarSprite extends Image{

	private World world;
	private Body body;
	public boolean taken;
	public boolean mIsAnimation;
	
	public StarSprite(World world,float posX, float posY,String texture,short bit) {
		super(CoreAssets.getInstance().getTexture(texture));
                
		this.setPosition(posX, posY);
		this.taken = false;
		this.mIsAnimation = false;
		this.world = world;
	
		// 32 pixels per meter
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		// The pixel position becomes the body centre in metres; since act then subtracts half the
		// image size, the star ends up centred on (posX,posY): (64,96) with a 32×32 image gives
		// body (2,3) and drawn corner (48,80).
		bodyDef.position.set(posX/32f , posY/32f);
		this.body = this.world.createBody(bodyDef);
		
		PolygonShape pShape = new PolygonShape();
		// Half-extents in metres: a 32-pixel-wide image gives 0.5, so the box is 1 m across.
		pShape.setAsBox(this.getWidth()/2/32f, this.getHeight()/2/32f);
		
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = pShape;
        fixtureDef.density = 1f;
        // A sensor reports contacts but takes part in no collision response.
        fixtureDef.isSensor = true;
        
        // each sensor category only reacts to its matching body category
        fixtureDef.filter.categoryBits = bit;
        // A contact needs the other fixture's category to share a bit with this mask, and the
        // reverse as well; any bit other than 8, 14 or 16 keeps the FixtureDef default mask.
        if (bit ==8)
        	fixtureDef.filter.maskBits = 4;
        else if (bit ==14)
        	fixtureDef.filter.maskBits = 10;
        else if (bit ==16)
        	fixtureDef.filter.maskBits = 12;
        
        this.body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the native PolygonShape can be freed
        // here.
        pShape.dispose();
        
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
		
		this.setRotation(this.body.getAngle()*MathUtils.radiansToDegrees);
		this.setPosition(this.body.getPosition().x*32f - this.getWidth()/2, this.body.getPosition().y*32f - this.getHeight()/2);
	}
	
	public Body getBodyFromSprite(){
		return this.body;
	}
}
