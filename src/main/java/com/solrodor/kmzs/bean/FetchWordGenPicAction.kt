/*
 * Declares no properties and is not a data class, so two instances are equal only if they are the
 * same object.
 */
package com.solrodor.kmzs.bean

class FetchWordGenPicAction()
