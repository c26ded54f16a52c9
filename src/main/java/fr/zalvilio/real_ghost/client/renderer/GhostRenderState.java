/*
 * Ghost data for one frame. The variant starts as SPOOK, so a state that is never filled still
 * selects the SPOOK parts and texture.
 */
package fr.zalvilio.real_ghost.client.renderer;

import fr.zalvilio.real_ghost.entity.GhostVariant;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class GhostRenderState extends LivingEntityRenderState
{
public GhostVariant variant = GhostVariant.SPOOK;
public boolean isCharging;
}
