/*
 * Draws the sun shield's umbrella from a binary glTF model (assets/tameeverymob/models/umbrella.glb),
 * tinted with the shield's dye colour. The model is read once, on first use: the triangles of every
 * primitive of its first mesh, from the POSITION accessor and the index accessor (or in vertex
 * order without one). Each triangle is sent as a quad whose last corner repeats, with its face
 * normal, so it fits the quad-based entity buffers. A model that cannot be read draws nothing.
 */
package de.brarirex.tameeverymob.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.brarirex.tameeverymob.TameEveryMobMod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;

import org.joml.Vector3f;

public final class UmbrellaGlbRenderer {
    private static final String MODEL = "/assets/tameeverymob/models/umbrella.glb";
    /**
     * One white texture means the vertex colour alone gives the tint. Turning off culling draws
     * both sides of each triangle.
     */
    private static final RenderType RENDER_TYPE = RenderType.entityCutoutNoCull(ResourceLocation.withDefaultNamespace("textures/misc/white.png"));
    /**
     * These constants are compared with little-endian ints read from the file and chunk headers.
     */
    private static final int GLB_MAGIC = 0x46546C67;
    private static final int CHUNK_JSON = 0x4E4F534A;
    private static final int CHUNK_BIN = 0x004E4942;
    /**
     * Three corners per triangle, in model units; null until the first render, empty when the
     * model could not be read.
     */
    private static List<Vector3f> triangles;

    private UmbrellaGlbRenderer() {
    }

    public static void render(PoseStack matrices, MultiBufferSource vertexConsumers, int light, DyeColor color) {
        // The result is cached even when empty, so a model that failed to read is not read again
        // on every frame.
        if (triangles == null) triangles = load();
        if (triangles.isEmpty()) return;
        // The dye's colour is combined with full alpha when each vertex is written.
        int argb = color.getTextureDiffuseColor();
        VertexConsumer buffer = vertexConsumers.getBuffer(RENDER_TYPE);
        PoseStack.Pose pose = matrices.last();
        // The i + 2 check skips any incomplete last triangle.
        for (int i = 0; i + 2 < triangles.size(); i += 3) {
            Vector3f a = triangles.get(i), b = triangles.get(i + 1), c = triangles.get(i + 2);
            // The face normal is (b - a) × (c - a). A degenerate triangle gives zero length and is
            // left as zero, since normalizing a zero vector would give NaN components.
            Vector3f normal = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
            if (normal.lengthSquared() > 0) normal.normalize();
            // Repeating c turns the triangle into a quad with one collapsed edge.
            for (Vector3f corner : new Vector3f[]{a, b, c, c}) {
                // Every vertex samples the middle of the white texture.
                buffer.addVertex(pose, corner.x(), corner.y(), corner.z())
                        .setColor(argb | 0xFF000000)
                        .setUv(0.5F, 0.5F)
                        .setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(light)
                        .setNormal(pose, normal.x(), normal.y(), normal.z());
            }
        }
    }

