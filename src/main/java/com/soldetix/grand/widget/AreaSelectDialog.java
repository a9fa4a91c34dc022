/*
 * Shows a bottom-anchored, two-wheel picker over a flat list of LoginInfo records that is read as
 * a province and city tree. Records whose getPassword() is "0" are provinces, and a record is a
 * city of a province when its getPassword() equals that province's getToken(). The constructor
 * splits the list before building the wheels, because setupViews hands the already-filled lists to
 * the adapters. Turning the province wheel rebuilds the city list and its adapter. The chosen
 * names are kept in selectedProvince and selectedCity, and Confirm passes them to the listener
 * joined by one space, the same format that setSelectedArea reads.
 */
package com.soldetix.grand.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.w2088636909.era.R;
import com.soldetix.grand.model.LoginInfo;
import com.soldetix.grand.widget.wheel.AbstractWheelTextAdapter;
import com.soldetix.grand.widget.wheel.OnWheelChangeListener;
import com.soldetix.grand.widget.wheel.OnWheelScrollListener;
import com.soldetix.grand.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectDialog extends Dialog implements OnWheelScrollListener, OnWheelChangeListener {
    private Activity activity;
    private WheelView provinceWheel, cityWheel;
    /**
     * provinces is built once; cities holds only the children of the province on screen and is
     * replaced by a new list on each province change, so the city adapter has to be rebuilt along
     * with it.
     */
    private List<LoginInfo> provinces;
    private List<LoginInfo> cities;
    /**
     * The list passed to the constructor, kept by reference and scanned again on every province
     * change.
     */
    private List<LoginInfo> allItems;
    /**
     * Names rather than wheel indexes; getSelectedArea joins these two, and setSelectedArea can
     * write them directly.
     */
    private String selectedProvince, selectedCity;

    public AreaSelectDialog(Activity activity, final OnAreaSelectListener listener, List<LoginInfo> areas) {
        super(activity, R.style.myDialogTheme);
        allItems = areas;
        this.activity = activity;
        // Must run before setupViews, which reads provinces and cities to build the adapters.
        loadAreas();
        setupViews(activity, listener);
    }

    private void setupViews(Context context, final OnAreaSelectListener onAreaSelectListener) {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_area_selector, null);
        rootView.findViewById(R.id.tvCancl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        rootView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The stored names are read, not the wheel positions; if the listener throws,
                    // the exception is printed and cancel() is skipped, so the dialog stays open.
                    String area = getSelectedArea();
                    onAreaSelectListener.onAreaSelected(area);
                    cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setContentView(rootView);
        provinceWheel = (WheelView) rootView.findViewById(R.id.wheelview1);
        provinceWheel.setVisibleItems(5);
        AreaWheelAdapter provinceAdapter = new AreaWheelAdapter(context, provinces, 1);
        provinceWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        provinceWheel.setWheelForeground(R.drawable.wheel_val_holo);
        provinceWheel.setViewAdapter(provinceAdapter);
        // Both wheels report to this dialog, and onWheelChanged tells them apart by identity.
        provinceWheel.addChangingListener(this);
        provinceWheel.addScrollingListener(this);

        cityWheel = (WheelView) rootView.findViewById(R.id.wheelview2);
        cityWheel.setVisibleItems(5);
        AreaWheelAdapter cityAdapter = new AreaWheelAdapter(context, cities, 2);
        cityWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        cityWheel.setWheelForeground(R.drawable.wheel_val_holo);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.addChangingListener(this);
        cityWheel.addScrollingListener(this);

        // Anchors the dialog to the bottom of the screen at full width.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.dialoganimstyle);

        setCancelable(true);
    }

    /**
     * Needs at least one record with password "0", or provinces.get(0) throws; the city scan calls
     * getPassword().equals on each record, so every password must be non-null.
     */
    private void loadAreas() {
        String root = "0";
        provinces = new ArrayList<LoginInfo>();
        for (LoginInfo areaInfo : allItems) {
            if (root.equals(areaInfo.getPassword())) {
                provinces.add(areaInfo);
            }
        }
        LoginInfo selP = provinces.get(0);
        //加载选中的省之下的市
        cities = new ArrayList<LoginInfo>();
        for (LoginInfo areaInfo : allItems) {
            if (areaInfo.getPassword().equals(selP.getToken())) {
                cities.add(areaInfo);
            }
        }
        selectedProvince = provinces.get(0).getUserName();
        // With no cities the province name fills both slots: a province "A" with no children gives
        // getSelectedArea() == "A A".
        selectedCity = cities.isEmpty() ? provinces.get(0).getUserName() : cities.get(0).getUserName();
    }

    /**
     * Shows each record's getUserName() in the R.id.tvItem text view of R.layout.wheel_item; it
     * keeps the list by reference.
     */
    class AreaWheelAdapter extends AbstractWheelTextAdapter {
        private List<LoginInfo> items;
        private int level;

        protected AreaWheelAdapter(Context context, List<LoginInfo> items, int level) {
            super(context, R.layout.wheel_item, 0);
            setItemTextResource(R.id.tvItem);
            this.items = items;
            this.level = level;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index).getUserName();
        }
    }

    /**
     * For example, selectedProvince "X" and selectedCity "Y" give "X Y".
     */
    public String getSelectedArea() {
        return selectedProvince + " " + selectedCity;
    }

    public interface OnAreaSelectListener {
        void onAreaSelected(String address);
    }

    @Override
    public void onWheelSnap(WheelView wheel, int current) {
        // Settles the scrolled wheel on the item the snap reports.
        wheel.setCurrentItem(current);
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // The city wheel is reset to index 0 and selectedCity is assigned after that, so the
        // result is the new province's first city, or the province name if it has none.
        if (wheel == provinceWheel) {
            LoginInfo selectedProvince = provinces.get(newValue);
            this.selectedProvince = selectedProvince.getUserName();
            cities = new ArrayList<>();
            for (LoginInfo info : allItems) {
                if (info.getPassword().equals(selectedProvince.getToken())) {
                    cities.add(info);
                }
            }
            AreaWheelAdapter cAdapter = new AreaWheelAdapter(activity, cities, 2);
            cityWheel.setViewAdapter(cAdapter);
            cityWheel.setCurrentItem(0);
            this.selectedProvince = provinces.get(newValue).getUserName();
            // With no cities the province name stands in for the city, as in the first load.
            this.selectedCity = cities.isEmpty() ? this.selectedProvince : cities.get(0).getUserName();
        }
        if (wheel == cityWheel) {
            // newValue indexes the current cities list, the same list the current city adapter
            // shows.
            selectedCity = cities.get(newValue).getUserName();
        }
    }

    /**
     * 设置选中的地址 省 市
     * @param address 字符串地址,使用空格分割
     */
    public void setSelectedArea(String address){
        // Expects "province city" with at least one space, or addresses[1] throws; the stored
        // names come from the string even when no wheel item matches them.
        if(!TextUtils.isEmpty(address)){
            String[] addresses = address.split(" ");
            this.selectedProvince = addresses[0];
            this.selectedCity = addresses[1];
            for (int i = 0; i < provinces.size(); i++) {
                LoginInfo loginInfo = provinces.get(i);
                if(loginInfo.getUserName().equals(selectedProvince) ){
                    provinceWheel.setCurrentItem(i);
                    break;
                }
            }
            // Searches the cities list as it stands when this loop is reached.
            for (int i = 0; i < cities.size(); i++) {
                LoginInfo info = cities.get(i);
                if(info.getUserName().equals(selectedCity) ){
                    cityWheel.setCurrentItem(i);
                    break;
                }
            }
        }else {
            // For null or empty input only the wheels go back to 0; the stored names are left as
            // they were.
            provinceWheel.setCurrentItem(0);
            cityWheel.setCurrentItem(0);
        }
    }
}
