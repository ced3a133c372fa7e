// Stand-in for Minecraft's Options: only its value label helper.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class Options {
	/** The game's options.generic_value, "%s: %s" in every language file the mod ships. */
	public static Component genericValueLabel(Component caption, Component value) {
		return Component.literal(caption.getString() + ": " + value.getString());
	}
}
