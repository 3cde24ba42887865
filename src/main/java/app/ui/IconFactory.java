package app.ui;

import app.core.AppController;
import app.core.VirtualClock;
import app.login.GiftTestManager;
import app.model.AnimatedGift;
import n1.b_2;
import o1.Animation;
import o1.Batch;
import o1.p_2;
import v1.f_2;
import z1.i0_2;

/**
 * Static factory for creating icon Actors from AnimatedGift objects.
 *
 * <h3>Texture resolution priority:</h3>
 * <ol>
 *   <li>Gift animation from the skin manager</li>
 *   <li>Preview strip from the {@link GiftTestManager} cache, split into square frames
 *       and animated from the gift's fps and frame count</li>
 * </ol>
 */
public abstract class IconFactory {

	/** Cache that maps a preview strip to its array of frame regions. */
	private static final i0_2 cache=new i0_2();

	/**
	 * Creates an icon actor for a gift. The texture is resolved again on every draw.
	 *
	 * @param gift the gift whose icon to display
	 * @param primary selects which of the skin manager's two gift animations is used
	 * @return a new {@link Actor} instance for the icon
	 */
	public static f_2 createSprite(final AnimatedGift gift, final boolean primary){

		return new f_2(){

			@Override
			public void draw(Batch batch, float parentAlpha){

				// The texture is looked up on every draw so animation frames keep advancing; a
				// null result draws nothing for this frame.
				p_2 icon=resolveTexture(gift, primary);
				if(icon==null){
					return;
				}
				b_2 c=getColor();
				// The actor's color is multiplied by parentAlpha, and the batch color is reset to
				// b_2.e afterwards so this tint does not carry into later draws.
				batch.setColor(c.a, c.b, c.c, c.d * parentAlpha);
				batch.draw(icon, getX(), getY(), getWidth(), getHeight());
				batch.setColor(b_2.e);
			}
		};
	}

	/**
	 * Resolves the best available texture for the gift icon.
	 * <ol>
	 *   <li>Gift animation from the skin manager</li>
	 *   <li>Preview strip from the cache — animated</li>
	 * </ol>
	 *
	 * @param gift the gift whose icon to resolve
	 * @param primary selects which of the skin manager's two gift animations is used
	 * @return a region (or animation frame) for the icon, or {@code null}
	 */
	public static p_2 resolveTexture(AnimatedGift gift, boolean primary){
		long now=VirtualClock.now();

		// --- 1. Try the gift animation ---
		Animation animation;
		if(primary){
			animation = AppController.getSkinManager().getPrimaryGiftAnimation(gift);
		}else{
			animation = AppController.getSkinManager().getSecondaryGiftAnimation(gift);
		}
		if(animation!=null){
			// Wrapping the clock every hour (3,600,000 ms) keeps the float seconds small and
			// precise; for example, now = 7,200,500 gives frame 500 and elapsed 0.5 s.
			long frame=now % (1000 * 60 * 60);
			float elapsed=frame / 1000f;
			return (p_2)animation.getKeyFrame(elapsed, true);
		}

		// --- 2. Try preview strip from GiftTestManager cache (animated) ---
		String previewPath=GiftTestManager.previewPath(gift);
		p_2 spritesheet=GiftTestManager.getInstance().getCacheDir().getRegion(previewPath);
		// Requiring a() above zero keeps the division by frameWidth below from dividing by zero.
		if(spritesheet!=null && spritesheet.a()>0){
			int frameWidth=spritesheet.a();
			// The frame count is b() divided by frameWidth, never below 1; for example, 64 and 256
			// give 4 frames.
			int rows=Math.max(1, spritesheet.b() / frameWidth);

			p_2[] frames=(p_2[])cache.d(spritesheet);
			if(frames==null){
				frames = new p_2[rows];
				for(int i=0;i<rows;i++){
					frames[i] = new p_2(spritesheet, i * frameWidth, 0, frameWidth, frameWidth);
				}
				cache.j(spritesheet, frames);
			}

			// Each frame lasts speed * 10 ms, and the cycle is at least 1 ms so the modulo never
			// divides by zero; for example, speed 5 and frameCount 4 give 200 ms.
			long totalDuration=Math.max(1L, gift.speed * 10L * gift.frameCount);
			long position=now % totalDuration;
			// Because position is below totalDuration, the index stays in 0..frames.length-1; for
			// example, position 150 of 200 with 4 frames gives index 3.
			int frameIndex=(int)(position * frames.length / totalDuration);
			return frames[frameIndex];
		}

		// --- 3. Nothing available yet ---
		return null;
	}
}
