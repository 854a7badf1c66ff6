package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Cocos2d-x Lua-Java bridge. There is no Lua VM: it keeps, in order, the values
 * delivered to each Lua function id that is not released.
 */
public class Cocos2dxLuaJavaBridge {
    private static final Map<Integer, List<String>> delivered = new HashMap<>();
    private static final Set<Integer> released = new HashSet<>();

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        if (!released.contains(luaFunctionId)) {
            received(luaFunctionId).add(value);
        }
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
    }

    /** What the Lua function with this id has received so far. */
    public static List<String> received(int luaFunctionId) {
        return delivered.computeIfAbsent(luaFunctionId, id -> new ArrayList<>());
    }
}
