package app.ui;

import app.core.AppController;
import app.core.VirtualClock;
import app.login.GiftTestManager;
import app.model.AnimatedGift;
import n1.Color;
import o1.Animation;
import o1.Batch;
import o1.TextureRegion;
import v1.Actor;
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
	public static Actor createSprite(final AnimatedGift gift, final boolean primary){

		return new Actor(){

			@Override
			public void draw(Batch batch, float parentAlpha){

				TextureRegion icon=resolveTexture(gift, primary);
				if(icon==null){
					return;
				}
				Color c=getColor();
				batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
				batch.draw(icon, getX(), getY(), getWidth(), getHeight());
				batch.setColor(Color.e);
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
	public static TextureRegion resolveTexture(AnimatedGift gift, boolean primary){
		long now=VirtualClock.now();

		// --- 1. Try the gift animation ---
		Animation animation;
		if(primary){
			animation = AppController.getSkinManager().getPrimaryGiftAnimation(gift);
		}else{
			animation = AppController.getSkinManager().getSecondaryGiftAnimation(gift);
		}
		if(animation!=null){
			long frame=now % (1000 * 60 * 60);
			float elapsed=frame / 1000f;
			return (TextureRegion)animation.getKeyFrame(elapsed, true);
		}

		// --- 2. Try preview strip from GiftTestManager cache (animated) ---
		String previewPath=GiftTestManager.previewPath(gift);
		TextureRegion spritesheet=GiftTestManager.getInstance().getCacheDir().getRegion(previewPath);
		if(spritesheet!=null && spritesheet.a()>0){
			int frameWidth=spritesheet.a();
			int rows=Math.max(1, spritesheet.b() / frameWidth);

			TextureRegion[] frames=(TextureRegion[])cache.d(spritesheet);
			if(frames==null){
				frames = new TextureRegion[rows];
				for(int i=0;i<rows;i++){
					frames[i] = new TextureRegion(spritesheet, i * frameWidth, 0, frameWidth, frameWidth);
				}
				cache.j(spritesheet, frames);
			}

			long totalDuration=Math.max(1L, gift.fps * 10L * gift.frameCount);
			long position=now % totalDuration;
			int frameIndex=(int)(position * frames.length / totalDuration);
			return frames[frameIndex];
		}

		// --- 3. Nothing available yet ---
		return null;
	}
}
