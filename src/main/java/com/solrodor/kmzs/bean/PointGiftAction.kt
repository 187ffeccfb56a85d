/*
 * Carries a count of points as a Long in one immutable field.
 */
package com.solrodor.kmzs.bean

class PointGiftAction(val points:Long)
