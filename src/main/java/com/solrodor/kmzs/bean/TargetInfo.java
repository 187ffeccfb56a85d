/*
 * Interface with no methods. Implementing it only tags a type as TargetInfo.
 */
package com.solrodor.kmzs.bean;

public interface TargetInfo {
}
