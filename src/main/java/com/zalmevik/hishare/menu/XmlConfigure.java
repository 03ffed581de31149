/*
 * Keeps the app catalogue text in a file under external storage, with a built-in default catalogue
 * used when that file is missing or empty. writeXml overwrites the file, readXml returns its
 * contents or the default, and getDefaultStr gives JsonClass the default to fall back on when a
 * text fails to parse.
 */
package com.zalmevik.hishare.menu;

import android.os.Environment;

import com.zalmevik.hishare.Utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.util.EncodingUtils;

public class XmlConfigure {

	/**
	 * Has the shape the parser expects: an object whose "content" holds an "apps" array, each
	 * entry carrying the fields parseJsonMulti reads.
	 */
	private String defaultXmlString="{ \"status\": \"ok\", \"content\": { \"apps\": [{ \"id\":0, \"pname\":\"com.HisenseMultiScreen.Phone.TvProgramGather\", \"package_class\":\"com.HisenseMultiScreen.HisenseMultiScreenSelectActivity\", \"aname\":\"电视汇\", \"aname_eng\":\"TV Show\", \"aname_simplified_ch\":\"电视汇\", \"aname_traditional_ch\":\"電視匯\", \"subtitle_simplified\":\"海信核心应用，新的看电视方式\", \"subtitle_traditional\":\"海信核心應用，新的看電視方式\", \"subtitle_eng\":\"New way to watch TV\", \"pclass\":0, \"down_times\":100, \"prevlink\":\"http://apps.example/nettv/multiscreens/api/apks/HisenseTVEPG.png\", \"vcode\":30010011, \"vname\":\"3.01.011\", \"size\":4713372, \"link\":\"http://apps.example/nettv/multiscreens/api/apks/HisenseTVEPG.apk\" },{ \"id\":1, \"pname\":\"com.HisenseMultiScreen.Phone.ControlByMind\", \"package_class\":\"com.HisenseMultiScreen.HisenseMultiScreenSelectActivity\", \"aname\":\"随心控\", \"aname_eng\":\"Watch TV\", \"aname_simplified_ch\":\"随心控\", \"aname_traditional_ch\":\"隨心控\", \"subtitle_simplified\":\"海信核心应用，新的操控方式\", \"subtitle_traditional\":\"海信核心應用，新的操控方式\", \"subtitle_eng\":\"The new control methods\", \"pclass\":0, \"down_times\":100, \"prevlink\":\"http://apps.example/nettv/multiscreens/api/apks/HisenseTSControl.png\", \"vcode\":3, \"vname\":\"3.0\", \"size\":20795178, \"link\":\"http://apps.example/nettv/multiscreens/api/apks/HisenseTSControl.apk\" },{ \"id\":2, \"pname\":\"com.HisenseMultiScreen.Voice\", \"package_class\":\"com.HisenseMultiScreen.Voice.Voice_Activity\", \"aname\":\"语音助手\", \"aname_eng\":\"Voice Assistant\", \"aname_simplified_ch\":\"语音助手\", \"aname_traditional_ch\":\"語音助手\", \"subtitle_simplified\":\"移动版语音助手\", \"subtitle_traditional\":\"移動版語音助手\", \"subtitle_eng\":\"Mobile voice assistant\", \"pclass\":0, \"down_times\":100, \"prevlink\":\"http://apps.example/nettv/multiscreens/api/apks/HisenseVoiceAss.png\", \"vcode\":10000004, \"vname\":\"1.00.004\", \"size\":3269204, \"link\":\"http://apps.example/nettv/multiscreens/api/apks/HisenseVoiceAss.apk\" },{ \"id\":4, \"pname\":\"com.zalmevik.wirelessheadset\", \"package_class\":\"\", \"aname\":\"传音入密\", \"aname_eng\":\"Voice to me\", \"aname_simplified_ch\":\"传音入密\", \"aname_traditional_ch\":\"傳音入密\", \"subtitle_simplified\":\"将电视的声音发送给移动设备\", \"subtitle_traditional\":\"將電視的聲音發送給移動設備\", \"subtitle_eng\":\"Transfer voice from TV to mobile devices\", \"pclass\":3, \"down_times\":100, \"prevlink\":\"http://apps.example/nettv/multiscreens/api/apks/HisenseWirelessHeadset.png\", \"vcode\":10000010, \"vname\":\"1.00.010\", \"size\":311297, \"link\":\"http://apps.example/nettv/multiscreens/api/apks/HisenseWirelessHeadset.apk\" }],\"page\": 1, \"total\": 4} }";

	/**
	 * Evaluated when the object is constructed, from the external storage root.
	 */
	private String dirPath=Environment.getExternalStorageDirectory().toString()+"/hisense/configure";
	private String xmlName="appConfigure.xml";

	/**
	 * Returns false when storage is unavailable, when the directory or file cannot be opened, or
	 * when writing or closing fails; an existing file is truncated, not appended to.
	 */
	public boolean writeXml(String xmlString){
		boolean success=false;
		if(Util.isSDCardAvailable()){
			FileOutputStream fos=null;
			try{
				
				File dirFile=new File(dirPath);
				if(!dirFile.exists()){
					// The result of mkdirs is not checked; if it fails, opening the file throws
					// and the method returns false.
					dirFile.mkdirs();
				}
				
				File file = new File(dirPath+"/"+xmlName);
				fos=new FileOutputStream(file);
			}catch(Exception er){
				return success;
			}
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			try {
				osw.write(xmlString);
				// Closing the writer first flushes its buffered text into fos before the stream
				// itself is closed.
				osw.close();
				fos.close();
				success=true;
			}catch (Exception e) {
				
			}
		}
		return success;
	}
	
	/**
     * 通过SDCard读取Txt
     * @param name 文件名
     */
    public String readXmlFromSdcard(String name)
    {
        // Returns the empty string, not null, when the file is missing or reading fails, so
        // callers detect failure by testing for "".
        String res="";
        try{
        	String sdpath=dirPath+"/"+name;
        	FileInputStream fin = new FileInputStream(sdpath);
        	// For a local file, available() reports the remaining bytes, here the file size, which
        	// sizes the buffer for a single read.
        	int length = fin.available();
        	byte [] buffer = new byte[length];
        	fin.read(buffer);    
        	res = EncodingUtils.getString(buffer, "UTF-8");  									
        	fin.close();        
        }  
        catch(FileNotFoundException ne) {

  	    } 
        catch(Exception e){
        	e.printStackTrace();
        }
        return res;
    }
	
	public String readXml(){
		String str;
		// An empty read, including a missing file, yields the default catalogue; otherwise the
		// file is read again to get the returned text.
		if(readXmlFromSdcard(xmlName)==null||readXmlFromSdcard(xmlName).equals("")){
			return defaultXmlString;
		}else {
			str=readXmlFromSdcard(xmlName);
		}
		return str;
	}
	/**
	 * JsonClass falls back to this when the cached or downloaded text fails to parse.
	 */
	public String getDefaultStr(){
		return this.defaultXmlString;
	}
}
