// Stand-in for Minecraft's OptionInstance: a value checked against its range, its caption, tooltip
// and label, and the callback run when the value changes.
package net.minecraft.client;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class OptionInstance<T> {
	private final Component caption;
	private final TooltipSupplier<T> tooltip;
	private final CaptionBasedToString<T> toString;
	private final ValueSet<T> values;
	private final T initialValue;
	private final Consumer<T> onValueUpdate;
	private T value;

	public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString, ValueSet<T> values,
		T initialValue, Consumer<T> onValueUpdate) {
		this.caption = Component.translatable(captionKey);
		this.tooltip = tooltip;
		this.toString = toString;
		this.values = values;
		this.initialValue = initialValue;
		this.onValueUpdate = onValueUpdate;
		this.value = initialValue;
	}

	public static <T> TooltipSupplier<T> cachedConstantTooltip(Component tooltip) {
		return value -> tooltip;
	}

	public T get() {
		return this.value;
	}

	public void set(T value) {
		// An out-of-range value quietly falls back to the initial value here, where the game also
		// logs an error for it.
		T validated = this.values.validateValue(value).orElse(this.initialValue);
		if (!Objects.equals(this.value, validated)) {
			this.value = validated;
			this.onValueUpdate.accept(validated);
		}
	}

	/** What the option's button shows: the caption and the current value. */
	public Component label() {
		return this.toString.toString(this.caption, this.value);
	}

	@FunctionalInterface
	public interface TooltipSupplier<T> {
		Component apply(T value);
	}

	@FunctionalInterface
	public interface CaptionBasedToString<T> {
		Component toString(Component caption, T value);
	}

	public interface ValueSet<T> {
		Optional<T> validateValue(T value);
	}

	public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {
		@Override
		public Optional<Integer> validateValue(Integer value) {
			return value >= minInclusive && value <= maxInclusive ? Optional.of(value) : Optional.empty();
		}
	}
}
