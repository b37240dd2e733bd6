/*
 * Handles Box2D contacts for the cut screen, reacting only when a contact begins; the other three
 * callbacks do nothing. It reads the category bits of both fixtures to find a line hitting a star,
 * matching the groups 4 with 8, 10 with 14 and 12 with 16. It then runs a one-time hit on the star
 * sprite found in a body's user data: a sound and an effect through CutPlayScreen, then a
 * grow-and-shrink animation. The animation's last step sets the sprite's taken flag. The sprite's
 * mIsAnimation flag is shared state that stops a star from being processed twice.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class WorldContactListener implements ContactListener {
    private Array<ParticleEffect> effects;
    /**
     * Screen that receives the playHit and showContactEffect calls for every processed star.
     */
    CutPlayScreen mScreen;

    public WorldContactListener(CutPlayScreen screen) {
        effects = new Array<ParticleEffect>();
        this.mScreen = screen;
    }

    public void update(SpriteBatch batch, float delta) {

    }

    @Override
    public void beginContact(Contact contact) {
        // Any exception is logged and the contact is dropped, for example a ClassCastException
        // when the chosen body's user data is not a StarSprite.
        try {
            Fixture fixtureA = contact.getFixtureA();
            Fixture fixtureB = contact.getFixtureB();

            // Only fixture A's category is tested here, so a contact whose A fixture is outside
            // the six line and star categories is ignored, whatever B is.
            short contactLine = fixtureA.getFilterData().categoryBits;
          Gdx.app.log("VSLASH: ", "CONTACT BIT:"+contactLine);
           Gdx.app.log("VSLASH: ", "BEGIN STAR A:" + fixtureA.getFilterData().categoryBits + "- B:" + fixtureB.getFilterData().categoryBits);
            // line bits: 4, 10, 12; star bits: 8, 14, 16
            if ((contactLine == 4 ||
                    contactLine == 8 ||

                    contactLine == 10 ||
                    contactLine == 14 ||

                    contactLine == 12 ||
                    contactLine == 16)) {
                Gdx.app.log("VSLASH: ", "BEGIN COLLIDE");
                // Fixture A is a line category (4, 10 or 12) in this branch and a star category
                // (8, 14 or 16) in the else branch.
                if ((fixtureA.getFilterData().categoryBits != 8 &&
                        fixtureA.getFilterData().categoryBits != 14 &&
                        fixtureA.getFilterData().categoryBits != 16)) {
                  Gdx.app.log("VSLASH: ", "BEGIN OBJECT A:" + fixtureA.getFilterData().categoryBits + "- B:" + fixtureB.getFilterData().categoryBits);
                    // Set to true only when B is the star that belongs with A's line, so that B's
                    // body holds the star.
                    boolean matchingPair = false;
                    if (fixtureA.getFilterData().categoryBits == 4 &&
                            fixtureB.getFilterData().categoryBits == 8) {
                       Gdx.app.log("VSLASH: ", "CONTACT OBJECT_BIT1");
                        matchingPair = true;
                    } else if (fixtureA.getFilterData().categoryBits == 10 &&
                            fixtureB.getFilterData().categoryBits == 14) {
                       Gdx.app.log("VSLASH: ", "CONTACT OBJECT_BIT2");
                        matchingPair = true;
                    } else if (fixtureA.getFilterData().categoryBits == 12 &&
                            fixtureB.getFilterData().categoryBits == 16) {
                       Gdx.app.log("VSLASH: ", "CONTACT OBJECT_BIT3");
                        matchingPair = true;
                    }
                    if (matchingPair) {
                       Gdx.app.log("VSLASH: ", "PROCESS OBJECT");
                        final StarSprite mStar = (StarSprite) fixtureB.getBody().getUserData();
                        // The mIsAnimation guard means a star hit again while shrinking, for
                        // example by a second line, gets no new sound, effect or animation.
                        if (mStar != null && !mStar.mIsAnimation) {
                            mStar.mIsAnimation = true;
                            mScreen.playHit();
                            // Body positions are multiplied by 32 before being passed to the
                            // screen; a body at (2.5, 4) gives an effect at (80, 128).
                            mScreen.showContactEffect(fixtureB.getBody().getPosition().x * 32, fixtureB.getBody().getPosition().y * 32);
                            // Scales up to 1.5 over 0.25 s with sine easing, then down to zero
                            // over 0.5 s, so taken becomes true about 0.75 s after the hit, as the
                            // stage acts.
                            mStar.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.25f, Interpolation.sine),
                                    Actions.scaleTo(0, 0, 0.5f),
                                    Actions.run(new Runnable() {
                                        public void run()
                                        {
                                            mStar.taken = true;
                                        }
                                    })));
                        }
                    } else {
                        // Without a matching pair, A's body user data is used as the star; null
                        // data or a star already animating is skipped.
                        final StarSprite mStar = (StarSprite) fixtureA.getBody().getUserData();
                        if (mStar != null && !mStar.mIsAnimation) {
                            mStar.mIsAnimation = true;
                            mScreen.playHit();
                            mScreen.showContactEffect(fixtureB.getBody().getPosition().x * 32, fixtureB.getBody().getPosition().y * 32);
                            mStar.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.25f, Interpolation.sine),
                                    Actions.scaleTo(0, 0, 0.5f),
                                    Actions.run(new Runnable() {
                                        public void run()
                                        {
                                            mStar.taken = true;
                                        }
                                    })));
                        }
                    }
                } else {
                  Gdx.app.log("VSLASH: ", "BEGIN STAR A:" + fixtureA.getFilterData().categoryBits + "- B:" + fixtureB.getFilterData().categoryBits);
                    // Unlike the branch above, a true value here means A is the star.
                    boolean matchingPair = false;
                    // Here matchingPair set to true means fixture A holds the star. The pairs are the
                    // same three, written in reverse order.
                    if (fixtureA.getFilterData().categoryBits == 8 &&
                            fixtureB.getFilterData().categoryBits == 4) {
                      Gdx.app.log("VSLASH: ", "CONTACT STAR_BIT1");
                        matchingPair = true;
                    } else if (fixtureA.getFilterData().categoryBits == 14 &&
                            fixtureB.getFilterData().categoryBits == 10) {
                      Gdx.app.log("VSLASH: ", "CONTACT STAR_BIT2");
                        matchingPair = true;
                    } else if (fixtureA.getFilterData().categoryBits == 16 &&
                            fixtureB.getFilterData().categoryBits == 12) {
                      Gdx.app.log("VSLASH: ", "CONTACT STAR_BIT3");
                        matchingPair = true;
                    }
                    if (matchingPair) {
                      Gdx.app.log("VSLASH: ", "PROCESS STAR");
                        final StarSprite mStar = (StarSprite) fixtureA.getBody().getUserData();
                        if (mStar != null && !mStar.mIsAnimation) {
                            mStar.mIsAnimation = true;
                            mScreen.playHit();
                            // The effect is placed at A's body because A holds the star in this
                            // case.
                            mScreen.showContactEffect(fixtureA.getBody().getPosition().x * 32, fixtureA.getBody().getPosition().y * 32);
                            mStar.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.25f, Interpolation.sine),
                                    Actions.scaleTo(0, 0, 0.5f),
                                    Actions.run(new Runnable() {
                                        public void run()
                                        {
                                            mStar.taken = true;
                                        }
                                    })));
                        }
                    } else {
                        // Without a matching pair, B's body user data is used as the star, under
                        // the same null and animation guard.
                        final StarSprite mStar = (StarSprite) fixtureB.getBody().getUserData();
                        if (mStar != null && !mStar.mIsAnimation) {
                            mStar.mIsAnimation = true;
                            mScreen.playHit();
                            mScreen.showContactEffect(fixtureB.getBody().getPosition().x * 32, fixtureB.getBody().getPosition().y * 32);
                            mStar.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.25f, Interpolation.sine),
                                    Actions.scaleTo(0, 0, 0.5f),
                                    Actions.run(new Runnable() {
                                        public void run()
                                        {
                                            mStar.taken = true;
                                        }
                                    })));
                        }
                    }
                }
            }


        } catch (Exception e) {
            Gdx.app.log("VSLASH: EXCEPTION: ", e.getMessage());
        }
    }

    @Override
    public void endContact(Contact contact) {
    }


    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

}
