/*
 * Runs a withdrawal form: the user types a whole-number amount, sees the amount after the fee,
 * picks a bank card and submits. onResume loads the user's cards in the background through
 * BankCardLoadTask, which fills bankList and selects the first card. An event tagged ADD_NEW_BANK
 * replaces the selected card. The confirm button checks that the amount is a multiple of ten and
 * that the card list is not empty, then WithdrawTask sends bankId and amount through the API. Both
 * tasks share one lazily created ApiService2 in api and report their results by toast.
 */
package com.soldetix.grand.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.fragment.TipDialogFragment;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.model.TreeEntry;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CodeTables;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Decimals;

import java.util.ArrayList;

import org.json.JSONException;
import org.simple.eventbus.Subscriber;

public class WithDrawActivity extends ExActivity implements View.OnClickListener, TipDialogFragment.OnTipConfirmListener {
    private TipDialogFragment loadingDialog;
    private TextView addText, arriveMoneyText;
    private TextView nameText;
    private TextView endNumText;
    /**
     * Trimmed text of the amount field, rewritten on every edit; read by the confirm check and by
     * WithdrawTask.
     */
    private String amount;
    /**
     * Card id sent with the withdrawal; set from the first loaded card or from a card received
     * through the ADD_NEW_BANK event.
     */
    private String bankId;
    /**
     * Cards from the last successful load; passed to both card screens and checked for emptiness
     * before a withdrawal is sent.
     */
    private ArrayList<TreeEntry> bankList = new ArrayList<>();
    private RelativeLayout bankRow;
    private ApiService api;
    /**
     * Set only after a load returns at least one card, so onResume keeps loading on every return
     * until a card exists.
     */
    private boolean bankLoaded = false;
    private ImageView bankIcon;
    private Button withdrawButton ;

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putSerializable("bank_list", bankList);
                // Both rows open a screen through CommonHelper and pass the current card list
                // under the key bank_list.
                CommonHelper.INSTANCE.startActivityAt(13, data);
            }
        });
        findViewById(R.id.rl_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putSerializable("bank_list", bankList);
                CommonHelper.INSTANCE.startActivityAt(30, data);

            }
        });
        addText = (TextView) findViewById(R.id.tv_add);
        arriveMoneyText = (TextView) findViewById(R.id.tv_arrive_money);
        nameText = (TextView) findViewById(R.id.tv_name);
        endNumText = (TextView) findViewById(R.id.tv_end);
        bankIcon = (ImageView) findViewById(R.id.iv_icon);
        bankRow = (RelativeLayout) findViewById(R.id.rl_bank);

        TextView sayText = (TextView) findViewById(R.id.tv_right);
        sayText.setText(R.string.says1);
        sayText.setVisibility(View.VISIBLE);
        sayText.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.withdraw);
        withdrawButton = (Button) findViewById(R.id.btn_confirmwihtdraw);
        withdrawButton.setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);
        final EditText priceEdit = (EditText) findViewById(R.id.ed_num);
        AppPrefs prefs = new AppPrefs(this);
        double money = prefs.getAllAsset();
        // The hint shows the balance as a whole-number string capped at 49999. For example, a
        // balance of 60000 gives 49999, and a balance of exactly zero shows 0.
        String all = money < 49999 ? Decimals.toIntString(money) : "49999";
        priceEdit.setHint(getString(R.string.withdraw_hint, money == 0 ? "0" : all));
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Typing 100 gives an arrival amount of 98, and typing 5
                // gives 0. Typing 50000 exceeds 49990, so a toast appears, the button is disabled
                // and the shown arrival amount is not updated. Empty text also disables the
                // button.
                amount = s.toString().trim();

                if (amount.length() > 0) {
                    int intMount = Integer.parseInt(amount);
                    // A fee of 2 is deducted from amounts of 10 or more
                    if (intMount >= 10) {
                        arriveAmount = (intMount - 2) + "";
                    }else{
                        arriveAmount = 0+"";
                    }
                    if (intMount > 49990) {
                        CommonHelper.INSTANCE.showToast("\u63d0\u73b0\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e49990");
                        withdrawButton.setEnabled(false);
                    } else {
                        arriveMoneyText.setText(arriveAmount);
                        withdrawButton.setEnabled(true);
                    }
                } else {
                    withdrawButton.setEnabled(false);
                }

            }
        });
    }

    /**
     * Amount expected to arrive, as text; written by the watcher just before it is shown.
     */
    private String arriveAmount;

    @Override
    public void onConfirm() {
        // Called by the tip dialog on confirm; loadingDialog is the dialog opened from the
        // tv_right click.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The reference is kept so onConfirm can dismiss this dialog later.
                loadingDialog = TipDialogFragment.newInstance(WithDrawActivity.class.getSimpleName());
                loadingDialog.show(getFragmentManager(), WithDrawActivity.class.getSimpleName());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirmwihtdraw:

                // The checks run in order. A non-multiple of ten such as 95 is rejected with a
                // toast, and an amount below 10 also resets the arrival text to 0. Next, an empty
                // card list is rejected. Only then does WithdrawTask run on the thread pool, with
                // isSlientLoad set to false.
                int intMount = Integer.parseInt(amount);
                if (intMount % 10 != 0) {
                    if (Integer.parseInt(amount) < 10) {
                        arriveMoneyText.setText("0");
                    }
                    CommonHelper.INSTANCE.showToast("\u63d0\u73b0\u91d1\u989d\u5fc5\u987b\u662f10\u7684\u6574\u6570\u500d");
                } else if (bankList.size()== 0) {
                    CommonHelper.INSTANCE.showToast("\u8bf7\u5148\u6dfb\u52a0\u94f6\u884c\u5361");
                }else {
                    new WithdrawTask(this, R.string.loading, R.string.load_fail, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading repeats on each resume until a card has been found, so coming back to this
        // screen picks up cards added meanwhile.
        if (!bankLoaded)
            new BankCardLoadTask(this, R.string.loading, R.string.load_fail, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Makes the posted card the withdrawal target and shows its bank name, the last four digits of
     * its card number, and the icon that CodeTables maps to the bank name. The card is not added
     * to bankList, so the list check in onClick still depends on the last load.
     */
    @Subscriber(tag = "ADD_NEW_BANK")
    public void selectBank(TreeEntry treeEntry) {
        bankId = treeEntry.getCardId();
        nameText.setText(treeEntry.getBankName());
        endNumText.setText(getString(R.string.card_end_num,
                treeEntry.getCardNo().substring(treeEntry.getCardNo().length() - 4, treeEntry.getCardNo().length())));
        int idRes = (Integer) CodeTables.getBankIcons().get(treeEntry.getBankName());
        bankIcon.setImageResource(idRes);
    }

    private class WithdrawTask extends BaseLoadTask<String, Base> {

        public WithdrawTask(Context context, int loadingResId, int failResId, boolean isSlientLoad) {
            super(context, loadingResId, failResId, isSlientLoad);
        }

        @Override
        public Base doInBackground(String... params) {
            // Creates the shared ApiService2 on first use; the card task does the same, so
            // whichever task runs first sets api.
            if (api == null) api = new ApiService2();
            try {
                // JSON and API exceptions are logged and become a null result, which onSuccess
                // reports as a load failure.
                return api.applyCash(bankId, amount);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onSuccess(Base result) {
            // A null result or status -1 counts as failure. Status 1 means the request was
            // accepted, so the screen closes. Any other status shows the server's message.
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else {
                if (result.getStatus() == 1) {
                    CommonHelper.INSTANCE.showToast("\u63d0\u73b0\u7533\u8bf7\u6210\u529f");
                    finish();
                } else {
                    CommonHelper.INSTANCE.showToast(result.message);
                }
            }
        }
    }

    private class BankCardLoadTask extends BaseLoadTask<String, TreeEntry> {

        public BankCardLoadTask(Context context, int loadingResId, int failResId, boolean isSlientLoad) {
            super(context, loadingResId, failResId, isSlientLoad);
        }

        @Override
        public TreeEntry doInBackground(String... params) {
            TreeEntry entry = null;
            if (api == null) api = new ApiService2();
            try {
                entry = api.loadCards();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return entry;
        }

        @Override
        public void onSuccess(TreeEntry result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else {
                if (result.getStatus() == 1) {
                    // With status 1 and at least one card, the list is replaced, the first card
                    // becomes the selected one and bankLoaded is set. Status 1 with no cards
                    // changes nothing, so the next resume loads again.
                    if (result.getChildren() != null && result.getChildren().size() > 0) {
                        bankLoaded = true;
                        bankList.clear();
                        bankList.addAll(result.getChildren());
                        TreeEntry defaultEntry = (TreeEntry) result.getChildren().get(0);
                        nameText.setText(defaultEntry.getBankName());
                        endNumText.setText(getString(R.string.card_end_num,
                                defaultEntry.getCardNo().substring(defaultEntry.getCardNo().length() - 4, defaultEntry.getCardNo().length())));
                        int idRes = (Integer) CodeTables.getBankIcons().get(defaultEntry.getBankName());
                        bankIcon.setImageResource(idRes);
                        bankId = defaultEntry.getCardId();
                    }
                } else {
                    CommonHelper.INSTANCE.showToast(result.message);
                }
            }
        }
    }
}
