/*
 * Holds the integer resource id of the blur overlay colour attribute.
 */
package com.eightbitlab.blurview;

public final class R$attr
{
    public static int blurOverlayColor = 2130968745;
    
    private R$attr() {
    }
}
