/*
 * Page of HomePreChildObj items with a hasNext flag beside the list.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class HomeAssistantObj {

	public boolean hasNext;
	public List<HomePreChildObj> data;
}
