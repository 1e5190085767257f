/*
 * Abstract screen that passes a null game to Screen and shares static menu position, spacing and
 * visibility fields.
 */
package app.progress;

import screens.Screen;

public abstract class BaseScreen extends Screen {

	protected BaseScreen() {
		super(null);
	}

	public static int menuX;
	public static int menuY;
	public static int menuSpacing;
	public static Boolean menuVisible;
}
