// Stand-in for Minecraft's CursorTypes.
package com.mojang.blaze3d.platform.cursor;

public class CursorTypes {
    public static final CursorType NOT_ALLOWED = new CursorType("not_allowed");
    public static final CursorType RESIZE_NS = new CursorType("resize_ns");
}
