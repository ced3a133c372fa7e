// Stand-in for Blaze3D's UniformType.
package com.mojang.blaze3d.shaders;

public enum UniformType {
	UNIFORM_BUFFER
}
