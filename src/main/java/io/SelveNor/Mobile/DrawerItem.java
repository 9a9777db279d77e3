/*
 * Plain holder that pairs a name with a list of string entries.
 */
package io.SelveNor.Mobile;

import java.util.ArrayList;

public class DrawerItem {
	public String name;
	public ArrayList<String> innerList = new ArrayList<String>();
}
