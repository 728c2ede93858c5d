package com.seltavio.xueweiyi.zhibo.anchor;

/**
 * Tells whether the live screen's views are being swiped. Nothing on the anchor screen swipes
 * them, so it never moves.
 */
public class TCSwipeAnimationController {

    public boolean isMoving() {
        return false;
    }
}
