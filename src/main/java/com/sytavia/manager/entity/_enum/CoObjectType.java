/*
 * Declares constant object kinds with no fields or methods, so callers rely only on name() and
 * ordinal(), and reordering changes ordinals.
 */
package com.sytavia.manager.entity._enum;

//后台对象类型
public enum CoObjectType {
	Fee, Activity, Interunit, Commodity, Employee, Linkman, Schedule, SchedulePicture,
	DailySummary, Bbs, BbsReplay, Annex, Favorites, WeiBo, WeiBoPicture, CorpAccount,
	EmployeeHeadPictureMax, EmployeeHeadPictureMiddle, EmployeeHeadPictureMin,SignUp,
	AppNote, Leave, BusinessTrip
}
