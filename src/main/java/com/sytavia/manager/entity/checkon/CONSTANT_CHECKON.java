package com.sytavia.manager.entity.checkon;

/**
 * Result codes are not sequential from zero: normal is 4, so do not use these as array indexes or
 * assume a 0 default means normal.
 */
public class CONSTANT_CHECKON {
	//规定时间内考勤结果
	public static final int Noraml = 4;//正常
	public static final int Late = 1;//迟到
	public static final int LeaveEarly = 2;//早退
	public static final int Absence = 3;//旷工
	public static final int NoCheckOn = 6;//尚未考勤
	public static final int BeyondDistance = 5;//超出考勤范围
	/**
	 * After and Before share values with Late and Before-zero; they compare against
	 * TimeItemEntity.CompareType, not CheckResult.
	 */
	public static final int After = 1;//之后
	public static final int Before = 0;//之前
}
