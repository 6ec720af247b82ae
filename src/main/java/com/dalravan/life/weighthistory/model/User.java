/*
 * Holds the user's profile. Goal, height and start date are stored. Start weight, current weight
 * with its date, and min and max weight are kept only in memory. changeWeight folds a new history
 * entry into these values.
 */
package com.dalravan.life.weighthistory.model;

import com.dalravan.library.common.util.DateTools;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class User implements Serializable {

	private static final long serialVersionUID = -7156371336505561429L;

	@DatabaseField(generatedId=true)
	int 	id;
	
	@DatabaseField
	float 	gole;
	
	@DatabaseField
	float 	height;
	
	/**
	 * Not annotated, so, like weight, weightDate, maxWeight and minWeight, it is not saved.
	 */
	float	startWeight;
	
	@DatabaseField
	Date	startDate;
	
	float	weight;
	Date	weightDate;
	
	float	maxWeight;
	float	minWeight;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getGole() {
		return gole;
	}
	
	public void setGole(float gole) {
		this.gole = gole;
	}

	public float getStartWeight() {
		return startWeight;
	}

	public void setStartWeight(float startWeight) {
		this.startWeight = startWeight;
	}

	public Date getStartDate() {
		// An unset start date reads as the current time, so callers always get a date.
		return startDate == null ? Calendar.getInstance().getTime() : startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public Date getWeightDate() {
		return weightDate;
	}

	public void setWeightDate(Date weightDate) {
		this.weightDate = weightDate;
	}

	public float getMinWeight() {
		return minWeight;
	}

	public void setMinWeight(float minWeight) {
		this.minWeight = minWeight;
	}

	public float getMaxWeight() {
		return maxWeight;
	}

	public void setMaxWeight(float maxWeight) {
		this.maxWeight = maxWeight;
	}
	
	/**
	 * Entries with weight of zero or less are ignored. An entry becomes the current weight only
	 * when the day counts from it to today and from the current weight date to it are both
	 * non-negative.
	 */
	public void changeWeight(History history) {
		Date date = history.getDate();
		float weight = history.getWeight();
		if(weight<=0) {
			return ;
		}
		Date today = Calendar.getInstance().getTime();
		
		if(DateTools.countDaysBetween(date, today) >= 0 && DateTools.countDaysBetween(getWeightDate(), date) >= 0) {
			setWeight(weight);
			setWeightDate(date);
		}
		
		// Min and max update whatever the entry's date; with the default 0, minWeight stays 0
		// until it is set.
		setMinWeight(Math.min(weight, getMinWeight()));
		setMaxWeight(Math.max(weight, getMaxWeight()));
	}
	
}
