/*
 * Draws each mirror block entity as six full-bright coloured quads sitting just outside the unit
 * cube, one per face. extractRenderState copies per-face colours and the reflection strength into
 * a MirrorRenderState, and submit later draws from that state alone. Plain mirrors take their
 * colours from the block entity after its raycast cache is refreshed. Rainbow blocks compute a hue
 * per face from the camera's reflected view direction instead.
 */
package fr.zalvilio.miroir.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import fr.zalvilio.miroir.block.entity.MirrorBlockEntity;
import fr.zalvilio.miroir.client.MiroirClientSettings;
import fr.zalvilio.miroir.client.render.state.MirrorRenderState;
import fr.zalvilio.miroir.registry.MiroirBlocks;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.MiroirRenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.phys.Vec3;

public class MirrorBlockEntityRenderer implements BlockEntityRenderer<MirrorBlockEntity, MirrorRenderState> {
	/**
	 * Cached once; each face's get3DDataValue indexes faceColors.
	 */
	private static final Direction[] FACES = Direction.values();
	/**
	 * Packed 0xRRGGBB colour used until the first extraction fills in real face colours.
	 */
	private static final int DEFAULT_REFLECTION = 0x9FD4E6;
	private static final double TAU = Math.PI * 2.0;
	private static final int VIEW_DISTANCE = 72;
	/**
	 * 72 * 72 = 5184, compared against squared distances to avoid a square root.
	 */
	private static final double VIEW_DISTANCE_SQR = VIEW_DISTANCE * VIEW_DISTANCE;
	private static final float MIN = 0.0F;
	private static final float MAX = 1.0F;
	/**
	 * Pushes each quad slightly outside the block bounds, e.g. EAST sits at x = 1.006.
	 */
	private static final float SURFACE_OFFSET = 0.006F;

	public MirrorBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	public MirrorRenderState createRenderState() {
		// Each face starts at the default colour, so a state drawn before any extraction still has
		// a defined colour.
		MirrorRenderState state = new MirrorRenderState();
		for (Direction face : FACES) {
			state.faceColors[face.get3DDataValue()] = DEFAULT_REFLECTION;
		}
		return state;
	}

	@Override
	public void extractRenderState(MirrorBlockEntity mirror, MirrorRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
		BlockEntityRenderer.super.extractRenderState(mirror, state, partialTick, cameraPos, crumblingOverlay);

		Vec3 center = Vec3.atCenterOf(mirror.getBlockPos());
		double distanceSqr = center.distanceToSqr(cameraPos);
		state.rainbow = mirror.getBlockState().getBlock() == MiroirBlocks.RAINBOW_BLOCK;
		state.reflectionStrength = MiroirClientSettings.reflectionStrength();
		// The cache refresh is skipped for rainbow blocks because their colours do not come from
		// reflectionColor.
		if (mirror.getLevel() != null && !state.rainbow) {
			mirror.refreshRaycastReflectionCache(mirror.getLevel(), cameraPos, distanceSqr);
		}

		for (Direction face : FACES) {
			// Rainbow colours depend on the camera position, so they are recomputed on every
			// extraction.
			state.faceColors[face.get3DDataValue()] = state.rainbow
				? prismColor(mirror.getBlockPos(), cameraPos, face)
				: mirror.reflectionColor(face);
		}
	}

	@Override
	public void submit(MirrorRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
		// The render type follows the rainbow flag, and the callback draws all six faces into the
		// supplied buffer.
		submitNodeCollector.submitCustomGeometry(poseStack,
			state.rainbow ? MiroirRenderTypes.RAINBOW_BLOCK : MiroirRenderTypes.MIRROR_SURFACE, (pose, buffer) -> {
				renderCube(pose, buffer, state);
		});
	}

	@Override
	public int getViewDistance() {
		return VIEW_DISTANCE;
	}

	@Override
	public boolean shouldRender(MirrorBlockEntity mirror, Vec3 cameraPos) {
		// Measured from the block centre; at exactly 72 blocks it still renders.
		return Vec3.atCenterOf(mirror.getBlockPos()).distanceToSqr(cameraPos) <= VIEW_DISTANCE_SQR;
	}

	private static void renderCube(PoseStack.Pose pose, VertexConsumer buffer, MirrorRenderState state) {
		for (Direction face : FACES) {
			if (state.rainbow) {
				renderRainbowFace(pose, buffer, state, face);
			} else {
				renderMirrorFace(pose, buffer, state, face);
			}
		}
	}

	private static void renderMirrorFace(PoseStack.Pose pose, VertexConsumer buffer, MirrorRenderState state, Direction face) {
		// Maps strength 0..1 to alpha 0.35..1.0, e.g. 0 gives round(89.25) = 89, 0.5 gives 172, 1
		// gives 255.
		int alpha = clamp(Math.round((0.35F + state.reflectionStrength * 0.65F) * 255.0F), 0, 255);
		int color = state.faceColors[face.get3DDataValue()];
		// Seed values differ per face (0, 43, ... 215) and are passed in the uv1 and uv2 vertex
		// channels.
		int seed = face.get3DDataValue() * 43;
		addFaceQuad(buffer, pose, face, MIN, MIN, MAX, MAX, faceNormal(face), color, alpha, seed);
	}

	private static void renderRainbowFace(PoseStack.Pose pose, VertexConsumer buffer, MirrorRenderState state, Direction face) {
		int color = state.faceColors[face.get3DDataValue()];
		int seed = face.get3DDataValue() * 73;
		// Rainbow faces are always fully opaque and use a different seed multiplier from mirror
		// faces.
		addFaceQuad(buffer, pose, face, MIN, MIN, MAX, MAX, faceNormal(face), color, 255, seed);
	}

