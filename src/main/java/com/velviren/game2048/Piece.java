/*
 * A board tile that animates itself: update slides it toward a target at a fixed speed, sets it
 * back to eReady and reports whether it is still moving. Two merging pieces both move to the
 * result piece's target, and each one increments the result's mergeBarrier when it arrives. Once
 * that count reaches 2, each merging piece flags itself for removal and snaps the result into
 * place. popTime, reset by pop, drives the scale that getScale returns.
 */
package com.velviren.game2048;

import com.velviren.framework.math.ValueInterpolator;

public class Piece {
    
    public static final float VELOCITY = 1500;

    // position on screen:
    public float x;
    public float y;
    
    // destination:
    // position on screen where this piece will be when we call moveTo() 
    public float targetX;
    public float targetY;
    
    public Piece mergeResult;		// if the piece is to be merged, this is the result
    /**
     * Counts the merging pieces that have reached this piece's target; pieces in eMergeBarrier
     * wait until the count is 2.
     */
    public int mergeBarrier;			// serves only for synchronizing piece merge

    public boolean toRemove;
    public int type;
    public PieceStatus status;
    public enum PieceStatus {
    	eMove,
    	eMerge,
    	eMergeBarrier,
    	eReady,
    }
    
    ValueInterpolator popInterpolator = ValueInterpolator.makeAnticipateOvershootInterpolator(0.35f, 0.8f, 1.0f, 1f, false);
    float popTime = 10f;		// large value meaning the pop animation is over
    
    public Piece(int type) {
        this.type = type;
        status = PieceStatus.eReady;
        pop();
    }
    
    public void pop() {
        popTime = 0;
    }
    
    public float getScale() {
        return popInterpolator.getInterpolation(popTime);
    }
    
    public boolean update(float deltaTime) {
    	boolean animate = true;

        popTime += deltaTime;
    	switch(status) {
    	case eMove:
    		if (moveTo(targetX, targetY, deltaTime)) {
    			status = PieceStatus.eReady;
    			x = targetX;
    			y = targetY;
    		}
    		break;
    	case eMerge:
    		if (moveTo(mergeResult.targetX, mergeResult.targetY, deltaTime)) {
    			status = PieceStatus.eMergeBarrier;
    			mergeResult.mergeBarrier++;
    			x = mergeResult.targetX;
    			y = mergeResult.targetY;
    		}
    		break;
    	case eMergeBarrier:
    		if(mergeResult.mergeBarrier == 2) {
    			toRemove = true;
    			mergeResult.x = mergeResult.targetX;
    			mergeResult.y = mergeResult.targetY;
    			status = PieceStatus.eReady;
    		}
    		break;
    	default:
    		break;
    	}
    	// A piece that finishes its move during this call already returns false.
    	if (status == PieceStatus.eReady) {
    		animate = false;
    	}
    	return animate;
    }
    
    private boolean moveTo(float x2, float y2, float deltaTime) {
    	// At 1500 units per second and a 0.016 s frame, each axis moves 24 units per frame. For a
    	// 110-unit step, the fifth frame goes from 96 to 120, the opposite branch takes it back to
    	// 96 and result stays true, so update then snaps x to 110.
    	float displacement = deltaTime * VELOCITY;
    	boolean result = true;
    	if (x < x2) {
    		x += displacement;
    		if (x < x2) {
    			result = false;
    		}
    	}
    	if(x > x2) {
    		x -= displacement;
    		if (x > x2) {
    			result = false;
    		}
    	}
    	if (y < y2) {
    		y += displacement;
    		if (y < y2) {
    			result = false;
    		}
    	}
    	if(y > y2) {
    		y -= displacement;
    		if (y > y2) {
    			result = false;
    		}
    	}
    	return result;
    }
}
