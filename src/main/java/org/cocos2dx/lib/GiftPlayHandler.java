/*
 * Returned by createGiftAnimate so a caller can cancel one running animation.
 */
package org.cocos2dx.lib;

public interface GiftPlayHandler {

    void cancelGiftAnimation();
}
