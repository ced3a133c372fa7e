/*
 * Mixin that extends the game's video settings screen so its option list ends with the mod's
 * reflection slider, whose label shows a percentage.
 */
package fr.zalvilio.miroir.mixin.client;

import fr.zalvilio.miroir.client.MiroirClientSettings;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VideoSettingsScreen.class)
public abstract class VideoSettingsScreenMixin extends OptionsSubScreen {
	/**
	 * Needed only so the class compiles as an OptionsSubScreen subclass; Mixin merges the injected
	 * method into VideoSettingsScreen and never calls this constructor.
	 */
	private VideoSettingsScreenMixin(Screen lastScreen, Options options, Component title) {
		super(lastScreen, options, title);
	}

	// Added after the game's own video options, so the reflection slider sits at the end of the list.
	@Inject(method = "addOptions", at = @At("TAIL"))
	private void miroir$addReflectionOption(CallbackInfo callbackInfo) {
		// list is the option list inherited from OptionsSubScreen, and addSmall puts the option
		// into the two-per-row layout.
		this.list.addSmall(MiroirClientSettings.REFLECTION);
	}
}
