package app.ui;

import o1.Batch;
import o1.p_2;
import v1.f_2;
import v1.Touchable;

/**
 * Icon that rotates at a constant speed and ignores touch input.
 * The spin speed is given in degrees per second.
 */
public class SpinningIcon extends f_2 {

	private final p_2 region;
	private final float spinSpeed;

	public SpinningIcon(p_2 region,float spinSpeed){
		this.region = region;
		this.spinSpeed = spinSpeed;
			setTouchable(Touchable.disabled);
	}

	@Override
	public void act(float delta){
		super.act(delta);
		
		// Subtracting turns the icon opposite to positive rotation; % 360 keeps the value within
		// (-360, 360), so for example -370 becomes -10.
		setRotation((getRotation() - spinSpeed * delta) % 360);
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		if (region == null){
			return;
		}
		batch.setColor(getColor().a, getColor().b, getColor().c, getColor().d * parentAlpha);
		// The origin is set to the center, so the icon spins in place.
		batch.draw(region, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
	}
}
