// Stand-in for Minecraft's MapColor: the colours in use, with the game's RGB values.
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor NONE = new MapColor(0, 0);
	public static final MapColor GRASS = new MapColor(1, 0x7FB238);
	public static final MapColor STONE = new MapColor(11, 0x707070);
	public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
	public static final MapColor COLOR_CYAN = new MapColor(23, 0x4C7F99);
	public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);

	public final int id;
	public final int col;

	private MapColor(int id, int col) {
		this.id = id;
		this.col = col;
	}

	public int calculateARGBColor(Brightness brightness) {
		if (this == NONE) {
			return 0;
		}
		int red = (this.col >> 16 & 0xFF) * brightness.modifier / 255;
		int green = (this.col >> 8 & 0xFF) * brightness.modifier / 255;
		int blue = (this.col & 0xFF) * brightness.modifier / 255;
		return 0xFF000000 | red << 16 | green << 8 | blue;
	}

	public enum Brightness {
		LOW(180),
		NORMAL(220),
		HIGH(255),
		LOWEST(135);

		public final int modifier;

		Brightness(int modifier) {
			this.modifier = modifier;
		}
	}
}
