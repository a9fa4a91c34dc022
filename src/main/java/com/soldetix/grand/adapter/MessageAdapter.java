/*
 * Lists group member messages with their creation time and content, paged through LoadMoreAdapter.
 * A click on a row goes to the listener set by setOnItemClickListener, along with the row's view
 * and position.
 */
package com.soldetix.grand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.model.Group.GroupMember;

import java.util.List;

public class MessageAdapter extends LoadMoreAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<GroupMember> messages;

	public MessageAdapter(Context context, List<GroupMember> messageList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.messages = messageList;
	}

	@Override
	public int getDataCount() {
		return messages.size();
	}

	public interface OnMessageClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Null until set, and clicks are ignored while no listener is registered.
	 */
	private OnMessageClickListener listener ;

	public void setOnItemClickListener(OnMessageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view = null;
		view = inflater.inflate(R.layout.item_msg, parent, false);
		holder = new MessageViewHolder(view);

		return holder;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Skips the placeholder footer, which the base class also binds through this method.
		if (holder instanceof MessageViewHolder) {
			final GroupMember msgInfo = messages.get(position);
			final MessageViewHolder messageHolder = (MessageViewHolder) holder;
			// The creation time is shown in full, with no truncation.
			messageHolder.dateText.setText(msgInfo.getCreatedAt());
			messageHolder.titleText.setText(msgInfo.getContent());

			// Each bind attaches a new listener that captures the position being bound, so the
			// callback reports that row.
			messageHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onItemClick(messageHolder.itemView, position);
					}
				}
			});
		}
	}

	class MessageViewHolder extends RecyclerView.ViewHolder {
		TextView dateText;
		TextView titleText;

		public MessageViewHolder(View view) {
			super(view);
			dateText = (TextView) view.findViewById(R.id.tv_date);

			titleText = (TextView) view.findViewById(R.id.tv_title);
		}
	}

}
