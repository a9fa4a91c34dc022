/*
 * Builds the row views of a wheel from a subclass's item count and item texts. Subclasses supply
 * getItemsCount and getItemText, and WheelView calls getItemView for every row it binds.
 */
package com.soldetix.grand.widget.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a wheel: each is the item layout with the item's text in its text view.
 */
public abstract class AbstractWheelTextAdapter {
    private final Context context;
    private final int itemResource;
    /**
     * Not final, so setItemTextResource can change it after construction; 0 means the item
     * layout's root is itself the text view.
     */
    private int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItemView(int index, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every row must come from the same item layout.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // With id 0 the inflated root is cast to TextView, so that root must be one; otherwise the
        // id must exist inside the layout.
        TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        text.setText(getItemText(index));
        return view;
    }
}
