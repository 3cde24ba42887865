package app.ui;

import n1.b_2;
import o1.Batch;
import o1.p_2;
import v1.j_2;
import v1.k_2;
import y1.d_2;

/**
 * Image button: a group that draws its region over its bounds (children on top) and runs its click action.
 * A button that has been checked or selected once is a toggle: unchecked, it is drawn dimmed.
 * A disabled button is dimmed and does not click.
 */
public class Button extends j_2{

	/** Alpha applied to dimmed (disabled or unchecked) buttons and their texts. */
	public static final b_2 DIM_COLOR = new b_2(1f, 1f, 1f, 0.4f);
	/** Tint of a pressed or highlighted button. */
	private static final b_2 PRESS_TINT = new b_2(0xCCCCCCFF);

	private p_2 region;
	private Runnable action;
	private Runnable updateTask;
	private float updateTimer;
	private boolean checked;
	private boolean toggle;
	private boolean disabled;
	private boolean highlighted;
	private boolean locked;
	private boolean clickable = true;
	private boolean pressable = true;
	protected boolean dimmed;
	protected boolean hovered;
	protected boolean pressed;
	private final d_2 clickListener;

	public Button(p_2 region){
		this.region = region;
		if(region != null){
			C0(region.b(), region.a());
		}
		clickListener = new d_2(){
			@Override
			public void clicked(k_2 event, float x, float y){
				click();
			}
		};
		m(clickListener);
	}

	public Button(p_2 region, float x, float y){
		this(region);
		y0(x, y);
	}

	/** Runs the click action unless the button is disabled or not clickable. */
	protected void click(){
		if(disabled || !clickable || action == null){
			return;
		}
		action.run();
	}

	// ---- the click action, set under its several names ----

	public void setOnClick(Runnable action){
		this.action = action;
	}

	public void setClickAction(Runnable action){
		setOnClick(action);
	}

	public void setClickListener(Runnable action){
		setOnClick(action);
	}

	public void onClick(Runnable action){
		setOnClick(action);
	}

	public void setAction(Runnable action){
		setOnClick(action);
	}

	/** Sets the action; pending marks the button locked while its data is still loading. */
	public void setPendingOnClick(Runnable action, boolean pending){
		setOnClick(action);
		setLocked(pending);
	}

	public void setOnClickLocked(Runnable action, boolean locked){
		setPendingOnClick(action, locked);
	}

	public void setOnClickWithLock(Runnable action, boolean locked){
		setOnClickLocked(action, locked);
	}

	public void setOnClickGuarded(Runnable action, boolean guarded){
		setPendingOnClick(action, guarded);
	}

	// ---- image ----

	/** Replaces the drawn region; a button without a size takes the region's size. */
	public void setTexture(p_2 region){
		this.region = region;
		if(region != null && M() == 0 && A() == 0){
			C0(region.b(), region.a());
		}
	}

	public void setImage(p_2 region){
		setTexture(region);
	}

	public void setRegion(p_2 region){
		setTexture(region);
	}

	public void setBackground(p_2 region){
		setTexture(region);
	}

	public p_2 getTexture(){
		return region;
	}

	/** The texture of the drawn region, or null. */
	public n1.Texture r1(){
		return region == null ? null : region.e();
	}

	/** A color picker button shows the picked color as its tint. */
	public void setSelectedColor(b_2 color){
		p0(color);
	}

	/** Sizes the button to its region. */
	public void pack(){
		if(region != null){
			C0(region.b(), region.a());
		}
	}

	/** The marker's "off" look: shown until setTexture gives it another (SkinPurchasingScreen sets the same marker by setRegion). */
	public void setOffTexture(p_2 offRegion){
		setTexture(offRegion);
	}

	/** The button's image, or null when it has none. */
	public Icon getIcon(){
		return region == null ? null : new Icon(region);
	}

	/** A button's image with its size. */
	public static final class Icon{
		private final p_2 region;

		Icon(p_2 region){
			this.region = region;
		}

		public p_2 getRegion(){
			return region;
		}

		/** The image's height in pixels. */
		public float getSize(){
			return region.a();
		}
	}

	// ---- state ----

	public void setChecked(boolean checked){
		this.checked = checked;
		toggle = true;
		updateDimmed();
	}

	public boolean isChecked(){
		return checked;
	}

	public void setSelected(boolean selected){
		setChecked(selected);
	}

