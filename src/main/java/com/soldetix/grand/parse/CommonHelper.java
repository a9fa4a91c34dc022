/*
 * Keeps process-wide app state in an enum singleton and offers screen, hashing, network, dialog,
 * toast and navigation helpers. The constructor gives each known activity class a fixed slot
 * index, and a parallel list of the same size holds the live instance for each slot. Activities
 * put themselves into their slot with registerActivity and clear it with unregisterActivity.
 * registerActivity also records the slot as current, which getCurrentActivity, startActivityAt,
 * handleBack and getAppVersion then read. Navigation works by slot index, so the order of names in
 * the constructor defines numbers that callers pass, such as 12.
 */
package com.soldetix.grand.parse;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.w2088636909.era.R;
import com.soldetix.grand.AppContext;
import com.soldetix.grand.activity.AboutActivity;
import com.soldetix.grand.activity.AddCardActivity;
import com.soldetix.grand.activity.Alipay_Acitity;
import com.soldetix.grand.activity.AssetDetailActivity;
import com.soldetix.grand.activity.BankListActivity;
import com.soldetix.grand.activity.BuyInActivity;
import com.soldetix.grand.activity.ChargerActivity;
import com.soldetix.grand.activity.DetailActivity1;
import com.soldetix.grand.activity.ExActivity;
import com.soldetix.grand.activity.GestureActivity;
import com.soldetix.grand.activity.GestureSetActivity;
import com.soldetix.grand.activity.GestureUnlockActivity;
import com.soldetix.grand.activity.HisDetailActivity;
import com.soldetix.grand.activity.HomeActivity;
import com.soldetix.grand.activity.MsgActivity;
import com.soldetix.grand.activity.NoticeListActivity;
import com.soldetix.grand.activity.NoticeLtailActivity;
import com.soldetix.grand.activity.RootActivity;
import com.soldetix.grand.activity.RuleActivity;
import com.soldetix.grand.activity.SafeActivity;
import com.soldetix.grand.activity.ShowActivityWeb;
import com.soldetix.grand.activity.TradeSetActivity;
import com.soldetix.grand.activity.WebActivity;
import com.soldetix.grand.activity.WithDrawActivity;
import com.soldetix.grand.activity.account.ForgetPwdActivity;
import com.soldetix.grand.activity.account.IDInfoActivity;
import com.soldetix.grand.activity.account.Info1Activity;
import com.soldetix.grand.activity.account.InfoActivity;
import com.soldetix.grand.activity.account.LoginActivity;
import com.soldetix.grand.activity.account.MineActivity;
import com.soldetix.grand.activity.account.PwdActivity;
import com.soldetix.grand.activity.account.RegisterActivity;
import com.soldetix.grand.activity.account.ResetActivity;
import com.soldetix.grand.activity.account.SetPayIDActivity;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.ui.DialogListener;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public enum CommonHelper {
    /** 单例 **/
    INSTANCE,
    /**
     * A second constant runs the constructor again and gets its own name list, stack and current
     * index; showConfirmDialog and contactQQ call through INSTANCE, so those calls use INSTANCE's
     * state even when invoked on this constant.
     */
    UiCommon
	;
	
	/**
	 * Class names in slot order; a name's position is the index used by indexOfActivity and
	 * startActivityAt.
	 */
	private List<String> activityNames = new ArrayList<String>();
	
	/**
	 * One entry per name, null when no instance of that class is registered; this class only
	 * changes it through set, so its size stays equal to the name list.
	 */
	public List<Activity> activityStack;
	
	/**
	 * Slot of the activity most recently passed to registerActivity; unregisterActivity does not
	 * change it, so it can point at a slot that is now null.
	 */
	private int currentIndex;
	
	/** Sent as "token" with the auth calls. */
	public static final String TOKEN = "YOUR_TOKEN";
	public static int sequence = 0;
	
	/**
	 * Relative path until the constructor prefixes the external storage root.
	 */
	public String imageDir = "/SWIN+/IMAGE";
	
	public String fileDir = "/SWIN+/FILE";
	
	public String tempDir = "/SWIN+/TEMP";
	
	public String bigImageDir = "/SWIN+/BIGIMAGE";
	
	public static String defaultVersion = "1.0.0";
	
	public static double designWidth = 320;
	
	public static double designHeight = 480;
	
	public static String cachedText = "";
	
	public static String cachedMessage = "";
	
	public static String cachedExtra = "";
	
	private Account userInfo;
	
	private Toast toast;

	/**
	 * 初始化
	 */
	CommonHelper() {
		// Each add index equals the list's current size, so every call appends; the index written
		// is the slot number, e.g. slot 12 is ChargerActivity, which showConfirmDialog opens.
		activityNames.add(0, RootActivity.class.getName());
		
		activityNames.add(1, HomeActivity.class.getName());
		
		activityNames.add(2, LoginActivity.class.getName());
		
		activityNames.add(3, RegisterActivity.class.getName());
		
		activityNames.add(4, DetailActivity1.class.getName());
		
		activityNames.add(5, HisDetailActivity.class.getName());
		
		activityNames.add(6, MineActivity.class.getName());
		
		activityNames.add(7, InfoActivity.class.getName());
		
		activityNames.add(8, Info1Activity.class.getName());
		
		activityNames.add(9, IDInfoActivity.class.getName());
		
		activityNames.add(10, AboutActivity.class.getName());
		
		activityNames.add(11, AssetDetailActivity.class.getName());
		
		activityNames.add(12, ChargerActivity.class.getName());
		
		activityNames.add(13, AddCardActivity.class.getName());
		
		activityNames.add(14, WithDrawActivity.class.getName());
		
		activityNames.add(15, PwdActivity.class.getName());
		
		activityNames.add(16, MsgActivity.class.getName());
		
		activityNames.add(17, SafeActivity.class.getName());
		
		activityNames.add(18, SetPayIDActivity.class.getName());
		
		activityNames.add(19, GestureSetActivity.class.getName());
		
		activityNames.add(20, GestureUnlockActivity.class.getName());
		
		activityNames.add(21, GestureActivity.class.getName());
		
		activityNames.add(22, TradeSetActivity.class.getName());
		
		activityNames.add(23, ForgetPwdActivity.class.getName());
		
		activityNames.add(24, ResetActivity.class.getName());
		
		activityNames.add(25, NoticeListActivity.class.getName());
		
		activityNames.add(26, NoticeLtailActivity.class.getName());
		
		activityNames.add(27, WebActivity.class.getName());
		
		activityNames.add(28, RuleActivity.class.getName());
		
		activityNames.add(29, BuyInActivity.class.getName());
		
		activityNames.add(30, BankListActivity.class.getName());
		
		activityNames.add(31, Alipay_Acitity.class.getName());
		
		activityNames.add(32, ShowActivityWeb.class.getName());
		
		// Filled with nulls below because ArrayList.set only accepts indexes below the current
		// size, and registerActivity relies on set.
		activityStack = new ArrayList<Activity>(activityNames.size());
		
		int size = activityNames.size();
		
		for (int i = 0; i < size; ++i) {
			activityStack.add(i, null);
		}
		
		// Runs once per enum constant when the enum is first used; each directory field becomes
		// the storage root followed by its relative path.
		String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		imageDir = extDir + imageDir;
		
		bigImageDir = extDir + bigImageDir;
		
		fileDir = extDir + fileDir;
		
		tempDir = extDir + tempDir;
	}
	
	/**
	 * Uses the application context's density so no caller context is needed; adding 0.5 before
	 * truncation rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dpToPx(float dp) {
		Context context = AppContext.getInstance().getApplicationContext();
		
		final float scale = context.getResources().getDisplayMetrics().density;
		
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Same rounding in the other direction: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, truncated
	 * to 3 dp.
	 */
	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		
		return (int) (px / scale + 0.5f);
	}
	
	/**
	 * Hashes the UTF-8 bytes of the string and returns 32 lowercase hex digits, one two-character
	 * pair per digest byte.
	 */
	public static String md5(String string) {
		MessageDigest digest = null;
		
		try {
			digest = MessageDigest.getInstance("MD5");
			
			digest.reset();
			
			digest.update(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		byte[] b = digest.digest();
		
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < b.length; i++) {
			// A byte below 0x10 prints as a single digit, so a zero is prepended; 0x0A becomes
			// "0a" rather than "a", keeping every byte at two characters.
			if (Integer.toHexString(0xFF & b[i]).length() == 1) {
				buffer.append("0").append(Integer.toHexString(0xFF & b[i]));
			} else {
                buffer.append(Integer.toHexString(0xFF & b[i]));
            }
		}
		
		return buffer.toString();
	}
	
    /** 判断网络是否连接 **/
    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network reported by the system is in the CONNECTED state; a
        // missing service or a null array both give false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager)
                                                   context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (mConnectivityManager != null) {
        	NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
        	
        	if (mNetworkInfo != null) {
        		for (int i = 0; i < mNetworkInfo.length; i++){
        			if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
        				return true;
        			}
        		}
            }
        }
        return false;
    }
    
    /** 获取屏幕宽度 **/
    public static int getScreenWidth (Activity context) {
    	// Fills metrics from the activity's default display and returns its width in pixels;
    	// showPayResultDialog sizes its window from this.
    	DisplayMetrics dm = new DisplayMetrics();
    	
    	context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	return dm.widthPixels;
    }
    
    /**
     * 注册当前Activity
     * 
     * @param activity 当前Activity
     * 
     * @return 当前Activity的索引
     * 
     * **/
	public int registerActivity(Activity activity) {
		// The activity's class must be one of the listed names; otherwise indexOfActivity returns
		// the list size and get throws IndexOutOfBoundsException.
		currentIndex = indexOfActivity(activity.getClass().getName());
		
		// A new instance of an already registered class replaces the old one, so each slot tracks
		// only the latest registered instance.
		if (activityStack.get(currentIndex) != activity) {
			activityStack.set(currentIndex, activity);
		}
		
		return currentIndex;
	}
	
	/**
	 * 通过Activity的名称获取该Activity在栈中的索引
	 * 
	 * @param activityName Activity的名称
	 * 
	 * @return 在栈中的索引
	 * 
	 * **/
    public int indexOfActivity(String activityName) {
    	// Linear search returning the first matching slot; when nothing matches the loop stops at
    	// i == size, so the result equals the list size rather than -1.
    	int size = activityNames.size();
    	
    	int i = 0;
    	
    	while (i < size && !activityNames.get(i).equals(activityName)) {
    		++i;
    	}
    	
    	return i;
    }
    
	public Account getUserInfo() {
		return userInfo;
	}

	/**
	 * 将字节数组转换为MD5散列值
	 * 
	 * @param b 字节数组
	 * 
	 * @return MD5散列值
	 * 
	 * **/
	public String md5Bytes(byte[] b) {
        // Unlike md5, a missing algorithm is rethrown unchecked instead of printed; the digest is
        // formatted by bytesToHex with no separator.
        try {
        	MessageDigest digest = MessageDigest.getInstance("MD5");
        	
            digest.reset();
            
            digest.update(b);
            
            byte[] a = digest.digest();

            return bytesToHex(a, "");
 
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * 将字节数组格式化为十六进制字符串
	 * 
	 * @param a 字节数组
	 * @param sep 分隔符
	 * 
	 * @return 格式化后的结果
	 * 
	 * **/
	public String bytesToHex(byte[] a, String sep) {
        // Each byte is masked to 0..255 and padded to two hex digits; the separator follows every
        // pair, so {0x0A, 0xFF} with ":" gives "0a:ff:" including a trailing separator.
        StringBuilder sb = new StringBuilder();
        
        for(byte b : a) {
            String s = Integer.toHexString(b & 0xff);
            
            if(s.length() == 1) {
                s = "0" + s;
            }
            
            sb.append(s).append(sep);
        }
        
        return sb.toString();
    }
	
	/**
	 * 根据索引启动Activity
	 * 
	 * @param index 栈中的索引
	 * 
	 * @param params 参数
	 * 
	 * **/
	public void startActivityAt(int index, Bundle params) {
		// Launches from the current registered activity, so registerActivity must have run and
		// that slot must not have been cleared, or context is null.
		Activity context = getCurrentActivity();
		
		Intent intent = new Intent();
		
		// The target is named by class string within this app's package, taken from the slot list.
		intent.setClassName(context.getPackageName(), activityNames.get(index));
		
		if (params != null) {
			intent.putExtras(params);
		}
		
		// Slot 0 first finishes every registered activity except the one in slot 1, then asks the
		// system to bring an existing slot 0 instance forward instead of creating another.
		if (index == 0) {
			finishOtherActivities();
			
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		
		context.startActivity(intent);
	}
	
	/**
	 * 显示支付结果对话框
	 * 
	 * @param context 当前Activity
	 * @param listener 监听事件
	 * **/
	public void showPayResultDialog(Activity context, final DialogListener listener) {
		// Shown centered and not cancelable, so the back key cannot close it; confirm hands the
		// dialog to listener.onDismiss and cancel hands it to listener.onShow, leaving closing to
		// the listener.
		final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		
		View dialogView = context.getLayoutInflater().inflate(R.layout.dia_pay_result,null);
		
		TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tvConfirm);
		
		TextView tv_canal = (TextView) dialogView.findViewById(R.id.tvCancl);
		
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDismiss(dialog);
			}
		});
		
		tv_canal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShow(dialog);
			}
		});
		
		dialog.setContentView(dialogView);
		
		Window dialogWindow = dialog.getWindow();
		
		dialogWindow.setGravity(Gravity.CENTER);
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		int w = getScreenWidth(context);
		
		// Three quarters of the screen width, truncated; a 1080 px wide screen gives 810 px.
		lp.width = (int)(w * 0.75);
		
		dialogWindow.setAttributes(lp);
		
		dialog.setCancelable(false);
		
		dialog.show();
	}
	
	/**
	 * 显示底部提示对话框
	 * 
	 * @param context 当前Activity
	 * @param title 标题（未使用）
	 * @param tip 提示信息
	 * @param msg1 取消按钮文字的资源ID
	 * @param msg2 确认按钮文字的资源ID
	 * @param listener 监听事件
	 * **/
	public void showTipDialog(Activity context, String title, String tip, int msg1, int msg2,
							  final DialogListener listener) {
		// msg1 and msg2 are string resource ids for the cancel and confirm labels, and title is
		// not read; confirm calls listener.onDismiss and cancel calls listener.onShow, each with
		// the dialog, so the listener decides when it closes.
		final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		
		View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_tip3, null);
		
		TextView tv_tip = (TextView) dialogView.findViewById(R.id.tvTip2);
		
		tv_tip.setText(tip);
		
		TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tvConfirm);
		
		TextView tv_canal = (TextView) dialogView.findViewById(R.id.tvCancl);
		
		tv_confirm.setText(context.getString(msg2));
		
		tv_canal.setText(context.getString(msg1));
		
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDismiss(dialog);
			}
		});
		
		tv_canal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShow(dialog);
			}
		});
		
		dialog.setContentView(dialogView);
		
		Window window = dialog.getWindow();
		
		// Bottom gravity, MATCH_PARENT width and the slide animation style make a full-width
		// sheet; being cancelable, the back key can close it without calling the listener.
		window.setGravity(Gravity.BOTTOM);
		
		WindowManager.LayoutParams lp = window.getAttributes();
		
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		window.setAttributes(lp);
		
		window.setWindowAnimations(R.style.dialoganimstyle);
		
		dialog.setCancelable(true);
		
		dialog.show();
	}
	
	/** 显示仅含确认按钮的提示对话框，确认后打开充值页面 **/
	public void showConfirmDialog(Activity context, String title, String tip,
			  					  int msg, final DialogListener listener) {
		// Same bottom-sheet layout as showTipDialog but with the cancel label hidden, so only
		// confirm can be pressed; title is not read.
		final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		
		View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_tip3, null);
		
		TextView tv_tip = (TextView) dialogView.findViewById(R.id.tvTip2);
		
		tv_tip.setText(tip);
		
		TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tvConfirm);
		
		TextView tv_canal = (TextView) dialogView.findViewById(R.id.tvCancl);
		
		tv_confirm.setText(context.getString(msg));
		
		tv_canal.setVisibility(View.GONE);
		
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onDismiss runs before navigation; startActivityAt launches from the current
				// registered activity, not from the context passed here.
				listener.onDismiss(dialog);
				
				Bundle bundle = new Bundle();
				
				bundle.putInt("charge", 0);
				
				// Slot 12 is ChargerActivity in the constructor's list, started with the extra
				// "charge" set to 0.
				INSTANCE.startActivityAt(12, bundle);
			}
		});
		
		// The cancel view is GONE, so this handler is attached but cannot be clicked in the
		// layout.
		tv_canal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShow(dialog);
			}
		});
		
		dialog.setContentView(dialogView);
		
		Window window = dialog.getWindow();
		
		window.setGravity(Gravity.BOTTOM);
		
		WindowManager.LayoutParams lp = window.getAttributes();
		
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		window.setAttributes(lp);
		
		window.setWindowAnimations(R.style.dialoganimstyle);
		
		dialog.setCancelable(true);
		
		dialog.show();
	}
	
	/** 打开QQ聊天 **/
	public void contactQQ(Context context) {
		// Looks the package up by name among installed packages; if present it opens a fixed chat
		// URI with ACTION_VIEW, otherwise it shows a toast through INSTANCE.
		if(isPackageInstalled(context, "com.tencent.mobileqq")) {
			String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
			
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
		} else {
			INSTANCE.showToast("请先安装手机QQ...");
		}
	}
	
	/**
	 * 更换Fragment
	 * 
	 * @param fm Fragment管理器
	 * 
	 * @param containerViewId 当前Fragment的Container的ID
	 * 
	 * @param fragment 将显示的Fragment
	 * 
	 * @param addToBackStack 是否将此次事务加入回退栈
	 * 
	 * **/
	public void replaceFragment(FragmentManager fm, 
								int containerViewId, 
								Fragment fragment,
								boolean addToBackStack) {
		// Custom animations are set before replace so they apply to it; the four ids are enter,
		// exit, pop-enter and pop-exit, so going back plays the reverse slides.
		FragmentTransaction ft = fm.beginTransaction();
		
		if (addToBackStack) {
			// Adding with a null name lets the back button pop this single replacement.
			ft.addToBackStack(null);
		}
		
		ft.setCustomAnimations(R.anim.slide_in_right,
			 R.anim.slide_out_left, 
			 R.anim.slide_in_left,
			 R.anim.slide_out_right);
		
		// commit schedules the replace asynchronously and, by FragmentManager rules, throws if
		// called after the host has saved its state.
		ft.replace(containerViewId, fragment).commit();
	}
	
	/**
	 * 设置用户基本属性
	 * 
	 * @param userInfo 用户基本属性
	 * 
	 * **/
	public void setUserInfo(Account userInfo) {
		this.userInfo = userInfo;
	}
	
	/**
	 * The message is built with String.format, so a literal percent sign in format must be written
	 * as %%. One Toast is created lazily and reused, so rapid calls update the same toast's text
	 * instead of queuing new ones.
	 */
	public void showToast(String format, Object... args) {
		String message = String.format(format, args);
		
		// Messages longer than 10 characters ask for LENGTH_LONG, but the duration is only set
		// when the toast is first created and later calls keep it; if the first message has 12
		// characters, every later short message also shows long.
		if (message.length() > 10) {
			if (toast == null) {
				toast = Toast.makeText(AppContext.getInstance().getApplicationContext(), 
									   message, 
									   Toast.LENGTH_LONG);
				
				// Reaches into the default toast layout's message view to set 16 sp text;
				// setGravity centers the toast on screen.
				TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
				
				toast.setGravity(Gravity.CENTER, 0, 0);
				
				textView.setTextSize(16);
			} else {
				toast.setText(message);
			}
			
			toast.show();
		} else {
			if (toast == null) {
				toast = Toast.makeText(AppContext.getInstance().getApplicationContext(), 
									   message, 
									   Toast.LENGTH_SHORT);
				
				TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
				
				toast.setGravity(Gravity.CENTER, 0, 0);
				
				textView.setTextSize(16);
				
				toast.show();
			} else {
				toast.setText(message);
				
				toast.show();
			}
		}
	}
	
	/**
	 * Builds a list of all installed package names and checks membership; a null list from the
	 * manager leaves the list empty and gives false.
	 */
	public boolean isPackageInstalled(Context context, String name) {
		PackageManager manager = context.getPackageManager();
		
		List<PackageInfo> infos = manager.getInstalledPackages(0);
		
		List<String> packages = new ArrayList<String>();
		
		if (infos != null) {
			for (int i = 0; i < infos.size(); ++i) {
				packages.add(infos.get(i).packageName);
			}
		}
		
		return packages.contains(name);
	}
	
	/**
	 * 获取当前的Activity
	 * 
	 * @return 当前的Activity的引用
	 * 
	 * **/
	public Activity getCurrentActivity() {
		// Returns null if the current slot was unregistered and nothing has registered since.
		return activityStack.get(currentIndex);
	}
	
	/**
	 * 注销Activity
	 * 
	 * @param activity 将注销的Activity的引用
	 * 
	 * **/
	public void unregisterActivity(Activity activity) {
		// Clears the slot only when it still holds this exact instance, so an older instance
		// finishing after a newer one of the same class registered leaves the newer one in place.
		int index = indexOfActivity(activity.getClass().getName());
		
		if (activityStack.get(index) == activity) {
			activityStack.set(index, null);
		}
	}

	/** 当前为根页面或主页时退出应用并返回true **/
	public boolean handleBack() {
		// Slots 0 and 1 (root and home) exit the app and report true; any other slot returns false
		// so the caller can handle back normally.
		boolean rtn = true;
		
		switch(currentIndex) {
			case 0:
			case 1: {
				exitApp();
			}
				break;
			
			default: {
				rtn = false;
			}
				break;
		}
		
		return rtn;
	}
	
	/**
	 * 关闭应用
	 * 
	 * **/
	public void exitApp() {
		// Finishes every registered activity, then kills this process, so nothing after this call
		// runs in practice.
		for (Activity activity: activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 除了主页关闭其他页面
	 * 
	 * **/
	public void finishOtherActivities() {
		// Only the instance in slot 1 is spared; every other registered instance, including slot
		// 0's, is finished.
		for (Activity activity: activityStack) {
			if (activity != null && activityStack.get(1) != activity) {
				activity.finish();
			}
		}
	}
	
	/**
	 * 获取应用的版本信息
	 * 
	 * @return 版本号
	 * 
	 * **/
	public String getAppVersion() {
		// The current activity must be an ExActivity or the cast throws ClassCastException; the
		// package's versionName is returned, falling back to "1.0.0" if the package lookup fails.
		ExActivity activity = (ExActivity) getCurrentActivity();
		
		PackageManager manager = activity.getPackageManager();
		
		String version = "1.0.0";
		
		try {
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	/** 判断应用是否在前台 **/
    public static boolean isAppInForeground(Context context) {
        // Returns true when a running process named after this app's package reports foreground
        // importance; a null process list gives false.
        ActivityManager activityManager = (ActivityManager) context.
            getSystemService(Context.ACTIVITY_SERVICE);
 
        String packageName = context.getApplicationContext().getPackageName();
 
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        
        if (appProcesses == null) {
        	return false; 
        }
 
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance ==
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
