// Stand-in for Minecraft's EnvironmentAttributeMap: the values a dimension declares.
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;

public final class EnvironmentAttributeMap {
	public static final EnvironmentAttributeMap EMPTY = builder().build();

	private final Map<EnvironmentAttribute<?>, Object> values;

	private EnvironmentAttributeMap(Map<EnvironmentAttribute<?>, Object> values) {
		this.values = values;
	}

	public static Builder builder() {
		return new Builder();
	}

	public boolean contains(EnvironmentAttribute<?> attribute) {
		return this.values.containsKey(attribute);
	}

	@SuppressWarnings("unchecked")
	<Value> Value get(EnvironmentAttribute<Value> attribute) {
		return (Value) this.values.get(attribute);
	}

	public static final class Builder {
		private final Map<EnvironmentAttribute<?>, Object> values = new HashMap<>();

		public <Value> Builder set(EnvironmentAttribute<Value> attribute, Value value) {
			this.values.put(attribute, value);
			return this;
		}

		public EnvironmentAttributeMap build() {
			return new EnvironmentAttributeMap(Map.copyOf(this.values));
		}
	}
}
