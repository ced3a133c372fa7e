// Stand-in for Blaze3D's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
	/**
	 * No vertex elements, unlike the game's ENTITY format.
	 */
	public static final VertexFormat ENTITY = new VertexFormat();
}
