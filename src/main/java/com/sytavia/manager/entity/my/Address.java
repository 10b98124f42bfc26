/*
 * Holds an address as country, province, city, district and detail strings, plus a longitude and a
 * latitude. The region parts can be swapped between names and ids by searching RegionEntity lists.
 * getAddress writes the five text parts as one comma-joined string, and setAddress(String) parses
 * that string back. toString serializes every field of the object to JSON with Gson.
 */
package com.sytavia.manager.entity.my;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Address implements Serializable{

	private String Country;
	private String Province;
	private String City;
	private String District;
	private String DetailAddress;
	private String CompleteAddress;
	private double Longitude;
	private double Latitude;
	public String getCompleteAddress() {
		return CompleteAddress;
	}
	public void setCompleteAddress(String completeAddress) {
		CompleteAddress = completeAddress;
	}
	
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * A coordinate counts as present only when both values are non-zero, so a point with latitude
	 * 0 or longitude 0 is treated as unset.
	 */
	public boolean exitLatAndLong() {
		return Latitude != 0 && Longitude != 0;
	}
	
	
	public void setAddress(String country,String province,String city,String district,String detailAddress) {
		
		Country = country;
		Province = province;  
		City = city;   
		District = district;
		DetailAddress = detailAddress;
	}

	
	
	/**
	 * Returns a new Address and leaves this one unchanged; only the four region fields are filled,
	 * each with the id of the first entity whose name matches exactly, or "" when there is no
	 * match.
	 */
	public Address changeNameToId(List<RegionEntity> countryList,
			List<RegionEntity> provinceList, List<RegionEntity> cityList,
			List<RegionEntity> regionList) {
		Address address = new Address();
		address.Country = getIdByName(countryList,Country);
		address.Province = getIdByName(provinceList,Province);
		address.City = getIdByName(cityList,City);
		address.District = getIdByName(regionList,District);
		return address;
	}
	
	/**
	 * The reverse of changeNameToId: each region id becomes the matching entity's name, or "" when
	 * not found, and the detail text is copied over unchanged; the coordinates of the new object
	 * stay at 0.
	 */
	public Address changeIdToName(List<RegionEntity> countryList,
			List<RegionEntity> provinceList, List<RegionEntity> cityList,
			List<RegionEntity> regionList) {
		Address address = new Address();
		address.Country = getNameById(countryList,Country);
		address.Province = getNameById(provinceList,Province);
		address.City = getNameById(cityList,City);
		address.District = getNameById(regionList,District);
		address.DetailAddress = DetailAddress;
		return address;		
	}
	
	
	
	private String getNameById(List<RegionEntity> list,String id){
		if(list==null||id==null||id.equals("")){
			return "";
		}
		for(RegionEntity entity:list){
			if(id.equals(entity.getId())){
				return entity.getName();
			}
		}
		return "";
	}
	
	/**
	 * Returns "" for a null list, a null or empty name, or no match; otherwise it returns the id
	 * of the first entity in list order whose name is equal.
	 */
	public String getIdByName(List<RegionEntity> list,String name){
		if(list==null||name==null||name.equals("")){
			return "";
		}
		for(RegionEntity entity:list){
			if(entity.getName().equals(name)){
				return entity.getId();
			}
		}
		return "";
	}
	
	/**
	 * tag is used as a regular expression by replaceAll and is stripped from both names before
	 * they are compared; with tag "X", the name "AX" matches an entity named "A". Entities with a
	 * null name are skipped.
	 */
	public String getIdByNameIgnoreTag(List<RegionEntity> list,String name,String tag){
		if(list==null||name==null||name.equals("")){
			return "";
		}
		for(RegionEntity entity:list){
			if(entity.getName()!=null&&name.replaceAll(tag,"").equals(entity.getName().replaceAll(tag,""))){
				return entity.getId();
			}
		}
		return "";
	}
	
	/**
	 * 经度,纬度
	 * @param longitude
	 * @param latitude
	 */
	public void setAddress(double longitude,double latitude) {
		setLongitude(longitude);
		setLatitude(latitude);
	}
	
	/**
	 * 国家,省,市,区,详细地址
	 * @param address
	 */
	public void setAddress(String address) {
		try {
			// split drops trailing empty parts, so "a,b,c,d," yields four parts. Reading str[4]
			// then throws, and the catch keeps the four fields already set while DetailAddress
			// keeps its old value; a null input changes nothing.
			String[] str = address.split(",");
			Country = str[0];
			Province = str[1];
			City = str[2];
			District = str[3];
			DetailAddress = str[4];
		} catch (Exception e) {
		}
	}
	/**
	 * Province, city and district are ignored here; the address is empty only when both the
	 * country and the detail are null or "".
	 */
	public boolean isEmpty(){
		return (Country == null || Country.equals("") )&&
				(DetailAddress == null || DetailAddress.equals("") );
	}
	
	/**
	 * The parts are joined with no separator, and a null part appears as the text "null".
	 */
	public String getShowString(){
		return Country + Province + City + District + DetailAddress;
	}
	
	public String getAddress() {
		// Produces the form that setAddress(String) reads back; a null part becomes the literal
		// "null".
		return Country + "," + Province + "," + City + ","+ District  + ","+ DetailAddress ;
	}

	public LatLng getPoint(){
		// LatLng takes latitude first, then longitude.
		LatLng point = new LatLng(Latitude, Longitude);
		return point;
	}
	
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getDistrict() {
		return District;
	}
	public void setDistrict(String district) {
		District = district;
	}
	public String getDetailAddress() {
		return DetailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public double getLatitude() {
		return Latitude;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
}
