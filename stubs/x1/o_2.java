// Stand-in for libGDX's Table (com.badlogic.gdx.scenes.scene2d.ui.Table), under its obfuscated name x1.o_2.
// Lays its cells out in rows and columns: each column as wide as its widest cell, each row as high as its
// highest, plus padding and spacing; spare room goes to expanded columns/rows, and the whole grid is aligned
// in the table (center by default). Also carries the ListView names its callers use (addItem, addRow, ...).
package x1;

import java.util.ArrayList;

import v1.f_2;

public class o_2 extends v1.j_2 {
	final ArrayList<Cell> cells = new ArrayList<>();
	private Cell rowDefaults = new Cell();
	private final Cell cellDefaults = new Cell();
	private float padTop, padLeft, padBottom, padRight;
	private int align = 1;
	private y1.Drawable background;
	private boolean needsLayout = true;
	private float laidW = -1, laidH = -1;

	public o_2() {
		rowDefaults.table = this;
	}

	// ---- cells ----

	public Cell add(f_2 actor) {
		Cell cell = new Cell();
		cell.table = this;
		cell.set(rowDefaults);
		cell.actor = actor;
		cells.add(cell);
		if (actor != null) {
			addActor(actor);
		}
		invalidate();
		return cell;
	}

	/** An empty cell. */
	public Cell add() {
		return add((f_2) null);
	}

	/** add */
	public Cell s1(f_2 actor) {
		return add(actor);
	}

	/** A list's item: the actor in a row of its own (as the vote menu lists its settings). */
	public Cell addItem(f_2 actor) {
		return addRow(actor);
	}

	/** Adds the actor in a row of its own. */
	public Cell addRow(f_2 actor) {
		Cell cell = add(actor);
		row();
		return cell;
	}

	/** Ends the current row; returns the defaults of the cells of the next row. */
	public Cell row() {
		if (!cells.isEmpty() && !cells.get(cells.size() - 1).endRow) {
			cells.get(cells.size() - 1).endRow = true;
			invalidate();
		}
		rowDefaults = new Cell();
		rowDefaults.table = this;
		rowDefaults.set(cellDefaults);
		return rowDefaults;
	}

	/** row */
	public Cell R1() {
		return row();
	}

	/** row */
	public Cell endRow() {
		return row();
	}

	/** The cells, in order. */
	public z1.c_2<Cell> getCells() {
		z1.c_2<Cell> out = new z1.c_2<Cell>();
		for (Cell c : cells) {
			out.b(c);
		}
		return out;
	}

	/** getCells */
	public z1.c_2<Cell> F1() {
		return getCells();
	}

	/** getCells */
	public z1.c_2<Cell> getRows() {
		return getCells();
	}

	@Override
	public boolean removeActor(f_2 actor, boolean unfocus) {
		boolean removed = super.removeActor(actor, unfocus);
		if (removed) {
			for (Cell c : cells) {
				if (c.actor == actor) {
					c.actor = null;
				}
			}
		}
		return removed;
	}

	@Override
	public void clearChildren(boolean unfocus) {
		super.clearChildren(unfocus);
		cells.clear();
		rowDefaults = new Cell();
		rowDefaults.table = this;
		rowDefaults.set(cellDefaults);
		invalidate();
	}

	/** clearChildren */
	public void X0() {
		clearChildren();
	}

	/** Drops the cells and the table's settings. */
	public void reset() {
		clearChildren();
		padTop = padLeft = padBottom = padRight = 0;
		align = 1;
		background = null;
		cellDefaults.set(new Cell());
		rowDefaults.set(cellDefaults);
	}

	// ---- table settings ----

	public o_2 pad(float pad) {
		return pad(pad, pad, pad, pad);
	}

	/** pad */
	public o_2 N1(float pad) {
		return pad(pad);
	}

	public o_2 pad(float top, float left, float bottom, float right) {
		padTop = top;
		padLeft = left;
		padBottom = bottom;
		padRight = right;
		invalidate();
		return this;
	}

	/** pad(top, left, bottom, right) */
	public o_2 M1(float top, float left, float bottom, float right) {
		return pad(top, left, bottom, right);
	}

	public o_2 padBottom(float pad) {
		padBottom = pad;
		invalidate();
		return this;
	}

	/** padBottom */
	public o_2 O1(float pad) {
		return padBottom(pad);
	}

	public o_2 padLeft(float pad) {
		padLeft = pad;
		invalidate();
		return this;
	}

	/** padLeft */
	public o_2 P1(float pad) {
		return padLeft(pad);
	}

	public o_2 padRight(float pad) {
		padRight = pad;
		invalidate();
		return this;
	}

	/** padRight */
	public o_2 Q1(float pad) {
		return padRight(pad);
	}

	/** Puts the grid at the top of the table. */
	public o_2 top() {
		align = (align | 2) & ~4;
		invalidate();
		return this;
	}

	/** top */
	public o_2 T1() {
		return top();
	}

