/*
 * Base RecyclerView adapter that adds one footer row after the subclass's data rows. The footer is
 * an empty placeholder unless load-more is enabled. When it is enabled, the footer shows a
 * progress bar and status text that callers switch with showLoading and showNoMore. Subclasses
 * supply the data count and create and bind their own rows through the abstract methods.
 */
package com.soldetix.grand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.w2088636909.era.R;

public abstract class LoadMoreAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private boolean noMore = false;
	private boolean loadMoreEnabled = false;
	private LoadMoreViewHolder footerHolder;

	@Override
	public int getItemCount() {
		// The extra row is the footer, so 3 data rows give a count of 4, with the footer at
		// position 3.
		return getDataCount() + 1;
	}

	public abstract int getDataCount();

	// 最后一项为底部：未开启加载更多时为空占位(-1)，开启时为加载更多(1)
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Data rows get type 0, the placeholder footer gets -1 and the load-more footer gets 1.
		if (!loadMoreEnabled && position + 1 == getItemCount()) {
			type = -1;
		} else if (loadMoreEnabled && position + 1 == getItemCount()) {
			type = 1;
		}
		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {
			holder = createItemViewHolder(parent, viewType);
		} else if (viewType == 1) {
			
			// A view inflated with a null root has no layout params, so full width and wrapped
			// height are set by hand.
			View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.pull_to_refresh_foot, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
	        // Holds the most recently created footer; showNoMore and showLoading need a footer to
	        // exist before they are called.
	        footerHolder = new LoadMoreViewHolder(view);  
			
			holder = footerHolder;
		} else if (viewType == -1) {
			holder = new PlaceholderViewHolder(new TextView(parent.getContext()));
		}
		return holder;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(View view, int id) {
		return (T) view.findViewById(id);
	}
	
	@Override  
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {  
        if (holder instanceof LoadMoreViewHolder) {  
            LoadMoreViewHolder loadMore = (LoadMoreViewHolder) holder;
            // The loading text is set only while the spinner is visible and more data remains, so
            // the "all loaded" text from showNoMore stays in place.
            if (loadMore.progressBar.getVisibility() == View.VISIBLE && !noMore) {  
            	loadMore.subText.setText("正在加载更多数据...");  
            }
        } else {  
            // The placeholder footer also arrives here, so subclasses must ignore holders that are
            // not their own.
            bindItemViewHolder(holder, position);  
        }
    }  
	
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType);

	public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	class LoadMoreViewHolder extends RecyclerView.ViewHolder {
		TextView subText;  
        ProgressBar progressBar;
		public LoadMoreViewHolder(View view) {
			super(view);
			subText = (TextView) findView(view,
					R.id.pull_to_refresh_sub_text);
			progressBar = (ProgressBar) findView(view,
       			 R.id.pull_to_refresh_progress);
		}
	}
	
	class PlaceholderViewHolder extends RecyclerView.ViewHolder {
		public PlaceholderViewHolder(View view) {
			super(view);
		}
	}
	
	public void showNoMore() {
		noMore = true;
		footerHolder.progressBar.setVisibility(View.GONE);  
		footerHolder.subText.setText("已加载全部数据");
	}
	
	public boolean isNoMore() {
		return noMore;
	}
	
	public void showLoading() {
		noMore = false;
		footerHolder.progressBar.setVisibility(View.VISIBLE);  
	}

}