    private static List<Vector3f> load() {
        try (InputStream in = UmbrellaGlbRenderer.class.getResourceAsStream(MODEL)) {
            if (in == null) throw new IOException("missing " + MODEL);
            // glTF binary data is little-endian.
            return parse(ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN));
        } catch (IOException | RuntimeException e) {
            TameEveryMobMod.LOGGER.warn("Could not read the umbrella model: {}", e.toString());
            return List.of();
        }
    }

    private static List<Vector3f> parse(ByteBuffer glb) throws IOException {
        // The first int is the magic and the second is the version, which must be 2. The third
        // holds the total length, which is not checked; chunks start at byte 12.
        if (glb.getInt(0) != GLB_MAGIC || glb.getInt(4) != 2) throw new IOException("not a glTF 2.0 binary");
        JsonObject json = null;
        ByteBuffer bin = null;
        // Each chunk is an 8-byte header (length, then type) followed by its data. For example, a
        // 1000-byte chunk at offset 12 puts the next chunk at 12 + 8 + 1000 = 1020. Scanning stops
        // when fewer than 8 bytes remain, and chunks of other types are skipped.
        for (int offset = 12; offset + 8 <= glb.limit(); ) {
            int length = glb.getInt(offset);
            int type = glb.getInt(offset + 4);
            // A slice does not keep the parent's byte order, so little-endian is set again.
            // Offsets from here on count from the start of the chunk.
            ByteBuffer chunk = glb.slice(offset + 8, length).order(ByteOrder.LITTLE_ENDIAN);
            if (type == CHUNK_JSON) {
                byte[] text = new byte[length];
                chunk.get(text);
                json = JsonParser.parseString(new String(text, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type == CHUNK_BIN) {
                bin = chunk;
            }
            offset += 8 + length;
        }
        if (json == null || bin == null) throw new IOException("no JSON or BIN chunk");
        List<Vector3f> out = new ArrayList<>();
        // Only the first mesh is read.
        for (var element : json.getAsJsonArray("meshes").get(0).getAsJsonObject().getAsJsonArray("primitives")) {
            JsonObject primitive = element.getAsJsonObject();
            // Only triangle lists (mode 4, the default) are drawn.
            if (primitive.has("mode") && primitive.get("mode").getAsInt() != 4) continue;
            float[] positions = readFloats(json, bin, primitive.getAsJsonObject("attributes").get("POSITION").getAsInt());
            int vertexCount = positions.length / 3;
            int[] indices = primitive.has("indices") ? readIndices(json, bin, primitive.get("indices").getAsInt()) : null;
            int count = indices == null ? vertexCount : indices.length;
            for (int i = 0; i < count; i++) {
                // Without indices, vertices are taken in order. With them, index v picks floats 3v
                // to 3v + 2; for example, index 5 reads positions[15] to positions[17].
                int v = indices == null ? i : indices[i];
                out.add(new Vector3f(positions[v * 3], positions[v * 3 + 1], positions[v * 3 + 2]));
            }
        }
        return out;
    }

    private static float[] readFloats(JsonObject json, ByteBuffer bin, int accessorIndex) {
        JsonObject accessor = json.getAsJsonArray("accessors").get(accessorIndex).getAsJsonObject();
        // Each position has three floats.
        int count = accessor.get("count").getAsInt() * 3;
        int start = viewStart(json, accessor);
        int stride = viewStride(json, accessor, 12);
        float[] out = new float[count];
        // Float i sits at start + (i / 3) * stride + (i % 3) * 4. With tight packing (stride 12),
        // i = 4 is the y of vertex 1, at start + 16.
        for (int i = 0; i < count; i++) out[i] = bin.getFloat(start + (i / 3) * stride + (i % 3) * 4);
        return out;
    }

    private static int[] readIndices(JsonObject json, ByteBuffer bin, int accessorIndex) {
        JsonObject accessor = json.getAsJsonArray("accessors").get(accessorIndex).getAsJsonObject();
        int count = accessor.get("count").getAsInt();
        int componentType = accessor.get("componentType").getAsInt();
        // Type 5121 is read as one byte and 5123 as two; any other type is read as four.
        int size = componentType == 5121 ? 1 : componentType == 5123 ? 2 : 4;
        int start = viewStart(json, accessor);
        int stride = viewStride(json, accessor, size);
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int at = start + i * stride;
            // Masking makes byte and short indices unsigned, so a byte of 0xFF gives 255, not -1.
            out[i] = size == 1 ? bin.get(at) & 0xFF : size == 2 ? bin.getShort(at) & 0xFFFF : bin.getInt(at);
        }
        return out;
    }

    private static int viewStart(JsonObject json, JsonObject accessor) {
        JsonObject view = view(json, accessor);
        // The view offset and the accessor offset add up. Either one defaults to 0 when absent.
        return (view.has("byteOffset") ? view.get("byteOffset").getAsInt() : 0)
                + (accessor.has("byteOffset") ? accessor.get("byteOffset").getAsInt() : 0);
    }

    private static int viewStride(JsonObject json, JsonObject accessor, int tight) {
        JsonObject view = view(json, accessor);
        // With no byteStride, elements are taken as tightly packed at the given size.
        return view.has("byteStride") ? view.get("byteStride").getAsInt() : tight;
    }

    private static JsonObject view(JsonObject json, JsonObject accessor) {
        JsonArray views = json.getAsJsonArray("bufferViews");
        // An accessor without a bufferView throws here, which load turns into an empty model.
        return views.get(accessor.get("bufferView").getAsInt()).getAsJsonObject();
    }
}