	public o_2 bottom() {
		align = (align | 4) & ~2;
		invalidate();
		return this;
	}

	/** bottom */
	public o_2 v1() {
		return bottom();
	}

	public o_2 left() {
		align = (align | 8) & ~16;
		invalidate();
		return this;
	}

	/** left */
	public o_2 K1() {
		return left();
	}

	/** Lists start at the top left. */
	public void setup() {
		top().left();
	}

	/** Lists start at the top left. */
	public void init() {
		setup();
	}

	/** New cells fill and take the spare width. */
	public void setFillWidth() {
		cellDefaults.expandX = true;
		cellDefaults.fillX = true;
		rowDefaults.expandX = true;
		rowDefaults.fillX = true;
	}

	/** New cells keep 10 units between each other. */
	public void setSpacing() {
		cellDefaults.space(10f);
		rowDefaults.space(10f);
	}

	public void setBackground(y1.Drawable background) {
		this.background = background;
		invalidate();
	}

	/** setBackground */
	public void S1(y1.Drawable background) {
		setBackground(background);
	}

	public y1.Drawable getBackground() {
		return background;
	}

	// ---- layout ----

	@Override
	public void invalidate() {
		needsLayout = true;
	}

	/** invalidate */
	public void d() {
		invalidate();
	}

	/** Lays the cells out now. */
	public void refresh() {
		invalidate();
		validate();
	}

	public void validate() {
		if (needsLayout || laidW != getWidth() || laidH != getHeight()) {
			layout();
		}
	}

	/** Sizes the table to its preferred size and lays it out. */
	public void pack() {
		setSize(getPrefWidth(), getPrefHeight());
		layout();
	}

	@Override
	protected void sizeChanged() {
		invalidate();
	}

	public float getPrefWidth() {
		return computeSize(true);
	}

	public float getPrefHeight() {
		return computeSize(false);
	}

	/** getPrefHeight */
	public float c() {
		return getPrefHeight();
	}

	/** getPrefHeight */
	public float b() {
		return getPrefHeight();
	}

	static float prefWidth(f_2 a) {
		if (a == null) {
			return 0;
		}
		if (a instanceof o_2) {
			return ((o_2) a).getPrefWidth();
		}
		return a.getWidth();
	}

	static float prefHeight(f_2 a) {
		if (a == null) {
			return 0;
		}
		if (a instanceof o_2) {
			return ((o_2) a).getPrefHeight();
		}
		return a.getHeight();
	}

	/** Grid position of each cell; returns {columns, rows}. */
	private int[] place() {
		int col = 0, row = 0, columns = 0;
		for (Cell c : cells) {
			c.column = col;
			c.row = row;
			col += c.colspan;
			columns = Math.max(columns, col);
			if (c.endRow) {
				col = 0;
				row++;
			}
		}
		int rows = cells.isEmpty() ? 0 : (cells.get(cells.size() - 1).endRow ? row : row + 1);
		return new int[] { columns, rows };
	}

	private float cellPrefW(Cell c) {
		return Float.isNaN(c.width) ? prefWidth(c.actor) : c.width;
	}

	private float cellPrefH(Cell c) {
		return Float.isNaN(c.height) ? prefHeight(c.actor) : c.height;
	}

	private float left(Cell c) {
		return c.padLeft + (c.column > 0 ? c.spaceLeft : 0);
	}

	private float right(Cell c, int columns) {
		return c.padRight + (c.column + c.colspan < columns ? c.spaceRight : 0);
	}

	private float top(Cell c) {
		return c.padTop + (c.row > 0 ? c.spaceTop : 0);
	}

	private float bottom(Cell c, int rows) {
		return c.padBottom + (c.row < rows - 1 ? c.spaceBottom : 0);
	}

	/** Column widths and row heights: {colW, rowH}. */
	private float[][] measure(int columns, int rows) {
		float[] colW = new float[columns];
		float[] rowH = new float[rows];
		for (Cell c : cells) {
			float h = cellPrefH(c) + top(c) + bottom(c, rows);
			rowH[c.row] = Math.max(rowH[c.row], h);
			if (c.colspan == 1) {
				colW[c.column] = Math.max(colW[c.column], cellPrefW(c) + left(c) + right(c, columns));
			}
		}
		for (Cell c : cells) {
			if (c.colspan == 1) {
				continue;
			}
			int end = Math.min(columns, c.column + c.colspan);
			float w = cellPrefW(c) + left(c) + right(c, columns), have = 0;
			for (int i = c.column; i < end; i++) {
				have += colW[i];
			}
			if (w > have) {
				float extra = (w - have) / (end - c.column);
				for (int i = c.column; i < end; i++) {
					colW[i] += extra;
				}
			}
		}
		return new float[][] { colW, rowH };
	}

