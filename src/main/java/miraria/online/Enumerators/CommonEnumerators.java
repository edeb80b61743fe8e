/*
 * Groups the app's enums: ImageDirection and ToasterPosition store an int passed to their
 * constructor, and the rest are plain constants.
 */
package miraria.online.Enumerators;

import android.view.Gravity;

public class CommonEnumerators {

	public static enum ImageDirection {
		FLIP_NONE(0), FLIP_VERTICAL(1), FLIP_HORIZONTAL(2);

		private int flip;

		ImageDirection(int direction) {
			this.setDirection(direction);
		}

		public int getDirection() {
			return flip;
		}

		/**
		 * Enum constants are single shared instances, so a value set here is seen by every later
		 * getDirection call on that constant.
		 */
		public void setDirection(int flip) {
			this.flip = flip;
		}
	};

	public static enum ToasterPosition {
		/**
		 * Corner values OR a vertical and a horizontal Gravity flag, so TOPLEFT holds both the TOP
		 * and LEFT bits.
		 */
		TOP(Gravity.TOP), TOPLEFT(Gravity.TOP | Gravity.LEFT), TOPRIGHT(
				Gravity.TOP | Gravity.RIGHT), CENTER(Gravity.CENTER), CENTERLEFT(
				Gravity.CENTER_VERTICAL | Gravity.LEFT), CENTERRIGHT(
				Gravity.CENTER_VERTICAL | Gravity.RIGHT), BOTTOM(
				Gravity.BOTTOM), BOTTOMLEFT(Gravity.BOTTOM | Gravity.LEFT), BOTTOMRIGHT(
				Gravity.BOTTOM | Gravity.RIGHT), NOGRAVITY(Gravity.NO_GRAVITY);

		private int position;

		ToasterPosition(int position) {
			this.setPosition(position);
		}

		public int getPosition() {
			return position;
		}

		/**
		 * Changes the shared constant everywhere, as with ImageDirection.
		 */
		public void setPosition(int position) {
			this.position = position;
		}
	};

	public static enum GameDifficulty {
		EASY, NORMAL, HARD
	}

	public static enum SkinSquaresColor {
		BLUE, GREEN
	}

	public static enum GameOnlineState {
		WIN, LOST, OTHER
	}

	public static enum Common {
		CLASSIC, ARCADE, ONLINE, SINGLE, HIGHSCORES, SETTINGS, MORE, FACEBOOK, SHARE, RATE, BUY, HELP, HOMEANDROID, MENU, NEWGAME, JOINGAME, GETCOINS, ACHIEVEMENTS, GOSOCIAL, CHALLENGE
	}

}
