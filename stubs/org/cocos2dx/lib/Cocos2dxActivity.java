/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib). The engine, its GL view and
 * the game's native library are not rebuilt here: this is a plain Activity that the game's
 * activities extend, so the project's Java layer runs on its own.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
