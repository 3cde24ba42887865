// Stand-in for libGDX's Cell (com.badlogic.gdx.scenes.scene2d.ui.Cell), kept under the alias x1.Cell (x1.b_2 is another).
// A slot of a Table: its actor, explicit size, padding, spacing, expand, fill, alignment and column span.
package x1;

import v1.f_2;

public class Cell {
	f_2 actor;
	o_2 table;
	float width = Float.NaN, height = Float.NaN;
	float padTop, padLeft, padBottom, padRight;
	float spaceTop, spaceLeft, spaceBottom, spaceRight;
	boolean expandX, expandY, fillX, fillY;
	int align = 1;
	int colspan = 1;
	boolean endRow;
	int column, row;

	public Cell() {
	}

	/** Copies the settings (not the actor) of the defaults. */
	void set(Cell d) {
		width = d.width;
		height = d.height;
		padTop = d.padTop;
		padLeft = d.padLeft;
		padBottom = d.padBottom;
		padRight = d.padRight;
		spaceTop = d.spaceTop;
		spaceLeft = d.spaceLeft;
		spaceBottom = d.spaceBottom;
		spaceRight = d.spaceRight;
		expandX = d.expandX;
		expandY = d.expandY;
		fillX = d.fillX;
		fillY = d.fillY;
		align = d.align;
		colspan = d.colspan;
	}

	private Cell changed() {
		if (table != null) {
			table.invalidate();
		}
		return this;
	}

	public f_2 getActor() {
		return actor;
	}

	/** getActor */
	public f_2 f() {
		return getActor();
	}

	/** getActor */
	public f_2 getItem() {
		return getActor();
	}

	public Cell setActor(f_2 newActor) {
		if (actor != newActor) {
			if (actor != null && table != null && actor.getParent() == table) {
				actor.remove();
			}
			actor = newActor;
			if (newActor != null && table != null) {
				table.addActor(newActor);
			}
		}
		return this;
	}

	/** width */
	public Cell setWidth(float width) {
		return width(width);
	}

	public Cell width(float width) {
		this.width = width;
		return changed();
	}

	/** width */
	public Cell u(float width) {
		return width(width);
	}

	public Cell height(float height) {
		this.height = height;
		return changed();
	}

	/** height */
	public Cell g(float height) {
		return height(height);
	}

	public Cell size(float width, float height) {
		this.width = width;
		this.height = height;
		return changed();
	}

	/** size */
	public Cell setSize(float width, float height) {
		return size(width, height);
	}

	/** size */
	public Cell q(float width, float height) {
		return size(width, height);
	}

	public Cell pad(float pad) {
		return pad(pad, pad, pad, pad);
	}

	public Cell pad(float top, float left, float bottom, float right) {
		padTop = top;
		padLeft = left;
		padBottom = bottom;
		padRight = right;
		return changed();
	}

	public Cell padTop(float pad) {
		padTop = pad;
		return changed();
	}

	/** padTop */
	public Cell n(float pad) {
		return padTop(pad);
	}

	public Cell padBottom(float pad) {
		padBottom = pad;
		return changed();
	}

	/** padBottom */
	public Cell k(float pad) {
		return padBottom(pad);
	}

	public Cell padLeft(float pad) {
		padLeft = pad;
		return changed();
	}

	/** padLeft */
	public Cell l(float pad) {
		return padLeft(pad);
	}

	/** padLeft (DonateMenu: the sale badge is shifted onto the button before it) */
	public Cell setX(float pad) {
		return padLeft(pad);
	}

	public Cell padRight(float pad) {
		padRight = pad;
		return changed();
	}

	/** padRight */
	public Cell m(float pad) {
		return padRight(pad);
	}

	/** Space between this cell and its neighbours (not at the table's edges). */
	public Cell space(float space) {
		spaceTop = spaceLeft = spaceBottom = spaceRight = space;
		return changed();
	}

	/** space */
	public Cell spacing(float space) {
		return space(space);
	}

	public Cell spaceBottom(float space) {
		spaceBottom = space;
		return changed();
	}

	/** spaceBottom */
	public Cell t(float space) {
		return spaceBottom(space);
	}

	/** spaceBottom (AchievementsScreen: room under a block whose labels hang below it) */
	public Cell s(float space) {
		return spaceBottom(space);
	}

	public Cell expandX() {
		expandX = true;
		return changed();
	}

	public Cell left() {
		align = (align | 8) & ~16;
		return changed();
	}

	/** left */
	public Cell i() {
		return left();
	}

	public Cell align(int align) {
		this.align = align;
		return changed();
	}

	/** align */
	public Cell a(int align) {
		return align(align);
	}

	public Cell colspan(int colspan) {
		this.colspan = Math.max(1, colspan);
		return changed();
	}

	/** colspan */
	public Cell c(int colspan) {
		return colspan(colspan);
	}

	/** Ends the row after this cell; returns the table's defaults for the next row. */
	public Cell end() {
		return table == null ? this : table.row();
	}
}
