/*
 * Android application object that registers itself as a static singleton, sets up the global image
 * loader with a disk cache, and then builds the widget manager. Both getInstance() and widget stay
 * null until onCreate runs.
 */
package com.soldetix.grand;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.soldetix.grand.common.MyApplication;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.widget.WidgetManager;

import java.io.File;

public class AppContext extends MyApplication {
    
	private static AppContext instance;
	
	public static AppContext getInstance() {
		return instance;
	}

	public WidgetManager widget;

	public WidgetManager getWidget(){
		return widget;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		// Three worker threads, newest request first (LIFO), one decoded size per image kept in
		// memory, and an unbounded disk cache under CommonHelper.INSTANCE.imageDir with MD5 file
		// names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiskCache(new File(CommonHelper.INSTANCE.imageDir)))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// ImageLoader must be initialised once before any display call.
		ImageLoader.getInstance().init(config);
		
		widget = new WidgetManager(this);
	}
}
