/*
 * Forwards each SDK reply string to the game through ULNativeController.sendMsgToGame.
 */
package org.cocos2dx.lua;

public class GameSdkReflecter extends SdkReflecter {
    @Override
    public void response(String response) {
        ULNativeController.sendMsgToGame(response);
    }
}
