/* Stand-in for the game's native library (cocos2d-x engine and game code): empty, so that loadCocos2dxLib has a libcocos2dcpp.so to load. */
