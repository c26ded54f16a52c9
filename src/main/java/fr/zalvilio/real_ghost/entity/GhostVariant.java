/*
 * Defines four ghost looks, each with a texture/model name and a spawn weight. The weights add up
 * to 100, so choose returns SPOOK, WRAITH, ILLAGER and ECLIPSE 42%, 30%, 18% and 10% of the time.
 * The entity syncs and saves the id.
 */
package fr.zalvilio.real_ghost.entity;

import net.minecraft.util.RandomSource;

public enum GhostVariant {
	SPOOK("mob", 42),
	WRAITH("human", 30),
	ILLAGER("illager", 18),
	ECLIPSE("color", 10);

	private static final GhostVariant[] VALUES = values();
	/**
	 * Must be declared after VALUES, because totalWeight loops over VALUES during static
	 * initialization.
	 */
	private static final int TOTAL_WEIGHT = totalWeight();

	private final String textureName;
	private final int spawnWeight;

	GhostVariant(String textureName, int spawnWeight) {
		this.textureName = textureName;
		this.spawnWeight = spawnWeight;
	}

	public String textureName() {
		return textureName;
	}

	public String modelName() {
		return textureName;
	}

	/**
	 * The id is the ordinal, so reordering the constants changes what saved ids mean.
	 */
	public int id() {
		return ordinal();
	}

	public static GhostVariant byId(int id) {
		if (id < 0 || id >= VALUES.length) {
			return SPOOK;
		}

		return VALUES[id];
	}

	public static GhostVariant choose(RandomSource random) {
		// For example, a roll of 75 goes 75-42=33, then 33-30=3, then 3-18=-15, which gives
		// ILLAGER.
		int choice = random.nextInt(TOTAL_WEIGHT);
		for (GhostVariant variant : VALUES) {
			choice -= variant.spawnWeight;
			if (choice < 0) {
				return variant;
			}
		}

		return SPOOK;
	}

	private static int totalWeight() {
		int total = 0;
		for (GhostVariant variant : VALUES) {
			total += variant.spawnWeight;
		}

		return total;
	}
}
