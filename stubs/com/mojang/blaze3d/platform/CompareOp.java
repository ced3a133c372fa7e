// Stand-in for Blaze3D's CompareOp.
package com.mojang.blaze3d.platform;

public enum CompareOp {
	LESS_THAN_OR_EQUAL
}
