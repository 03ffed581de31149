/*
 * Prepares a writable folder and fills it with the files from the MediaServer asset folder:
 * Fileinit creates the path through dopath and mkdir, checks that it can be written, then runs
 * copyFolderFromAssets.
 */
package com.zalmevik.multiscreen.dlna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil
{
	private static final String TAG = "FileUtil";
	@SuppressLint("NewApi")
	public static int Fileinit(Context context, String pthname)
	{
		// Returns -1 for a null path or an unwritable folder and 0 otherwise, including when the
		// folder could not be created and nothing was copied.
		int iret = -1;
		String path = pthname;
		boolean pathflag = false;
		
		if (pthname == null) 
		{
			Log.d(TAG, pthname + " is null!");
			return iret;
		}
		
		pathflag = dopath(path);
		
		
		if(pathflag)
		{	
			File filepath = new File(path);
			filepath.setWritable(true);
			
			if(!filepath.canWrite())
			{
				Log.d(TAG, path + " is not writable");
				return iret;
			}
			else
				Log.d(TAG, path + " is writable");
				// Runs after the if/else, yet only for a writable folder, because the unwritable
				// branch has already returned.
				copyFolderFromAssets(context, path);
		}
		
		iret = 0;
		return iret;
	}
	
	private static boolean dopath(String path) 
	{
		File filepath = new File(path); 
		boolean pathflag = false;
		if (!filepath.exists())
		{       
			mkdir(path);
			Log.d(TAG, "is not exist!mkdir:" + path);
		}
			
		// The result is true only if the folder exists after the mkdir attempt.
		filepath = new File(path);
		
		if(filepath.exists())
		{
			pathflag = true;
			Log.d(TAG, path + " is exist!");
			
		}else
		{
			Log.d(TAG, "is not exist!mkdir:" + path);
			pathflag = false;
		}
		
		return pathflag;
	}
	
	//create all fold for some path  /aa/bb/cc/ or /aa/bb/cc
	private static void mkdir(String path) { 
			File filepath = new File(path);

			int start =1;
			Log.d(TAG, "1  start:"+Integer.toString(start));

			// Each pass creates the next prefix ending before a slash: for /aa/bb/cc it makes /aa,
			// then /aa/bb, then /aa/bb/cc when indexOf returns -1; start passes the length once
			// the whole path has been tried, so the loop ends even if mkdir fails.
			while (!filepath.exists() && start <= path.length()) { 
				start =  path.indexOf("/",start)+1; 
				// no further slash: the last folder is the whole path
				if (start == 0)
					start = path.length() + 1;
				Log.d(TAG, "2  start:"+Integer.toString(start));

				String path_first = (String) path.subSequence(0, start-1);
				
				Log.d(TAG, "3  start:"+Integer.toString(start));
				File filetmp = new File(path_first);
				if (!filetmp.exists())
				{
					filetmp.mkdir();
					Log.d(TAG, "is not exist!mkdir:" + path_first);
				}
				
				filepath = new File(path);
			}       

		}
	
	 
	
	private static void copyFolderFromAssets(Context context, String newPath)
	{
    	Log.d(TAG, "newPath is :" + newPath);
        String FLODERNAME = "MediaServer";
        InputStream is;
        int Len;
        String filepath = FLODERNAME;
        String[] filenames = null;
 
	    try
	    {
	    	// If listing fails, filenames stays null, the loop below throws NullPointerException,
	    	// and the catch ends the copy with nothing written.
	    	filenames = context.getResources().getAssets().list(filepath);
	    } 
	    catch (IOException e)
	    {
	    	e.printStackTrace();
	    }
	    
	    // copy the MediaServer asset files into newPath
	    try 
	    {
	    	(new File(newPath)).mkdirs();
	    	
	    	Log.d(TAG, "file number is " + Integer.toString(filenames.length));
	    	for(String item: filenames)
	    	{
	            File temp = new File(item);
	            is = context.getResources().getAssets().open(filepath + "/" + item);
	            
	            String outputfile;
	            if (newPath.endsWith(File.separator)) 
	            {
	            	outputfile = newPath + temp.getName().toString();
	            } 
	            else 
	            {
	            	outputfile = newPath + "/" + temp.getName().toString();
	            }
	            // An existing file of the same name is overwritten; any read or write error stops
	            // the loop, so later assets are not copied.
	            FileOutputStream fos = new FileOutputStream(outputfile);
	            byte[] buff = new byte[5 * 1024]; 
	            while ((Len = is.read(buff)) != -1) 
	            {
	            	fos.write(buff, 0, Len);
	            }
	            fos.flush();
	            fos.close();
	            is.close();
	        }
	    	
	    	Log.d(TAG, "copy files ok! ");
	    }
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
	    }
    }
}
