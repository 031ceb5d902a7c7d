/*
 * Opens every manifest Activity once for the member type that reaches it, and checks that it
 * neither throws nor finishes at once. table() lists, per member, the screens in order with the
 * extras their starters put. assertOpen logs in (not for NONE), opens each screen, gives the main
 * looper two short rounds so first server replies land, and then has hostedFragments check that
 * each declared Fragment is added with a view. Failures, including uncaught exceptions on other
 * threads, are collected and reported in one assertion per member. Two further tests cover the
 * Fragment no screen adds and the removal of Client listeners on destroy.
 */
package com.android.wjh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.wjh.Parentsaccountsbasis.JichuTradingActivityActivity;
import com.android.wjh.Parentsaccountsbasis.ParenAllcontributionsFragment;
import com.android.wjh.Parentsaccountsbasis.ParenCompletepaymentFragment;
import com.android.wjh.Parentsaccountsbasis.ParenNopaymentFragment;
import com.android.wjh.Parentsaccountsbasis.ParenOrderxingqingActivity;
import com.android.wjh.Parentsaccountsbasis.ParenorderdetailsActivity;
import com.android.wjh.Parentsaccountsbasis.ParentalJiaofeinActivity;
import com.android.wjh.Parentsaccountsbasis.ParentsbasisMainActivity;
import com.android.wjh.Parentsaccountsbasis.XsheZhiActivity;
import com.android.wjh.Parentsaccountsbasis.XueshengxinActivity;
import com.android.wjh.Paymentlist.view.AllcontributionsFragment;
import com.android.wjh.Paymentlist.view.CompletepaymentFragment;
import com.android.wjh.Paymentlist.view.NopaymentFragment;
import com.android.wjh.Paymentlist.view.PaymentinFragment;
import com.android.wjh.Studentinterface.DingdanActivity;
import com.android.wjh.Studentinterface.DiscoveParentActivity;
import com.android.wjh.Studentinterface.GenerationparentsActivity;
import com.android.wjh.Studentinterface.JiaoFeiXiangQingActivity;
import com.android.wjh.Studentinterface.JiaoFeixinxiActivity;
import com.android.wjh.Studentinterface.ParentInformationActivity;
import com.android.wjh.Studentinterface.ParentsverificationActivity;
import com.android.wjh.Studentinterface.StudengtActivity;
import com.android.wjh.Studentinterface.StudentAccountSettingActivity;
import com.android.wjh.Studentinterface.TeacherinformationMainActivity;
import com.android.wjh.activity.FristOpenHomeImgActivity;
import com.android.wjh.activity.GestureEditActivity;
import com.android.wjh.activity.GestureVerifyActivity;
import com.android.wjh.activity.HPNineLockActivity;
import com.android.wjh.activity.LeadActivity;
import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.MenuActivity;
import com.android.wjh.activity.MyInvestmentActivity;
import com.android.wjh.activity.MyMessage.FindEamilActivity;
import com.android.wjh.activity.MyMessage.HeadSettingActivity;
import com.android.wjh.activity.MyMessage.MyCardbankActivity;
import com.android.wjh.activity.MyMessage.SettingPhoneActivity;
import com.android.wjh.activity.MyMessage.TestIdActivity;
import com.android.wjh.activity.MyMessage.UserInfoActivity;
import com.android.wjh.activity.NewMenuActivity;
import com.android.wjh.activity.NoticeDetailActivity;
import com.android.wjh.activity.NoticeListActivity;
import com.android.wjh.activity.WelcomeActivity;
import com.android.wjh.activity.WoRichActivity;
import com.android.wjh.activity.accout.AccoutActivity;
import com.android.wjh.activity.accout.ActiveActivity;
import com.android.wjh.activity.accout.AddBankActivity;
import com.android.wjh.activity.accout.AllBankListActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.accout.GongZhiChaXunActivity;
import com.android.wjh.activity.accout.GongziPayrollActivity;
import com.android.wjh.activity.accout.GongziXiangqingActivity;
import com.android.wjh.activity.accout.GongzibaoActivity;
import com.android.wjh.activity.accout.GongzibaoBuyActivity;
import com.android.wjh.activity.accout.GongzibaoHelpActivity;
import com.android.wjh.activity.accout.GongzibaoMingxiActivity;
import com.android.wjh.activity.accout.GongzibaoProtocolActivity;
import com.android.wjh.activity.accout.GongzibaoSaleActivity;
import com.android.wjh.activity.accout.JindouTradingRecordActivity;
import com.android.wjh.activity.accout.MyTradingActivity;
import com.android.wjh.activity.accout.OrderdetailsActivity;
import com.android.wjh.activity.accout.TransferAccountsActivity;
import com.android.wjh.activity.accout.UserEmail;
import com.android.wjh.activity.accout.UserEmailChangeActivity;
import com.android.wjh.activity.accout.UserPhone;
import com.android.wjh.activity.accout.UserPhoneChangeActivity;
import com.android.wjh.activity.accout.WageActivity;
import com.android.wjh.activity.accout.zhuanzhuang_xianjinFragment;
import com.android.wjh.activity.gamerecharg.YouXiChongZhi;
import com.android.wjh.activity.gamerecharg.YouxiXiangqingActivity;
import com.android.wjh.activity.ghkd.GhActivity;
import com.android.wjh.activity.ghkd.GhkdActivity;
import com.android.wjh.activity.ghkd.GuhuaCommonActivity;
import com.android.wjh.activity.ghkd.KdActivity;
import com.android.wjh.activity.ghkd.KuandaiCommonActivity;
import com.android.wjh.activity.jiaoyi.BuyProductsActivity;
import com.android.wjh.activity.jiaoyi.ProductsDetailActivity;
import com.android.wjh.activity.licaichaoshi.InvestDetailActivity;
import com.android.wjh.activity.licaichaoshi.InvestListActivity;
import com.android.wjh.activity.licaichaoshi.ProductDetailActivity;
import com.android.wjh.activity.licaichaoshi.ProductDetailBuyActivity;
import com.android.wjh.activity.licaichaoshi.ProductDetailBuyFragment;
import com.android.wjh.activity.licaichaoshi.ProductDetailFragment;
import com.android.wjh.activity.licaichaoshi.WoDeTouZiActivity;
import com.android.wjh.activity.privilege.DangdangActivity;
import com.android.wjh.activity.privilege.YamaxunActivity;
import com.android.wjh.activity.privilege.YihaodianActivity;
import com.android.wjh.activity.privilege.ZhifubaoActivity;
import com.android.wjh.activity.recharge.CardReimbursementActivity;
import com.android.wjh.activity.recharge.CardReimbursement_ListActivity;
import com.android.wjh.activity.recharge.PhoneRechageActivity;
import com.android.wjh.activity.recharge.QQRechageActivity;
import com.android.wjh.activity.recharge.RechageActivity;
import com.android.wjh.activity.recharge.RechageWebActivity;
import com.android.wjh.activity.safe.ChangeLoginPswActivity;
import com.android.wjh.activity.safe.ChangePayPswActivity;
import com.android.wjh.activity.safe.CheckNineLockActivity;
import com.android.wjh.activity.safe.FindLoginPswActivity;
import com.android.wjh.activity.safe.RePaypwdActivity;
import com.android.wjh.activity.safe.SafeActivity;
import com.android.wjh.activity.safe.SetNineLockActivity;
import com.android.wjh.activity.sdm.BillActivity;
import com.android.wjh.activity.sdm.ChengShiActivity;
import com.android.wjh.activity.sdm.CommonbillActivity;
import com.android.wjh.activity.sdm.DanWeiAcitivity;
import com.android.wjh.activity.sdm.HuhaoActivity;
import com.android.wjh.activity.sdm.PayGuKdActivity;
import com.android.wjh.activity.sdm.PayShuiDianMeiActivity;
import com.android.wjh.activity.sdm.ProvinceActivity;
import com.android.wjh.activity.sdm.SDMActivity;
import com.android.wjh.activity.sdm.SDMxiangqingActivity;
import com.android.wjh.activity.sdm.ShengFenActivity;
import com.android.wjh.activity.sdm.activitydf;
import com.android.wjh.activity.sdm.activityrqf;
import com.android.wjh.activity.sdm.activitysf;
import com.android.wjh.activity.set.AboutActivity;
import com.android.wjh.activity.set.AccountBalanceActivity;
import com.android.wjh.activity.set.BangzhuActivity;
import com.android.wjh.activity.set.BangzhuDetialActivity;
import com.android.wjh.activity.set.FeedBackActivity;
import com.android.wjh.activity.set.FindZhiFuPswActivity;
import com.android.wjh.activity.set.SetActivity;
import com.android.wjh.activity.set.VersionActivity;
import com.android.wjh.activity.tixian.BankIDCardActivity;
import com.android.wjh.activity.tixian.ChongzhiActivity;
import com.android.wjh.activity.tixian.KaiTongChongzhiActivity;
import com.android.wjh.activity.tixian.TianjiabankActivity;
import com.android.wjh.activity.tixian.TixianActivity;
import com.android.wjh.activity.tixian.TixianNoCardActivity;
import com.android.wjh.activity.tixian.TongLianZhifuActivity;
import com.android.wjh.activity.tixian.YanZhengMaActivity;
import com.android.wjh.activity.userreg.AccountsettingActivity;
import com.android.wjh.activity.userreg.ChangePhoneActivity;
import com.android.wjh.activity.userreg.FindPswActivity;
import com.android.wjh.activity.userreg.LoginpwdActivity;
import com.android.wjh.activity.userreg.PaypwdActivity;
import com.android.wjh.activity.userreg.TishiActivity;
import com.android.wjh.activity.userreg.VerificationActivity;
import com.android.wjh.bean.Commonbill;
import com.android.wjh.client.Client;
import com.android.wjh.client.request.ProductsDetailResponse;
import com.android.wjh.client.responses.ParenPaymentinFragment;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Balances;
import com.android.wjh.data.Products;
import com.android.wjh.view.MainTab01;
import com.android.wjh.view.MainTab02;
import com.android.wjh.view.MainTab03;
import com.android.wjh.view.MainTab04;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every Activity of the manifest opens with the extras and the app state its starters give it, and
 * every Fragment opens in the host that adds it. Screens that nothing in the app starts are opened
 * with a plain explicit Intent, as the host would.
 */