	private static FacetNormal faceNormal(Direction face) {
		Vec3 normal = directionVector(face);
		return new FacetNormal((float)normal.x, (float)normal.y, (float)normal.z);
	}

	private static void addFaceQuad(VertexConsumer buffer, PoseStack.Pose pose, Direction face, float u0, float v0, float u1, float v1, FacetNormal normal, int color, int alpha, int seed) {
		// SOUTH maps u,v onto x,y the same way NORTH does but lies on the opposite side of the
		// cube, so its vertices go in the reverse order to face outward.
		if (face == Direction.SOUTH) {
			addFaceVertex(buffer, pose, face, u0, v0, normal, color, alpha, seed);
			addFaceVertex(buffer, pose, face, u1, v0, normal, color, alpha, seed);
			addFaceVertex(buffer, pose, face, u1, v1, normal, color, alpha, seed);
			addFaceVertex(buffer, pose, face, u0, v1, normal, color, alpha, seed);
			return;
		}

		addFaceVertex(buffer, pose, face, u0, v1, normal, color, alpha, seed);
		addFaceVertex(buffer, pose, face, u1, v1, normal, color, alpha, seed);
		addFaceVertex(buffer, pose, face, u1, v0, normal, color, alpha, seed);
		addFaceVertex(buffer, pose, face, u0, v0, normal, color, alpha, seed);
	}

	private static void addFaceVertex(VertexConsumer buffer, PoseStack.Pose pose, Direction face, float u, float v, FacetNormal normal, int color, int alpha, int seed) {
		// u and v double as texture coordinates; the first is the seed and the face index, the
		// second is derived from the seed, e.g. seed 43 gives (43*37 & 255, 43*91 & 255) = (55,
		// 73).
		buffer.addVertex(pose, x(face, u, v), y(face, u, v), z(face, u, v))
			.setColor(red(color), green(color), blue(color), alpha)
			.setUv(u, v)
			.setUv1(seed, face.get3DDataValue())
			.setUv2(seed * 37 & 255, seed * 91 & 255)
			.setOverlay(OverlayTexture.NO_OVERLAY)
			.setLight(LightCoordsUtil.FULL_BRIGHT)
			.setNormal(pose, normal.x(), normal.y(), normal.z());
	}

	/**
	 * Faces perpendicular to x are pinned just outside the cube; other faces spread u along x.
	 */
	private static float x(Direction face, float u, float v) {
		return switch (face) {
			case EAST -> MAX + SURFACE_OFFSET;
			case WEST -> MIN - SURFACE_OFFSET;
			default -> u;
		};
	}

	private static float y(Direction face, float u, float v) {
		return switch (face) {
			case UP -> MAX + SURFACE_OFFSET;
			case DOWN -> MIN - SURFACE_OFFSET;
			default -> v;
		};
	}

	private static float z(Direction face, float u, float v) {
		return switch (face) {
			case NORTH -> MIN - SURFACE_OFFSET;
			case SOUTH -> MAX + SURFACE_OFFSET;
			case EAST -> u;
			// WEST and DOWN reverse u or v along z, mirroring EAST and UP.
			case WEST -> MAX - u;
			case UP -> v;
			case DOWN -> MAX - v;
		};
	}

	private static Vec3 directionVector(Direction direction) {
		return new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ());
	}

	private static int red(int color) {
		// Takes bits 16..23 of a packed 0xRRGGBB value.
		return color >> 16 & 0xFF;
	}

	private static int green(int color) {
		return color >> 8 & 0xFF;
	}

	private static int blue(int color) {
		return color & 0xFF;
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private static int prismColor(BlockPos blockPos, Vec3 cameraPos, Direction face) {
		Vec3 normal = directionVector(face);
		// Centre of this face: block centre moved 0.5 along the face normal.
		Vec3 surface = Vec3.atCenterOf(blockPos).add(normal.scale(0.5));
		Vec3 incident = surface.subtract(cameraPos);
		// A camera almost on the face point would give a zero vector that cannot be normalized, so
		// the normal stands in.
		if (incident.lengthSqr() < 1.0E-5) {
			incident = normal;
		}

		Vec3 reflected = reflect(incident.normalize(), normal);
		double facePhase = face.get3DDataValue() * 0.73;
		// A weighted sum of the reflected direction plus a per-face offset (0.73 per index) gives
		// each face and view angle its own hue.
		double phase = reflected.x * 1.35 + reflected.y * 0.95 + reflected.z * 1.15 + facePhase;
		double red = prismChannel(phase);
		// Channels are spaced a third of a turn apart; at phase 0 red is 255 and green and blue
		// are both about 87.
		double green = prismChannel(phase - TAU / 3.0);
		double blue = prismChannel(phase - 2.0 * TAU / 3.0);
		return rgb(red, green, blue);
	}

	private static Vec3 reflect(Vec3 vector, Vec3 normal) {
		// Standard reflection r = d - 2(d·n)n, normalized again.
		return vector.subtract(normal.scale(2.0 * vector.dot(normal))).normalize();
	}

	private static double prismChannel(double phase) {
		// Turns the cosine into 0..1, applies a smoothstep curve, then lifts the result into
		// 0.22..1.0, so no channel drops below 56.
		double wave = 0.5 + 0.5 * Math.cos(phase);
		double smooth = wave * wave * (3.0 - 2.0 * wave);
		return 0.22 + smooth * 0.78;
	}

	private static int rgb(double red, double green, double blue) {
		// Each channel is scaled to 0..255 and clamped before packing into 0xRRGGBB.
		return clamp((int)Math.round(red * 255.0), 0, 255) << 16
			| clamp((int)Math.round(green * 255.0), 0, 255) << 8
			| clamp((int)Math.round(blue * 255.0), 0, 255);
	}

	private record FacetNormal(float x, float y, float z) {
	}
}