	public void setDisabled(boolean disabled){
		this.disabled = disabled;
		updateDimmed();
	}

	public boolean isDisabled(){
		return disabled;
	}

	public void setHighlighted(boolean highlighted){
		this.highlighted = highlighted;
	}

	public boolean isHighlighted(){
		return highlighted;
	}

	public void setLocked(boolean locked){
		this.locked = locked;
	}

	public boolean isLocked(){
		return locked;
	}

	public boolean isOpen(){
		return isLocked();
	}

	/** Whether a click runs the action. */
	public void setClickable(boolean clickable){
		this.clickable = clickable;
	}

	public void setSelectable(boolean selectable){
		setClickable(selectable);
	}

	/** Whether the button is drawn tinted while pressed. */
	public void setPressable(boolean pressable){
		this.pressable = pressable;
	}

	private void updateDimmed(){
		dimmed = disabled || toggle && !checked;
	}

	/** Caption of the button (its name; labels show it). */
	public void setCaption(CharSequence caption){
		s0(caption == null ? null : caption.toString());
	}

	// ---- the task run while the button is on screen (image loaders) ----

	/** Runs the task now and then about once a second while the button acts. */
	public void setUpdateTask(Runnable task){
		updateTask = task;
		updateTimer = 0;
	}

	public void setImageLoader(Runnable task){
		setUpdateTask(task);
	}

	public void setTextureLoader(Runnable task){
		setUpdateTask(task);
	}

	public void setRefreshAction(Runnable task){
		setUpdateTask(task);
	}

	public void setReloadAction(Runnable task){
		setUpdateTask(task);
	}

	public void setOnReload(Runnable task){
		setUpdateTask(task);
	}

	/** Runs the update task now. */
	public void q1(){
		updateTimer = 1f;
		if(updateTask != null){
			updateTask.run();
		}
	}

	// ---- geometry under the callers' names ----

	public void setPositionAligned(float x, float y, int align){
		z0(x, y, align);
	}

	public float getXAligned(int align){
		return O(align);
	}

	public float getYAligned(int align){
		return Q(align);
	}

	public float getOffsetX(int align){
		return O(align);
	}

	public float getOffsetY(int align){
		return Q(align);
	}

	public float getCharX(int align){
		return O(align);
	}

	public float getMetric(int align){
		return O(align);
	}

	public float getEdgeY(int align){
		return Q(align);
	}

	public float getRowY(int align){
		return Q(align);
	}

	public float getCenterX(){
		return O(1);
	}

	public float getCenterY(){
		return Q(1);
	}

	/** Whether the actor is this button or inside it. */
	public boolean isAncestor(v1.f_2 actor){
		return isAscendantOf(actor);
	}

	/** getRight */
	public float F(){
		return getRight();
	}

	/** Sets the origin to the given point of the bounds (Align bits). */
	public void u0(int align){
		float ox = (align & 8) != 0 ? 0 : (align & 16) != 0 ? M() : M() / 2;
		float oy = (align & 4) != 0 ? 0 : (align & 2) != 0 ? A() : A() / 2;
		t0(ox, oy);
	}

	public float getButtonWidth(){
		return M();
	}

	public float getButtonHeight(){
		return A();
	}

	// ---- frame ----

	@Override
	public void j(float delta){
		super.j(delta);
		hovered = clickListener.isOver();
		pressed = clickListener.isPressed();
		if(updateTask != null){
			updateTimer -= delta;
			if(updateTimer <= 0){
				updateTimer = 1f;
				updateTask.run();
			}
		}
	}

	/** Draws the region over the bounds, tinted by the color, then the children. */
	@Override
	public void t(Batch batch, float parentAlpha){
		p_2 shown = region;
		if(shown != null){
			b_2 c = y();
			float tint = highlighted || pressable && pressed && action != null ? PRESS_TINT.a : 1f;
			float alpha = c.d * parentAlpha * (dimmed ? DIM_COLOR.d : 1f);
			batch.setColor(c.a * tint, c.b * tint, c.c * tint, alpha);
			batch.draw(shown, N(), P(), getOriginX(), getOriginY(), M(), A(), getScaleX(), getScaleY(), getRotation());
			batch.setColor(b_2.e);
		}
		super.t(batch, dimmed ? parentAlpha * DIM_COLOR.d : parentAlpha);
	}
}
