/*
 * Deletes the local JPEG that was saved for upload once an asynchronous Weibo request finishes,
 * whether it succeeds, hits an IO failure or returns a Weibo error, so each outcome removes the
 * same file.
 */
package com.weibo.net;

import cn.soltetro.soundboxandroid.lib.SolteTroApplication;

import java.io.File;
import java.io.IOException;

public class MyRequestListener implements AsyncWeiboRunner.RequestListener {

	final String fileName = "toUpImage"; // 图片名
	/**
	 * The path is fixed per instance from the application's image folder, so every listener
	 * targets the same file.
	 */
	final String savePath = SolteTroApplication.gFileFolderDownImage
			+ File.separator + fileName + ".jpg"; // 图片名转换为本地地址
	public MyRequestListener() {

	}

	@Override
	public void onComplete(String url) {
		try{
			File tempFile=new File(savePath);
			if(tempFile.exists()){
				tempFile.delete();
			}
			
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}

	@Override
	public void onIOException(IOException e) {
		try{
			File tempFile=new File(savePath);
			if(tempFile.exists()){
				tempFile.delete();
			}
			
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}

	/**
	 * Error cleanup matches the other two callbacks, and any exception from the delete is only
	 * printed.
	 */
	@Override
	public void onError(WeiboException e) {
		try{
			File tempFile=new File(savePath);
			if(tempFile.exists()){
				tempFile.delete();
			}
			
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}

}
