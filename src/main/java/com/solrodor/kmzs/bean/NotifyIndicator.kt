/*
 * Empty marker class: instances carry no data, only their type.
 */
package com.solrodor.kmzs.bean

class NotifyIndicator
