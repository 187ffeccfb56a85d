/*
 * An empty class with no members, so an instance carries only its type.
 */
package com.solrodor.kmzs.bean

class UpdateUserInfoAction
