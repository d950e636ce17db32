/*
 * Holds one weather entry as strings: city, date, temperature, weather text and id, weekday and
 * wind. The fields are public, and they also have getters that pass each value through
 * StringTool.getNoNullString.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * @desc 天气解析
 */

public class WeatherSingleStruct implements Serializable{
    private static final long serialVersionUID = 1L;
	/**
	 * Because these fields are public, code can read them directly, which skips
	 * StringTool.getNoNullString and returns the raw stored value.
	 */
	public String city;
	public String date_y;
	public String temperature;
	public String weather;
	public String weather_id;
	public String week;
	public String wind;
	
	
	public String getCity() {
		return StringTool.getNoNullString(city);
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDate_y() {
		return StringTool.getNoNullString(date_y);
	}
	public void setDate_y(String date_y) {
		this.date_y = date_y;
	}
	public String getWeek() {
		return StringTool.getNoNullString(week);
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getTemperature() {
		return StringTool.getNoNullString(temperature);
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getWeather() {
		return StringTool.getNoNullString(weather);
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getWeather_id() {
		return StringTool.getNoNullString(weather_id);
	}
	public void setWeather_id(String weather_id) {
		this.weather_id = weather_id;
	}
	public String getWind() {
		return StringTool.getNoNullString(wind);
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
	/**
	 * This returns serialVersionUID, which is 1L.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
}
