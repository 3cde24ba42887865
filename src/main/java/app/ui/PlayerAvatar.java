/*
 * Shows a player's skin as a button image, starting from the no-skin placeholder. Once the account
 * manager is ready and skins are enabled, each act call resets the image and looks the skin up by
 * the player's lowercased nick. A found skin shows its still image only when the player's skin is
 * available; animated or multi-skin entries then replace it with a looping frame taken from the
 * shared elapsed time.
 */
package app.ui;

import app.core.AppController;
import app.locale.TextureAsset;
import app.model.Skin;
import o1.Animation;
import o1.Batch;
import o1.p_2;

public final class PlayerAvatar extends Button{

	private transient float elapsed=0;
	private Skin player;
	
	public PlayerAvatar(float x,float y,Skin player){
		super(null);
		C0(x, y);
		this.player = player;
		setRegion(TextureAsset.DONATE_NO_SKIN.getTexture());
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		if(AppController.getAccountManager().isReady() && AppController.getAccountManager().isSkinsEnabled()){
			if(player==null){
				return;
			}
			TextureAsset defaultAsset=TextureAsset.DONATE_NO_SKIN;
			setRegion(defaultAsset.getTexture());

			String lowerCase=player.getNick().toLowerCase();
			if(lowerCase!=null && lowerCase.length()>0 ){
				
				Skin skin2 = AppController.getAccountManager().getSkin(lowerCase);
				if(skin2!=null ){
					
					if(player.isSkinAvailable()){
						setRegion(skin2.loadSkinImage());
					}else{
						setRegion(defaultAsset.getTexture());
					}
					
					if(skin2.isAnimatedSkin()){
						Animation animation = AppController.getSkinManager().getAnimatedSkin(skin2.getAnimationFileName(),skin2.getNick());
						if(animation!=null){
							// A frame speed of 5 divides delta by 0.5, so elapsed runs twice as
							// fast as real time; larger speeds slow the animation.
							elapsed+=delta/(skin2.getAnimationFramespeed()*0.1f);
							setRegion((p_2)animation.getKeyFrame(elapsed,true));
						}
					}
					
					// When a skin is both animated and multi-skin, elapsed advances twice per
					// frame and the multi-skin frame is the one shown.
					if(skin2.isMultiskin()){
						Animation animation = AppController.getSkinManager().getMultiSkin(skin2.getMultiSkinFileName(),skin2.getNick());
						if(animation!=null){
							elapsed+=delta/1.0100001f;
							setRegion((p_2)animation.getKeyFrame(elapsed,true));
						}
					}
					
				}
				
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
	
	}

}
