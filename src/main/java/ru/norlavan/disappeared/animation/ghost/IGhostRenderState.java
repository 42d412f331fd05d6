/*
 * Accessors for attaching a Ghost to an object and reading its alpha.
 */
package ru.norlavan.disappeared.animation.ghost;

public interface IGhostRenderState {
    float disappeared$getGhostAlpha();

    boolean disappeared$isGhost();

    void disappeared$setGhost(Ghost<?,?> g);

    Ghost<?,?> disappeared$getGhost();
}
