/*
 * Turns a list of tree nodes into a paged banner of images loaded by Universal Image Loader. With
 * more than one banner the page count is effectively endless, and each position wraps onto a
 * banner by modulo, so scrolling loops. Tapping a banner that has a jump URL opens a web page with
 * the API key and auth token appended. If login is required and no token is held, it opens the
 * screen at index 2 instead.
 */
package com.soldetix.grand.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.w2088636909.era.R;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.TreeNode;
import com.soldetix.grand.parse.CommonHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private List<TreeNode> banners;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	/**
	 * Read once when the adapter is built; the click handler checks its auth token on each tap.
	 */
	private Account userSession = CommonHelper.INSTANCE.getUserInfo();
	private Activity activity ;

	public BannerPagerAdapter(Activity context, List<TreeNode> bannerList) {
		this.activity = context ;
		this.banners = bannerList;
		// Loading, empty-URI and failure states all fall back to the banner drawable, and images
		// are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner)
				.showImageForEmptyUri(R.drawable.banner).showImageOnFail(R.drawable.banner).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(0))
				.build();
		buildBanners();
	}

	private void buildBanners() {
		// Clearing first makes a rebuild replace every ImageView instead of appending duplicates.
		imageViews.clear();
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(activity);
			// The node is kept as the view's tag so the shared click logic can tell which banner
			// was tapped.
			imageView.setTag(banners.get(i));
			imageLoader.displayImage(banners.get(i).getImgUrl(), imageView,
					displayOptions);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TreeNode treenode = (TreeNode) v.getTag();
					String webUrl = treenode.getJumpUrl();
					if(!TextUtils.isEmpty(webUrl)){
						new ApiService2();
						String webQuery = "api_key=" + ApiService2.getApiKey() ;
						if(TextUtils.isEmpty(userSession.getAuthToken())){
							if("1".equals(treenode.getIsLogin())){
								Bundle b = new Bundle();
								b.putString("tag", "homepage");
								CommonHelper.INSTANCE.startActivityAt(2, b);
								activity.overridePendingTransition(R.anim.slide_in_down, 0);
								return;
							}
							webQuery += "&auth_token=" ;
						}else{
							webQuery += "&auth_token=" + userSession.getAuthToken();
						}
						// A URL ending in "&" already has a query, so the parameters are appended
						// as they are; otherwise "?" starts the query, e.g. "page" becomes
						// "page?api_key=K&auth_token=T".
						webQuery = webUrl.endsWith("&")?webQuery:"?" + webQuery ;
						
						Bundle bundle = new Bundle();
						bundle.putString("web_url",webUrl+webQuery);
						bundle.putString("title",activity.getString(R.string.invite_reward));
						CommonHelper.INSTANCE.startActivityAt(27, bundle);
					}
				}
			});
			imageViews.add(imageView);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return bindBannerView(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * An empty list has no pages, so bindBannerView never runs for it.
	 */
	@Override
	public int getCount() {
		// 多于一张时返回极大值，以便循环滚动
		if (banners.size() > 1)
			return Integer.MAX_VALUE;
		else
			return banners.size();
	}

	public View bindBannerView(ViewGroup container, int position) {
		// Maps the virtual position onto a real banner: with 3 banners, position 7 gives index 1.
		int newIndex = position % banners.size();
		ImageView imageView = imageViews.get(newIndex);

		// A view can have only one parent, so it is detached from any earlier container before it
		// is added here.
		ViewGroup p = (ViewGroup) imageView.getParent();
		if (p != null) {
			p.removeView(imageView);
		}

		// Rebuilds the list with fresh ImageViews after this one is taken, so the returned view is
		// no longer held in imageViews and later positions get new instances.
		buildBanners();

		container.addView(imageView);
		return imageView;
	}
}
