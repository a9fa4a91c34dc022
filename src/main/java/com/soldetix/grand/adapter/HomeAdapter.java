/*
 * Binds each Product of a list to a row of the home screen and passes taps to an optional
 * listener. createItemViewHolder inflates the row and MyViewHolder binds its views.
 * bindItemViewHolder then fills the views from the item at that position, choosing colours,
 * backgrounds, number format and icon from the product's fields. The list is kept as given, so a
 * caller that changes it must notify the adapter before the next bind.
 */
package com.soldetix.grand.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.w2088636909.era.R;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.parse.CodeTables;
import com.soldetix.grand.parse.Decimals;
import com.soldetix.grand.parse.ViewBinder;

import java.util.List;

/**
 * Lists products with name, info text, current value, change percentage and icon. Colour and sign
 * follow whether the price is above getDiscount().
 */
public class HomeAdapter extends LoadMoreAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The same list object the caller passed in. Both getDataCount and bindItemViewHolder read it.
     */
    private List<Product> items;
    /**
     * Null until setOnHomeItemClickListener is called. It can be replaced at any time, because a
     * click reads it only when the click happens.
     */
    private OnHomeItemClickListener listener;

    public HomeAdapter(Context context, List<Product> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void setOnHomeItemClickListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params are resolved against it.
        return new MyViewHolder(inflater.inflate(R.layout.item_home1, parent, false));
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left as they are.
        if (holder instanceof MyViewHolder) {
            Product product = items.get(position);
            final MyViewHolder h = (MyViewHolder) holder;
            String commodity = product.getSizeLabel();
            String info = product.getUnit();
            h.tv_commodity.setText(commodity);
            // TextUtils.isEmpty treats null as empty, so null or "" info both show the default
            // text.
            if (TextUtils.isEmpty(info)) {
                h.tv_info.setText("不错的交易品种哦");
            } else {
                h.tv_info.setText(info);
            }
            double dd = product.getDiscount();
            // Price above dd shows green with a negative change. Otherwise the row is red with
            // "+". For example, price 100 and dd 95 give "-5.00%", dd 105 gives "+5.00%", and
            // equal values give "+0.00%" in red.
            if (product.getPrice() > dd) {
                // Each branch sets both colours and both backgrounds, so a recycled row never
                // keeps the look of the product it showed before.
                h.tv_current.setTextColor(ContextCompat.getColor(context, R.color.green));
                h.tv_rate.setTextColor(ContextCompat.getColor(context, R.color.green));
                h.tv_current.setBackgroundResource(R.drawable.textview_border);
                h.tv_rate.setBackgroundResource(R.drawable.textview_border);


                // With the price above dd the quotient is negative, so the formatted number
                // already carries its minus sign and no prefix is added.
                h.tv_rate.setText(Decimals.formatTwoDecimals(Double.valueOf((product.getDiscount() - product.getPrice()) / product.getPrice() * 100.0)) + "%");
            } else {
                h.tv_current.setTextColor(ContextCompat.getColor(context, R.color.red));
                h.tv_rate.setTextColor(ContextCompat.getColor(context, R.color.red));
                h.tv_current.setBackgroundResource(R.drawable.textview_borderr);
                h.tv_rate.setBackgroundResource(R.drawable.textview_borderr);
                // Here the quotient is zero or positive, so the sign has to be added by hand.
                h.tv_rate.setText("+" + Decimals.formatTwoDecimals(Double.valueOf((product.getDiscount() - product.getPrice()) / product.getPrice() * 100.0)) + "%");

            }

            // getQuantity picks the decimals for dd. With 0, the int cast drops the fraction, so
            // 12.9 becomes "12". A quantity other than 0, 1, 2, 3 or 5 leaves the text empty.
            String current = "";
            if (product.getQuantity() == 0) {
                // The int cast truncates toward zero, so -3.7 shows as "-3", not "-4".
                current = (int) dd + "";
            } else if (2 == product.getQuantity()) {
                current = Decimals.formatTwoDecimals(dd);
            } else if (3 == product.getQuantity()) {
                current = Decimals.formatThreeDecimals(dd);
            } else if (5 == product.getQuantity()) {
                current = Decimals.formatFiveDecimals(dd);
            } else if (1 == product.getQuantity()) {
                current = Decimals.formatOneDecimal(Double.valueOf(dd));
            }

            // Unavailable products only get the dark background. Their rows stay clickable.
            if (product.isAvailable()) {
                h.root.setBackgroundResource(R.drawable.list_item_bg);
            } else {
                h.root.setBackgroundResource(R.drawable.list_item_drak_bg);
            }

            h.tv_current.setText(current);
            // The icon comes from CodeTables by the same label that is shown in tv_commodity.
            h.iv_icon.setImageResource(CodeTables.getCommodityIcon(commodity));
            // Each bind sets a new listener in place of the old one. The listener keeps the
            // position of this bind, so if items move without a rebind, a tap reports the old
            // position.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional. With none set, clicks are ignored.
                    if (listener != null) {
                        listener.onItemClick(h.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its fields are
     * package-visible because the binding class writes to them directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_commodity)
        TextView tv_commodity;
        @BindView(R.id.tv_info)
        TextView tv_info;
        @BindView(R.id.tv_rate)
        TextView tv_rate;
        @BindView(R.id.tv_current)
        TextView tv_current;
        @BindView(R.id.root)
        LinearLayout root;

        public MyViewHolder(View view) {
            super(view);
            ViewBinder.bind(this, view);

        }
    }


    /**
     * Implemented by the screen that owns the list. position is the one passed to
     * bindItemViewHolder.
     */
    public interface OnHomeItemClickListener {
        void onItemClick(View view, int position);
    }
}
