/*
 * Carries one school payment record as plain fields with accessors and no behaviour. Amounts are
 * ints and times are kept as the strings received, so any parsing or formatting happens in the
 * code that reads them.
 */
package com.android.wjh.bean;

/*学校缴费信息*/
public class JiaoFei {
    /**
     * Plain mutable fields: no accessor validates or converts a value, so an unset int reads as 0
     * and an unset String as null.
     */
    private int id;	//	缴费表流水号
    private int paymentProjectId;	// 子缴费项目流水号
    private int hasAmount;    /// 子缴费项目已交费金额
    private String sUpdateTime;// 缴费时间yyyyMMddHHmmss

    /**
     * Nothing here keeps realAmount, amount, hasAmount and iTotalAmount consistent with each
     * other; each holds whatever was last set.
     */
    private int realAmount;// 子缴费项目实际收费金额
    private String name;// 班级缴费项目名称
    private int amount;	// 子缴费项目缴费金额，有可能更改
    private String schoolPaymentName;//	转移向
    private String sFlag;//	支出类型03：学校缴费

    private String sStudentName;//	学生姓名
    private String sSchollName;//	学校名称
    private int iTotalAmount;//	总金额
    private String sPayMemo;//	信息备注
    private String sCreateTime;//	流水生成时间

    /**
     * Has no relation to the other fields in this class; it is only stored and returned through
     * its own accessor pair.
     */
    private int totalRows;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPaymentProjectId() {
		return paymentProjectId;
	}
	public void setPaymentProjectId(int paymentProjectId) {
		this.paymentProjectId = paymentProjectId;
	}
	public int getHasAmount() {
		return hasAmount;
	}
	public void setHasAmount(int hasAmount) {
		this.hasAmount = hasAmount;
	}
	/**
	 * Accessor names keep the field's lowercase prefix letter, as in getsUpdateTime and
	 * getiTotalAmount, so any code that finds them by name must use this exact spelling.
	 */
	public String getsUpdateTime() {
		return sUpdateTime;
	}
	public void setsUpdateTime(String sUpdateTime) {
		this.sUpdateTime = sUpdateTime;
	}
	public int getRealAmount() {
		return realAmount;
	}
	public void setRealAmount(int realAmount) {
		this.realAmount = realAmount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getSchoolPaymentName() {
		return schoolPaymentName;
	}
	public void setSchoolPaymentName(String schoolPaymentName) {
		this.schoolPaymentName = schoolPaymentName;
	}
	public String getsFlag() {
		return sFlag;
	}
	public void setsFlag(String sFlag) {
		this.sFlag = sFlag;
	}
	public String getsStudentName() {
		return sStudentName;
	}
	public void setsStudentName(String sStudentName) {
		this.sStudentName = sStudentName;
	}
	public String getsSchollName() {
		return sSchollName;
	}
	public void setsSchollName(String sSchollName) {
		this.sSchollName = sSchollName;
	}

	public int getiTotalAmount() {
		return iTotalAmount;
	}
	public void setiTotalAmount(int iTotalAmount) {
		this.iTotalAmount = iTotalAmount;
	}
	public String getsPayMemo() {
		return sPayMemo;
	}
	public void setsPayMemo(String sPayMemo) {
		this.sPayMemo = sPayMemo;
	}
	public String getsCreateTime() {
		return sCreateTime;
	}
	public void setsCreateTime(String sCreateTime) {
		this.sCreateTime = sCreateTime;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
