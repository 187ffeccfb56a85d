/*
 * Lists the BlurView attribute ids and the index of the overlay colour within that array.
 */
package com.eightbitlab.blurview;

public final class R$styleable
{
    public static int[] BlurView;
    /**
     * Index 0 is the array's only entry, equal to R$attr.blurOverlayColor.
     */
    public static int BlurView_blurOverlayColor = 0;
    
    static {
        R$styleable.BlurView = new int[] { 2130968745 };
    }
    
    private R$styleable() {
    }
}