public class ScreensTest extends AppTest {

	/** Member types a screen is reached as; "" = nobody logged in. */
	private static final String NONE = "", INACTIVE = "13800000006", STUDENT = "13800000001",
			PARENT = "13800000003", OTHER = "13800000005", PERSONAL = "13800000002";

	/**
	 * Insertion order is kept for the member keys; NONE has no password, and assertOpen never logs
	 * in for it.
	 */
	private static final Map<String, String> PASSWORDS = new LinkedHashMap<String, String>();
	static {
		PASSWORDS.put(INACTIVE, "ly000000");
		PASSWORDS.put(STUDENT, "xs123456");
		PASSWORDS.put(PARENT, "jz654321");
		PASSWORDS.put(OTHER, "cj202020");
		PASSWORDS.put(PERSONAL, "wf888888");
	}

	/**
	 * class -> the extras its starters put, by the member type logged in when they start it; in
	 * each group the screen the login leads to comes first (it sets the state the others read).
	 */
	private static Map<String, Map<Class<?>, Bundle>> table() throws Exception {
		// Both levels are LinkedHashMaps, so screens open in the listed order and each group's
		// login screen opens first.
		Map<String, Map<Class<?>, Bundle>> t = new LinkedHashMap<String, Map<Class<?>, Bundle>>();

		Map<Class<?>, Bundle> g = group(t, NONE);
		// Screens reached before any login get no extras.
		g.put(WelcomeActivity.class, extras());
		g.put(LeadActivity.class, extras());
		g.put(LoginActivity.class, extras());
		g.put(GestureVerifyActivity.class, extras());                            // WelcomeActivity (it closes when logged in)
		g.put(FindLoginPswActivity.class, extras("MODE", 1));                    // LoginActivity
		g.put(FristOpenHomeImgActivity.class, extras());                         // nothing starts it
		g.put(VerificationActivity.class, extras("MODE", 0));                    // LoginActivity
		g.put(ChangePhoneActivity.class, extras());                              // nothing starts it
		g.put(LoginpwdActivity.class, extras("PHONE", "13900000001", "CODE", "123456"));    // VerificationActivity
		g.put(PaypwdActivity.class, extras("PHONE", "13900000001", "CODE", "123456",      // LoginpwdActivity
				"LOGINPSW", "abc12345"));
		g.put(TishiActivity.class, extras("PHONE", "13900000001", "CODE", "123456",        // PaypwdActivity
				"LOGINPSW", "abc12345", "PAYPSW", "654321"));
		g.put(FindPswActivity.class, extras("PHONE", "13800000000", "CODE", "123456"));     // VerificationActivity
		g.put(HPNineLockActivity.class, extras("LOCK_MODE", "LOCK_LOGIN"));      // MenuActivity, logged out
		g.put(SetNineLockActivity.class, extras());                              // nothing starts it
		g.put(CheckNineLockActivity.class, extras());                            // nothing starts it

		g = group(t, INACTIVE);
		// A not-yet-activated account has a single reachable screen.
		g.put(ActiveActivity.class, extras());                                   // LoginActivity, flag D

		g = group(t, STUDENT);
		g.put(StudengtActivity.class, extras());                                 // LoginActivity
		g.put(JiaoFeixinxiActivity.class, extras());                             // StudengtActivity
		// extras() picks the Bundle put method from the boxed type, so 501L goes in with putLong.
		// Passing 501 would store an int, and a long read of that key would return its default
		// instead.
		g.put(DingdanActivity.class, extras("StudentId", 501L, "SchoolId", 1001L,       // RecyckerAllconAdepter
				"paymentNo", "JF20160901001", "fullpay", "Y"));
		g.put(JiaoFeiXiangQingActivity.class, extras("StudentId", 501L, "SchoolId", 1001L, // RecyckerAllconAdepter
				"paymentNo", "JF20160301001"));
		// 5000 is an Integer and goes in with putInt.
		g.put(BankListActivity.class, extras("ableBalance", 5000));              // StudengtActivity
		g.put(DiscoveParentActivity.class, extras());                            // StudengtActivity
		g.put(ParentsverificationActivity.class, extras("Code", "110105197609083518",  // DiscoveParentActivity
				"loginName", "13800000003", "realName", "李建国"));
		g.put(GenerationparentsActivity.class, extras("Code", "110105197001011234"));  // DiscoveParentActivity
		g.put(StudentAccountSettingActivity.class, extras());                    // StudengtActivity
		g.put(ParentInformationActivity.class, extras());                        // StudentAccountSettingActivity
		g.put(TeacherinformationMainActivity.class, extras());                   // StudentAccountSettingActivity
		// The last student screen is reached from the avatar, as
		// studentSeesOwnDataAndSetsAvatarFromCamera also shows.
		g.put(AccountsettingActivity.class, extras());                           // XinTitleActivity avatar (S)

		g = group(t, PARENT);
		g.put(ParentsbasisMainActivity.class, extras());                         // LoginActivity
		g.put(ParentalJiaofeinActivity.class, extras());                         // ParentsbasisMainActivity
		g.put(ParenorderdetailsActivity.class, extras("StudentId", 501L, "SchoolId", 1001L,  // RecyclerViewParenJiaofeiAdapter
				"paymentNo", "JF20160901001", "fullpay", "Y"));
		g.put(ParenOrderxingqingActivity.class, extras("StudentId", 501L, "SchoolId", 1001L, // RecyclerViewParenJiaofeiAdapter
				"paymentNo", "JF20160301001"));
		g.put(XueshengxinActivity.class, extras());                              // ParentsbasisMainActivity
		g.put(JichuTradingActivityActivity.class, extras());                     // ParentsbasisMainActivity
		g.put(AddBankActivity.class, extras());                                  // BankListActivity
		g.put(AllBankListActivity.class, extras());                              // AddBankActivity
		g.put(TixianActivity.class, extras("bankName", "中国农业银行",           // BankListActivity
				"accountNo", "6228481234567890123", "accountId", 103));
		g.put(TransferAccountsActivity.class, extras());                         // ParentsbasisMainActivity
		g.put(TransrecordActivity.class, extras("fullname", "王芳", "str_jine", "13800000002")); // TransferAccountsActivity
		g.put(XsheZhiActivity.class, extras());                                  // ParentsbasisMainActivity
		g.put(SafeActivity.class, extras());                                     // XsheZhiActivity
		g.put(ChangePayPswActivity.class, extras());                             // SafeActivity
		g.put(ChangeLoginPswActivity.class, extras());                           // SafeActivity
		g.put(GestureEditActivity.class, extras());                              // SafeActivity
		g.put(BangzhuActivity.class, extras());                                  // XsheZhiActivity
		g.put(BangzhuDetialActivity.class, extras("whichItem", 1));              // BangzhuActivity
		g.put(FeedBackActivity.class, extras());                                 // XsheZhiActivity
		g.put(AboutActivity.class, extras());                                    // XsheZhiActivity
		g.put(FindZhiFuPswActivity.class, extras());                             // SafeActivity

		g = group(t, OTHER);
		g.put(XyongHuActivity.class, extras());                                  // LoginActivity

		g = group(t, PERSONAL);
		g.put(NewMenuActivity.class, extras());                                  // LoginActivity
		g.put(UserInfoActivity.class, extras());                                 // NewMenuActivity
		g.put(HeadSettingActivity.class, extras());                              // UserInfoActivity
		g.put(TestIdActivity.class, extras());                                   // UserInfoActivity
		g.put(SettingPhoneActivity.class, extras());                             // UserInfoActivity
		g.put(FindEamilActivity.class, extras());                                // UserInfoActivity
		g.put(MyTradingActivity.class, extras());                                // NewMenuActivity
		g.put(NoticeListActivity.class, extras());                               // NewMenuActivity
		g.put(DialogActivity.class, extras());                                   // NoticeListActivity
		// msgdate carries HTML markup, as the list hands the message body on.
		g.put(NoticeXiangqingActivity.class, extras("msgdate", "<p>您的账户已成功充值100.00元。</p>", // NoticeListActivity
				"loginuseid", "13800000002", "id", 1));
		// 首页 tab (MainTab01)
		g.put(GongZhiChaXunActivity.class, extras());
		// CountRealAmt is an Integer, so it is stored with putInt.
		g.put(GongziPayrollActivity.class, extras("salaryId", 1001, "note", "月度工资",    // GongZhiChaXunActivity
				"CountRealAmt", 712350));
		g.put(GongziXiangqingActivity.class, extras("salaryId", 1001, "note", "月度工资")); // GongziPayrollActivity
		g.put(ChongzhiActivity.class, extras());                                 // MainTab01 账户充值
		g.put(TianjiabankActivity.class, extras());                              // ChongzhiActivity
		g.put(BankIDCardActivity.class, extras());                               // TianjiabankActivity
		g.put(KaiTongChongzhiActivity.class, extras("cardId", "308",             // ChongzhiActivity (a card not yet enabled)
				"accoountName", "王芳", "accountNo", "6225881234567890"));
		g.put(YanZhengMaActivity.class, extras("srcReqSn", "SN1"));              // KaiTongChongzhiActivity
		// All values here are strings, bankId included.
		g.put(TongLianZhifuActivity.class, extras("bankIma", "http://127.0.0.1:25807/pages/banks/bank102.png", // ChongzhiActivity
				"bankName", "中国工商银行", "bankaccountNo", "6222021001112223334", "bankId", "102", "cardId", "K0201"));
		g.put(CardReimbursementActivity.class, extras());
		g.put(AlsoCreditCardActivity.class, extras("bankName", "中国建设银行",     // CardReimbursementActivity
				"accountNo", "4367421234567890", "accountId", 105));
		// 理财超市 / 我的财富 tabs (MainTab02, MainTab04)
		g.put(GongzibaoActivity.class, extras());
		// The buy and sale screens get the same fund and company codes their starter passes on.
		g.put(GongzibaoBuyActivity.class, extras("fundCode", "HQB001", "companyCode", "HX001"));  // GongzibaoActivity
		g.put(GongzibaoSaleActivity.class, extras("fundCode", "HQB001", "companyCode", "HX001",   // GongzibaoActivity
				"fundAccountBalance", "0.00"));
		g.put(GongzibaoMingxiActivity.class, extras("fundAccount", "HQB001"));   // GongzibaoActivity
		g.put(GongzibaoHelpActivity.class, extras());                            // GongzibaoActivity
		g.put(DingQiBaoActivity.class, extras());
		g.put(ProductDetailActivity.class, extras("productCode", "P001"));       // DingQiBaoActivity
		g.put(GongzibaoProtocolActivity.class, extras());                        // ProductDetailFragment
		g.put(WoDeTouZiActivity.class, extras());
		// Products is neither String nor a boxed number, so it goes in as Parcelable if it
		// implements that, and as Serializable otherwise.
		g.put(InvestDetailActivity.class, extras("Products", investment()));     // WoDeTouZiActivity
		g.put(AssetAnalysisActivity.class, extras());
		g.put(AccountBalanceActivity.class, extras());
		g.put(MyCardbankActivity.class, extras());
		// 员工特权 tab (MainTab03)
		g.put(PhoneRechageActivity.class, extras());
		g.put(QQRechageActivity.class, extras());
		g.put(YouXiChongZhi.class, extras());
		g.put(YouxiXiangqingActivity.class, extras("lable", "梦幻西游", "value", "梦幻西游点卡")); // YouXiChongZhi
		g.put(YihaodianActivity.class, extras());
		g.put(YamaxunActivity.class, extras());
		g.put(DangdangActivity.class, extras());
		g.put(ZhifubaoActivity.class, extras("productId", "京东E卡", "productCardName", "京东E卡"));
		g.put(GhkdActivity.class, extras());
		g.put(GhActivity.class, extras());                                       // GhkdActivity, SDMActivity
		g.put(KdActivity.class, extras());                                       // GhkdActivity, SDMActivity
		g.put(ShengFenActivity.class, extras());
		g.put(ChengShiActivity.class, extras("lable", "33", "value", "浙江"));   // ShengFenActivity
		// SDMActivity receives the province and the city it was chosen from, each as a code plus a
		// display name.
		g.put(SDMActivity.class, extras("lable", "33", "value", "浙江",          // ChengShiActivity
				"Clable", "3301", "CityCvalue", "杭州"));
		g.put(activitysf.class, extras("SfId", "330101", "Stype", "001",         // SDMActivity
				"Clable", "3301", "lable", "33"));
		g.put(activitydf.class, extras("DfId", "330102", "Dtype", "002",         // SDMActivity
				"Clable", "3301", "lable", "33", "CityCvalue", "杭州", "provinceCvalue", "浙江"));
		g.put(activityrqf.class, extras("RqfId", "330103", "Rtype", "003",       // SDMActivity
				"Clable", "3301", "lable", "33", "CityCvalue", "杭州", "provinceCvalue", "浙江"));
		g.put(DanWeiAcitivity.class, extras("provinceId", "330102", "lable", "33", // activitydf
				"Clable", "3301", "LeiXing", "电费"));
		g.put(CommonbillActivity.class, extras("LeiXing", "电费", "type", "002", // SDMActivity
				"CityCvalue", "杭州", "provinceCvalue", "浙江", "billList", savedBills(),
				"Clable", "3301", "lable", "33", "proveceid", "330102"));
		// The bill list from owed() is an ArrayList, so it is stored as Serializable like billList
		// above.
		g.put(BillActivity.class, extras("Chaxunlist", owed(), "chargeCompanyName", "国网杭州供电公司", // activitydf
				"chargeCompanyCode", "HZDL", "account", "3301000001", "contractNo", "HT33010001",
				"JiaofeiLeiXing", "电费", "CityCvalue", "杭州", "provinceCvalue", "浙江", "Clable", "3301",
				"lable", "33", "family", "我家", "type", "002", "productId", "PPU330102"));
		// 86.5 is a Double and is stored with putDouble; it matches the balance owed() lists.
		g.put(PayShuiDianMeiActivity.class, extras("balance", 86.5, "payMentDay", "2016-05", // BillActivity
				"account", "3301000001", "chargeCompanyName", "国网杭州供电公司", "chargeCompanyCode", "HZDL",
				"JiaofeiLeiXing", "电费", "CityCvalue", "杭州", "provinceCvalue", "浙江", "Clable", "3301",
				"lable", "33", "family", "我家", "contractNo", "HT33010001", "type", "002",
				"productId", "PPU330102"));
		g.put(PayGuKdActivity.class, extras("CityCvalue", "杭州", "provinceCvalue", "浙江",   // CommonbillActivity
				"chargeCompanyName", "联通", "account", "057188005678", "LeiXing", "固话", "type", "004"));
		// the old main screen and its side menu (TitleActivity)
		g.put(MenuActivity.class, extras());
		g.put(WoRichActivity.class, extras());                                   // TitleActivity
		g.put(SetActivity.class, extras());                                      // TitleActivity, MainTab04
		g.put(WageActivity.class, extras());                                     // MenuActivity
		g.put(ProductsDetailActivity.class, extras("CODE", "P001"));             // MenuActivity, WoRichActivity
		// PRO carries the detail reply object from product(), stored by the same type rules.
		g.put(BuyProductsActivity.class, extras("CODE", "P001", "PRO", product())); // ProductsDetailActivity
		g.put(MyInvestmentActivity.class, extras());                             // WoRichActivity
		// nothing in the app starts these
		g.put(AccoutActivity.class, extras());
		g.put(LiCaiActivity.class, extras());
		g.put(MyXinxiActivity.class, extras());
		g.put(TeiQuanActivity.class, extras());
		g.put(SDMxiangqingActivity.class, extras());
		g.put(GuhuaCommonActivity.class, extras());
		g.put(KuandaiCommonActivity.class, extras());
		g.put(ProvinceActivity.class, extras());
		g.put(HuhaoActivity.class, extras());
		g.put(CardReimbursement_ListActivity.class, extras());
		g.put(RechageActivity.class, extras());
		// Only RechageWebActivity in this last group gets an extra, the amount as a string.
		g.put(RechageWebActivity.class, extras("money", "100"));                 // RechageActivity
		g.put(TixianNoCardActivity.class, extras());
		g.put(InvestListActivity.class, extras());
		g.put(ProductDetailBuyActivity.class, extras());
		g.put(NoticeDetailActivity.class, extras());
		g.put(JindouTradingRecordActivity.class, extras());
		g.put(OrderdetailsActivity.class, extras());
		g.put(UserEmail.class, extras());
		g.put(UserEmailChangeActivity.class, extras());                          // UserEmail (an empty Bundle)
		g.put(UserPhone.class, extras());
		g.put(UserPhoneChangeActivity.class, extras());                          // UserPhone (an empty Bundle)
		g.put(VersionActivity.class, extras());
		g.put(RePaypwdActivity.class, extras());
		// Each call builds new Bundles and objects, so no test shares mutable extras with another.
		return t;
	}

