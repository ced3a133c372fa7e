// Stand-in for Minecraft's OptionsList: keeps the options in the order they are added.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.OptionInstance;

public class OptionsList {
	private final List<OptionInstance<?>> options = new ArrayList<>();

	public void addSmall(OptionInstance<?>... options) {
		this.options.addAll(List.of(options));
	}
}
