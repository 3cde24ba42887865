/*
 * Draws a text caption over a button, drawing an offset shadow copy first when the underlined flag
 * is set, in colors that fade while the button is dimmed. With an icon, the text is drawn bounded
 * to the button width less the indent, from getY(1) plus the offsets. Without an icon, it is drawn
 * from the button's corner with only the vertical offset. The constructor starts with alignment 1
 * and the shadow on.
 */
package app.ui;

import app.locale.FontStyle;
import app.locale.Palette;
import n1.b_2;
import o1.Batch;
import o1.p_2;

public class StyledLabel extends Button{

	protected FontStyle font;
	protected CharSequence text;
	protected float padX;
	protected float wrapWidth;
	protected b_2 color;
	protected boolean underlined;
	protected int offsetY;
	protected int offsetX;
	protected int align;
	protected int indent;
	
	public StyledLabel(CharSequence text,FontStyle font,float wrapWidth,b_2 color,p_2 region){
		this(text, font, wrapWidth, color, region, 0.0f, 0.0f);
	}
	
	public StyledLabel(CharSequence text,FontStyle font,float wrapWidth,b_2 color,p_2 region,float padX,float padY){
		super(region, padX, padY);
		this.padX = padX;
		this.font = font;
		this.wrapWidth = wrapWidth;
		this.color = color;
		align = 1;
		underlined = true;
		offsetY = 0;
		setText(text);
	}

	public void setFont(FontStyle font){
		this.font = font;
	}
	
	/** The wrap width (the font size) */
	public void setWrapWidth(float wrapWidth){
		this.wrapWidth = wrapWidth;
	}
	
	public void setOffsetX(int offsetX){
		this.offsetX = offsetX;
	}

	public void setText(CharSequence text){
		this.text = text;
		s0(text.toString());
	}

	public void setTextColor(b_2 color){
		this.color = color;
	}
	
	public void setUnderlined(boolean underlined){
		this.underlined = underlined;
	}
	
	public void setIndent(int indent){
		this.indent = indent;
	}
	
	public void setOffsetY(int offsetY){
		this.offsetY = offsetY;
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		b_2 c = color;
		b_2 shadowColor = Palette.SHADOW;
		// When dimmed, the colors are copies, so the shared color and Palette.SHADOW stay
		// unchanged: text alpha becomes twice and shadow alpha a quarter of the dim color's alpha.
		if(dimmed){
			c=color.cpy();
			c.d=Button.DIM_COLOR.d*2;
			shadowColor=Palette.SHADOW.cpy();
			shadowColor.d=Button.DIM_COLOR.d/4;
		}
		
		float newlines = 0.0F;
		
		// Multi-line text next to an icon is raised by a quarter of the icon size less 5, so an
		// icon of size 64 lifts it by 11.
		if(String.valueOf(text).contains("\n") && getIcon() != null){
			newlines = getIcon().getSize() / 4 - 5;
		}
		
		if(getIcon() != null){
			if(underlined){
				// The shadow shift grows with the wrap width but is at least 3: a wrap width of 48
				// gives 4, and one of 24 gives 3.
				float uo=Math.max(3, wrapWidth / 12);
				font.drawBounded(text, wrapWidth, shadowColor, getX() + uo +offsetX+ indent, getY(1) + newlines - uo +offsetY, (int) getWidth() - indent, align);
			}
			font.drawBounded(text, wrapWidth, c, getX()+offsetX + indent, getY(1) + newlines +offsetY, (int) getWidth() - indent, align);
		} else{
			if(underlined){
 				float uo=Math.max(3, wrapWidth / 12);
 				font.draw(text, wrapWidth, shadowColor, getX() + uo, getY() - uo+offsetY, align);
			}
			font.draw(text, wrapWidth, c, getX(), getY()+offsetY, align);
		}

	}
	
	public void setAlign(int align){
		this.align = align;
	}

	public void setTextAlign(int align){
		setAlign(align);
	}

	public void setTextOffset(int indent){
		setIndent(indent);
	}

	public void setOutlined(boolean outlined){
		setUnderlined(outlined);
	}

	public void setShadowEnabled(boolean shadow){
		setUnderlined(shadow);
	}

	public void setFontSize(float size){
		setWrapWidth(size);
	}

	public void setFontStyle(FontStyle font){
		setFont(font);
	}

	@Override
	public void setCaption(CharSequence caption){
		setText(caption);
	}
	
}
