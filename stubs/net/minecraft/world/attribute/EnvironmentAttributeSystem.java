// Stand-in for Minecraft's EnvironmentAttributeSystem: dimension values only, no biome or time layers.
package net.minecraft.world.attribute;

public final class EnvironmentAttributeSystem {
	private final EnvironmentAttributeMap dimensionValues;

	public EnvironmentAttributeSystem(EnvironmentAttributeMap dimensionValues) {
		this.dimensionValues = dimensionValues;
	}

	public <Value> Value getDimensionValue(EnvironmentAttribute<Value> attribute) {
		return this.dimensionValues.get(attribute);
	}
}
