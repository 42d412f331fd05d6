/*
 * Rewrites arguments at the head of SubmitNodeCollection's submit methods so ghosts render faded.
 * Models are recognised by their render state, get a translucent render type and have their tint
 * alpha scaled. Held items and shadows are recognised by the pose stack, which carries ghost state
 * through PoseStackMixin. Untinted item quads get tint index 99, and the tint array is padded to
 * 100 entries so that index finds a white colour carrying the ghost alpha.
 */
package ru.norlavan.disappeared.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.ARGB;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemDisplayContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.norlavan.disappeared.animation.GhostEffect;
import ru.norlavan.disappeared.animation.ghost.Ghost;
import ru.norlavan.disappeared.animation.ghost.IGhostRenderState;

@Mixin(SubmitNodeCollection.class)
public abstract class SubmitNodeCollectionMixin {

    /**
     * Works with the tint hook below: that hook lowers the colour's alpha, and this one swaps the
     * render type through GhostEffect, but only while the state is a live ghost.
     */
    @ModifyVariable(
            method = "submitModel(Lnet/minecraft/client/model/Model;Ljava/lang/Object;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;IIILnet/minecraft/client/renderer/texture/TextureAtlasSprite;ILnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V",
            at = @At("HEAD"),
            argsOnly = true
    )
    private <S> RenderType modifyRenderTypeArg(RenderType renderType, Model<? super S> model, S state) {
        if (state instanceof IGhostRenderState ghostRenderState && ghostRenderState.disappeared$isGhost()) {
            return GhostEffect.disappeared$castToTranslucent(renderType);
        }
        return renderType;
    }

    /**
     * Ordinal 2 selects the third int parameter of submitModel, the tinted colour.
     */
    @ModifyVariable(
            method = "submitModel(Lnet/minecraft/client/model/Model;Ljava/lang/Object;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;IIILnet/minecraft/client/renderer/texture/TextureAtlasSprite;ILnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V",
            at = @At("HEAD"),
            ordinal = 2,
            argsOnly = true
    )
    private <S> int modifyTintedColorArg(int tintedColor, Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords) {
        if (state instanceof IGhostRenderState ghostRenderState && ghostRenderState.disappeared$isGhost()) {
            float alpha = ghostRenderState.disappeared$getGhostAlpha();

            int r = ARGB.red(tintedColor);
            int g = ARGB.green(tintedColor);
            int b = ARGB.blue(tintedColor);
            int vanillaAlpha = ARGB.alpha(tintedColor);

            // The existing alpha is scaled rather than replaced: vanilla 255 at ghost alpha 0.5
            // gives 127.
            int newAlpha = (int)(vanillaAlpha * alpha);
            // Music mobs never drop below 176, so they stay visible through the whole fade.
            if (ghostRenderState.disappeared$getGhost().isMusicMob) newAlpha = Math.max(newAlpha, 176);

            return ARGB.color(newAlpha, r, g, b);
        }
        return tintedColor;
    }

    @ModifyVariable(
            method = "submitItem",
            at = @At("HEAD"),
            ordinal = 0,
            argsOnly = true
    )
    private List<BakedQuad> modifyQuadsForTransparency(List<BakedQuad> originalQuads, PoseStack poseStack, ItemDisplayContext displayContext) {
        // Only third-person hand contexts are rewritten; every other display context keeps its
        // quads.
        if (displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND ||
                displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
            if (poseStack instanceof IGhostRenderState ghostState && ghostState.disappeared$isGhost()) {
                // A null or empty list is passed through as is.
                if (originalQuads == null || originalQuads.isEmpty()) return originalQuads;
                List<BakedQuad> modifiedQuads = new ArrayList<>(originalQuads.size());
                for (BakedQuad quad : originalQuads) {
                    BakedQuad.MaterialInfo oldInfo = quad.materialInfo();
                    // The translucent sheet is chosen by whether the sprite's atlas location
                    // contains "blocks".
                    boolean isBlockAtlas = oldInfo.sprite().atlasLocation().toString().contains("blocks");
                    RenderType newRenderType = isBlockAtlas
                            ? Sheets.translucentBlockItemSheet()
                            : Sheets.translucentItemSheet();
                    // Untinted quads get a tint index so the padded ghost tint layers reach them
                    int forcedTintIndex = oldInfo.tintIndex();
                    // Index 99 points into the padding that modifyItemTintLayers adds.
                    if (forcedTintIndex == -1) forcedTintIndex = 99;
                    BakedQuad.MaterialInfo newInfo = new BakedQuad.MaterialInfo(
                            oldInfo.sprite(),
                            ChunkSectionLayer.TRANSLUCENT,
                            newRenderType,
                            forcedTintIndex,
                            oldInfo.shade(),
                            oldInfo.lightEmission()
                    );
                    // Geometry, UVs and direction are copied unchanged; only the material info
                    // differs.
                    BakedQuad newQuad = new BakedQuad(
                            quad.position0(),
                            quad.position1(),
                            quad.position2(),
                            quad.position3(),
                            quad.packedUV0(),
                            quad.packedUV1(),
                            quad.packedUV2(),
                            quad.packedUV3(),
                            quad.direction(),
                            newInfo
                    );
                    modifiedQuads.add(newQuad);
                }
                return modifiedQuads;
            }
        }
        return originalQuads;
    }

