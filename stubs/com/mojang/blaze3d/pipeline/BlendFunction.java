// Stand-in for Blaze3D's BlendFunction.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction {
	TRANSLUCENT
}
