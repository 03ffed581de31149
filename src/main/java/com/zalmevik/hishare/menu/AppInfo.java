/*
 * Mutable record for one application: names and introductions in three language variants, version,
 * link and size details, plus a local save path and flags for install, update and download state.
 */
package com.zalmevik.hishare.menu;

public class AppInfo {
	public int id;
	public String packageName;
	public String cnName;
	public String enName;
	public String downTimes;
	public String verName;
	public String curVerName;
	public String link;
	public int size;
	public String sizeHuman;
	public String prevlink;
	public String cnIntroduce;
	public String enIntroduce;
	public String twName;
	public String twIntroduce;
	public String className;
	public int verCode;
	public String savePath;
	public String fileName;
	public String curSize;
	public boolean hasInstall;
	public boolean needUpdate;
	public boolean hasStartDownload;// 已开始下载
	public boolean isDownloading;// 开始下载，需更改图标
}
