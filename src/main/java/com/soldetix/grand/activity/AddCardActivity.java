/*
 * Collects a bank card's number, bank, opening province and city, and branch, checks them and
 * sends them to the server through ApiService2. onCreate loads bank names and wires the views.
 * When the current Account has an ID card number it prefills and locks name and ID, then starts
 * LoadAreaTask to parse the region XML asset into areaList for AreaSelectDialog. The bank and area
 * pickers write back into selectedBank and area through their listeners. submitCard copies these
 * and the typed fields into fields that AddCardTask reads on a background thread; on success the
 * result is posted on EventBus with tag "add_new_bank" and the screen closes.
 */
package com.soldetix.grand.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.fragment.TipDialogFragment;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.LoginInfo;
import com.soldetix.grand.model.TreeEntry;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.RegionXmlParser;
import com.soldetix.grand.parse.Validator;
import com.soldetix.grand.widget.AreaSelectDialog;
import com.soldetix.grand.widget.BankPicker;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * 绑卡信息
 *
 */
public class AddCardActivity extends ExActivity implements View.OnClickListener {
	
	/**
	 * Created lazily on the first add request and reused by later ones.
	 */
	private ApiService cardService;
	
	private LinearLayout lineLayout;
	private ImageView scanImage;
	private EditText nameEdit,idEdit,dateEdit,numEdit,branchEdit;
	private TextView bankText;
	private LinearLayout dateLayout;
	private TextView areaText;
	private Button addButton;
	/**
	 * Read once when the activity object is built; it may be null, which onCreate checks before
	 * prefilling.
	 */
	private Account userInfo = CommonHelper.INSTANCE.getUserInfo();
	
	private BankPicker bankPicker;
	private AreaSelectDialog areaPicker;
	private List<LoginInfo> areaList;
	
	/**
	 * 省 市，以空格分隔
	 */
	private String area = "";
	
	/**
	 * Stores the picked "province city" string, which submitCard later splits on a space.
	 */
	AreaSelectDialog.OnAreaSelectListener areaListener = new AreaSelectDialog.OnAreaSelectListener() {
		@Override
		public void onAreaSelected(String area) {
			AddCardActivity.this.area = area;
			areaText.setText(AddCardActivity.this.area);
		}
	};
	
	BankPicker.BankPickerListener bankListener = new BankPicker.BankPickerListener() {
		@Override
		public void onBankPicked(String name) {
			selectedBank = name;
			bankText.setText(selectedBank);
		}
	};
	
	private String[] bankNames;
	private String selectedBank;
	
