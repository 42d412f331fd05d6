// Stand-in for Minecraft's RenderPipeline: a named way of drawing.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
