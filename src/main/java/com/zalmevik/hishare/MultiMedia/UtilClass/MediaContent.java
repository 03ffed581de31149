/*
 * Holds app-wide media state as static members. It has plain record classes for video, image,
 * music and UPnP items, integer message codes, and mutable lists with selected positions that any
 * class can read or change. Nothing here ties a position to its list, so callers keep them
 * consistent themselves.
 */
package com.zalmevik.hishare.MultiMedia.UtilClass;

import java.util.ArrayList;

public class MediaContent{

    private final static String TAG = "MediaContent";

    /**
     * All fields are public and stay at Java defaults until a caller fills them. The units of time
     * and size are not fixed here.
     */
    public static class VideoInfo {
        public int ID;
        public String title;
        public int time;
        public int size;
        public String filePath;
        public String resolution;
        public String mimeType;
    }
    public static class ImageInfo {
        public int ID;
        public String title;
        public String filePath;
        public String resolution;
        public String date;
    }
    public static class MusicInfo {
        public int ID;
        public String title;
        public int time;
        public int size;
        public String filePath;
        public String artist;
        public String album;
        public String mimeType;
    }
    //Device found by UPnP
    public static class ItemInfo {
        /**
         * The id is a String, unlike the int ID used by the media records.
         */
        public String id;
        public String name;
    }

    //Variables for UPnP
    public final static int Protocol_Close = 30;
    /**
     * The codes 30 to 38 are all distinct, so a receiver can tell them apart in a single switch.
     */
    public final static int Protocol_Close_WifiClose = 32;


    public final static int Protocol_Start = 31;


    //The Intent msg's what of the Search And Add Function to MainActivity
    public final static int ImageSearch_Finished = 33;
    public final static int VideoSearch_Finished = 34;
    public final static int MusicSearch_Finished = 35;
    public final static int Imagepath_Changed = 36;

    public final static int DeleteDialog_Show=37;
    public final static int Delete_OK=38;


    public static ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
    /**
     * -1 means no video is selected. A non-negative value is read as an index into videoList.
     */
    public static int VideoPosition = -1;

    public static ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
    public static int ImagePosition = -1;

    public static ArrayList<MusicInfo> musicList = new ArrayList<MusicInfo>();
    public static int MusicPosition = -1;


    public static String image_filepath = "DCIM";
    public static int SampleSize=40;

    public static int Drift_1=30;

    public static int Drift_2=30;

    //Devices found by UPnP
    public static ArrayList<ItemInfo> deviceList = new ArrayList<ItemInfo>();
    /**
     * -1 means no entry of deviceList is chosen, and devID and devName start empty.
     */
    public static int devListNumb = -1;
    public static String devID = "";
    public static String devName = "";
    public static boolean flag_dlna = false;
    public static int ActivityType=-1;
    public static boolean flag_deleteFile=false;
    /**
     * Positions are boxed, so removing one by value needs an Integer object, because remove(int)
     * removes by index instead.
     */
    public static ArrayList<Integer> deletePos = new ArrayList<Integer>();


    public static int MediaViewPager=-1;

    /**
     * Both stay 0 until set, so integer division by them before then throws ArithmeticException.
     */
    public static int screenWidth=0;
    public static int screenHeight=0;
    /**
     * Unboxing a null element from this list throws NullPointerException.
     */
    public static ArrayList<Boolean> checkBoxInfo = new ArrayList<Boolean>();

}
