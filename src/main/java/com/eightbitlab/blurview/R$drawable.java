/*
 * Holds the integer resource id of the blue_noise drawable.
 */
package com.eightbitlab.blurview;

public final class R$drawable
{
    public static int blue_noise = 2131231162;
    
    private R$drawable() {
    }
}
