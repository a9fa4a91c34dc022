/*
 * Supplies fragments and tab titles to a ViewPager from two parallel lists. Fragment ids come from
 * each fragment's hash code, and every item reports POSITION_NONE, so a data change makes the
 * pager rebuild its pages.
 */
package com.soldetix.grand.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<String> titles;
	private List<Fragment> fragments ;
	private FragmentManager fragmentManager;
	
	public TabPagerAdapter(FragmentManager fm, List<String> titleList,
			List<Fragment> fragmentList) {
		super(fm);
		this.fragmentManager = fm;
		this.titles = titleList;
		this.fragments = fragmentList;
	}
	
    @Override 
    public int getItemPosition(Object object) { 
    	// POSITION_NONE，说明你这Item的位置不在ViewPager里面了，需要重新生成。
        // 然后重新调用instantiateItem(ViewGroup,int)
    	return POSITION_NONE;
    }

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position) ;
	}

	@Override
	public int getCount() {
		return fragments.size() ;
	}
	
	@Override
    public long getItemId(int position) {
        Fragment fragment = fragments.get(position);
        // FragmentPagerAdapter tags fragments by this id, so a different fragment object at the
        // same position counts as a new page rather than reusing the old one.
        int hashCode = fragment.hashCode();
        Log.e("hashCode", "==" + hashCode);
        return hashCode;
    }
	
	@Override
	public CharSequence getPageTitle(int position) {
		if (titles != null && 0 != titles.size()) {
			// Titles wrap by modulo, so a shorter list repeats: with 2 titles, position 3 gets
			// title 1. A null or empty list gives no titles.
			return titles.get(position % titles.size()) ;
		} else {
			return null ;
		}
	}

}
