// Stand-in for Minecraft's RenderSetup.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public record RenderSetup(RenderPipeline pipeline, int bufferSize) {
	public static RenderSetupBuilder builder(RenderPipeline pipeline) {
		return new RenderSetupBuilder(pipeline);
	}

	public static final class RenderSetupBuilder {
		private final RenderPipeline pipeline;
		private int bufferSize = 1536;

		private RenderSetupBuilder(RenderPipeline pipeline) {
			this.pipeline = pipeline;
		}

		public RenderSetupBuilder bufferSize(int bufferSize) {
			this.bufferSize = bufferSize;
			return this;
		}

		public RenderSetup createRenderSetup() {
			return new RenderSetup(this.pipeline, this.bufferSize);
		}
	}
}
