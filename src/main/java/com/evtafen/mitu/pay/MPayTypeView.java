/*
 * Compound view that shows an order's payment options (wallet balance, Alipay, WeChat), an
 * optional wallet deduction and a coupon, and turns a pay-button press into a server request.
 * setPayInfo snapshots the order into mInfoCopy and calls updatePayInfo. That method first lets
 * applyCoupon rewrite mInfo's price and balance flag from the snapshot, then picks the default
 * method and amounts. The radio and checkbox listeners call onPayTypeChanged to redisplay the
 * amounts. The pay button leads through onPayButtonClicked, and possibly the password dialog, to
 * requestPayment, whose PayRequestCallback hands off to mWxPayHelper and reports through
 * onPayListener. The context is cast to both Activity and BaseActivity, so it must be an instance
 * of each.
 */
package com.evtafen.mitu.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtafen.mitu.MUserCouponActivity;
import com.evtafen.mitu.MUserPaypwdSetActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.CouponBean;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.views.PayPasswordDialog;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 支付选项公用布局
 */
public class MPayTypeView extends RelativeLayout
{
    /**
     * Request code for the coupon list opened by openCouponList; onActivityResult acts only on
     * results that carry this code.
     */
    public static final int REQUEST_CODE_COUPON = 17;

    Context mContext;
    RaiseOrderInfoBean mInfo;
    RadioGroup mRgPayType;
    /**
     * Last password entered in the dialog, set by PasswordInputCallback just before requestPayment
     * reads it.
     */
    String mPassword;
    WxPayHelper mWxPayHelper; // 支付帮助类
    /**
     * May be null; every caller checks it before invoking onPay.
     */
    OnPayListener onPayListener;

    private RadioButton mRbWallet;
    private RadioButton mRbAli;

    private TextView mTvWalletBalance;
    private TextView mTvWalletDeduct;
    private TextView mTvAliDeduct;
    private TextView mTvWxDeduct;

    private View mLayoutWallet;
    private View mLayoutAli;
    private View mLayoutWx;

    private CheckBox mCbDeduct;

    /******** 优惠券 ********/
    private View mLayoutCoupon;
    private TextView mTvCouponText;
    private TextView mTvCouponAmount;
    private TextView mTvActualPay;

    private PayPasswordDialog mPasswordDialog = null;

    // 不能相互修改的复制属性
    private RaiseOrderInfoBean mInfoCopy;

    // 优惠券编号
    private int mCouponIndex = -1;
    /**
     * Coupon chosen in the coupon list, or null when none is chosen; applyCoupon,
     * onPayButtonClicked, requestPayment and PayRequestCallback all read it.
     */
    CouponBean mCoupon = null;

    /**
     * Receives Alipay results from AliPayRunnable's background thread. It is created along with
     * the view, so it uses the looper of the thread that builds the view.
     */
    Handler mHandler = new PayResultHandler(this);

    /**
     * Reused for every payment request, which is why requestPayment clears it first.
     */
    final HashMap<String, String> mParams = new HashMap<String, String>();

    /********************** 构造函数 **********************/

    public MPayTypeView(Context context)
    {
        super(context);
        mContext = context;
        initViews();
    }

    public MPayTypeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public MPayTypeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public WxPayHelper getPayHelper()
    {
        return mWxPayHelper;
    }

    private void initViews()
    {
        // The context is cast to Activity here, so building this view from a non-Activity context
        // throws ClassCastException.
        mWxPayHelper = new WxPayHelper((Activity) mContext);

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pay_contents, this);

        mRgPayType = view.findViewById(R.id.rg_pays);
        mRbWallet = view.findViewById(R.id.rb_pay_acc);
        mLayoutWallet = view.findViewById(R.id.layout_amount_acc);
        mTvWalletDeduct = view.findViewById(R.id.tv_pay_acc);
        mCbDeduct = view.findViewById(R.id.cb_pay_acc);
        mTvWalletBalance = view.findViewById(R.id.tv_pay_accbalance);

        mLayoutAli = view.findViewById(R.id.layout_amount_ali);
        mTvAliDeduct = view.findViewById(R.id.tv_pay_ali);
        mRbAli = view.findViewById(R.id.rb_pay_ali);
        mLayoutWx = view.findViewById(R.id.layout_amount_wx);
        mTvWxDeduct = view.findViewById(R.id.tv_pay_wx);

        // Both listeners route to onPayTypeChanged, so the programmatic setChecked calls in
        // updatePayInfo also trigger it.
        mRgPayType.setOnCheckedChangeListener(new PayTypeCheckListener(this));
        mCbDeduct.setOnCheckedChangeListener(new BalanceCheckListener(this));

