/*
 * Holds the client-side reflection percentage as a game option backed by a small properties file
 * in the Fabric config directory. load reads and clamps the stored value into the option, the
 * option's update callback writes it back, and reflectionStrength hands renderers the value scaled
 * to 0..1.
 */
package fr.zalvilio.miroir.client;

import fr.zalvilio.miroir.MiroirMod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public final class MiroirClientSettings {
	private static final String REFLECTION_KEY = "reflection";
	private static final Path CONFIG_PATH = FabricLoader.getInstance()
		.getConfigDir()
		.resolve("miroir-client.properties");

	/**
	 * Slider from 0 to 100 with a default of 100; saveReflection is the update callback, so a
	 * changed value is written to disk.
	 */
	public static final OptionInstance<Integer> REFLECTION = new OptionInstance<>(
		"options.miroir.reflection",
		OptionInstance.cachedConstantTooltip(Component.translatable("options.miroir.reflection.tooltip")),
		MiroirClientSettings::reflectionLabel,
		new OptionInstance.IntRange(0, 100),
		100,
		MiroirClientSettings::saveReflection
	);

	private MiroirClientSettings() {
	}

	/**
	 * A missing or unreadable file leaves the Properties empty, so the value falls back to 100;
	 * read errors are only logged.
	 */
	public static void load() {
		Properties properties = new Properties();
		if (Files.isRegularFile(CONFIG_PATH)) {
			try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
				properties.load(input);
			} catch (IOException exception) {
				MiroirMod.LOGGER.warn("Impossible de lire {}", CONFIG_PATH, exception);
			}
		}

		int reflection = parsePercentage(properties.getProperty(REFLECTION_KEY), 100);
		REFLECTION.set(reflection);
	}

	public static float reflectionStrength() {
		// Maps the option's 0..100 to 0.0..1.0, e.g. 40 gives 0.4.
		return REFLECTION.get() / 100.0F;
	}

	/**
	 * Rewrites the whole file with this single key, clamping again so the stored value stays
	 * within 0..100.
	 */
	private static void saveReflection(int value) {
		Properties properties = new Properties();
		properties.setProperty(REFLECTION_KEY, Integer.toString(Math.max(0, Math.min(100, value))));

		try {
			Files.createDirectories(CONFIG_PATH.getParent());
			try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
				properties.store(output, "Miroir client settings");
			}
		} catch (IOException exception) {
			MiroirMod.LOGGER.warn("Impossible d'ecrire {}", CONFIG_PATH, exception);
		}
	}

	/**
	 * Trims and clamps, so " 40 " gives 40 and "150" gives 100; null or non-numeric text such as
	 * "abc" returns the fallback.
	 */
	private static int parsePercentage(String value, int fallback) {
		if (value == null) {
			return fallback;
		}
		try {
			return Math.max(0, Math.min(100, Integer.parseInt(value.trim())));
		} catch (NumberFormatException exception) {
			return fallback;
		}
	}

	private static Component reflectionLabel(Component caption, Integer value) {
		// Shows the value with a percent sign after the option caption.
		return Options.genericValueLabel(caption, Component.literal(value + "%"));
	}
}
