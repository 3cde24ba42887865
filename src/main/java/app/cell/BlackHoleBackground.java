/*
 * Draws an animated disc effect as one textured square: a fragment shader built on first use
 * shapes the picture, and a generated tiling noise texture feeds it. All state is static, so every
 * caller shares one shader, one texture and one animation clock. render calls isReady, which
 * builds the resources when they are missing and again after Gdx.a changes; render then advances
 * the clock, sets three uniforms and draws the square. After a failed compile, shaderFailed makes
 * render do nothing until reset clears it; dispose calls a() on each resource and clears the
 * fields so the next call rebuilds them.
 */
package app.cell;

import h1.Application;
import h1.Gdx;

import n1.Pixmap;
import n1.Texture;

import o1.Batch;

import p1.PixmapTextureData;
import p1.ShaderProgram;

import r1.e_2;

public abstract class BlackHoleBackground {
   private static Application glContext;
   private static ShaderProgram shader;
   private static Texture noiseTexture;
   private static Pixmap noisePixmap;
   private static boolean shaderFailed;
   private static int flowLocation;
   private static int driftLocation;
   private static int pulseLocation;
   private static double elapsed;
   private static long lastFrameNanos;

   public static void render(Batch batch, float centerX, float centerY, float radius, float alpha) {
      if (isReady()) {
         long now = System.nanoTime();
         if (lastFrameNanos != 0L) {
            // Each frame gap is capped at 0.1 s, so a 2 s stall moves the animation forward only
            // 0.1 s. The first call only records the time, because lastFrameNanos is still zero.
            elapsed += Math.min((now - lastFrameNanos) / 1.0E9, 0.1) * 1.0;
         }

         lastFrameNanos = now;
         double time = elapsed;
         batch.k(shader);
         // fract keeps every offset in [0, 1). Under Repeat wrap the sampled pattern stays the
         // same, and float precision does not wear away as time grows. Example: time 123.4 gives
         // fract(12.34) = 0.34 for the x and y offsets.
         shader.a0(flowLocation, fract(time * 0.1), fract(time * 0.1), fract(time * 0.25), fract(time * 0.3));
         // The w component is a phase kept below 2π. The shader adds it inside sin(a * TAU +
         // u_drift.w), so the brighter side of the disc turns over time.
         shader.a0(driftLocation, fract(-time * 0.025), fract(time * 0.04), fract(-time * 0.25), (float)(time * 0.63 % 6.283185307179586));
         shader.Z(pulseLocation, e_2.q((float)(time * 2.6 % 6.283185307179586)) * 0.15F + 0.85F);
         batch.G(1.0F, 1.0F, 1.0F, alpha);
         // The 1.35 matches SCALE in the fragment shader, so shader radius 1.0 lands exactly
         // radius world units from the center. Example: radius 100 draws a 270-unit square, and
         // the disc edge sits 100 units from the center.
         float halfSize = radius * 1.35F;
         batch.z(noiseTexture, centerX - halfSize, centerY - halfSize, halfSize * 2.0F, halfSize * 2.0F);
         batch.k(null);
         batch.G(1.0F, 1.0F, 1.0F, 1.0F);
      }
   }

   public static void dispose() {
      if (shader != null) {
         shader.a();
      }

      if (noiseTexture != null) {
         noiseTexture.a();
      }

      if (noisePixmap != null) {
         noisePixmap.a();
      }

      reset();
   }

