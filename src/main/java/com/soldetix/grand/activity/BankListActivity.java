/*
 * Shows the bank cards passed in the intent extras under "bank_list" in a vertical list. A
 * subscriber method for tag "add_new_bank", the tag AddCardActivity posts with, appends a new card
 * and refreshes the adapter. The add row starts CommonHelper's screen index 13. Tapping a card
 * posts it on EventBus with tag "ADD_NEW_BANK" and closes this screen, handing the choice to
 * whatever subscribes to that tag.
 */
package com.soldetix.grand.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.adapter.BankListAdapter;
import com.soldetix.grand.model.TreeEntry;
import com.soldetix.grand.parse.CommonHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 银行卡
 *
 */
public class BankListActivity extends ExActivity{
	
	@Subscriber(tag = "add_new_bank")
	public void addNewBank(TreeEntry card) {
		// Appends to the same list the adapter was given, so notifyDataSetChanged shows the card
		// at the end.
		bankList.add(card);
		adapter.notifyDataSetChanged();
	}
	
	private BankListAdapter adapter;
	private ArrayList<TreeEntry> bankList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// Without extras the list stays null and the adapter is built with null.
			bankList = (ArrayList<TreeEntry>) bundle.getSerializable("bank_list");
		}
		((TextView)findViewById(R.id.tv_title)).setText("银行卡");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new BankListAdapter(this, bankList);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonHelper.INSTANCE.startActivityAt(13, null);
			}
		});
		
		adapter.setOnBankItemClickListener(new BankListAdapter.OnBankItemClickListener() {
			@Override
			public void onBankItemClick(TreeEntry card) {
				EventBus.getDefault().post(card, "ADD_NEW_BANK");
				BankListActivity.this.finish();
			}
		});
		
	}

}
