package app.ui;

import app.arabic.ArabicTextUtils;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.Palette;
import n1.b_2;
import o1.Batch;
import o1.BitmapFont;
import o1.GlyphLayout;
import v1.f_2;

public class TextLabel extends f_2{

	

	private CharSequence text;
	private FontStyle font;
	private float fontScale;
	private b_2 color;
	private boolean shadow;
	private int align;
	private boolean singleLine;
	private boolean kerning;
	private boolean padded;
	private boolean ellipsis;

	public TextLabel(CharSequence text,FontStyle font,float fontScale,b_2 color){
		this(text, font, fontScale, color, 0, 0,false);
	}
	
	public TextLabel(CharSequence text,FontStyle font,float fontScale,b_2 color,boolean padded){
		this(text, font, fontScale, color, 0, 0,padded);
	}
	
	public TextLabel(CharSequence text,FontStyle font,float fontScale,b_2 color,float padX,float padY){
		this(text, font, fontScale, color, padX, padY,false);
	}
	
	public TextLabel(CharSequence text,FontStyle font,float fontScale,b_2 color,float padX,float padY,boolean padded){
		this.text = text;
		this.font = font;
		this.fontScale = fontScale;
		this.color = color;
		align = 8;
		shadow = false;
		singleLine = false;
		kerning = true;
		this.padded = padded;
		y0(padX, padY);
		// The height is computed as soon as the label is built.
		updateLayout();
	}

	/** Result of the last wrapText() call and the inputs it was computed from. */
	private String cachedWrapped;
	private float lastWidth;
	private float lastFontScale;
	private FontStyle lastFont;
	private String lastText;

	/** Wraps the text to the label width, measuring with the label's font and scale.
	 *  The last result is reused while text, width, scale and font are unchanged. */
	private CharSequence wrapText(){
		// The 10 px inset means a label 10 px wide or narrower returns its text unwrapped.
		if(text==null || getWidth()-10f<=0){
			return text;
		}
		String raw=text.toString();
		float width=getWidth()-10f;
		// Return cached result if inputs haven't changed
		if(raw.equals(lastText) && width==lastWidth && fontScale==lastFontScale && font==lastFont){
			return cachedWrapped;
		}
		BitmapFont bitmap=font.getFont();
		float prevScale=bitmap.getData().scaleX;
		// The shared font's scale and u flag are saved here and restored after measuring, so other
		// users see them unchanged.
		boolean prevMarkup=bitmap.getData().u;
		// The scale is fontScale / font.getSize(); for example, 32 and 64 give 0.5.
		bitmap.getData().setScale(fontScale / font.getSize());
		final GlyphLayout measureLayout=new GlyphLayout();
		final BitmapFont measureFont=bitmap;
		bitmap.getData().u = kerning;
		cachedWrapped=ArabicTextUtils.wrapLines(raw, width, new ArabicTextUtils.WidthMeasure(){
			@Override
			public float measure(String str){
				measureLayout.setText(measureFont, str);
				return measureLayout.width;
			}
		});
		bitmap.getData().u = prevMarkup;
		bitmap.getData().setScale(prevScale);
		lastText = raw;
		lastWidth = width;
		lastFontScale = fontScale;
		lastFont = font;
		return cachedWrapped;
	}

	private void renderText(){

		CharSequence chars=wrapText();
		
		font.getFont().getData().setScale(fontScale / font.getSize());
		boolean kerning=font.getFont().getData().u;
		font.getFont().getData().u = this.kerning;
		GlyphLayout glyphLayout = new GlyphLayout(font.getFont(), chars, color, getWidth()-10.0f, align, getWidth() > 0);
		font.getFont().getData().u = kerning;
		setHeight(glyphLayout.height);
		
		// The scale is reset to 1, not to its previous value.
		font.getFont().getData().setScale(1);


	}

	@Override
	public void setWidth(float width){
		super.setWidth(width);
		updateLayout();
	}

	/**
	 * Sets text and fits it inside a bounded region by reducing scale and ellipsizing when required.
	 * 
	 * @param originalText Text to display.
	 * @param maxWidth Maximum allowed width.
	 * @param maxScale Initial font scale.
	 * @param minScale Smallest scale allowed before ellipsizing.
	 */
	public void setEllipsizedText(CharSequence originalText,float maxWidth,float maxScale,float minScale){
		setText(originalText);
		setFontScale(maxScale);
		if (maxWidth <= 0 || originalText == null){
			return;
		}

		// Each step lowers the scale by 1 and can end below minScale; for example, min 20 and
		// scale 20.5 stop at 19.5.
		while(getRealWidth() > maxWidth && fontScale > minScale){
			setFontScale(fontScale - 1.0f);
		}

		String current = originalText.toString();
		// Characters are then cut one at a time, with "..." included in the measure; for example,
		// "Hello" becomes "Hell..." and then "Hel...". It stops at one character even if the text
		// is still too wide.
		while(getRealWidth() > maxWidth && current.length() > 1){
			current = current.substring(0, current.length() - 1);
			setText(current + "...");
		}
		updateLayout();
	}

	/**
	 * Scales the label and width down to fit a maximum width.
	 * 
	 * @param maxWidth Maximum permitted width.
	 */
	public void fitToWidth(float maxWidth){
		if (maxWidth <= 0 || text == null){
			return;
		}
		// fitToWidth never shrinks the scale below 26.
		while(getRealWidth() > maxWidth && fontScale > 26.0f){
			setFontScale(fontScale - 1.0f);
		}
		if (getWidth() > maxWidth){
			setWidth(maxWidth);
		}
	}
	
