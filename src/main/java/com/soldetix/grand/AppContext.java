package com.soldetix.grand;

import android.app.Application;

import com.d.a.b.a.h;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.widget.WidgetManager;

import java.io.File;

public class AppContext extends Application {
    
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

		e_2 config = new e_2.a_2(this)
				.a(3)
				.a()
				.a(new com.d.a.a.a.b.c())
				.a(new com.d.a.a.a.a.c(new File(CommonHelper.INSTANCE.imageDir)))
				.a(h.LIFO)
				.b()
				.c();
		d_2.a().a(config);
		
		widget = new WidgetManager(this);
	}
}
