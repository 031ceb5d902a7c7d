/*
 * Holds the string fields of one order, sorted into groups by name prefix, with a plain getter and
 * setter for each, plus two helpers that use reflection on every declared field.
 * emptyPropertiesToNull sets to null each field that holds an empty string. toString reads each
 * field back through its public getter and lists only the values that are neither null nor empty.
 * Because both helpers use getClass(), on a subclass instance they would see only the subclass's
 * own declared fields. The class is Serializable with a fixed serialVersionUID.
 */
package com.android.wjh.data;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OrderDetails implements Serializable {

    /**
     * Fixed at 1 so serialized instances keep the same stream identifier across rebuilds. It is
     * also a declared field, so both helpers meet it: its value 1 is never empty, and it has no
     * getter, so toString leaves it out.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every order field is a package-private String that starts as null. The prefix before the
     * underscore groups related fields, and the reflective helpers treat all of them alike.
     */
    String pbb_acctNo;
    String pbb_chargeType;
    String pbb_teltype;
    String pbb_cardNum;

    String pcoupon_cardnum;
    String pcoupon_cardid;
    String pcoupon_preval;
    String pcoupon_phone;
    String pcoupon_email;


    String pcc_bankId;
    String pcc_bankCardNo;
    String pcc_payeeName;
    String pcc_transferMoney;
    String pcc_remitterPhone;

    String pqq_cardnum;
    String pqq_cardid;
    String pqq_acctNo;

    String pmobile_cardnum;
    String pmobile_cardid;
    String pmobile_phoneNum;

    String pppu_provId;
    String pppu_cityId;
    String pppu_type;
    String pppu_chargeCompanyCode;
    String pppu_payModeId;
    String pppu_payMentDay;
    String pppu_contractNo;
    String pppu_cardId;
    String pppu_account;
    String pppu_actPrice;

    String palipay_acctNo;
    String palipay_actprice;

    String pflow_phoneno;
    String pflow_perValue;
    String pflow_flowValue;

    String pcp_cardnum;
    String pcp_cardid;
    String pcp_phone;
    String pcp_email;
    String pcp_productname;

    /**
     * These later fields add to the pbb_, pcoupon_ and pcp_ groups above. Any new field needs a
     * matching public getter to appear in toString.
     */
    String pbb_utilityAcct;
    String pcoupon_productname;
    String pcp_preval;

    String pppu_provName;
    String pppu_cityName;
    String pppu_chargeCompanyName;
    String pppu_accountName;
    String pppu_regularBill;

    /**
     * toString finds each getter by the string "get" plus the field name with only its first
     * letter upper-cased, so pcoupon_productname maps to getPcoupon_productname. A getter renamed
     * apart from its field silently drops that field from the output.
     */
    public String getPcoupon_productname() {
        return pcoupon_productname;
    }

    /**
     * Setters store the value as given, including an empty string. emptyPropertiesToNull is what
     * later turns "" into null.
     */
    public void setPcoupon_productname(String pcoupon_productname) {
        this.pcoupon_productname = pcoupon_productname;
    }

    public String getPcp_productname() {
        return pcp_productname;
    }

    public void setPcp_productname(String pcp_productname) {
        this.pcp_productname = pcp_productname;
    }

    public String getPbb_utilityAcct() {
        return pbb_utilityAcct;
    }

    public void setPbb_utilityAcct(String pbb_utilityAcct) {
        this.pbb_utilityAcct = pbb_utilityAcct;
    }

    public String getPcoupon_preval() {
        return pcoupon_preval;
    }

    public void setPcoupon_preval(String pcoupon_preval) {
        this.pcoupon_preval = pcoupon_preval;
    }

    public String getPcp_preval() {
        return pcp_preval;
    }

    public void setPcp_preval(String pcp_preval) {
        this.pcp_preval = pcp_preval;
    }

    public String getPppu_accountName() {
        return pppu_accountName;
    }

    public void setPppu_accountName(String pppu_accountName) {
        this.pppu_accountName = pppu_accountName;
    }

    public String getPppu_regularBill() {
        return pppu_regularBill;
    }

    public void setPppu_regularBill(String pppu_regularBill) {
        this.pppu_regularBill = pppu_regularBill;
    }

    public String getPbb_cardNum() {
        return pbb_cardNum;
    }

    public void setPbb_cardNum(String pbb_cardNum) {
        this.pbb_cardNum = pbb_cardNum;
    }

    public String getPbb_teltype() {
        return pbb_teltype;
    }

    public void setPbb_teltype(String pbb_teltype) {
        this.pbb_teltype = pbb_teltype;
    }

    public String getPbb_chargeType() {
        return pbb_chargeType;
    }

    public void setPbb_chargeType(String pbb_chargeType) {
        this.pbb_chargeType = pbb_chargeType;
    }

    public String getPbb_acctNo() {
        return pbb_acctNo;
    }

    public void setPbb_acctNo(String pbb_acctNo) {
        this.pbb_acctNo = pbb_acctNo;
    }

    public String getPmobile_cardid() {
        return pmobile_cardid;
    }

    public void setPmobile_cardid(String pmobile_cardid) {
        this.pmobile_cardid = pmobile_cardid;
    }

    public String getPmobile_cardnum() {
        return pmobile_cardnum;
    }

    public void setPmobile_cardnum(String pmobile_cardnum) {
        this.pmobile_cardnum = pmobile_cardnum;
    }

    public String getPmobile_phoneNum() {
        return pmobile_phoneNum;
    }

    public void setPmobile_phoneNum(String pmobile_phoneNum) {
        this.pmobile_phoneNum = pmobile_phoneNum;
    }

    public String getPqq_cardid() {
        return pqq_cardid;
    }

    public void setPqq_cardid(String pqq_cardid) {
        this.pqq_cardid = pqq_cardid;
    }

    public String getPqq_cardnum() {
        return pqq_cardnum;
    }

    public void setPqq_cardnum(String pqq_cardnum) {
        this.pqq_cardnum = pqq_cardnum;
    }

    public String getPqq_acctNo() {
        return pqq_acctNo;
    }

    public void setPqq_acctNo(String pqq_acctNo) {
        this.pqq_acctNo = pqq_acctNo;
    }

    public String getPcoupon_cardid() {
        return pcoupon_cardid;
    }

    public void setPcoupon_cardid(String pcoupon_cardid) {
        this.pcoupon_cardid = pcoupon_cardid;
    }

    public String getPcoupon_cardnum() {
        return pcoupon_cardnum;
    }

    public void setPcoupon_cardnum(String pcoupon_cardnum) {
        this.pcoupon_cardnum = pcoupon_cardnum;
    }

    public String getPcoupon_phone() {
        return pcoupon_phone;
    }

    public void setPcoupon_phone(String pcoupon_phone) {
        this.pcoupon_phone = pcoupon_phone;
    }

    public String getPcoupon_email() {
        return pcoupon_email;
    }

    public void setPcoupon_email(String pcoupon_email) {
        this.pcoupon_email = pcoupon_email;
    }

    public String getPcc_bankId() {
        return pcc_bankId;
    }

    public void setPcc_bankId(String pcc_bankId) {
        this.pcc_bankId = pcc_bankId;
    }

    public String getPcc_bankCardNo() {
        return pcc_bankCardNo;
    }

    public void setPcc_bankCardNo(String pcc_bankCardNo) {
        this.pcc_bankCardNo = pcc_bankCardNo;
    }

    public String getPcc_payeeName() {
        return pcc_payeeName;
    }

    public void setPcc_payeeName(String pcc_payeeName) {
        this.pcc_payeeName = pcc_payeeName;
    }

    public String getPcc_transferMoney() {
        return pcc_transferMoney;
    }

    public void setPcc_transferMoney(String pcc_transferMoney) {
        this.pcc_transferMoney = pcc_transferMoney;
    }

    public String getPcc_remitterPhone() {
        return pcc_remitterPhone;
    }

    public void setPcc_remitterPhone(String pcc_remitterPhone) {
        this.pcc_remitterPhone = pcc_remitterPhone;
    }

    public String getPppu_provId() {
        return pppu_provId;
    }

    public void setPppu_provId(String pppu_provId) {
        this.pppu_provId = pppu_provId;
    }

    public String getPppu_cityId() {
        return pppu_cityId;
    }

    public void setPppu_cityId(String pppu_cityId) {
        this.pppu_cityId = pppu_cityId;
    }

    public String getPppu_type() {
        return pppu_type;
    }

    public void setPppu_type(String pppu_type) {
        this.pppu_type = pppu_type;
    }

    public String getPppu_chargeCompanyCode() {
        return pppu_chargeCompanyCode;
    }

    public void setPppu_chargeCompanyCode(String pppu_chargeCompanyCode) {
        this.pppu_chargeCompanyCode = pppu_chargeCompanyCode;
    }

    public String getPppu_payModeId() {
        return pppu_payModeId;
    }

    public void setPppu_payModeId(String pppu_payModeId) {
        this.pppu_payModeId = pppu_payModeId;
    }

    public String getPppu_payMentDay() {
        return pppu_payMentDay;
    }

    public void setPppu_payMentDay(String pppu_payMentDay) {
        this.pppu_payMentDay = pppu_payMentDay;
    }

    public String getPppu_contractNo() {
        return pppu_contractNo;
    }

    public void setPppu_contractNo(String pppu_contractNo) {
        this.pppu_contractNo = pppu_contractNo;
    }

    public String getPppu_cardId() {
        return pppu_cardId;
    }

    public void setPppu_cardId(String pppu_cardId) {
        this.pppu_cardId = pppu_cardId;
    }

    public String getPppu_account() {
        return pppu_account;
    }

    public void setPppu_account(String pppu_account) {
        this.pppu_account = pppu_account;
    }

    public String getPppu_actPrice() {
        return pppu_actPrice;
    }

    public void setPppu_actPrice(String pppu_actPrice) {
        this.pppu_actPrice = pppu_actPrice;
    }

    public String getPalipay_acctNo() {
        return palipay_acctNo;
    }

    public void setPalipay_acctNo(String palipay_acctNo) {
        this.palipay_acctNo = palipay_acctNo;
    }

    public String getPalipay_actprice() {
        return palipay_actprice;
    }

    public void setPalipay_actprice(String palipay_actprice) {
        this.palipay_actprice = palipay_actprice;
    }

    public String getPcp_cardid() {
        return pcp_cardid;
    }

    public void setPcp_cardid(String pcp_cardid) {
        this.pcp_cardid = pcp_cardid;
    }

    public String getPcp_cardnum() {
        return pcp_cardnum;
    }

    public void setPcp_cardnum(String pcp_cardnum) {
        this.pcp_cardnum = pcp_cardnum;
    }

    public String getPcp_phone() {
        return pcp_phone;
    }

    public void setPcp_phone(String pcp_phone) {
        this.pcp_phone = pcp_phone;
    }

    public String getPcp_email() {
        return pcp_email;
    }

    public void setPcp_email(String pcp_email) {
        this.pcp_email = pcp_email;
    }

    public String getPflow_phoneno() {
        return pflow_phoneno;
    }

    public void setPflow_phoneno(String pflow_phoneno) {
        this.pflow_phoneno = pflow_phoneno;
    }

    public String getPflow_perValue() {
        return pflow_perValue;
    }

    public void setPflow_perValue(String pflow_perValue) {
        this.pflow_perValue = pflow_perValue;
    }

    public String getPflow_flowValue() {
        return pflow_flowValue;
    }

    public void setPflow_flowValue(String pflow_flowValue) {
        this.pflow_flowValue = pflow_flowValue;
    }

    public String getPppu_provName() {
        return pppu_provName;
    }

    public void setPppu_provName(String pppu_provName) {
        this.pppu_provName = pppu_provName;
    }

    public String getPppu_cityName() {
        return pppu_cityName;
    }

    public void setPppu_cityName(String pppu_cityName) {
        this.pppu_cityName = pppu_cityName;
    }

    public String getPppu_chargeCompanyName() {
        return pppu_chargeCompanyName;
    }

    public void setPppu_chargeCompanyName(String pppu_chargeCompanyName) {
        this.pppu_chargeCompanyName = pppu_chargeCompanyName;
    }

    /**
     * Sets to null every field whose value's toString is empty, so "" and null are treated alike
     * afterwards. A field that is already null makes toString throw a NullPointerException, which
     * the catch swallows, so the field stays null. serialVersionUID prints as "1" and is left
     * alone.
     */
    public void emptyPropertiesToNull() {
        Class<? extends OrderDetails> c = this.getClass();
        Field[] ff = c.getDeclaredFields();
        // Lifts access checks on all fields in one call, so get and set work on the
        // package-private and private fields.
        Field.setAccessible(ff, true);

        for (Field f : ff) {
            if (f == null) {
                continue;
            }
            try {
                // Example: pflow_phoneno = "" gives an empty string here and becomes null, while
                // pflow_phoneno = " " is not empty and is kept.
                if (f.get(this).toString().isEmpty()) {
                    f.set(this, null);
                }
            } catch (Exception e) {
                // A failure on one field skips only that field, so no single field makes the
                // method throw.
                continue;
            }
        }
    }

    /**
     * Builds "[" then one "name=value|" entry per non-empty field, then "]". Example: with only
     * pbb_acctNo = "123" and pbb_teltype = "" set, the result is "[pbb_acctNo=123|]"; with nothing
     * set it is "[]". Entries follow the order getDeclaredFields returns, which reflection does
     * not guarantee.
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        try {
            buff.append("[");
            Class<? extends OrderDetails> c = this.getClass();
            Field[] ff = c.getDeclaredFields();
            Field.setAccessible(ff, true);

            for (Field f : ff) {
                try {
                    String name = f.getName();
                    // Upper-cases only the first character, so pppu_payMentDay becomes
                    // Pppu_payMentDay. The rest keeps its case, so the getter name must match it
                    // exactly.
                    String methodName = name.substring(0, 1).toUpperCase() + name.substring(1);
                    // getMethod finds only public methods. serialVersionUID has no
                    // getSerialVersionUID, so NoSuchMethodException sends it to the catch and it
                    // is left out.
                    Method method = c.getMethod("get" + methodName);
                    Object ob = method.invoke(this);
                    String val = null;
                    // A null getter result stays null and is skipped by the check below, the same
                    // as an empty string.
                    if (ob != null) {
                        val = ob.toString();
                    }

                    if (val != null && !val.isEmpty()) {
                        buff.append(name).append("=").append(val).append("|");
                    }
                } catch (Exception e) {
                    // A failure drops only that one entry. If setup itself fails, the outer catch
                    // returns whatever text was built so far.
                    continue;
                }
            }
            buff.append("]");
        } catch (Exception e) {
        }

        return buff.toString();
    }

}
