// Stand-in for Minecraft's entity render dispatcher: makes the registered renderers and logs each draw.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EntityRenderDispatcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("render");

    private final Map<EntityType<?>, MobRenderer<?, ?, ?>> renderers = new HashMap<>();

    public EntityRenderDispatcher() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        EntityRendererRegistry.getProviders().forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    public MobRenderer<?, ?, ?> getRenderer(Mob entity) {
        return renderers.get(entity.getType());
    }

    /**
     * Unlike Minecraft's dispatcher, which draws into buffers and returns nothing, this returns
     * the renderer's draws. It logs each draw and warns when its texture is missing from the
     * classpath under assets/namespace/path.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Draw> render(Mob entity, float partialTick) {
        List<Draw> draws = ((MobRenderer) getRenderer(entity)).render(entity, partialTick);
        for (Draw draw : draws) {
            LOGGER.info("{}", draw);
            Identifier texture = draw.renderType().texture();
            if (EntityRenderDispatcher.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) == null) {
                LOGGER.warn("missing texture {}", texture);
            }
        }
        return draws;
    }

    public record Draw(EntityType<?> type, RenderType renderType, int tint, Vec3 scale, float shadow, List<String> visibleParts) {
        @Override
        public String toString() {
            return String.format("draw %s %s %s tint %08x scale %s shadow %.2f parts %s",
                    type, renderType.name(), renderType.texture(), tint, scale, shadow, visibleParts);
        }
    }
}
