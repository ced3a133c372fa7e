// Stand-in for Blaze3D's PoseStack: a translation only, no rotation or scale.
package com.mojang.blaze3d.vertex;

/**
 * No pushPose or popPose, unlike the game's.
 */
public class PoseStack {
	private final Pose pose = new Pose();

	public void translate(double x, double y, double z) {
		this.pose.x += (float) x;
		this.pose.y += (float) y;
		this.pose.z += (float) z;
	}

	public Pose last() {
		return this.pose;
	}

	public static final class Pose {
		float x;
		float y;
		float z;
	}
}
