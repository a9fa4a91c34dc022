/*
 * Shows catalog entries as rows in a RecyclerView, and LoadMoreAdapter handles the footer and
 * paging. Each row shows the description, the start of the creation time, a coloured operate
 * amount and the unfrozen amount passed through Decimals.formatTwoDecimals.
 */
package com.soldetix.grand.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.model.Catalog.CatalogItem;
import com.soldetix.grand.parse.Decimals;

import java.util.List;

public class AssetAdapter extends LoadMoreAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CatalogItem> items;

	public AssetAdapter(Context context, List<CatalogItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getDataCount() {
		// Counts only data rows; the base class adds one more for the footer.
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view = null;
		// Inflating against the parent with attachToRoot false keeps item_asset's layout params
		// but does not add the row to the parent yet.
		view = inflater.inflate(R.layout.item_asset, parent, false);
		holder = new AssetViewHolder(view);

		return holder;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base class also sends its placeholder footer holder here, so any holder that is not
		// an AssetViewHolder is skipped.
		if (holder instanceof AssetViewHolder) {
			final CatalogItem item = items.get(position);
			final AssetViewHolder assetHolder = (AssetViewHolder) holder;
			assetHolder.descText.setText(item.getDesc());
			// The first 11 characters of the title, or all of a shorter one.
			assetHolder.dateText.setText(item.getCreatedAt().substring(0, Math.min(11, item.getCreatedAt().length())));
			double movenum = item.getOperate();
			// In-stock rows show a positive amount in red with a leading plus and zero or a
			// negative amount in green; other rows are black with no sign. For example, 5.0 in
			// stock shows "+5.0" in red and -2.0 shows "-2.0" in green.
			if (item.isInStock()) {
				if (movenum > 0) {
					assetHolder.operateText.setTextColor(ContextCompat.getColor(context,
							R.color.red));
					assetHolder.operateText.setText("+" + item.getOperate());
				} else {
					assetHolder.operateText.setTextColor(ContextCompat.getColor(context,
							R.color.green));
					assetHolder.operateText.setText("" + item.getOperate());
				}
			} else {
				assetHolder.operateText.setTextColor(ContextCompat.getColor(context,
						R.color.black));
				assetHolder.operateText.setText(item.getOperate() + "");
			}
			String unfrozen = Decimals.formatTwoDecimals(item.getUnfrozen());
			assetHolder.unfrozenText.setText(unfrozen);

		}
	}

	class AssetViewHolder extends RecyclerView.ViewHolder {
		TextView descText;
		TextView dateText;
		TextView unfrozenText;
		TextView operateText;

		public AssetViewHolder(View view) {
			super(view);
			descText = (TextView) view.findViewById(R.id.tv_desc);
			dateText = (TextView) view.findViewById(R.id.tv_date);
			unfrozenText = (TextView) view.findViewById(R.id.tv_unfrozen);
			operateText = (TextView) view.findViewById(R.id.tv_operate);

		}
	}

}
