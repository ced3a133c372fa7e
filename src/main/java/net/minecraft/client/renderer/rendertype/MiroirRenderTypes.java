/*
 * Builds the mod's two render types, each backed by a custom pipeline whose location and both
 * shaders share the path that is passed in. Both constants pass true, so both blend translucently
 * and depth-test without writing depth. The false branch falls back to the default color and depth
 * states.
 */
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import fr.zalvilio.miroir.MiroirMod;

public final class MiroirRenderTypes {
	public static final RenderType RAINBOW_BLOCK = reflectiveType("rainbow_block", true);
	public static final RenderType MIRROR_SURFACE = reflectiveType("mirror_surface", true);

	private MiroirRenderTypes() {
	}

	private static RenderType reflectiveType(String path, boolean translucentOverlay) {
		ColorTargetState colorTarget = translucentOverlay
				? new ColorTargetState(BlendFunction.TRANSLUCENT)
				: ColorTargetState.DEFAULT;
		DepthStencilState depthStencil = translucentOverlay
				? new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false)
				: DepthStencilState.DEFAULT;

		// For "mirror_surface", the render type is named "miroir_mirror_surface", its pipeline is
		// "pipeline/mirror_surface" and both shaders are "core/mirror_surface" in the mod
		// namespace. Culling is off so both faces draw, vertices use the ENTITY format as quads,
		// and the buffer holds 4 MiB, that is 4,194,304 bytes.
		return RenderType.create(
				"miroir_" + path,
				RenderSetup.builder(RenderPipeline.builder()
								.withLocation(MiroirMod.id("pipeline/" + path))
								.withVertexShader(MiroirMod.id("core/" + path))
								.withFragmentShader(MiroirMod.id("core/" + path))
								.withUniform("DynamicTransforms", UniformType.UNIFORM_BUFFER)
								.withUniform("Projection", UniformType.UNIFORM_BUFFER)
								.withUniform("Fog", UniformType.UNIFORM_BUFFER)
								.withColorTargetState(colorTarget)
								.withDepthStencilState(depthStencil)
								.withCull(false)
								.withVertexFormat(DefaultVertexFormat.ENTITY, VertexFormat.Mode.QUADS)
								.build())
						.bufferSize(4 * 1024 * 1024)
						.createRenderSetup()
		);
	}
}
