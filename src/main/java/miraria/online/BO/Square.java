/*
 * A button that is also one cell of the puzzle grid, carrying its X and Y coordinates and a flag
 * that marks the empty square.
 */
package miraria.online.BO;

import android.content.Context;
import android.widget.Button;

public class Square extends Button {
	private int Coord_X;
	private int Coord_Y;
	/**
	 * True only for the blank cell.
	 */
	private boolean IsEmptySquare;

	public Square(Context context) {
		super(context);
	}

	public void setCoord_X(int Coord_XPar) {
		Coord_X = Coord_XPar;
	}

	public int getCoord_X() {
		return Coord_X;
	}

	public void setCoord_Y(int Coord_YPar) {
		Coord_Y = Coord_YPar;
	}

	public int getCoord_Y() {
		return Coord_Y;
	}

	public void setIsEmptySquare(boolean IsEmptySquarePar) {
		IsEmptySquare = IsEmptySquarePar;
	}

	public boolean getIsEmptySquare() {
		return IsEmptySquare;
	}

}