	/** Fragments and the hosts that add them (the ViewPager tabs are created as their tabs are shown). */
	private static final Object[][] FRAGMENTS = {
			{NewMenuActivity.class, MainTab01.class, MainTab02.class, MainTab03.class, MainTab04.class},
			{JiaoFeixinxiActivity.class, AllcontributionsFragment.class, CompletepaymentFragment.class,
					NopaymentFragment.class, PaymentinFragment.class},
			{ParentalJiaofeinActivity.class, ParenAllcontributionsFragment.class, ParenCompletepaymentFragment.class,
					ParenNopaymentFragment.class, ParenPaymentinFragment.class},
			{ProductDetailActivity.class, ProductDetailFragment.class, ProductDetailBuyFragment.class},
	};

	/**
	 * Each member group has its own test, so every group's failures show up even when another
	 * group fails.
	 */
	@Test
	public void screensOpenLoggedOut() throws Exception {
		assertOpen(NONE);
	}

	@Test
	public void screensOpenForAnAccountNotYetActivated() throws Exception {
		assertOpen(INACTIVE);
	}

	@Test
	public void screensOpenForAStudent() throws Exception {
		assertOpen(STUDENT);
	}

	@Test
	public void screensOpenForAParent() throws Exception {
		assertOpen(PARENT);
	}