        mPasswordDialog = new PayPasswordDialog(mContext);
        // The dialog hands its request code back to PasswordInputCallback, which passes it to
        // requestPayment as the payType.
        mPasswordDialog.setListener(new PasswordInputCallback(this));

        ((Button) view.findViewById(R.id.btn_pay)).setOnClickListener(new PayButtonClickListener(this));

        // 优惠券
        mLayoutCoupon = view.findViewById(R.id.layout_coupon);
        mTvActualPay = view.findViewById(R.id.tv_coupon_pay_amount);
        mTvCouponAmount = view.findViewById(R.id.tv_coupon_num);
        mTvCouponText = view.findViewById(R.id.btn_coupon_select);
        mTvCouponText.setOnClickListener(new CouponSelectClickListener(this));
    }

    public void setPayInfo(RaiseOrderInfoBean info)
    {
        // Null info or an empty price only unchecks the deduction box and leaves any earlier mInfo
        // and snapshot as they were.
        if (info == null || TextUtils.isEmpty(info.getTradePrice()))
        {
            mCbDeduct.setChecked(false);
            return;
        }
        // The snapshot keeps the original price, balance and flag, because applyCoupon overwrites
        // those on mInfo. Recomputing from the copy keeps coupons from stacking: choosing a 20
        // coupon twice on a 100 order still gives 80, not 60.
        mInfoCopy = new RaiseOrderInfoBean();
        mInfoCopy.setUsableVoucherCount(info.getUsableVoucherCount());
        mInfoCopy.setIfBalanceEnough(info.isIfBalanceEnough());
        mInfoCopy.setAccountBalance(info.getAccountBalance());
        mInfoCopy.setTradePrice(info.getTradePrice());
        // mInfo refers to the caller's object, so the price and flag changes made by applyCoupon
        // are visible to whoever passed it in.
        mInfo = info;

        updatePayInfo();
    }

    /**
     * Requires an earlier setPayInfo call, since applyCoupon reads mInfoCopy; it rebuilds the
     * default choice after every coupon change.
     */
    public void updatePayInfo()
    {
        // 先恢复到初始状态
        mCbDeduct.setChecked(false);

        // Runs before the price is read, so the amounts below use the coupon-adjusted price.
        applyCoupon();

        double walletBalance = mInfo.getAccountBalance();
        double tradePrice = Double.parseDouble(mInfo.getTradePrice());

        // Re-enabled on every call because the zero-balance branch below disables it.
        mCbDeduct.setEnabled(true);

        mTvWalletBalance.setText("¥ " + formatAmount(walletBalance + ""));
        mLayoutWallet.setVisibility(View.INVISIBLE);
        mLayoutAli.setVisibility(View.INVISIBLE);
        mLayoutWx.setVisibility(View.INVISIBLE);

        // When the balance covers the price, the deduction box is hidden and the wallet radio
        // shown; otherwise the reverse.
        mCbDeduct.setVisibility(mInfo.isIfBalanceEnough() ? View.INVISIBLE : View.VISIBLE);
        mRbWallet.setVisibility(mInfo.isIfBalanceEnough() ? View.VISIBLE : View.INVISIBLE);

        // 当前选择支付方式和金额
        if (mInfo.isIfBalanceEnough()) // 余额够用
        {
            mRbWallet.setChecked(true);
            mLayoutWallet.setVisibility(View.VISIBLE);

            mTvWalletDeduct.setText("¥ " + formatAmount(tradePrice + ""));
        }
        else
        {
            // With a zero or negative balance nothing can be deducted, so the box is disabled and
            // Alipay takes the whole price.
            if (walletBalance <= 0)
            {
                // 余额不够，并且没有余额
                // 选择支付宝支付
                mCbDeduct.setEnabled(false);
                mCbDeduct.setChecked(false);
                mRbAli.setChecked(true);

                mLayoutAli.setVisibility(View.VISIBLE);
                mTvAliDeduct.setText("¥ " + formatAmount(tradePrice + ""));
            }
            else
            // 余额不够，但是有余额
            {
                // 默认选择支付宝支付
                mCbDeduct.setChecked(true);
                // With a partial balance the box is checked, so the wallet covers its balance and
                // Alipay the remainder.
                mLayoutWallet.setVisibility(View.VISIBLE);
                mLayoutAli.setVisibility(View.VISIBLE);

                mRbAli.setChecked(true);

                mTvWalletDeduct.setText("¥ " + formatAmount(walletBalance + ""));
                // BigDecimal avoids double rounding. For example, price 0.3 and balance 0.1 give
                // 0.19999999999999998 as doubles but "0.2" here, while 100 and 30 give "70.0",
                // which is shown as ¥ 70.
                mTvAliDeduct.setText("¥ " + formatAmount(BigDecimal.valueOf(tradePrice)
                        .subtract(BigDecimal.valueOf(walletBalance)).toPlainString()));
            }
        }
    }

    /**
     * 计算优惠券信息
     */
    private void applyCoupon()
    {
        // 优惠券可用
        if (mInfoCopy.getUsableVoucherCount() > 0)
        {
            mLayoutCoupon.setVisibility(View.VISIBLE);
            mTvCouponAmount.setText(mInfoCopy.getUsableVoucherCount() + "张可用");
        }

        if (mCoupon != null) // 使用了优惠券
        {
            mTvActualPay.setVisibility(View.VISIBLE);
            // The voucher amount and the original price must be whole-number strings, or
            // Integer.parseInt throws NumberFormatException.
            int actualPay = Integer.parseInt(mCoupon.getVoucherAmount());
            mTvCouponText.setText("已抵用" + mCoupon.getVoucherAmount() + "元");
            // Example: an original price of 100 and a voucher of 20 give a payment of 80. The flag
            // below becomes true with a balance of 90 and false with a balance of 50.
            int payment = Integer.parseInt(mInfoCopy.getTradePrice()) - actualPay;

            mInfo.setTradePrice(payment + "");
            mTvActualPay.setText("您还需支付" + payment + "元");

            /** 临时转换判断余额使用的价格 */
            if (payment <= mInfoCopy.getAccountBalance())
            {
                mInfo.setIfBalanceEnough(true);
            }
            else
            {
                mInfo.setIfBalanceEnough(false);
            }
        }
        else
        {
            mTvCouponText.setText("");
            mTvActualPay.setText("");
            mTvActualPay.setVisibility(View.GONE);

            // With no coupon, both values are restored from the snapshot, undoing any earlier
            // coupon.
            mInfo.setIfBalanceEnough(mInfoCopy.isIfBalanceEnough());
            mInfo.setTradePrice(mInfoCopy.getTradePrice());
        }
    }

    /**
     * Strips a trailing .0 or .00, so "30.0" becomes "30" while "12.5" and "12.50" stay unchanged;
     * null or empty input gives an empty string.
     */
    public String formatAmount(String amount)
    {
        if (TextUtils.isEmpty(amount))
        {
            amount = "";
        }
        else if (amount.endsWith(".0") || amount.endsWith(".00"))
        {
            amount = amount.substring(0, amount.indexOf("."));
        }

        return amount;
    }

    /************************** 选择变化时调用 *************************/
    /**
     * 支付方式改变
     */
    public void onPayTypeChanged(int checkedId)
    {
        // Same guard as setPayInfo, because the listeners can fire before any payment info has
        // been set.
        if (mInfo == null || TextUtils.isEmpty(mInfo.getTradePrice()))
        {
            mCbDeduct.setChecked(false);
            return;
        }

        mLayoutWallet.setVisibility(View.INVISIBLE);
        mLayoutAli.setVisibility(View.INVISIBLE);
        mLayoutWx.setVisibility(View.INVISIBLE);

        double walletBalance = mInfo.getAccountBalance();
        double tradePrice = Double.parseDouble(mInfo.getTradePrice());
        // 扣除钱包余额
        if (!mInfo.isIfBalanceEnough() && walletBalance > 0 && mCbDeduct.isChecked())
        {
            mLayoutWallet.setVisibility(View.VISIBLE);
            mTvWalletDeduct.setText("¥ " + formatAmount(walletBalance + ""));

            // Example: price 100, balance 30, box checked. The selected method shows ¥ 70 and the
            // wallet row shows ¥ 30.
            tradePrice = BigDecimal.valueOf(tradePrice).subtract(BigDecimal.valueOf(walletBalance)).doubleValue();
        }

        switch (checkedId)
        {
        case R.id.rb_pay_acc:
            // 钱包余额支付
            mLayoutWallet.setVisibility(View.VISIBLE);
            mTvWalletDeduct.setText("¥ " + formatAmount(tradePrice + ""));
            break;

        case R.id.rb_pay_ali:
            // 支付宝支付
            mLayoutAli.setVisibility(View.VISIBLE);
            mTvAliDeduct.setText("¥ " + formatAmount(tradePrice + ""));

            break;

        case R.id.rb_pay_wx:
            // 微信支付
            mLayoutWx.setVisibility(View.VISIBLE);
            mTvWxDeduct.setText("¥ " + formatAmount(tradePrice + ""));

            break;

        // Unknown ids leave all three amount rows hidden, including -1, which is returned when
        // nothing is checked.
        default:
            break;
        }
    }

    /************************** 点击“支付”后调用 ***********************/

    final void onPayButtonClicked(int checkedId)
    {
        // With a coupon applied, every method needs a payment password; without one the user is
        // sent to set it and no request is made.
        if (mCoupon != null && !mInfo.isIfHavePayPass())
        {
            ActivityLauncher.startActivityPlain(mContext, MUserPaypwdSetActivity.class);
        }
        else
        {
            switch (checkedId)
            {
            case R.id.rb_pay_acc:
                if (mInfo.isIfHavePayPass())
                {
                    // Request codes 1, 2 and 3 equal the payType that PasswordInputCallback later
                    // passes to requestPayment.
                    mPasswordDialog.setRequestCode(1);
                    mPasswordDialog.show();
                }
                else
                {
                    ActivityLauncher.startActivityPlain(mContext, MUserPaypwdSetActivity.class);
                }
                break;

            case R.id.rb_pay_ali:
                // Deducting the wallet balance needs the password, so the dialog comes first;
                // without a deduction the request goes out directly.
                if (mCbDeduct.isChecked()) // 有扣除
                {
                    mPasswordDialog.setRequestCode(2);
                    mPasswordDialog.show();
                }
                else
                // 无扣除
                {
                    requestPayment(2, false);
                }
                break;

            case R.id.rb_pay_wx:
                if (mCbDeduct.isChecked()) // 有扣除
                {
                    mPasswordDialog.setRequestCode(3);
                    mPasswordDialog.show();
                }
                else
                // 无扣除
                {
                    requestPayment(3, false);
                }
                break;

            default:
                break;
            }
        }
    }

    // ================= 支付回调 =================
    public interface OnPayListener
    {
        /**
         * payType is 1 for a wallet payment (from PayRequestCallback) or 2 for Alipay (from
         * PayResultHandler after status 9000).
         */
        public void onPay(int payType, WxPayHelper payHelper);
    }

    public void setOnPayCallBack(OnPayListener payCallback)
    {
        this.onPayListener = payCallback;
    }

    /**
     * 请求支付
     * 
     * @param payType 1 钱包余额支付，2 支付宝支付，3 微信支付
     * @param useWalletBalance 是否使用钱包余额
     */
    final void requestPayment(int payType, boolean useWalletBalance)
    {
        // 显示loading
        ((BaseActivity) mContext).showLoading();

        // Clearing first stops keys from a previous attempt, such as payPassword, from being sent
        // again.
        mParams.clear();
        mParams.put("orderId", mInfo.getOrderId());
        mParams.put("transactionType", mInfo.getTransactionType());

        // Any payType other than 1, 2 or 3 leaves url empty.
        String url = "";
        if (payType == 1)
        {
            url = ApiUrls.confirmPayByBalanceUrl;
        }
        else if (payType == 2)
        {
            url = ApiUrls.alipayOrderUrl;
        }
        else if (payType == 3)
        {
            url = ApiUrls.tenpayOrderUrl;
        }

        if (useWalletBalance) // 使用了钱包余额
        {
            // Example: Alipay with a deduction sends orderId, transactionType, payPassword,
            // ifPayByBalance=1 and collectId, while a wallet payment sends onlyVerifyPassword=1
            // instead of ifPayByBalance.
            mParams.put("payPassword", mPassword);
            if (payType == 1)
            {
                mParams.put("onlyVerifyPassword", "1");
            }
            else
            // 支付宝、微信支付
            {
                mParams.put("ifPayByBalance", "1"); // 使用钱包余额支付
            }
        }
        else
        {
            // Reached only from the no-deduction branches, so no password is sent.
            mParams.put("ifPayByBalance", "2"); // 不使用钱包余额支付
        }

        // 优惠券
        mParams.put("collectId", mCoupon != null ? mCoupon.getCollectId() + "" : "");

        // The callback keeps payType so it knows how to continue once the server answers.
        HttpHelper.request(mContext, url, mParams, new PayRequestCallback(this, payType));
    }

    /************************** 优惠券 **********************************/
    public void openCouponList()
    {
        // Needs mInfo for the order id. The index sent is the one last returned, which is -1 until
        // a coupon is picked.
        Intent intent = new Intent(mContext, MUserCouponActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("index", mCouponIndex);
        intent.putExtra("OrderId", mInfo.getOrderId());
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_COUPON);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The host Activity must forward its own onActivityResult here, since a view does not
        // receive results. A result without a CouponBean extra sets mCoupon to null, which clears
        // the coupon on recompute.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COUPON)
        {
            // 选择了优惠券
            mCoupon = (CouponBean) data.getSerializableExtra("CouponBean");
            mCouponIndex = data.getIntExtra("index", -1);

            updatePayInfo(); // 重新计算
        }
    }

}
