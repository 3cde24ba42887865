package app.ui;

import app.locale.FontStyle;
import app.locale.Palette;
import n1.Color;
import o1.Batch;
import o1.TextureRegion;

public class StyledLabel extends Button{

	protected FontStyle font;
	protected CharSequence text;
	protected float padX;
	protected float wrapWidth;
	protected Color color;
	protected boolean underlined;
	protected int offsetY;
	protected int offsetX;
	protected int align;
	protected int indent;
	
	public StyledLabel(CharSequence text,FontStyle font,float wrapWidth,Color color,TextureRegion region){
		this(text, font, wrapWidth, color, region, 0.0f, 0.0f);
	}
	
	public StyledLabel(CharSequence text,FontStyle font,float wrapWidth,Color color,TextureRegion region,float padX,float padY){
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

	public void setTextColor(Color color){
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
		Color c = color;
		Color shadowColor = Palette.SHADOW;
		if(dimmed){
			c=color.cpy();
			c.a=Button.DIM_COLOR.a*2;
			shadowColor=Palette.SHADOW.cpy();
			shadowColor.a=Button.DIM_COLOR.a/4;
		}
		
		float newlines = 0.0F;
		
		if(String.valueOf(text).contains("\n") && getIcon() != null){
			newlines = getIcon().getSize() / 4 - 5;
		}
		
		if(getIcon() != null){
			if(underlined){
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
	
}
