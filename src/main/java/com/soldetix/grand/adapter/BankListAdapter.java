/*
 * Supplies a list of bank cards to a load-more RecyclerView adapter. The base class asks for item
 * holders, binds rows through bindItemViewHolder and reads the row count from getDataCount. Each
 * row shows the bank name, the card's last four digits and an icon looked up by bank name. Tapping
 * the row hands that card to the listener registered through setOnBankItemClickListener.
 */
package com.soldetix.grand.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.w2088636909.era.R;
import com.soldetix.grand.model.TreeEntry;
import com.soldetix.grand.parse.CodeTables;
import com.soldetix.grand.parse.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends LoadMoreAdapter {
    private static final String tag = BankListAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list show up on the next bind.
     */
    private List<TreeEntry> cards = new ArrayList<>();
    /**
     * Used without a null check when a row is tapped, so it must be set before any row can be
     * clicked.
     */
    private OnBankItemClickListener listener;

    public BankListAdapter(Activity context, List<TreeEntry> cards) {
        this.inflater = LayoutInflater.from(context);
        this.activity = context;
        this.cards = cards;
    }

    public void setOnBankItemClickListener(OnBankItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the RecyclerView attaches the row
        // itself and the parent's layout params still apply.
        return new MyViewHolder(inflater.inflate(R.layout.banklayout, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows that are not MyViewHolder, such as those the load-more base class may add, are left
        // untouched here.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder h = (MyViewHolder) holder;
            final TreeEntry card = cards.get(position);
            h.tv_name.setText(card.getBankName());
            // The card number must have at least four characters. For "6222001234" (length 10) the
            // call is substring(6, 10), which gives "1234", and that is filled into
            // R.string.card_end_num; a shorter number throws StringIndexOutOfBoundsException.
            h.tv_end.setText(activity.getString(R.string.card_end_num, card.getCardNo().substring(card.getCardNo().length() - 4, card.getCardNo().length())));
            h.iv_icon.setImageResource(CodeTables.getBankIcons().get(card.getBankName()));
            // Both visibilities are set on every bind because holders are recycled, and a reused
            // row may carry another state.
            h.iv_right.setVisibility(View.GONE);
            h.ll_line.setVisibility(View.VISIBLE);
            h.rl_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // card is captured per bind, so a recycled row always reports the card it now
                    // shows.
                    listener.onBankItemClick(card);
                }
            });
        }
    }

    @Override
    public int getDataCount() {
        return cards.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.iv_right)
        ImageView iv_right;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_end)
        TextView tv_end;
        @BindView(R.id.ll_line)
        LinearLayout ll_line;
        @BindView(R.id.rl_bank)
        RelativeLayout rl_bank;

        public MyViewHolder(View view) {
            super(view);
            // The @BindView fields are filled here, before the adapter reads them in
            // bindItemViewHolder.
            ViewBinder.bind(this, view);
        }
    }

    public interface OnBankItemClickListener {
        void onBankItemClick(TreeEntry card);
    }
}
