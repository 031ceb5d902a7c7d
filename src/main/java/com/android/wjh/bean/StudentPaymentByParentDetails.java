package com.android.wjh.bean;

/**
 * One fee bill of a student (13018 parent list, 13038 student list). Filled by Gson, so the
 * field names are the JSON keys. Amounts are in fen; flag is B, C or F (see the fee tabs).
 */
public class StudentPaymentByParentDetails {
	private String schoolPaymentName;//缴费名称
	private long amount;//应缴金额
	private long real_amount;//已缴金额
	private String gradeName;
	private String name;//缴费人
	private String number;//缴费人联系方式
	private String endDate;//截止日期 yyyy-MM-dd...
	private String schoolName;
	private String teacherName;
	private String fullPay;//Y 须全额缴费
	private String flag;
	private long studentId;
	private long schoolId;
	private String paymentNo;//缴费单号

	public String getSchoolPaymentName() {
		return schoolPaymentName;
	}

	public long getAmount() {
		return amount;
	}

	public long getReal_amount() {
		return real_amount;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getFullPay() {
		return fullPay;
	}

	public String getFlag() {
		return flag;
	}

	public long getStudentId() {
		return studentId;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public String getPaymentNo() {
		return paymentNo;
	}
}
