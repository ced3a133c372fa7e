// Stand-in for Blaze3D's RenderPipeline: build() loads both shader sources from the classpath and
// fails, naming the file, where one is missing, as the game does when it compiles a pipeline. The
// GPU states are only taken, as nothing draws here.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.Identifier;

/**
 * The record holds the shader source text, where the game's RenderPipeline keeps the shader
 * identifiers instead.
 */
public record RenderPipeline(Identifier location, String vertexSource, String fragmentSource) {
	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private Identifier location;
		private Identifier vertexShader;
		private Identifier fragmentShader;

		public Builder withLocation(Identifier location) {
			this.location = location;
			return this;
		}

		public Builder withVertexShader(Identifier shader) {
			this.vertexShader = shader;
			return this;
		}

		public Builder withFragmentShader(Identifier shader) {
			this.fragmentShader = shader;
			return this;
		}

		/**
		 * The uniform is dropped here, whereas the game's builder records it in the pipeline.
		 */
		public Builder withUniform(String name, UniformType type) {
			return this;
		}

		public Builder withColorTargetState(ColorTargetState colorTargetState) {
			return this;
		}

		public Builder withDepthStencilState(DepthStencilState depthStencilState) {
			return this;
		}

		public Builder withCull(boolean cull) {
			return this;
		}

		public Builder withVertexFormat(VertexFormat vertexFormat, VertexFormat.Mode mode) {
			return this;
		}

		public RenderPipeline build() {
			return new RenderPipeline(this.location, source(this.vertexShader, ".vsh"), source(this.fragmentShader, ".fsh"));
		}

		private static String source(Identifier shader, String extension) {
			String path = "assets/" + shader.getNamespace() + "/shaders/" + shader.getPath() + extension;
			try (InputStream input = RenderPipeline.class.getClassLoader().getResourceAsStream(path)) {
				if (input == null) {
					throw new IllegalStateException("Missing shader source: " + path);
				}
				return new String(input.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException exception) {
				throw new UncheckedIOException(path, exception);
			}
		}
	}
}
