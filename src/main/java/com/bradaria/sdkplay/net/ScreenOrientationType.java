/*
 * Names the two screen orientations a caller can choose between.
 */
package com.bradaria.sdkplay.net;

public enum ScreenOrientationType {
	/** 横屏 */
	LANDSCAPE,
	/** 竖屏 */
	PORTRAIT
}
