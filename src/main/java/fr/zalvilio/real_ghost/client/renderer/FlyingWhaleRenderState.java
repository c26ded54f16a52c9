/*
 * Adds no fields, so whale rendering uses only the base living-entity state.
 */
package fr.zalvilio.real_ghost.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class FlyingWhaleRenderState extends LivingEntityRenderState
{
}
