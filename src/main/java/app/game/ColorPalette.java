/*
 * Builds a fixed table of colors and a short grey ramp once, each as a b_2 made from a packed int,
 * and hands them out by index through one shared instance. The constructor fills both tables and
 * getColor and getShade only read them, so the order of the constructor's calls is the order
 * behind every id. getInstance creates that shared instance lazily through the Holder class.
 */
package app.game;

import n1.b_2;
import z1.c_2;

/**
 * The Class ColorPalette.
 */
public final class ColorPalette {

	/** The colors. */
	private c_2 colors = new c_2(true, 128, b_2.class);
	
	/** The shades. */
	private c_2 shades;

	/**
	 * Instantiates a new color palette.
	 */
	public ColorPalette(){
		// Each value packs red, green, blue and alpha from the high byte to the low byte, and
		// every entry here ends in FF. There are 127 calls here, one fewer than the capacity of
		// 128 given where colors is declared.
		colors.b(new b_2(0xFFFFFFFF));
		colors.b(new b_2(0x003366FF));
		colors.b(new b_2(0x336699FF));
		colors.b(new b_2(0x3366CCFF));
		colors.b(new b_2(0x003399FF));
		colors.b(new b_2(0x000099FF));
		colors.b(new b_2(0x0000CCFF));
		colors.b(new b_2(0x000066FF));
		colors.b(new b_2(0x006666FF));
		colors.b(new b_2(0x006699FF));
		colors.b(new b_2(0x0099CCFF));
		colors.b(new b_2(0x0066CCFF));
		colors.b(new b_2(0x0033CCFF));
		colors.b(new b_2(0x0000FFFF));
		colors.b(new b_2(0x3333FFFF));
		colors.b(new b_2(0x333399FF));
		colors.b(new b_2(0x669999FF));
		colors.b(new b_2(0x009999FF));
		colors.b(new b_2(0x33CCCCFF));
		colors.b(new b_2(0x00CCFFFF));
		colors.b(new b_2(0x0099FFFF));
		colors.b(new b_2(0x0066FFFF));
		colors.b(new b_2(0x3366FFFF));
		colors.b(new b_2(0x3333CCFF));
		colors.b(new b_2(0x666699FF));
		colors.b(new b_2(0x339966FF));
		colors.b(new b_2(0x00CC99FF));
		colors.b(new b_2(0x00FFCCFF));
		colors.b(new b_2(0x00FFFFFF));
		colors.b(new b_2(0x33CCFFFF));
		colors.b(new b_2(0x3399FFFF));
		colors.b(new b_2(0x6699FFFF));
		colors.b(new b_2(0x6666FFFF));
		colors.b(new b_2(0x6600FFFF));
		colors.b(new b_2(0x6600CCFF));
		colors.b(new b_2(0x339933FF));
		colors.b(new b_2(0x00CC66FF));
		colors.b(new b_2(0x00FF99FF));
		colors.b(new b_2(0x66FFCCFF));
		colors.b(new b_2(0x66FFFFFF));
		colors.b(new b_2(0x66CCFFFF));
		colors.b(new b_2(0x99CCFFFF));
		colors.b(new b_2(0x9999FFFF));
		colors.b(new b_2(0x9966FFFF));
		colors.b(new b_2(0x9933FFFF));
		colors.b(new b_2(0x9900FFFF));
		colors.b(new b_2(0x006600FF));
		colors.b(new b_2(0x00CC00FF));
		colors.b(new b_2(0x00FF00FF));
		colors.b(new b_2(0x66FF99FF));
		colors.b(new b_2(0x99FFCCFF));
		colors.b(new b_2(0xCCFFFFFF));
		colors.b(new b_2(0xCCCCFFFF));
		colors.b(new b_2(0xCC99FFFF));
		colors.b(new b_2(0xCC66FFFF));
		colors.b(new b_2(0xCC33FFFF));
		colors.b(new b_2(0xCC00FFFF));
		colors.b(new b_2(0x9900CCFF));
		colors.b(new b_2(0x003300FF));
		colors.b(new b_2(0x009933FF));
		colors.b(new b_2(0x33CC33FF));
		colors.b(new b_2(0x66FF66FF));
		colors.b(new b_2(0x99FF99FF));
		colors.b(new b_2(0xCCFFCCFF));
		colors.b(new b_2(0xFFCCFFFF));
		colors.b(new b_2(0xFF99FFFF));
		colors.b(new b_2(0xFF66FFFF));
		colors.b(new b_2(0xFF00FFFF));
		colors.b(new b_2(0xCC00CCFF));
		colors.b(new b_2(0x660066FF));
		colors.b(new b_2(0x336600FF));
		colors.b(new b_2(0x009900FF));
		colors.b(new b_2(0x66FF33FF));
		colors.b(new b_2(0x99FF66FF));
		colors.b(new b_2(0xCCFF99FF));
		colors.b(new b_2(0xFFFFCCFF));
		colors.b(new b_2(0xFFCCCCFF));
		colors.b(new b_2(0xFF99CCFF));
		colors.b(new b_2(0xFF66CCFF));
		colors.b(new b_2(0xFF33CCFF));
		colors.b(new b_2(0xCC0099FF));
		colors.b(new b_2(0x993399FF));
		colors.b(new b_2(0x333300FF));
		colors.b(new b_2(0x669900FF));
		colors.b(new b_2(0x99FF33FF));
		colors.b(new b_2(0xCCFF66FF));
		colors.b(new b_2(0xFFFF99FF));
		colors.b(new b_2(0xFFCC99FF));
		colors.b(new b_2(0xFF9999FF));
		colors.b(new b_2(0xFF6699FF));
		colors.b(new b_2(0xFF3399FF));
		colors.b(new b_2(0xCC3399FF));
		colors.b(new b_2(0x990099FF));
		colors.b(new b_2(0x666633FF));
		colors.b(new b_2(0x99CC00FF));
		colors.b(new b_2(0xCCFF33FF));
		colors.b(new b_2(0xFFFF66FF));
		colors.b(new b_2(0xFFCC66FF));
		colors.b(new b_2(0xFF9966FF));
		colors.b(new b_2(0xFF6666FF));
		colors.b(new b_2(0xFF0066FF));
		colors.b(new b_2(0xCC6699FF));
		colors.b(new b_2(0x993366FF));
		colors.b(new b_2(0x999966FF));
		colors.b(new b_2(0xCCCC00FF));
		colors.b(new b_2(0xFFFF00FF));
		colors.b(new b_2(0xFFCC00FF));
		colors.b(new b_2(0xFF9933FF));
		colors.b(new b_2(0xFF6600FF));
		colors.b(new b_2(0xFF5050FF));
		colors.b(new b_2(0xCC0066FF));
		colors.b(new b_2(0x660033FF));
		colors.b(new b_2(0x996633FF));
		colors.b(new b_2(0xCC9900FF));
		colors.b(new b_2(0xFF9900FF));
		colors.b(new b_2(0xCC6600FF));
		colors.b(new b_2(0xFF3300FF));
		colors.b(new b_2(0xFF0000FF));
		colors.b(new b_2(0xCC0000FF));
		colors.b(new b_2(0x990033FF));
		colors.b(new b_2(0x663300FF));
		colors.b(new b_2(0x996600FF));
		colors.b(new b_2(0xCC3300FF));
		colors.b(new b_2(0x993300FF));
		colors.b(new b_2(0x990000FF));
		colors.b(new b_2(0x800000FF));
		colors.b(new b_2(0x993333FF));

		// grey levels as RGBA8888 with full alpha
		shades = new c_2(true, 13, b_2.class);
		// i takes the values 0, 21, 42 up to 252, which gives 13 levels and matches the capacity
		// of 13. 255 is never reached, so the lightest level is 252. The mask on the next line
		// leaves i unchanged because i stays below 256.
		for(int i=0;i<256;i+=21){
			int e = i&0xFF;
			// The same byte goes into the top three bytes with 0xFF below them. For example, i =
			// 21 gives 0x151515FF, and i = 252 gives 0xFCFCFCFF.
			shades.b(new b_2(e<<8|(e<<24)|(e<<16)|0x000000FF));
		}
		
	}
	
	/**
	 * Gets the single instance of ColorPalette.
	 *
	 * @return single instance of ColorPalette
	 */
	public static ColorPalette getInstance(){
		// The JVM initializes Holder once, on the first call here, and its class initialization
		// locking makes concurrent first calls see a single instance. Calling the public
		// constructor directly still builds a separate palette.
		return Holder.INSTANCE;
	}
	
	/**
	 * Gets the color.
	 *
	 * @param id the id
	 * @return the color
	 */
	public b_2 getColor(int id){
		// id is passed to get without a range check here, and the result is cast to b_2.
		return (b_2) colors.get(id);
	}
	
	/**
	 * Gets the shade.
	 *
	 * @param id the id
	 * @return the shade
	 */
	public b_2 getShade(int id){
		// Reads the 13-entry grey table the same way getColor reads the colors.
		return (b_2) shades.get(id);
	}

	/**
	 * The Class Holder.
	 */
	private abstract static class Holder {
		
		/** The constant INSTANCE. */
		static final ColorPalette INSTANCE = new ColorPalette();
	}

}
