// Stand-in for Minecraft's VideoSettingsScreen: the game adds its video options in addOptions().
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends OptionsSubScreen {
	public VideoSettingsScreen(Screen lastScreen, Options options) {
		super(lastScreen, options, Component.translatable("options.videoTitle"));
	}

	/**
	 * Empty here; the game's video options are never added.
	 */
	@Override
	protected void addOptions() {
	}
}
