// Stand-in for Minecraft's EnvironmentAttributes: the colour attributes the mod reads.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
	public static final EnvironmentAttribute<Integer> SKY_COLOR = new EnvironmentAttribute<>("visual/sky_color");
	public static final EnvironmentAttribute<Integer> FOG_COLOR = new EnvironmentAttribute<>("visual/fog_color");
	public static final EnvironmentAttribute<Integer> SKY_LIGHT_COLOR = new EnvironmentAttribute<>("visual/sky_light_color");
	public static final EnvironmentAttribute<Integer> AMBIENT_LIGHT_COLOR = new EnvironmentAttribute<>("visual/ambient_light_color");

	private EnvironmentAttributes() {
	}
}
