/*
 * Exposes the int ID of the single transition resource, for code that loads it by field.
 */
package com.solrodor.kmzs;

public final class R$transition {
    public static int image_shared_transition = 0x7F150000;

    private R$transition() {
    }
}
