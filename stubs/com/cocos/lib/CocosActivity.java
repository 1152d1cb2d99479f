// Stand-in for the Cocos engine's host activity: the game's surface and engine are not run here.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