	private float computeSize(boolean width) {
		sizeFixedCells();
		int[] grid = place();
		float[][] m = measure(grid[0], grid[1]);
		float sum = 0;
		for (float v : width ? m[0] : m[1]) {
			sum += v;
		}
		sum += width ? padLeft + padRight : padTop + padBottom;
		if (background != null) {
			sum = Math.max(sum, width ? background.getMinWidth() : background.getMinHeight());
		}
		return sum;
	}

	/** Actors in cells of a fixed width get that width first, so wrapping labels know their height. */
	private void sizeFixedCells() {
		for (Cell c : cells) {
			if (c.actor != null && !Float.isNaN(c.width) && !c.fillX && c.actor.getWidth() != c.width) {
				c.actor.setWidth(c.width);
			}
		}
	}

	/** Places and sizes every cell's actor. */
	@Override
	public void layout() {
		float width = getWidth(), height = getHeight();
		needsLayout = false;
		laidW = width;
		laidH = height;
		sizeFixedCells();
		int[] grid = place();
		int columns = grid[0], rows = grid[1];
		if (columns == 0 || rows == 0) {
			return;
		}
		float[][] m = measure(columns, rows);
		float[] colW = m[0], rowH = m[1];
		float prefW = 0, prefH = 0;
		for (float v : colW) {
			prefW += v;
		}
		for (float v : rowH) {
			prefH += v;
		}
		float availW = width - padLeft - padRight, availH = height - padTop - padBottom;
		// spare room to expanded columns and rows
		boolean[] expCol = new boolean[columns], expRow = new boolean[rows];
		int nExpCol = 0, nExpRow = 0;
		for (Cell c : cells) {
			if (c.expandX && !expCol[c.column]) {
				expCol[c.column] = true;
				nExpCol++;
			}
			if (c.expandY && !expRow[c.row]) {
				expRow[c.row] = true;
				nExpRow++;
			}
		}
		if (nExpCol > 0 && availW > prefW) {
			float extra = (availW - prefW) / nExpCol;
			for (int i = 0; i < columns; i++) {
				if (expCol[i]) {
					colW[i] += extra;
				}
			}
			prefW = availW;
		}
		if (nExpRow > 0 && availH > prefH) {
			float extra = (availH - prefH) / nExpRow;
			for (int i = 0; i < rows; i++) {
				if (expRow[i]) {
					rowH[i] += extra;
				}
			}
			prefH = availH;
		}
		// align the grid in the table
		float gridX = padLeft, gridTop = height - padTop;
		if ((align & 16) != 0) {
			gridX = width - padRight - prefW;
		} else if ((align & 8) == 0) {
			gridX = padLeft + (availW - prefW) / 2;
		}
		if ((align & 4) != 0) {
			gridTop = padBottom + prefH;
		} else if ((align & 2) == 0) {
			gridTop = height - padTop - (availH - prefH) / 2;
		}
		float[] colX = new float[columns];
		float[] rowTop = new float[rows];
		float acc = 0;
		for (int i = 0; i < columns; i++) {
			colX[i] = gridX + acc;
			acc += colW[i];
		}
		acc = 0;
		for (int i = 0; i < rows; i++) {
			rowTop[i] = gridTop - acc;
			acc += rowH[i];
		}
		for (Cell c : cells) {
			if (c.actor == null) {
				continue;
			}
			int end = Math.min(columns, c.column + c.colspan);
			float spanW = 0;
			for (int i = c.column; i < end; i++) {
				spanW += colW[i];
			}
			float l = left(c), t = top(c);
			float cellW = spanW - l - right(c, columns);
			float cellH = rowH[c.row] - t - bottom(c, rows);
			float w = c.fillX ? cellW : Math.min(cellPrefW(c), cellW);
			float h = c.fillY ? cellH : Math.min(cellPrefH(c), cellH);
			float x = colX[c.column] + l;
			if ((c.align & 16) != 0) {
				x += cellW - w;
			} else if ((c.align & 8) == 0) {
				x += (cellW - w) / 2;
			}
			float cellTop = rowTop[c.row] - t;
			float y = cellTop - h;
			if ((c.align & 4) != 0) {
				y = cellTop - cellH;
			} else if ((c.align & 2) == 0) {
				y = cellTop - cellH + (cellH - h) / 2;
			}
			if (c.actor.getWidth() != w) {
				c.actor.setWidth(w);
			}
			if (c.actor.getHeight() != h) {
				c.actor.setHeight(h);
			}
			c.actor.setPosition(x, y);
			if (c.actor instanceof o_2) {
				((o_2) c.actor).validate();
			}
		}
	}

	@Override
	public void j(float delta) {
		validate();
		super.j(delta);
	}

	@Override
	public void t(o1.Batch batch, float parentAlpha) {
		validate();
		if (background != null) {
			n1.b_2 c = batch.J();
			float r = c.a, g = c.b, b = c.c, a = c.d;
			n1.b_2 tint = getColor();
			batch.G(tint.a, tint.b, tint.c, tint.d * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
			batch.G(r, g, b, a);
		}
		super.t(batch, parentAlpha);
	}
}
