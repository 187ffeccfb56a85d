/*
 * Declares no fields or methods, so it carries no data of its own.
 */
package com.solrodor.kmzs.bean;

public class WordGenPicQueryInfo {
}
