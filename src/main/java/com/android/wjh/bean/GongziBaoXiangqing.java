/*
 * Holds one card transaction record as plain fields with getters and setters and no logic of its
 * own; the flag, date and type values stay unparsed strings, and the amount is an int.
 */
package com.android.wjh.bean;

public class GongziBaoXiangqing {
	 /**
     * 卡片流水
     */


        private String transCode;//	流水号
        private String flag;//	入账或出账
        private String transDate;//	锁定日期
        private String transName;//	打款说明
        private int amount;//	入账金额或出账金额，如果flag为入账，该字段为正数
        private String ioType;// 资金进出类型
        private String note;// 备注
        public String getTransCode() {
			return transCode;
		}
		public void setTransCode(String transCode) {
			this.transCode = transCode;
		}
		public String getFlag() {
			return flag;
		}
		public void setFlag(String flag) {
			this.flag = flag;
		}
		public String getTransDate() {
			return transDate;
		}
		public void setTransDate(String transDate) {
			this.transDate = transDate;
		}
		public String getTransName() {
			return transName;
		}
		public void setTransName(String transName) {
			this.transName = transName;
		}
		/**
		 * Returned exactly as set: nothing here checks the sign of the amount against flag, so
		 * that rule depends on whoever fills the bean.
		 */
		public int getAmount() {
			return amount;
		}
		public void setAmount(int amount) {
			this.amount = amount;
		}
		public String getIoType() {
			return ioType;
		}
		public void setIoType(String ioType) {
			this.ioType = ioType;
		}
		public String getNote() {
			return note;
		}
		public void setNote(String note) {
			this.note = note;
		}

}
