/*
 * Groups weather data for a city: the current temperature, a date-time string and a list of
 * WeatherSingleStruct entries. Unlike those entries, this class is not Serializable.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.util.ArrayList;

/**
 * @desc 天气解析
 */

public class WeatherStruct {
	public String currentTemp;
	public String dateTime;
	public String city;
	public ArrayList<WeatherSingleStruct> list;
	
	public String getCurrentTemp() {
		return StringTool.getNoNullString(currentTemp);
	}
	public void setCurrentTemp(String currentTemp) {
		this.currentTemp = currentTemp;
	}
	public String getDateTime() {
		return StringTool.getNoNullString(dateTime);
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getCity() {
		return StringTool.getNoNullString(city);
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * This returns the stored ArrayList itself, which is null until setList is called.
	 */
	public ArrayList<WeatherSingleStruct> getList() {
		return list;
	}
	public void setList(ArrayList<WeatherSingleStruct> list) {
		this.list = list;
	}
		
}
