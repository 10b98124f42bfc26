package com.sytavia.manager;

/**
 * Attribute sets the custom views read by index.
 */
public class StyleableAttrs {
	/** ImgTextButton: pressed/normal background colour, pressed/normal image, image top, height
	 * and width, text, pressed/normal text colour, text size, text bottom padding */
	public static final int[] IMG_TEXT_BUTTON = R.styleable.ImgTextButton;
}
