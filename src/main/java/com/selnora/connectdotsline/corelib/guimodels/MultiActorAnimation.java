/*
 * An animated actor that keeps one ActorAnimation per AnimationState in a map and plays one at a
 * time. Animations are registered with addActorAnimation; setCurrentActorAnimation then copies the
 * chosen one's frames into this actor and restarts it, while setCurrentState only records the
 * state without changing frames.
 */
package com.selnora.connectdotsline.corelib.guimodels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selnora.connectdotsline.corelib.enums.AnimationState;

import java.util.HashMap;

public class MultiActorAnimation extends ActorAnimation {
    private HashMap<AnimationState, ActorAnimation> actorAnimations;
    private AnimationState currentState;

    public MultiActorAnimation() {
        super();
        actorAnimations = new HashMap<>();
        currentState = null;
    }

    public HashMap<AnimationState, ActorAnimation> getActorAnimations() {
        return actorAnimations;
    }

    public void setActorAnimations(HashMap<AnimationState, ActorAnimation> actorAnimations) {
        this.actorAnimations = actorAnimations;
    }

    public AnimationState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(AnimationState currentState) {
        this.currentState = currentState;
    }

    /**
     * Restarts at time 0 and sizes the actor to the new animation's first frame; the state must
     * have been added first, since a missing key yields null and the call throws a
     * NullPointerException.
     */
    public void setCurrentActorAnimation(AnimationState animationState) {
        this.setCurrentState(animationState);
        this.setAnimation(getActorAnimations().get(animationState).getAnimation());
        this.setStateTime(0f);
        TextureRegion t = getActorAnimations().get(animationState).getAnimation().getKeyFrame(0);
        this.setWidth(t.getRegionWidth());
        this.setHeight(t.getRegionHeight());
    }

    public void addActorAnimation(AnimationState key, ActorAnimation actorAnimation) {
        actorAnimations.put(key, actorAnimation);
    }

    public ActorAnimation getActorAnimation(AnimationState Key) {
        return actorAnimations.get(Key);
    }
}
