/*
 * Holds the bracken's mood value and its watched and raging flags for one frame.
 */
package fr.zalvilio.real_ghost.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class BrackenRenderState extends LivingEntityRenderState
{
public int mood;
public boolean isWatched;
public boolean isRaging;
}
