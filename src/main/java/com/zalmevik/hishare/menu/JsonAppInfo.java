/*
 * Holds one application's entry as private fields, each with a plain getter and setter: package
 * name, names and subtitles in simplified, traditional and English variants, download count,
 * version name and code, link, size, preview link and a class name. Accessor names keep the
 * fields' underscores, so bean-style tools that take property names from getters see names such as
 * down_times and aname_eng.
 */
package com.zalmevik.hishare.menu;

public class JsonAppInfo {
	private int id;
	private String pname;
	private String aname;
	private String aname_eng;
	private String aname_traditional_ch;
	private String subtitle_simplified;
	private String subtitle_traditional;
	private String subtitle_eng;
	/**
	 * Stored as an int here, while AppInfo keeps downTimes as a String, so copying between the two
	 * needs a conversion.
	 */
	private int down_times;
	private String vname;
	private String link;
	private int size;
	private String prevlink;
	private String package_class;
	/**
	 * The version code is numeric beside the string vname, so only this value can be ordered with
	 * a plain integer comparison.
	 */
	private int vcode;

	public String getAname_eng() {
		return aname_eng;
	}

	/**
	 * Setters store the argument unchecked, so a null or empty value comes back unchanged from the
	 * matching getter.
	 */
	public void setAname_eng(String aname_eng) {
		this.aname_eng = aname_eng;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public int getDown_times() {
		return down_times;
	}

	public void setDown_times(int down_times) {
		this.down_times = down_times;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getPrevlink() {
		return prevlink;
	}

	public void setPrevlink(String prevlink) {
		this.prevlink = prevlink;
	}

	public String getPackage_class() {
		return package_class;
	}

	public void setPackage_class(String package_class) {
		this.package_class = package_class;
	}

	public int getVcode() {
		return vcode;
	}

	public void setVcode(int vcode) {
		this.vcode = vcode;
	}

	public String getAname_traditional_ch() {
		return aname_traditional_ch;
	}

	public void setAname_traditional_ch(String aname_traditional_ch) {
		this.aname_traditional_ch = aname_traditional_ch;
	}

	public String getSubtitle_simplified() {
		return subtitle_simplified;
	}

	public void setSubtitle_simplified(String subtitle_simplified) {
		this.subtitle_simplified = subtitle_simplified;
	}

	public String getSubtitle_eng() {
		return subtitle_eng;
	}

	public void setSubtitle_eng(String subtitle_eng) {
		this.subtitle_eng = subtitle_eng;
	}

	public String getSubtitle_traditional() {
		return subtitle_traditional;
	}

	public void setSubtitle_traditional(String subtitle_traditional) {
		this.subtitle_traditional = subtitle_traditional;
	}
}
