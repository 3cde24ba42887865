/*
 * Mutable integer rectangle of position and size, package-access only.
 */
package app.cell;

public class Bounds {
	int x;
	int y;
	int width;
	int height;

	Bounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
