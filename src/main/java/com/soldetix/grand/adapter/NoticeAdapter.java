/*
 * Lists notices by their title and the first 11 characters of their update time, paged through
 * LoadMoreAdapter. Row clicks go to the listener from setOnItemClickListener, along with the row's
 * view and position.
 */
package com.soldetix.grand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.model.Category;

import java.util.List;

public class NoticeAdapter extends LoadMoreAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Category> notices;

	public NoticeAdapter(Context context, List<Category> noticeList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.notices = noticeList;
	}

	@Override
	public int getDataCount() {
		return notices.size();
	}

	public interface OnNoticeClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Null until set, and taps do nothing while it is unset.
	 */
	private OnNoticeClickListener listener ;
	
	public void setOnItemClickListener(OnNoticeClickListener listener) {
		this.listener = listener ;
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view = null;
		view = inflater.inflate(R.layout.item_notice, parent, false);
		holder = new NoticeViewHolder(view);

		return holder;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Ignores the placeholder footer holder, which the base class also routes here.
		if (holder instanceof NoticeViewHolder) {
			final Category ntInfo = notices.get(position);
			final NoticeViewHolder noticeHolder = (NoticeViewHolder) holder;
			// Needs an update time of at least 11 characters, since substring throws on a shorter
			// one.
			noticeHolder.dateText.setText(ntInfo.getUpdatedAt().substring(0, 11));
			noticeHolder.titleText.setText(ntInfo.getTitle());

			// Rebinding replaces the listener, so the captured position matches the row last bound
			// to this holder.
			noticeHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onItemClick(noticeHolder.itemView, position);
					}
				}
			});
		}
	}

	class NoticeViewHolder extends RecyclerView.ViewHolder {
		TextView dateText;
		TextView titleText;

		public NoticeViewHolder(View view) {
			super(view);
			dateText = (TextView) view.findViewById(R.id.tv_date);

			titleText = (TextView) view.findViewById(R.id.tv_title);
		}
	}

}