	private void loadBankNames() {
		bankNames = getResources().getStringArray(R.array.bank_name);
		// Preselects the first array entry, so the bank check in submitCard passes even if the
		// picker is never opened.
		selectedBank = bankNames[0];
	}
	
	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.addcard);
		findViewById(R.id.iv_back).setOnClickListener(this);
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		dateLayout = (LinearLayout) findViewById(R.id.ll_date);
		lineLayout = (LinearLayout) findViewById(R.id.ll_line);
		scanImage = (ImageView) findViewById(R.id.iv);
		scanImage.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.ed_name);
		idEdit = (EditText) findViewById(R.id.ed_id);
		dateEdit = (EditText) findViewById(R.id.ed_date);
		numEdit = (EditText) findViewById(R.id.ed_num);
		branchEdit = (EditText) findViewById(R.id.ed_branch);
		bankText = (TextView) findViewById(R.id.tv_bank);
		areaText = (TextView) findViewById(R.id.tv_bank1);
		bankText.setOnClickListener(this);
		areaText.setOnClickListener(this);
	}
	
	/**
	 * Filled by submitCard on the UI thread before AddCardTask starts; the task's background
	 * request reads these fields directly instead of taking parameters.
	 */
	private String cardNo = "",bankName ="",province ="",city="",branch ="";
	private void submitCard(){
		cardNo = numEdit.getText().toString().trim();
		if(TextUtils.isEmpty(cardNo)){
			CommonHelper.INSTANCE.showToast("请输入银行卡号");
			return;
		}
		if(!Validator.isBankCardNo(cardNo)){
			CommonHelper.INSTANCE.showToast("请输入正确的银行卡号");
			return;
		}
		bankName = selectedBank;
		if(TextUtils.isEmpty(bankName)){
			CommonHelper.INSTANCE.showToast("请选择银行");
			return;
		}
		// area stays "" until the area picker reports a choice, so an untouched picker stops
		// submission here.
		if(TextUtils.isEmpty(area)){
			CommonHelper.INSTANCE.showToast("请选择开户地");
			return;
		}
		// For an area of "P C", province becomes "P" and city becomes "C".
		province = area.split(" ")[0];
		city = area.split(" ")[1];
		branch = branchEdit.getText().toString().trim();
		if(TextUtils.isEmpty(branch)){
			CommonHelper.INSTANCE.showToast("请输入支行名称");
			return;
		}
		// Runs on the thread pool executor, so it does not queue behind other AsyncTasks, such as
		// LoadAreaTask, on the default serial executor.
		new AddCardTask(this,R.string.loading, R.string.load_fail, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}
	
	private class AddCardTask extends BaseLoadTask{

		public AddCardTask(Context context, int msgLoading, int msgError,
				boolean cancel) {
			super(context, msgLoading, msgError, cancel);
		}

		/**
		 * Returns null when the request throws a JSON or API exception; onAddCardResult treats
		 * null like a status of -1.
		 */
		public TreeEntry requestAddCard(String... params) {
			if (cardService == null) {
				cardService = new ApiService2();
			}

			try {
				return cardService.addCard(cardNo,bankName,province, city,branch);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return null;
		}

		public void onAddCardResult(TreeEntry result) {
			// Null or status -1 shows the generic load-failure toast, status 1 is success, and any
			// other status shows the server's message.
			if (null == result || result.status == -1) {
				CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
				return;
			}
			if (result.getStatus() == 1) {
				CommonHelper.INSTANCE.showToast("银行卡添加成功");
				
				// The result object goes to subscribers of "add_new_bank" before the screen
				// closes.
				EventBus.getDefault().post(result, "add_new_bank");
				finish();
			} else {
				CommonHelper.INSTANCE.showToast(result.message);
			}
		}

		@Override
		public void onSuccess(Object result) {
			onAddCardResult((TreeEntry) result);
		}

		@Override
		public Object doInBackground(Object[] params) {
			return requestAddCard((String[]) params);
		}
		
	}
	
	/**
	 * Hides the date row and fills its field with a fixed value, then shows the account's real
	 * name and ID card number as read-only.
	 */
	private void fillUserInfo(){
		dateLayout.setVisibility(View.GONE);
		dateEdit.setText("88");
		nameEdit.setText(userInfo.getTruename());
		idEdit.setText(userInfo.getIdcard());
		nameEdit.setEnabled(false);
		idEdit.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv:
			TipDialogFragment.newInstance("addbank").show(getFragmentManager(), "addbank");
			break;
		case R.id.tv_bank:
			// A new picker is built on every tap and opened on the current selection.
			bankPicker = new BankPicker(this,bankNames);
			bankPicker.setBankPickerListener(bankListener);
			bankPicker.show(selectedBank);
			break;
		case R.id.tv_bank1:
			// The area dialog is built once, on the first tap, from whatever areaList holds then;
			// later taps only reset its selection to the current area.
			if(areaPicker==null){
				areaPicker = new AreaSelectDialog(this, areaListener, areaList);
			}
			areaPicker.setSelectedArea(area);
			areaPicker.show();
			break;
		case R.id.btn_add:
			submitCard();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	class LoadAreaTask extends BaseLoadTask {

		private Context context;

		public LoadAreaTask(Activity context) {
			super(context, false,true);
			this.context = context;
		}

		/**
		 * Parse errors, including a missing asset, are only printed; areaList then stays unchanged
		 * and the method still returns true.
		 */
		public Boolean loadAreas(Void... params) {
			try (InputStream is = context.getResources().getAssets().open("t_area.xml")) {
				areaList = RegionXmlParser.parseRegions(is);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return true;
		}

		public void onAreasLoaded(Boolean result) {
		}

		@Override
		public void onSuccess(Object result) {
			onAreasLoaded((Boolean) result);
		}

		@Override
		public Object doInBackground(Object[] params) {
			return loadAreas((Void[]) params);
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		loadBankNames();
		initViews();
		// Prefills only when an account exists and has a non-empty ID card number.
		if(userInfo!=null&&
				!TextUtils.isEmpty(userInfo.getIdcard()))
			fillUserInfo();
		new LoadAreaTask(this).execute(new Void[0]);
		
	}

}
