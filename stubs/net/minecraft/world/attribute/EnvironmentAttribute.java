// Stand-in for Minecraft's EnvironmentAttribute.
package net.minecraft.world.attribute;

public final class EnvironmentAttribute<Value> {
	private final String name;

	public EnvironmentAttribute(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
