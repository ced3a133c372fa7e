// Stand-in for Minecraft's OptionsSubScreen: its options list and the hook that fills it.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class OptionsSubScreen extends Screen {
	protected final Screen lastScreen;
	protected final Options options;
	protected OptionsList list;

	public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
		super(title);
		this.lastScreen = lastScreen;
		this.options = options;
	}

	protected abstract void addOptions();
}
