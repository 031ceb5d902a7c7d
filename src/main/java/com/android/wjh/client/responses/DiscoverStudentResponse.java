/*
 * Parses the nested student object of a reply into one DiscoverStudent that getDiscstudent
 * returns. After the base Response parse, parseJSONObject reads the class, company, parent,
 * school, status and teacher details from that inner object. All values come from the inner
 * object, none from the outer reply.
 */
package com.android.wjh.client.responses;

import com.android.wjh.bean.DiscoverStudent;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class DiscoverStudentResponse extends Response {

	 private DiscoverStudent discstudent;

	public DiscoverStudent getDiscstudent() {
		return discstudent;
	}

	public void setDiscstudent(DiscoverStudent discstudent) {
		this.discstudent = discstudent;
	}
	
	 public DiscoverStudentResponse(String jsonString) throws JSONException {
			super(jsonString);
		}

		@Override
		protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
			super.parseJSONObject(jsonObject);
			// Every field below is read from this inner object, so the reply must contain a
			// student object for parsing to proceed.
			JSONObject	 object = jsonObject.getJSONObject("student"); 
			// A fresh DiscoverStudent is created on each parse, replacing any value set through
			// setDiscstudent.
			this.discstudent = new DiscoverStudent();
		    
			 // classId, companyId, parentId and studentId are read as ints; every other value,
			 // including flag and status, is kept as a string.
			 discstudent.setClassId(object.getInt("classId"));  //班级唯一标示
			                discstudent.setCompanyId(object.getInt("companyId")); //公司ID
			                discstudent.setFlag(object.getString("flag"));     //标签 0.默认与幼儿园无关联关系  1表示已关联幼儿园
			                discstudent.setGradeName(object.getString("gradeName"));//班级
			                discstudent.setGraduate_school(object.getString("graduate_school"));//毕业学校
			                discstudent.setHomeAddress(object.getString("homeAddress"));  //家庭地址
			                discstudent.setIdCode(object.getString("idCode"));  //孩子身份证号
			                discstudent.setMemtypeCode(object.getString("memtypeCode"));
			                discstudent.setParentId(object.getInt("parentId"));//家长ID
			                discstudent.setParentIdCode(object.getString("parentIdCode"));//父母证件号码
			                discstudent.setParentName(object.getString("parentName"));  //家长名字
			                discstudent.setParentPhone(object.getString("parentPhone"));//家长电话
			                discstudent.setSchoolName(object.getString("schoolName"));//学校
			                discstudent.setStatus(object.getString("status"));//学生状态 0.在校状态（默认幼儿园下）1.离园2.留级3.转班
			                // student_code and memtypeCode are stored as read, without
			                // interpretation.
			                discstudent.setStudent_code(object.getString("student_code"));
			                discstudent.setStudentId(object.getInt("studentId"));//孩子唯一标示 
			                discstudent.setStudentName(object.getString("studentName"));//孩子名字
			                discstudent.setTeacherName(object.getString("teacherName"));//老师姓名
			                discstudent.setTeacherPhone(object.getString("teacherPhone"));//老师电话    
		}
	 
	 
}
