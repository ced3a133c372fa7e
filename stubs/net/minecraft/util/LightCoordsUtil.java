// Stand-in for Minecraft's LightCoordsUtil: packed light coordinates.
package net.minecraft.util;

public final class LightCoordsUtil {
	/** Block light 15 and sky light 15, packed as the lightmap reads them. */
	public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;

	private LightCoordsUtil() {
	}
}
