package app.ui;

import app.locale.FontStyle;
import n1.b_2;
import o1.Batch;
import o1.p_2;

/**
 * A check box with a caption on its right. It shows its provider's state (or its own, without a provider);
 * a click toggles its own state, runs the click action (which changes the provider's state) and then the
 * change action.
 */
public class CheckBox extends Button{

	/** Where the box reads whether it is checked. */
	public interface CheckedProvider{
		boolean isChecked();
	}

	private static final float GAP = 10f;

	private CharSequence caption;
	private final FontStyle font;
	private float fontSize;
	private b_2 captionColor;
	private final p_2 offRegion;
	private final p_2 onRegion;
	private final float scale;
	private CheckedProvider provider;
	private Runnable onChange;
	private boolean state;
	/** Space between the box and its caption. */
	private float gap = GAP;

	public CheckBox(CharSequence caption, FontStyle font, float fontSize, b_2 color, p_2 offRegion, p_2 onRegion, float x, float y){
		this(caption, font, fontSize, color, offRegion, onRegion, x, y, 1f);
	}

	/** @param captionOffset moves the caption this far right (left when negative) of its usual place; the radio rows use it to sit closer */
	public CheckBox(int captionOffset, CharSequence caption, FontStyle font, float fontSize, b_2 color, p_2 offRegion, p_2 onRegion, float x, float y){
		this(caption, font, fontSize, color, offRegion, onRegion, x, y, 1f);
		gap = GAP + captionOffset;
		updateSize();
	}

	/** @param scale the box is drawn at its region's size divided by scale */
	public CheckBox(CharSequence caption, FontStyle font, float fontSize, b_2 color, p_2 offRegion, p_2 onRegion, float x, float y, float scale){
		super(offRegion, x, y);
		this.caption = caption;
		this.font = font;
		this.fontSize = fontSize;
		this.captionColor = color;
		this.offRegion = offRegion;
		this.onRegion = onRegion;
		this.scale = scale <= 0 ? 1f : scale;
		updateSize();
	}

	private float getBoxWidth(){
		return offRegion == null ? fontSize : offRegion.b() / scale;
	}

	private float getBoxHeight(){
		return offRegion == null ? fontSize : offRegion.a() / scale;
	}

	private float getPrefWidth(){
		float textWidth = caption == null || caption.length() == 0 ? 0 : gap + font.measureWidth(caption, fontSize);
		return getBoxWidth() + textWidth;
	}

	private void updateSize(){
		C0(getPrefWidth(), Math.max(getBoxHeight(), fontSize));
	}

	@Override
	protected void click(){
		if(isDisabled()){
			return;
		}
		if(provider == null){
			state = !state;
		}
		super.click();
		if(onChange != null){
			onChange.run();
		}
	}

	public void setCheckedProvider(CheckedProvider provider){
		this.provider = provider;
	}

	/** Action run after each click, after the click action. */
	public void setOnChange(Runnable onChange){
		this.onChange = onChange;
	}

	@Override
	public boolean isChecked(){
		return provider != null ? provider.isChecked() : state;
	}

	@Override
	public void setChecked(boolean checked){
		state = checked;
	}

	@Override
	public void setCaption(CharSequence caption){
		this.caption = caption;
		updateSize();
	}

	public void setLabelText(CharSequence caption){
		setCaption(caption);
	}

	public void setCaptionColor(b_2 color){
		captionColor = color;
	}

	public void setTextColor(b_2 color){
		setCaptionColor(color);
	}

	public void setFontSize(float fontSize){
		this.fontSize = fontSize;
		updateSize();
	}

	/** Shrinks the caption's font until the box and caption fit the width. */
	public void fitToWidth(float maxWidth){
		if(maxWidth <= 0){
			return;
		}
		while(getPrefWidth() > maxWidth && fontSize > 20f){
			fontSize -= 1f;
		}
		updateSize();
	}

	@Override
	public void t(Batch batch, float parentAlpha){
		b_2 c = y();
		float alpha = c.d * parentAlpha * (isDisabled() ? DIM_COLOR.d : 1f);
		p_2 box = isChecked() && onRegion != null ? onRegion : offRegion;
		float boxWidth = getBoxWidth();
		float boxHeight = getBoxHeight();
		if(box != null){
			batch.setColor(c.a, c.b, c.c, alpha);
			batch.draw(box, N(), P() + (A() - boxHeight) / 2, boxWidth, boxHeight);
			batch.setColor(b_2.e);
		}
		if(caption != null && caption.length() > 0){
			b_2 textColor = captionColor.cpy();
			textColor.d *= alpha;
			font.drawTruncatedColored(caption, fontSize, textColor, N() + boxWidth + gap, P() + A() / 2, (int) Math.ceil(M() - boxWidth - gap), 8);
		}
	}
}
