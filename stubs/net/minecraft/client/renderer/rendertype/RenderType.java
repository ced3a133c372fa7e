// Stand-in for Minecraft's RenderType: a name and its setup.
package net.minecraft.client.renderer.rendertype;

public final class RenderType {
	private final String name;
	private final RenderSetup setup;

	private RenderType(String name, RenderSetup setup) {
		this.name = name;
		this.setup = setup;
	}

	public static RenderType create(String name, RenderSetup setup) {
		return new RenderType(name, setup);
	}

	public RenderSetup setup() {
		return this.setup;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