	@Test
	public void screensOpenForOtherMembers() throws Exception {
		assertOpen(OTHER);
	}

	@Test
	public void screensOpenForAPersonalUser() throws Exception {
		assertOpen(PERSONAL);
	}

	/** The one Fragment no screen adds: a host holds it as any FragmentActivity would. */
	@Test
	public void transferFragmentOpensInAHost() throws Exception {
		// A bare FragmentActivity is enough to host the Fragment, since it is added to
		// android.R.id.content.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment f = new zhuanzhuang_xianjinFragment();
		// commitNow adds the Fragment synchronously, so isAdded and getView can be checked on the
		// next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		assertTrue(f.isAdded() && f.getView() != null);
		// the trade password confirmed with no amount typed
		f.getView().findViewById(R.id.sub_btn).performClick();
		// The password dialog is read from the Fragment's private field, because the click opens
		// it without returning it.
		Dialog password = (Dialog) field(f, "pswdDialog");
		((TextView) password.findViewById(R.id.dialog_pay_psw)).setText("778899");
		password.findViewById(R.id.dialog_ok).performClick();
		// The password is filled in but no amount is, so confirming must stop at the
		// missing-amount toast.
		waitForToast("请输入转账金额");
	}

	/** Screens that listen on the shared Client stop listening when they are destroyed. */
	@Test
	@SuppressWarnings("unchecked")
	public void screensOnTheSharedClientLetItGoWhenDestroyed() throws Exception {
		// The screens are built with the personal user's extras from table(), so the user must be
		// logged in first.
		loginAs(PERSONAL, PASSWORDS.get(PERSONAL));
		for (Class<?> c : new Class<?>[] { NewMenuActivity.class, AccountBalanceActivity.class, ZhifubaoActivity.class }) {
			// table() is rebuilt on each pass; a class missing from the personal group would give
			// a null Bundle here.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtras(table().get(PERSONAL).get(c));
			ActivityController<Activity> a = Robolectric.buildActivity((Class<Activity>) c, intent).setup();
			// The listener is taken from the screen's private field before destruction, so the
			// same object can be looked up on the shared Client afterwards.
			Client.OnReceiveListener listener = (Client.OnReceiveListener) field(a.get(), "receiveListener");
			// The full pause, stop and destroy sequence runs, since the listener must be gone once
			// the screen is destroyed.
			a.pause().stop().destroy();
			assertFalse(c.getSimpleName(), Client.getInstance().hasListener(listener));
		}
	}

