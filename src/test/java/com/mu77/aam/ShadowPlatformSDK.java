/*
 * A shadow that replaces PlatformSDK.LuaGameCallback, appending "func params" to a static list and
 * ignoring result. The list grows until a test clears it.
 */
package com.mu77.aam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records what the game's native library would receive through LuaGameCallback. */
@Implements(PlatformSDK.class)
public class ShadowPlatformSDK {
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    public static void LuaGameCallback(String func, String params, int result) {
        calls.add(func + " " + params);
    }
}
