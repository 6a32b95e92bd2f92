/*
 * Holds one row of device details as plain mutable state: strings for code, label, type, unit,
 * value, note and remark, and integers for count and level, read and written only through the
 * accessors below.
 */
package app.model;

public class DeviceInfo2 {

	/**
	 * The no-argument constructor leaves code, label, type, unit and note as empty strings and
	 * both integers at zero, while value and remark start as null.
	 */
	private String code = "";
	private String label = "";
	private String type = "";
	private String unit = "";
	private int count = 0;
	private String note = "";
	private int level = 0;
	private String value;
	private String remark;

	/**
	 * Arguments run value before count, not in field order; every field is overwritten as given,
	 * so passing null here replaces the empty-string defaults.
	 */
	public DeviceInfo2(String code, String label, String type, String unit, String value, int count, String note, int level, String remark) {
		this.code = code;
		this.label = label;
		this.type = type;
		this.unit = unit;
		this.value = value;
		this.count = count;
		this.note = note;
		this.level = level;
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public String getNote() {
		return note;
	}

	public String getLabel() {
		return label;
	}

	public int getCount() {
		return count;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	public int getLevel() {
		return level;
	}

	public String getType() {
		return type;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DeviceInfo2() {
	}
}
