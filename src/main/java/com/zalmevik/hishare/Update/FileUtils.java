/*
 * Creates directories and files under a shared external-storage base path, copies an input stream
 * into such a file, and reports whether storage is mounted, how many bytes are free and whether a
 * file has an expected length. The base path is a static field that each constructor call resets
 * to the external storage directory plus "/hisense/", so all instances and the static accessors
 * share it. write2SDFromInput calls createSDDir and then createSDFile, and mkdir makes only one
 * level, so its directory argument must name one folder directly under an existing base directory.
 */
package com.zalmevik.hishare.Update;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Base directory ending in a slash; it is null until the constructor or setSDPATH runs, and
     * paths built from it before then begin with "null".
     */
    private static String SDPATH;
    public static String getSDPATH() {
        return SDPATH;
    }
    public static void setSDPATH(String sD) {
        SDPATH = sD;
    }
    public FileUtils() {
        //得到当前外部存储设备的目录( /SDCARD )   
        SDPATH = Environment.getExternalStorageDirectory()+"/hisense/";   
    }   
    /** 
     * 在SD卡上创建文件 
     *  
     * @throws IOException 
     */  
    public File createSDFile(String fileName) throws IOException {
        // The name is used as a full path, not joined to SDPATH; the result of createNewFile is
        // ignored, so an existing file is returned as it is, and a missing parent directory ends
        // in an IOException.
        File file = new File(fileName);
        file.createNewFile();
        return file;
    }
    /** 
     * 在SD卡上创建目录 
     *  
     * @param dirName 
     */  
    public File createSDDir(String dirName) { 
        File dir = new File(SDPATH + dirName);  
        if(ExistSDCard()){
            // mkdir creates only the last path element and returns false without error if the
            // parent is missing or the directory exists; when storage is not mounted the File is
            // returned with no attempt made.
            dir.mkdir();  
        }
        return dir;  
    }   
    /** 
     * 判断SD卡上的文件夹是否存在 
     */  
    public boolean isFileExist(String fileName){ 
        File file = new File(SDPATH + fileName);  
        return file.exists();
    }   
    /** 
     * 判断存储设备是否存在 
     */  
    public static boolean ExistSDCard(){
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    /** 
     * 获取SD卡空闲大小 
     */  
    public static long getSDFreeSize(){   
        //取得SD卡文件路径     
        File path = Environment.getExternalStorageDirectory();   
        // Free bytes are available blocks times block size, both held as long, e.g. 1000 blocks of
        // 4096 bytes give 4,096,000.
        StatFs sf = new StatFs(path.getPath());    
        //获取单个数据块的大小(Byte)     
        long blockSize = sf.getBlockSize();    
        //空闲的数据块的数量     
        long freeBlocks = sf.getAvailableBlocks();   
        //返回SD卡空闲大小 (单位Byte)
        return freeBlocks * blockSize;
    }
    /** 
     * 将一个InputStream里面的数据写入到SD卡中 
     */  
    public File write2SDFromInput(String path,String fileName,InputStream input){
        File file = null; 
        OutputStream output = null;  
        try{   
            File dir = createSDDir(path);   
            System.out.println("directory in the sd card:"+dir.exists());
            // The path is SDPATH, then path, then fileName with no separator added, so path must
            // end in a slash.
            file = createSDFile(SDPATH + path + fileName);
            System.out.println("file in the sd card:"+file.exists());
            output = new FileOutputStream(file);  
            // Copies in 1024-byte chunks until read returns -1; errors are only printed, so the
            // returned file may be null or partly written, and the input stream is left open for
            // the caller.
            byte buffer [] = new byte[1024];   
            int len;
            while((len = input.read(buffer))!=-1){
                output.write(buffer, 0, len);   
            }  
            output.flush();    
        }   
        catch(FileNotFoundException e){  
            e.printStackTrace();  
        }   
        catch(IOException e){   
            e.printStackTrace();  
        }   
        finally{   
        	if(output != null){
        		try{  
		        	output.close();  
		        }catch(IOException e){  
		        	e.printStackTrace();  
		        }
        	}
            
        }   
        return file;
    }
    /** 检测文件是否存在且长度一致 */
    public static boolean checkFileExist(long length, String path){
       // File.length() gives 0 for a missing file, so a missing file matches only an expected
       // length of 0.
       File file = new File(path);
       long fileLength = file.length();
       return length == fileLength ? true:false;
    }

    /** 查看空间大小 --字节 */
    public static boolean checkFreeSpaceEnough(int lengthOfFile){
       // Needs strictly more free bytes than the file size; equal counts report false.
       long freeSize = getSDFreeSize();
       return freeSize > lengthOfFile ?true:false;
    }


}
