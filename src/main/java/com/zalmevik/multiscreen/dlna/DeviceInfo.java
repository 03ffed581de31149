/*
 * Holds one device's id, name, IP info, four icon strings and render info as public string fields,
 * which the constructor fills with copies.
 */
package com.zalmevik.multiscreen.dlna;

public class DeviceInfo 
{
	public String dev_id;
	public String dev_name;
	public String dev_ipinfo;
	public String dev_icon1;
	public String dev_icon2;
	public String dev_icon3;
	public String dev_icon4;
	public String dev_renderinfo;
	
	/**
	 * Each argument is copied with new String, so a null argument throws NullPointerException.
	 */
	public DeviceInfo(
	    String id, String name, String ipinfo, 
	    String icon1, String icon2, String icon3, String icon4, String renderinfo)
	{
		dev_id = new String(id);
		dev_name = new String(name);
		dev_ipinfo = new String(ipinfo);
		dev_icon1 = new String(icon1);
		dev_icon2 = new String(icon2);
		dev_icon3 = new String(icon3);
		dev_icon4 = new String(icon4);
		dev_renderinfo = new String(renderinfo);
	}
}
