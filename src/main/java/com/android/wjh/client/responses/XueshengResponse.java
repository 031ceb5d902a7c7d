/*
 * Parses a reply whose items array holds one student record per entry and turns each entry into a
 * Xuesheng, kept in list in array order.
 */
package com.android.wjh.client.responses;

import com.android.wjh.bean.Xuesheng;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class XueshengResponse  extends Response {
    private List<Xuesheng> list;

    public List<Xuesheng> getList() {
        return list;
    }

    public void setList(List<Xuesheng> list) {
        this.list = list;
    }

    public XueshengResponse(String jsonString) throws JSONException {
        super(jsonString);
    }


    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
        JSONArray ja=jsonObject.getJSONArray("items");
        // The list is created before the empty check, so an empty or null array gives an empty
        // list rather than null.
        list=new ArrayList<Xuesheng>();
        if (ja==null||ja.length()==0)
        {
            return;
        }else {
            // Every field comes from entry i. The keys must match the server's names exactly,
            // including the mixed styles graduate_school and student_code next to camelCase keys.
            // classId, companyId, parentId and studentId are read as ints; the rest are strings.
            for (int i=0;i<ja.length();i++)
            {
                Xuesheng x=new Xuesheng();
                x.setGradeName(ja.getJSONObject(i).getString("gradeName"));
                x.setTeacherName(ja.getJSONObject(i).getString("teacherName"));
                x.setTeacherPhone(ja.getJSONObject(i).getString("teacherPhone"));
                x.setSchoolName(ja.getJSONObject(i).getString("schoolName"));
                x.setClassId(ja.getJSONObject(i).getInt("classId"));
                x.setCompanyId(ja.getJSONObject(i).getInt("companyId"));
                x.setFlag(ja.getJSONObject(i).getString("flag"));
                x.setGraduate_school(ja.getJSONObject(i).getString("graduate_school"));
                x.setHomeAddress(ja.getJSONObject(i).getString("homeAddress"));
                x.setIdCode(ja.getJSONObject(i).getString("idCode"));
                x.setMemtypeCode(ja.getJSONObject(i).getString("memtypeCode"));
                x.setParentId(ja.getJSONObject(i).getInt("parentId"));
                x.setParentIdCode(ja.getJSONObject(i).getString("parentIdCode"));
                x.setParentName(ja.getJSONObject(i).getString("parentName"));
                x.setParentPhone(ja.getJSONObject(i).getString("parentPhone"));
                x.setStatus(ja.getJSONObject(i).getString("status"));
                x.setStudent_code(ja.getJSONObject(i).getString("student_code"));
                x.setStudentId(ja.getJSONObject(i).getInt("studentId"));
                x.setStudentName(ja.getJSONObject(i).getString("studentName"));
                list.add(x);

            }
        }
    }
}
