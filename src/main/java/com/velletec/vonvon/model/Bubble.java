/*
 * Immutable value: a bubble's drawable resource id, the side it points to, and its text colour id,
 * all fixed at construction.
 */
package com.velletec.vonvon.model;

/**
 * One speech bubble: its drawable, which side it points to, and the colour resource of its text.
 */
public class Bubble {
    private int image;
    private boolean isRight;
    private int textColor;

    public Bubble(int image, boolean isRight, int textColor) {
        this.image = image;
        this.isRight = isRight;
        this.textColor = textColor;
    }

    public int getImage() {
        return image;
    }

    public int getTextColor() {
        return textColor;
    }
}