	public float getFontScale(){
		return fontScale;
	}

	/** The text's width on one line. */
	public float getRealWidth(){
		if (font == null || text == null || color == null){
			return 0;
		}
		if(ThreadUtil.warnOffThread("Text.getRealWidth")){
			// Off the main thread this returns an estimate; for example, 10 characters at scale 40
			// give 200.
			return text.length() * fontScale * 0.5f;
		}
		
		font.getFont().getData().setScale(fontScale / font.getSize());
		// Float.MAX_VALUE as the width measures the text on one line.
		GlyphLayout glyphLayout = new GlyphLayout(font.getFont(), text, color, Float.MAX_VALUE, align, getWidth() > 0);
		font.getFont().getData().setScale(1);
		return glyphLayout.width;
	}
	
	public CharSequence getText(){
		return text;
	}

	public void setAlign(int align){
		this.align = align;
		updateLayout();
	}

	public void setFontScale(float fontScale){
		this.fontScale = fontScale;
		updateLayout();
	}
	
	public void setKerning(boolean kerning){
		this.kerning = kerning;
	}

	public void setText(CharSequence text){
		this.text = text;
		updateLayout();
	}

	public void setTextColor(b_2 color){
		this.color = color;
		updateLayout();
	}

	public void setShadow(boolean shadow){
		this.shadow = shadow;
	}

	public void setSingleLine(boolean singleLine){
		// setSingleLine, setShadow and setKerning do not relayout; the height changes on the next
		// updateLayout call.
		this.singleLine = singleLine;
	}

	// ---- the label API under the callers' names ----

	public void setDisplayText(CharSequence text){
		setText(text);
	}

	public void setAlignment(int align){
		setAlign(align);
	}

	/** Wrapped text spans several lines; unwrapped text stays on one line, cut at the width. */
	public void setWrap(boolean wrap){
		setSingleLine(!wrap);
	}

	/** Text on one line that does not fit the width ends with "...". */
	public void setEllipsis(boolean ellipsis){
		this.ellipsis = ellipsis;
	}

	public float getTextWidth(){
		return getRealWidth();
	}

	/** Height of the laid out text. */
	public float getTextHeight(){
		return getHeight();
	}

	public void setFontColor(b_2 color){
		setTextColor(color);
	}

	public void setShadowEnabled(boolean shadow){
		setShadow(shadow);
	}

	public void setFittedText(CharSequence text,float maxWidth,float maxScale,float minScale){
		setEllipsizedText(text, maxWidth, maxScale, minScale);
	}

	public void fitText(CharSequence text,float maxWidth,float maxScale,float minScale){
		setEllipsizedText(text, maxWidth, maxScale, minScale);
	}

	public void setPositionAligned(float x,float y,int align){
		setPosition(x, y, align);
	}

	public float getXAligned(int align){
		return getX(align);
	}

	public float getEdgeX(int align){
		return getX(align);
	}

	public float getCharX(int align){
		return getX(align);
	}

	public float getYAligned(int align){
		return getY(align);
	}

	public float getEdgeY(int align){
		return getY(align);
	}

	/** The text cut to the width with "..." when it does not fit. */
	private CharSequence ellipsized(CharSequence chars){
		float width=getWidth();
		if(chars==null || width<=0 || font.measureWidth(chars, fontScale)<=width){
			return chars;
		}
		String current=chars.toString();
		// Characters are cut until text plus "..." fits or only one character is left.
		while(current.length()>1 && font.measureWidth(current+"...", fontScale)>width){
			current=current.substring(0, current.length()-1);
		}
		return current+"...";
	}

	/** Relayout (height from the wrapped text) */
	public void updateLayout(){
		// Off the main thread the layout runs later, so getHeight() may be stale until then.
		if(ThreadUtil.warnOffThread("Text.updateHeight")){
			ThreadUtil.runOnMain(new Runnable(){
				
				@Override
				public void run(){
					renderText();
				}
				
			});
		}else{
			renderText();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha){

		if (getWidth() == 0){
			// A zero width is replaced by length * fontScale, and setWidth also recomputes the
			// layout.
			setWidth(text.length() * fontScale * 1);
		}

		// Wrapping applies only when the label is neither single-line nor padded.
		CharSequence chars = singleLine || padded ? text : wrapText();
		font.getFont().getData().u = kerning;
		if(shadow){ 
			if(singleLine){
				font.drawBounded(ellipsis ? ellipsized(text) : text, fontScale, Palette.SHADOW, getX()+5.0F, getY()-5.0F,(int)getWidth(),align);
			}else{
				font.drawWrapped(chars, fontScale, Palette.SHADOW, getX()+5.0F, getY(2)-5.0F,getWidth(),align);
			}
		}
		if(singleLine){
			font.drawBounded(ellipsis ? ellipsized(text) : text, fontScale, color, getX(), getY(),(int)getWidth(),align);
		}else if(padded){
			font.drawBounded(text, fontScale, color, getX()+5.0F, getY()-5.0F,(int)getWidth(),align);
		}else{
			font.drawWrapped(chars, fontScale, color, getX(), getY(2),getWidth(),align);
		}
		// The u flag is left false after drawing, not restored to its previous value.
		font.getFont().getData().u = false;
	
	}
	
	/**
	 * The empty body skips super.act, so actions added to this label never run.
	 */
	@Override
	public void act(float delta) {
	}
	
	
}