    @ModifyVariable(
            method = "submitItem(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/item/ItemDisplayContext;III[ILjava/util/List;Lnet/minecraft/client/renderer/item/ItemStackRenderState$FoilType;)V",
            at = @At("HEAD"),
            argsOnly = true
    )
    private int[] modifyItemTintLayers(int[] tintLayers, PoseStack poseStack) {
        if (poseStack instanceof IGhostRenderState ghostState && ghostState.disappeared$isGhost()) {
            float alpha = ghostState.disappeared$getGhostAlpha();
            int targetAlpha = (int)(255.0f * alpha);

            // Padded so that the forced tint index of untinted quads stays in range
            int newLength = Math.max(tintLayers.length, 100);
            int[] modifiedLayers = new int[newLength];

            for (int i = 0; i < tintLayers.length; i++) {
                int currentColor = tintLayers[i];
                int r = ARGB.red(currentColor);
                int g = ARGB.green(currentColor);
                int b = ARGB.blue(currentColor);
                int vanillaAlpha = ARGB.alpha(currentColor);

                // Existing layers keep their RGB and get their own alpha scaled by the ghost
                // alpha.
                modifiedLayers[i] = ARGB.color((int)(vanillaAlpha * alpha), r, g, b);
            }

            // The music mob floor of 176 applies only to the padded layers, not to the scaled
            // existing ones.
            if (ghostState.disappeared$getGhost().isMusicMob) targetAlpha = Math.max(targetAlpha, 176);
            for (int i = tintLayers.length; i < modifiedLayers.length; i++) {
                modifiedLayers[i] = ARGB.color(targetAlpha, 255, 255, 255);
            }

            return modifiedLayers;
        }
        return tintLayers;
    }

    @ModifyVariable(
            method = "submitShadow",
            at = @At("HEAD"),
            argsOnly = true
    )
    private List<EntityRenderState.ShadowPiece> modifyShadowPieces(List<EntityRenderState.ShadowPiece> original, PoseStack poseStack) {
        if (poseStack instanceof IGhostRenderState ghostRenderState && ghostRenderState.disappeared$isGhost()) {
            Ghost<?, ?> ghostUnit = ghostRenderState.disappeared$getGhost();
            List<EntityRenderState.ShadowPiece> modifiedPieces = new ArrayList<>();
            for (EntityRenderState.ShadowPiece piece : original) {
                long currentTimeMs = Util.getMillis();
                float elapsed = currentTimeMs - ghostUnit.timeCreatedMs;
                elapsed = Math.max(0, elapsed);
                // Progress is capped at the piece's own alpha, and the duration is padded by 20
                // ms: with piece alpha 0.6, durationMs 1000 and 510 ms elapsed, 510 / 1020 = 0.5,
                // so a fade-out leaves 0.6 - 0.5 = 0.1, rounded to 26/255, about 0.102.
                float fadeProgress = Math.min(piece.alpha(), (elapsed / (ghostUnit.durationMs + 20)));
                int alpha = Math.round((ghostUnit.reverse ? fadeProgress : (piece.alpha() - fadeProgress)) * 255.0f);
                float alphaFloat = (alpha / 255f);
                modifiedPieces.add(new EntityRenderState.ShadowPiece(
                        piece.relativeX(),
                        piece.relativeY(),
                        piece.relativeZ(),
                        piece.shapeBelow(),
                        Math.min(alphaFloat, piece.alpha())
                ));
            }
            return modifiedPieces;
        }
        return original;
    }
}