	private void assertOpen(String member) throws Exception {
		final List<String> failures = new ArrayList<String>();
		// a screen that throws on the Client's thread (in onReceive) would end the app as well
		Thread.setDefaultUncaughtExceptionHandler((thread, t) -> {
			synchronized (failures) {
				failures.add(describe(null, t) + " (on " + thread.getName() + ")");
			}
		});
		Activity first = null;
		if (!member.equals(NONE)) {
			// loginAs returns the screen the login leads to, which is also the first entry of the
			// member's group.
			first = loginAs(member, PASSWORDS.get(member));
			if (member.equals(STUDENT)) {
				// the student screens read the student found by StudengtActivity's 13027 reply
				waitFor(() -> AppContext.getInstance().getDiscoverstudent() != null);
			}
		}
		for (Map.Entry<Class<?>, Bundle> e : table().get(member).entrySet()) {
			Class<?> c = e.getKey();
			try {
				Activity a;
				// The login's own screen is already open, so it is reused rather than started a
				// second time.
				if (first != null && first.getClass() == c) {
					a = first;
				} else {
					Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtras(e.getValue());
					a = open(intent);
				}
				// Two rounds of a 15 ms sleep and a main-looper idle let a first reply arrive and
				// the work it posts run.
				for (int i = 0; i < 2; i++) {
					// the screen's first replies come from the local server within a few ms
					Thread.sleep(15);
					shadowOf(Looper.getMainLooper()).idle();
				}
				// A screen that closes itself right after opening, for example because its extras
				// or app state are not what it expects, counts as a failure.
				if (a.isFinishing()) {
					failures.add(c.getSimpleName() + ": finishes at once");
				}
				hostedFragments(a, failures);
			} catch (Throwable t) {
				synchronized (failures) {
					failures.add(describe(c, t));
				}
			}
		}
		// The count is of recorded entries, and one screen can add more than one, for example one
		// per missing Fragment.
		assertTrue(failures.size() + " screens fail:\n" + String.join("\n", failures), failures.isEmpty());
	}

