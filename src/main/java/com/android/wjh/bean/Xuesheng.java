package com.android.wjh.bean;

/**
 * One child of a parent account (13020).
 */
public class Xuesheng {
	private int classId;//班级唯一标示
	private int companyId;//公司ID
	private String flag;
	private String gradeName;//班级
	private String graduate_school;
	private String homeAddress;
	private String idCode;//孩子身份证号
	private String memtypeCode;
	private int parentId;//家长ID，0 表示未关联家长
	private String parentIdCode;
	private String parentName;
	private String parentPhone;
	private String schoolName;
	private String status;
	private String student_code;
	private int studentId;
	private String studentName;
	private String teacherName;
	private String teacherPhone;

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setGraduate_school(String graduate_school) {
		this.graduate_school = graduate_school;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public void setMemtypeCode(String memtypeCode) {
		this.memtypeCode = memtypeCode;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setParentIdCode(String parentIdCode) {
		this.parentIdCode = parentIdCode;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setParentPhone(String parentPhone) {
		this.parentPhone = parentPhone;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStudent_code(String student_code) {
		this.student_code = student_code;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPhone() {
		return teacherPhone;
	}

	public void setTeacherPhone(String teacherPhone) {
		this.teacherPhone = teacherPhone;
	}
}
