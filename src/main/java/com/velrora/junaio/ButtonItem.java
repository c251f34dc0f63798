/*
 * Holds a button's label, icon resource id and view id; icon and id start at zero.
 */
package com.velrora.junaio;

public class ButtonItem
{
	public String name;
	public int iconResId;
	public int id;

	public ButtonItem (String n)
	{
		name = n;
		iconResId = 0;
		id=0;
	}
}
