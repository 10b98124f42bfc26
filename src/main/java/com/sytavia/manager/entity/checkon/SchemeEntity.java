/*
 * Gives a scheme's place and allowed distance from whichever source is present. Each getter reads
 * CheckOnConfigInfo when it is set and otherwise falls back to the matching field of this class.
 */
package com.sytavia.manager.entity.checkon;

/**
 * A check-on scheme. The place and allowed distance come from its settings once they are set, else
 * from the scheme list.
 */
public class SchemeEntity {
	private String Id;
	private String Name;
	private CheckOnConfigInfoEntity CheckOnConfigInfo;
	private float Latitude;
	private float Longitude;
	private float ValidDistance;

	public SchemeEntity() {
	}

	public SchemeEntity(String id, String name) {
		Id = id;
		Name = name;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	/**
	 * Setting this makes all three getters read the settings; setting null makes them read the
	 * list values again.
	 */
	public void setCheckOnConfigInfo(CheckOnConfigInfoEntity checkOnConfigInfo) {
		CheckOnConfigInfo = checkOnConfigInfo;
	}

	/** 0 when unknown */
	public float getLatitude() {
		return CheckOnConfigInfo == null ? Latitude : CheckOnConfigInfo.getLatitude();
	}

	/** 0 when unknown */
	public float getLongitude() {
		return CheckOnConfigInfo == null ? Longitude : CheckOnConfigInfo.getLongitude();
	}

	/** Metres from the place a check-on may be made; 0 for any distance */
	public float getValidDistance() {
		return CheckOnConfigInfo == null ? ValidDistance : CheckOnConfigInfo.getValidDistance();
	}
}