	private void hostedFragments(Activity host, List<String> failures) throws Exception {
		for (Object[] row : FRAGMENTS) {
			// Only rows whose first element is the host's class apply; every other host returns
			// without checks.
			if (row[0] != host.getClass()) {
				continue;
			}
			FragmentActivity fa = (FragmentActivity) host;
			// The ViewPager is searched for in the whole window, because hosts do not expose it.
			ViewPager pager = find(fa.getWindow().getDecorView(), ViewPager.class);
			for (int i = 1; i < row.length; i++) {
				// With a pager, row index i maps to tab i-1, so the first Fragment is the first
				// tab's.
				if (pager != null) {
					// the tabs in the pager's order; a tab's fragment is made when it is shown
					pager.setCurrentItem(i - 1);
				} else if (i > 1) {
					// ProductDetailFragment's buy button pushes ProductDetailBuyFragment once the product is loaded
					final View buy = fa.findViewById(R.id.product_detail_buy);
					waitFor(() -> buy.getVisibility() == View.VISIBLE);
					buy.performClick();
				}
				// Idling lets pending transactions and tab changes run before the Fragment list is
				// read.
				shadowOf(Looper.getMainLooper()).idle();
				Fragment f = null;
				for (Fragment each : fa.getSupportFragmentManager().getFragments()) {
					// Null entries are skipped, and when several match, the last one found is
					// kept.
					if (each != null && each.getClass() == row[i]) {
						f = each;
					}
				}
				// A missing Fragment, one no longer added, and one with no view are all reported
				// the same way.
				if (f == null || !f.isAdded() || f.getView() == null) {
					failures.add(((Class<?>) row[i]).getSimpleName() + " in " + host.getClass().getSimpleName()
							+ ": not added or without a view");
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type) {
		// Depth-first with the given view checked first, so the first match in child order wins;
		// returns null when none is found.
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String describe(Class<?> c, Throwable t) {
		Throwable root = t;
		// Walks to the deepest cause; the self-cause check stops a loop on a Throwable that names
		// itself as its cause.
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		StringBuilder sb = new StringBuilder((c == null ? "" : c.getSimpleName() + ": ") + root);
		int n = 0;
		for (StackTraceElement e : root.getStackTrace()) {
			// n counts only app frames, because && skips n++ for others, so at most the first two
			// app frames are appended: with frames system, app A, app B and app C, only A and B
			// are appended.
			if (e.getClassName().startsWith("com.android.wjh") && n++ < 2) {
				sb.append("\n        at ").append(e);
			}
		}
		return sb.toString();
	}

	private static Map<Class<?>, Bundle> group(Map<String, Map<Class<?>, Bundle>> t, String member) {
		// A new ordered map is stored under the member and returned for filling; calling again for
		// the same member replaces the earlier group.
		Map<Class<?>, Bundle> g = new LinkedHashMap<Class<?>, Bundle>();
		t.put(member, g);
		return g;
	}

	/** A Bundle of key/value pairs, each put with the type its starter uses. */
	private static Bundle extras(Object... kv) {
		Bundle b = new Bundle();
		// Arguments are read in key/value pairs; an odd count makes kv[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			// The order of checks matters: String and the boxed numbers come first, then
			// Parcelable, and anything else must be Serializable or the cast throws
			// ClassCastException.
			if (v instanceof String) {
				b.putString(k, (String) v);
			} else if (v instanceof Integer) {
				b.putInt(k, (Integer) v);
			} else if (v instanceof Long) {
				b.putLong(k, (Long) v);
			} else if (v instanceof Double) {
				b.putDouble(k, (Double) v);
			} else if (v instanceof Parcelable) {
				b.putParcelable(k, (Parcelable) v);
			} else {
				b.putSerializable(k, (Serializable) v);
			}
		}
		return b;
	}

	/** One row of WoDeTouZiActivity's 06009 list. */
	private static Products investment() {
		// Fields are set directly; the product code matches the one the other screens in the
		// personal group get.
		Products p = new Products();
		p.companyName = "华信资产管理有限公司";
		p.productName = "稳盈宝90天";
		p.productCode = "P001";
		p.amount = "200000";
		p.cycle = "90";
		p.rate = "450";
		p.fee = 2219;
		p.end_time = "2016-09-01 00:00:00";
		p.buy_time = "2016-06-01 10:00:00";
		p.flag = "01";
		p.proImg = "/upload/product/p001.png";
		p.startPoint = 100000;
		p.redemption_time = "2016-09-02 00:00:00";
		return p;
	}

	/** ProductsDetailActivity's 06002 reply, handed on as it is. */
	private static ProductsDetailResponse product() throws Exception {
		// The object is built from the reply's raw JSON text; its product name and code match
		// investment() and the P001 extras.
		return new ProductsDetailResponse("{\"messageCode\":\"06002\",\"requestEnd\":\"02\",\"returnCode\":\"0000\",\"returnMsg\":\"\",\"companyCode\":\"C001\","
				+ "\"productName\":\"稳盈宝90天\",\"companyName\":\"华信资产管理有限公司\",\"companyLoginUser\":\"13900000001\","
				+ "\"productType\":\"01\",\"starting_point\":100000,\"rate\":450,\"cycle\":\"90\","
				+ "\"end_time\":\"2016-07-01 00:00:00\",\"redemption_time\":\"2016-09-30 00:00:00\","
				+ "\"remark\":\"<p>固定收益</p>\",\"flag\":\"01\",\"proImg\":\"/upload/product/p001.png\"}");
	}

	/** The saved electricity bills SDMActivity's 11066 reply lists. */
	private static ArrayList<Commonbill> savedBills() {
		ArrayList<Commonbill> list = new ArrayList<Commonbill>();
		Commonbill c = new Commonbill();
		// The bill's type and ids match CommonbillActivity's extras: type 002, city 3301, province
		// 33, and card PPU330102 as productId.
		c.setId(1);
		c.setType("002");
		c.setAccount("3301000005");
		c.setAccountName("父母家");
		c.setCardId("PPU330102");
		c.setChargeCompanycode("HZDL");
		c.setChargeCompanyName("国网杭州供电公司");
		c.setCityId("3301");
		c.setCityName("杭州");
		c.setProvId("33");
		c.setProvName("浙江");
		list.add(c);
		return list;
	}

	/** The bills activitydf's 11061 reply gives for an account. */
	private static ArrayList<Balances> owed() {
		ArrayList<Balances> list = new ArrayList<Balances>();
		Balances b = new Balances();
		// This balance and day are the ones PayShuiDianMeiActivity receives as balance and
		// payMentDay, and the contract number matches BillActivity's contractNo.
		b.setBalance(86.5);
		b.setPayMentDay("2016-05");
		b.setAccountName("王芳");
		b.setContractNo("HT33010001");
		list.add(b);
		return list;
	}
}
