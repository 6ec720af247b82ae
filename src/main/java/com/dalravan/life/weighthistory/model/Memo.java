/*
 * A dated text note kept as an ORMLite table row, whose integer key is set apart from its date,
 * and which Java serialization can pass whole between components.
 */
package com.dalravan.life.weighthistory.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class Memo implements Serializable {

	private static final long serialVersionUID = 4390217712856513217L;

	/**
	 * The date as yyyymmdd, set by MemoRepository before saving.
	 */
	@DatabaseField(id=true)
	int 	id;
	
	@DatabaseField(index=true)
	Date 	cdate;
	
	@DatabaseField
	String 	memo;

	/**
	 * ORMLite builds rows through this no-argument constructor.
	 */
	public Memo() {
	}
	
	/**
	 * id stays 0 here until setId is called.
	 */
	public Memo(Date date, String memo) {
		this.cdate = date;
		this.memo = memo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getCdate() {
		return cdate;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
