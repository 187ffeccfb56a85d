/*
 * Empty class. An instance carries no data, only its type.
 */
package com.solrodor.kmzs.bean;

public class UnresgiterEvent {
}
