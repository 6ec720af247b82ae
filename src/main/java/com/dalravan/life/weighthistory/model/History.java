/*
 * Holds one weight entry: an id, date and weight are stored, with date and weight indexed.
 * prevWeight lives only on the object.
 */
package com.dalravan.life.weighthistory.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class History implements Serializable {

	private static final long serialVersionUID = -723702002189462263L;

	/**
	 * Not generated, so the id must be set before saving.
	 */
	@DatabaseField(id=true)
	int 	id;
	
	@DatabaseField(index=true)
	Date 	cdate;
	
	@DatabaseField(index=true)
	float 	weight;
	
	/**
	 * Not annotated, so it is not saved; set through the three-argument constructor or the setter.
	 */
	float 	prevWeight;

	
	/**
	 * ORMLite needs this no-argument constructor to build rows.
	 */
	public History() {
	}
	
	public History(Date date, float weight) {
		this.cdate = date;
		this.weight = weight;
	}
	
	public History(Date date, float weight, float prevWeight) {
		this(date, weight);
		this.prevWeight = prevWeight;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getDate() {
		return cdate;
	}

	public void setDate(Date date) {
		this.cdate = date;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getPrevWeight() {
		return prevWeight;
	}

	public void setPrevWeight(float prevWeight) {
		this.prevWeight = prevWeight;
	}
}
