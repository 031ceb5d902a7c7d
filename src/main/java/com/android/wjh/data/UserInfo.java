package com.android.wjh.data;

/**
 * Profile of the logged-in user, filled by GetUserInfoResponse (03001) and kept in AppContext.
 * The *Pass fields hold "Y" (verified/bound) or "N".
 */
public class UserInfo {
    private String realName;
    private String phone;
    private String idCode;
    private String idCodePass;//实名认证
    private String email;
    private String emailPass;
    private String phonePass;
    private String image;
    private String sex;
    private String age;
    private String profession;
    private String remark;
    private int province_id;
    private int city_id;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getIdCodePass() {
        return idCodePass;
    }

    public void setIdCodePass(String idCodePass) {
        this.idCodePass = idCodePass;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailPass() {
        return emailPass;
    }

    public void setEmailPass(String emailPass) {
        this.emailPass = emailPass;
    }

    public String getPhonePass() {
        return phonePass;
    }

    public void setPhonePass(String phonePass) {
        this.phonePass = phonePass;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }
}
