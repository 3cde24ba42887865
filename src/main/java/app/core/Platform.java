/*
 * Static helpers over the libGDX Gdx globals. They report which application type is running and
 * compute two scale factors from screen density and safe-area insets. They also pass fullscreen
 * and on-screen keyboard settings through to Gdx.input. Both scale methods return 0 on desktop or
 * when no inset is reported. Otherwise they divide by bases taken from AppController's video
 * layout.
 */
package app.core;

import java.util.Locale;

public abstract class Platform {

	/**
	 * True when any of the four safe-area insets is positive, which means the display reports an
	 * inset area on at least one side.
	 */
	private static boolean hasStatsValue() {
		return com.badlogic.gdx.Gdx.graphics.getSafeInsetLeft() > 0 || com.badlogic.gdx.Gdx.graphics.getSafeInsetTop() > 0 || com.badlogic.gdx.Gdx.graphics.getSafeInsetRight() > 0 || com.badlogic.gdx.Gdx.graphics.getSafeInsetBottom() > 0;
	}

	/**
	 * Computes density times 20, plus the bottom inset, divided by the layout's scale base.
	 * Example: density 2, bottom inset 40 and base 100 give (40 + 40) / 100 = 0.8.
	 */
	public static float getTotalScale() {
		return Platform.isDesktop() || !hasStatsValue()
				? 0 : (com.badlogic.gdx.Gdx.graphics.getDensity() * 20 + com.badlogic.gdx.Gdx.graphics.getSafeInsetBottom()) / AppController.getVideoInfo().getScaleBase();
	}

	/**
	 * Computes density times 6 divided by the pixel base, with the same zero cases as
	 * getTotalScale. Example: density 3 with base 9 gives 18 / 9 = 2.
	 */
	public static float getPixelScale() {
		return Platform.isDesktop() || !hasStatsValue() ? 0
				: com.badlogic.gdx.Gdx.graphics.getDensity() * 6 / AppController.getVideoInfo().getPixelBase();
	}

	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public static boolean isAndroid() {
		return com.badlogic.gdx.Gdx.app.getType() == h1.Application.ApplicationType.Android;
	}

	public static boolean isDesktop() {
		return com.badlogic.gdx.Gdx.app.getType() == h1.Application.ApplicationType.Desktop;
	}

	public static boolean isIos() {
		return com.badlogic.gdx.Gdx.app.getType() == h1.Application.ApplicationType.iOS;
	}

	public static boolean isMobile() {
		return com.badlogic.gdx.Gdx.app.getType() == h1.Application.ApplicationType.Android
				|| com.badlogic.gdx.Gdx.app.getType() == h1.Application.ApplicationType.iOS;
	}

	public static boolean isWebGl() {
		return com.badlogic.gdx.Gdx.app.getType() == h1.Application.ApplicationType.WebGL;
	}

	/**
	 * The JVM reads this property when networking starts up, so it only takes effect if set before
	 * the first socket is created.
	 */
	public static void preferIpv4() {
		System.setProperty("java.net.preferIPv4Stack", "true");
	}

	public static void setFullscreen(boolean to) {
		com.badlogic.gdx.Gdx.input.setFullscreen(to);
	}

	public static void applyConfig(boolean on, com.badlogic.gdx.Input.OnscreenKeyboardType conf) {
		com.badlogic.gdx.Gdx.input.applyConfig(on, conf);
	}

	/** A value callback, implemented under either name (onValue raw, accept typed); each calls the other. */
	public interface Listener<T> {
		/**
		 * An implementer must override at least one of the two methods, because each default calls
		 * the other. The cast to T is unchecked, so a wrong argument type fails inside accept
		 * rather than here.
		 */
		@SuppressWarnings("unchecked")
		default void onValue(Object arg) {
			accept((T) arg);
		}

		default void accept(T value) {
			onValue(value);
		}
	}

	/** A mouse pointer is there on the desktop. */
	public static boolean hasMouse() {
		return isDesktop();
	}
}
