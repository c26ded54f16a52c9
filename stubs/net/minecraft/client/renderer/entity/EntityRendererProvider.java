// Stand-in for Minecraft's renderer factory and the context it is given.
package net.minecraft.client.renderer.entity;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Mob;

@FunctionalInterface
public interface EntityRendererProvider<T extends Mob> {
    MobRenderer<T, ?, ?> create(Context context);

    final class Context {
        public ModelPart bakeLayer(ModelLayerLocation location) {
            Supplier<LayerDefinition> layer = ModelLayerRegistry.getLayers().get(location);
            if (layer == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            // Runs the supplier on every bake, whereas Minecraft bakes from definitions built once
            // per reload.
            return layer.get().bakeRoot();
        }
    }
}
