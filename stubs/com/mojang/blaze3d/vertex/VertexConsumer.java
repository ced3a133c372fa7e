// Stand-in for Blaze3D's VertexConsumer: records each vertex's position and colour instead of
// filling a GPU buffer.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
	public final List<Vertex> vertices = new ArrayList<>();

	public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
		this.vertices.add(new Vertex(pose.x + x, pose.y + y, pose.z + z));
		return this;
	}

	/**
	 * Packs the colour as ARGB onto the most recently added vertex, where the game's buffer writes
	 * it into the vertex data.
	 */
	public VertexConsumer setColor(int red, int green, int blue, int alpha) {
		this.vertices.get(this.vertices.size() - 1).argb = alpha << 24 | red << 16 | green << 8 | blue;
		return this;
	}

	public VertexConsumer setUv(float u, float v) {
		return this;
	}

	public VertexConsumer setUv1(int u, int v) {
		return this;
	}

	public VertexConsumer setUv2(int u, int v) {
		return this;
	}

	public VertexConsumer setOverlay(int overlay) {
		return this;
	}

	public VertexConsumer setLight(int light) {
		return this;
	}

	public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
		return this;
	}

	public static final class Vertex {
		public final float x;
		public final float y;
		public final float z;
		public int argb;

		Vertex(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
}
