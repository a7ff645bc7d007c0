/*
 * Static holder for one shared setting; downloadPath stays null until it is set.
 */
package wen.pub.sheng;

/**
 * Settings shared between the app's packages. sjwmain sets downloadPath at start-up to the app's
 * download directory.
 */
public final class ShareConfig {
	public static String downloadPath;
}
