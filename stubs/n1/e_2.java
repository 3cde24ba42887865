// Stand-in for libGDX's Cursor.SystemCursor (com.badlogic.gdx.graphics.Cursor), under its obfuscated name n1.e_2.
package n1;

public enum e_2 { Arrow, Hand, HorizontalResize, VerticalResize }