   // Recreates the GL resources after the application context changed.
   private static void ensureShader() {
      // Gdx.a is compared by reference, so a new application object counts as a new context. reset
      // drops the old references so that the block below builds fresh ones.
      if (glContext != Gdx.a) {
         reset();
         glContext = Gdx.a;
      }

      if (shader == null && !shaderFailed) {
         String vertexShader = "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nvoid main() {\n\tv_color = a_color;\n\tv_color.a = v_color.a * (255.0 / 254.0);\n\tv_texCoords = a_texCoord0;\n\tgl_Position = u_projTrans * a_position;\n}\n";
         // Regions by the shader distance r: below 0.53 a flat inner fill; above SCALE fully
         // transparent; beyond 1.015 only the outer halo and jets; between those, the noise-driven
         // disc, blended into the outer part near r = 1. The output alpha is multiplied by
         // v_color.a.
         String fragmentShader = "#ifdef GL_ES\nprecision mediump float;\n#endif\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform vec4 u_flow;\nuniform vec4 u_drift;\nuniform float u_pulse;\nconst float TAU = 6.2831853;\nconst float SCALE = 1.35;\nconst float HORIZON = 0.56;\nconst vec3 HOT = vec3(0.85, 0.95, 1.0);\nconst vec3 WARM = vec3(0.25, 0.60, 1.0);\nconst vec3 COOL = vec3(0.30, 0.15, 0.70);\nconst vec3 EDGE = vec3(0.55, 0.85, 1.0);\nconst vec3 BASE = vec3(0.02, 0.03, 0.10);\nvec4 outside(float a, float lr, float d) {\n\tfloat o = max(d, 0.0);\n\tfloat halo = exp(-o / 0.025) * 0.55 * u_pulse;\n\tfloat jets = texture2D(u_texture, vec2(a * 6.0, lr * 0.8 + u_drift.z)).r;\n\tjets = smoothstep(0.45, 1.0, jets) * 0.9 * exp(-o / 0.10);\n\tfloat alpha = clamp(halo + jets, 0.0, 1.0) * (1.0 - smoothstep(SCALE - 0.12, SCALE, 1.0 + d));\n\treturn vec4(mix(EDGE, WARM, jets / max(halo + jets, 0.001)), alpha);\n}\nvoid main() {\n\tvec2 p = (v_texCoords * 2.0 - 1.0) * SCALE;\n\tfloat r = length(p);\n\tif (r < HORIZON - 0.03) {\n\t\tgl_FragColor = vec4(HOT * exp((r - HORIZON) / 0.010) * 0.85, v_color.a);\n\t\treturn;\n\t}\n\tif (r > SCALE) {\n\t\tgl_FragColor = vec4(0.0);\n\t\treturn;\n\t}\n\tfloat a = atan(p.y, p.x) / TAU;\n\tfloat lr = log(r);\n\tfloat d = r - 1.0;\n\tvec4 space = outside(a, lr, d);\n\tif (d > 0.015) {\n\t\tgl_FragColor = vec4(space.rgb, space.a * v_color.a);\n\t\treturn;\n\t}\n\tfloat n1 = texture2D(u_texture, vec2(a * 2.0 + lr * 0.55, lr * 2.2) + u_flow.xy).r;\n\tfloat n2 = texture2D(u_texture, vec2(a * 3.0 + lr * 1.10, lr * 6.0) + u_flow.zw).g;\n\tfloat n3 = texture2D(u_texture, vec2(a, lr) + u_drift.xy).r;\n\tfloat gas = smoothstep(0.28, 1.0, n1 * 0.55 + n2 * 0.5) * (0.55 + 0.7 * n3);\n\tfloat t = clamp((r - HORIZON) / (1.0 - HORIZON), 0.0, 1.0);\n\tvec3 disc = mix(HOT, WARM, smoothstep(0.0, 0.4, t));\n\tdisc = mix(disc, COOL, smoothstep(0.4, 1.0, t));\n\tfloat beam = 1.0 + 0.35 * sin(a * TAU + u_drift.w);\n\tvec3 col = BASE + disc * gas * mix(1.25, 0.45, t) * beam;\n\tcol *= 1.0 - 0.3 * smoothstep(0.8, 1.0, t);\n\tcol *= smoothstep(HORIZON - 0.02, HORIZON + 0.01, r);\n\tcol += HOT * exp(-abs(r - HORIZON) / 0.010) * 0.85;\n\tcol += EDGE * exp(-(d * d) / 0.0003) * 0.55 * u_pulse;\n\tfloat inside = 1.0 - smoothstep(-0.0075, 0.015, d);\n\tgl_FragColor = vec4(mix(space.rgb, col, inside), mix(space.a, 1.0, inside) * v_color.a);\n}\n";
         ShaderProgram program = new ShaderProgram(vertexShader, fragmentShader);
         // On failure, shaderFailed makes later isReady calls return false without another
         // compile, until reset.
         if (!program.T()) {
            Gdx.a.e("NovaShader", "falling back to the skin: " + program.Q());
            program.a();
            shaderFailed = true;
            return;
         }

         flowLocation = program.N("u_flow", false);
         driftLocation = program.N("u_drift", false);
         pulseLocation = program.N("u_pulse", false);
         noisePixmap = createNoiseTexture();
         noiseTexture = new Texture(new PixmapTextureData(noisePixmap, Pixmap.Format.RGBA8888, false, false, true));
         noiseTexture.p(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
         // The shader samples with coordinates far outside [0, 1], so wrapping must repeat. The
         // generated noise tiles seamlessly to match.
         noiseTexture.q(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
         // Assigned last, so shader is non-null only once the locations and texture are set. The
         // null check above then skips this block on later calls.
         shader = program;
      }

   }

   // Packs a coarse noise layer into the red channel and a fine one into the green channel.
   private static Pixmap createNoiseTexture() {
      int textureSize = 256;
      int[] scales = new int[]{8, 16, 32};
      int[] fineScales = new int[]{16, 32, 64};
      float[] large = generateNoise(scales, 1926L);
      float[] fine = generateNoise(fineScales, 7L);
      Pixmap texture = new Pixmap(textureSize, textureSize, Pixmap.Format.RGBA8888);

      for(int y = 0; y < textureSize; ++y) {
         for(int x = 0; x < textureSize; ++x) {
            int index = y * textureSize + x;
            int r = Math.round(large[index] * 255.0F);
            int gch = Math.round(fine[index] * 255.0F);
            // Red sits in the top byte, then green, then a zero byte, then 255 in the low byte.
            // Example: 0.5 in both layers gives round(127.5) = 128, so the value is 0x808000FF.
            texture.h(x, y, r << 24 | gch << 16 | 255);
         }
      }

      return texture;
   }

   // Weighted sum of smoothly interpolated value-noise grids, normalized to [0, 1].
   private static float[] generateNoise(int[] scales, long seed) {
      float[] weights = new float[]{0.5F, 0.3F, 0.2F};
      int textureSize = 256;
      float[] result = new float[textureSize * textureSize];
      long[] rng = new long[]{seed};

      for(int scaleIndex = 0; scaleIndex < scales.length; ++scaleIndex) {
         int scale = scales[scaleIndex];
         float[] grid = new float[scale * scale];

         for(int i = 0; i < grid.length; ++i) {
            // A linear congruential step masked to 32 bits. Dividing by about 2^32 maps the state
            // into [0, 1].
            rng[0] = (rng[0] * 1664525L + 1013904223L) & 4294967295L;
            grid[i] = (float)rng[0] / 4.2949673E9F;
         }

         for(int y = 0; y < textureSize; ++y) {
            float gy = (float)y * (float)scale / (float)textureSize;
            int y0 = (int)gy;
            // The modulo wraps the last cell back to row 0, so the noise tiles. Example at scale
            // 8: y = 240 gives gy = 7.5, y0 = 7, y1 = 0 and ty = 0.5.
            int y1 = (y0 + 1) % scale;
            float ty = gy - (float)y0;
            // The weight 3t² − 2t³ smooths the creases at grid lines. For example, ty = 0.25 gives
            // sy = 0.15625.
            float sy = ty * ty * (3.0F - 2.0F * ty);

            for(int x = 0; x < textureSize; ++x) {
               float gx = (float)x * (float)scale / (float)textureSize;
               int x0 = (int)gx;
               int x1 = (x0 + 1) % scale;
               float tx = gx - (float)x0;
               float sx = tx * tx * (3.0F - 2.0F * tx);
               float left = grid[y0 * scale + x0] + (grid[y0 * scale + x1] - grid[y0 * scale + x0]) * sx;
               float right = grid[y1 * scale + x0] + (grid[y1 * scale + x1] - grid[y1 * scale + x0]) * sx;
               result[y * textureSize + x] += (left + (right - left) * sy) * weights[scaleIndex];
            }
         }
      }

      float min = Float.MAX_VALUE;
      float max = -3.4028235E38F;

      for(int i = 0; i < result.length; ++i) {
         min = Math.min(min, result[i]);
         max = Math.max(max, result[i]);
      }

      // Stretches the weighted sums so the smallest becomes 0 and the largest 1, using the full
      // 0–255 byte range.
      for(int i = 0; i < result.length; ++i) {
         result[i] = (result[i] - min) / (max - min);
      }

      return result;
   }

   /**
    * Fractional part via floor, so negative inputs wrap upward: −0.3 gives 0.7. This keeps the
    * negative-rate offsets in render inside [0, 1).
    */
   private static float fract(double value) {
      return (float)(value - Math.floor(value));
   }

   private static void reset() {
      glContext = null;
      shader = null;
      noiseTexture = null;
      noisePixmap = null;
      shaderFailed = false;
   }

   public static boolean isReady() {
      ensureShader();
      return !shaderFailed;
   }
}
