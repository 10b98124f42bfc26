# Part of the stand-in server (stubs/server): the office pages' endpoints: workflows, schedules, check-on.
import datetime
import json
import re

S = None  # server.py's module
FLOW_TYPES = ("Activity", "Fee", "Leave", "BusinessTrip")
FLOW_STATE = {"Checking": 0, "Success": 1, "Failed": 2}
SCH_TYPES = {"Action": 0, "Plan": 1, "Pending": 2, "SignIn": 3}
SCH_STATUS = {"Processing": 0, "Completed": 1, "Canceled": 2}


def names(ids):
	return " ".join("@" + S.ename(i) for i in ids)


def people_of(text):
	# a picker's JSON list of names, a template's "@A @B", or plain names
	try:
		v = json.loads(text)
		text = " ".join(v) if isinstance(v, list) else text
	except ValueError:
		pass
	return S.people(text)


def jlist(text):
	try:
		v = json.loads(text or "[]")
		return v if isinstance(v, list) else []
	except ValueError:
		return []


def day_of(ms):
	return S.fmt(ms, "%Y-%m-%d") if ms else ""


# ---------- work flows ----------
def ftype(req):
	t = req.get("coObjectType")
	return next((x for x in FLOW_TYPES if x.lower() == t.lower()), None)


def pending(f, uid):
	return f["State"] == 0 and not f.get("IsDraft") and uid in f["CheckerIds"] and uid not in [c["CheckerId"] for c in f.get("Checks", [])]


def flow_item(f):
	v = S.flow_view(f)
	v.update(StateName=["Checking", "Success", "Failed"][f["State"]], IsDraft=bool(f.get("IsDraft")), SysMsgType=f["CoObjectType"].lower(),
		LeaveTypeName=next((t["Name"] for t in S.DB["leavetypes"] if t["Id"] == f.get("LeaveTypeId")), ""))
	return v


def flow_match(f, u, tab, flt):
	mine = f["CreatorId"] == u["Id"]
	if f.get("IsDraft") and not mine:
		return False
	ok = {"MyCreate": mine, "NeedChecking": pending(f, u["Id"]), "NeedReceive": f["State"] == 1 and u["Id"] in f["ReceiverIds"]}.get(tab,
		mine or u["Id"] in f["CheckerIds"] + f["ReceiverIds"])
	if not ok:
		return False
	day = (f.get("CreateDate") or "")[:10]
	creator = S.emp(f["CreatorId"])
	tests = [
		(flt.get("CustomerId"), lambda x: any(c.get("id") == x for c in f.get("CustomerList", []))),
		(flt.get("CreateDate_Start"), lambda x: day >= x[:10]),
		(flt.get("CreateDate_End"), lambda x: day <= x[:10]),
		(flt.get("DepartmentId"), lambda x: creator.get("DepartmentId") == x),
		(flt.get("CreatorId"), lambda x: f["CreatorId"] == x),
		(flt.get("IsDraft") in ("Draft", "NotDraft"), lambda x: bool(f.get("IsDraft")) == (flt["IsDraft"] == "Draft")),
		(flt.get("BillStateType") in FLOW_STATE, lambda x: f["State"] == FLOW_STATE[flt["BillStateType"]]),
		(flt.get("StartDate"), lambda x: (f.get("EndTime") or "9")[:10] >= x[:10]),
		(flt.get("EndDate"), lambda x: (f.get("StartTime") or "0")[:10] <= x[:10]),
		(flt.get("LeaveTypeId"), lambda x: f.get("LeaveTypeId") == x),
	]
	return all(t(v) for v, t in tests if v)


def h_flowcount(req):
	u = S.me(req)
	t = next((x for x in FLOW_TYPES if "Get%sFilter" % x in req.route), None)
	fs = [f for f in S.DB["flows"] if t in (None, f["CoObjectType"])]
	return S.ok({k: len([f for f in fs if flow_match(f, u, k, {})]) for k in ("All", "MyCreate", "NeedChecking", "NeedReceive")})


def h_flowlist(req):
	u = S.me(req)
	t = ftype(req)
	flt = json.loads(req.get("filter") or "{}")
	fs = [f for f in reversed(S.DB["flows"]) if t in (None, f["CoObjectType"]) and flow_match(f, u, req.get("tab"), flt)]
	return S.ok(S.page(req, S.keyword(req, [flow_item(f) for f in fs], "Title", "Content", "CreatorName")))


def flow_of(req, u):
	f = S.find("flows", req.get("id") or req.get("billId"))
	if f["CreatorId"] != u["Id"] and u["Id"] not in f["CheckerIds"] + f["ReceiverIds"]:
		raise S.Fail("没有权限查看此单据")
	return f


def h_flowdetails(req):
	u = S.me(req)
	f = flow_of(req, u)
	v = flow_item(f)
	v.update(Checkers=names(f["CheckerIds"]), Receivers=names(f["ReceiverIds"]), CanCheck=pending(f, u["Id"]), SessionId=str(len(f.get("Checks", []))),
		CanEdit=f["CreatorId"] == u["Id"] and f["State"] != 1, IsCreator=f["CreatorId"] == u["Id"],
		Checks=[dict(c, CheckerName=S.ename(c["CheckerId"])) for c in f.get("Checks", [])],
		Postils=[dict(p, CreatorName=S.ename(p["CreatorId"])) for p in f.get("Postils", [])],
		Related=[S.flow_view(x) for x in S.DB["flows"] if x["Id"] in f.get("RelatedIds", [])])
	return S.ok(v)


def h_flowstate(req):
	u = S.me(req)
	f = flow_of(req, u)
	done = {c["CheckerId"]: c for c in f.get("Checks", [])}
	steps = [{"Name": S.ename(f["CreatorId"]), "Action": "Draft" if f.get("IsDraft") else "Submit", "Time": f.get("CreateDate", ""), "Reason": ""}]
	for cid in f["CheckerIds"]:
		c = done.get(cid, {})
		steps.append({"Name": S.ename(cid), "Action": c.get("State", "Waiting" if f["State"] == 0 else "Skipped"), "Time": c.get("Time", ""), "Reason": c.get("Reason", "")})
	for rid in f["ReceiverIds"]:
		steps.append({"Name": S.ename(rid), "Action": "Received" if f["State"] == 1 else "Waiting", "Time": "", "Reason": ""})
	return S.ok({"Title": f["Title"], "StateName": flow_item(f)["StateName"], "Steps": steps})


def h_flowsave(req):
	u = S.me(req)
	new = not req.get("Id")
	f = {"Id": S.new_id(), "CreatorId": u["Id"], "Checks": [], "Postils": []} if new else S.find("flows", req.get("Id"))
	t = ftype(req) if new else f["CoObjectType"]
	if not t:
		return S.fail("未知的流程类型")
	if f["CreatorId"] != u["Id"] or f.get("State") == 1:
		return S.fail("没有权限修改此单据")
	if new and len([x for x in S.DB["flows"] if x["CoObjectType"] == t]) >= S.CO["FlowUseLimit"][t]:
		return S.fail("已超过本版本的使用次数")
	draft = req.flag("IsDraft")
	v = {k: req.get(k).strip() for k in ("Title", "Content", "Amount", "LeaveTypeId", "StartTime", "EndTime", "Address")}
	checkers, receivers = people_of(req.get("Checkers")), people_of(req.get("Receivers"))
	if not v["Title"]:
		return S.fail("标题不能为空")
	if not draft:
		if not checkers:
			return S.fail("请选择审批人")
		if t == "Fee" and not re.fullmatch(r"\d+(\.\d{1,2})?", v["Amount"]):
			return S.fail("金额格式错误")
		if t == "Leave" and not any(x["Id"] == v["LeaveTypeId"] for x in S.DB["leavetypes"]):
			return S.fail("请选择请假类型")
		if t in ("Leave", "BusinessTrip") and not (v["StartTime"] and v["EndTime"] and v["StartTime"] < v["EndTime"]):
			return S.fail("结束时间必须晚于开始时间")
	f.update(v, CoObjectType=t, CheckerIds=checkers, ReceiverIds=receivers, IsDraft=draft, State=0, Checks=[],
		CreateDate=datetime.datetime.now().strftime("%Y-%m-%d %H:%M"), CustomerList=jlist(req.get("Customers")) or f.get("CustomerList", []),
		RelatedIds=[str(x.get("Id")) for x in jlist(req.get("Related"))] or f.get("RelatedIds", []),
		Pictures=f.get("Pictures", []) + S.files_of(req.get("Picture")), Annexes=f.get("Annexes", []) + S.files_of(req.get("AnnexList")))
	if new:
		S.DB["flows"].append(f)
	if not draft:
		S.notify_flow(u, f)
	return S.ok(f["Id"])


def h_approval(req):
	u = S.me(req)
	f = flow_of(req, u)
	state = req.get("state")
	if state not in ("Pass", "Reject"):
		return S.fail("审批状态错误")
	if not pending(f, u["Id"]):
		return S.fail("此单据不需要你审批")
	reason = req.get("reason").strip()
	if state == "Reject" and not reason:
		return S.fail("请填写不同意的理由")
	f.setdefault("Checks", []).append({"CheckerId": u["Id"], "State": state, "Reason": reason, "Time": datetime.datetime.now().strftime("%Y-%m-%d %H:%M")})
	base, title = S.FLOW_CHECK[f["CoObjectType"]], f["Title"]
	if state == "Reject":
		f["State"] = 2
		S.note(u, f["CreatorId"], f["CoObjectType"], f["Id"], "%s 不同意: %s" % (u["Name"], title), base + 4, title, "Reject")
	elif all(c in [x["CheckerId"] for x in f["Checks"]] for c in f["CheckerIds"]):
		f["State"] = 1
		S.note(u, f["CreatorId"], f["CoObjectType"], f["Id"], "%s 同意了: %s" % (u["Name"], title), base + 3, title, "Pass")
		for r in f["ReceiverIds"]:
			S.note(u, r, f["CoObjectType"], f["Id"], "%s 的单据已审批通过: %s" % (S.ename(f["CreatorId"]), title), base + 1, title, "Receive")
	return S.ok(str(f["State"]))


def h_postil(req):
	u = S.me(req)
	f = flow_of(req, u)
	text = req.get("content").strip()
	if not text:
		return S.fail("批注不能为空")
	f.setdefault("Postils", []).append({"CreatorId": u["Id"], "Content": text, "Time": datetime.datetime.now().strftime("%Y-%m-%d %H:%M")})
	S.note(u, f["CreatorId"], f["CoObjectType"], f["Id"], "%s 批注了: %s" % (u["Name"], f["Title"]), S.FLOW_CHECK[f["CoObjectType"]] + 2, f["Title"], "Comment")
	return S.ok("true")


def h_flowremove(req):
	u = S.me(req)
	f = S.find("flows", req.get("id"))
	if f["CreatorId"] != u["Id"] or f["State"] == 1:
		return S.fail("没有权限删除此单据")
	return S.ok(S.remove("flows", f["Id"]))


# ---------- schedules ----------
def report_view(r):
	# a location report shown as a sign-in schedule
	v = S.out(r)
	v.update(ScheduleType=3, Status=-1, M_StartTime=r["CreateTime"], CoPictrueList=r.get("Pictures", []), CopyList="", IsSecret=False, IsReport=True)
	return v


def sch_day(s):
	return day_of(s.get("M_StartTime") or s.get("CreateTime"))


def sch_item(s):
	v = report_view(s) if "Pictures" in s else S.schedule_view(s)
	v.setdefault("Status", 0)
	v.update(TypeName=[k for k, x in SCH_TYPES.items() if x == v["ScheduleType"]][0], Start=S.fmt(v.get("M_StartTime")), End=S.fmt(v.get("M_EndTime")),
		CreatorName=S.ename(s["CreatorId"]))
	v["ShortCreateDate"] = S.fmt(v.get("M_StartTime") or s.get("CreateTime"), "%H:%M")
	return v


def h_schlist(req):
	u = S.me(req)
	model, date, emp = req.get("queryModel") or "MyCreate", req.get("date") or datetime.date.today().isoformat(), req.get("empId")
	owner = (emp or u["Id"]) if model != "CopyToMe" else None
	t, st = SCH_TYPES.get(req.get("type")), SCH_STATUS.get(req.get("status"))
	if model == "CopyToMe":
		rows = [s for s in S.DB["schedules"] if not s.get("IsSecret") and u["Id"] in S.people(s.get("CopyList", "")) and sch_day(s) == date]
	else:
		mine = [s for s in S.DB["schedules"] if s["CreatorId"] == owner and (owner == u["Id"] or not s.get("IsSecret"))]
		rows = [s for s in mine if s.get("ScheduleType") == 2] if t == 2 else [s for s in mine if s.get("ScheduleType") != 2 and sch_day(s) == date]
		rows += [r for r in S.DB["locationreports"] if r["CreatorId"] == owner and day_of(r["CreateTime"]) == date and t in (None, 3) and st is None]
	items = [sch_item(s) for s in rows]
	items = [i for i in items if t in (None, i["ScheduleType"]) and st in (None, i["Status"])]
	items.sort(key=lambda i: i.get("M_StartTime") or 0)
	oid = date.replace("-", "")
	d = next((x for x in S.DB["dailysummaries"] if x["CoObjectId"] == oid and x["CreatorId"] == owner), None) if owner else None
	return S.ok({"List": items, "DailySummary": S.out(d) if d else None, "Date": date, "EmployeeName": S.ename(owner) if owner else ""})


def own_schedule(req, u):
	sid = req.get("scheduleId")
	s = next((x for x in S.DB["schedules"] + S.DB["locationreports"] if x["Id"] == sid), None)
	if not s:
		raise S.Fail("记录不存在或已被删除")
	if s["CreatorId"] != u["Id"]:
		raise S.Fail("没有权限")
	return s


def h_schstate(req):
	u = S.me(req)
	s = own_schedule(req, u)
	if req.get("status") not in ("0", "1", "2") or "Pictures" in s:
		return S.fail("状态错误")
	s["Status"] = int(req.get("status"))
	return S.ok(req.get("status"))


def h_schremove(req):
	u = S.me(req)
	s = own_schedule(req, u)
	S.DB["locationreports" if "Pictures" in s else "schedules"].remove(s)
	return S.ok("true")


def h_schdetails(req):
	u = S.me(req)
	sid = req.get("scheduleId")
	s = next((x for x in S.DB["schedules"] + S.DB["locationreports"] if x["Id"] == sid), None)
	if not s:
		return S.fail("记录不存在或已被删除")
	if s.get("IsSecret") and s["CreatorId"] != u["Id"]:
		return S.fail("这是私密日程")
	v = sch_item(s)
	v["IsMine"] = s["CreatorId"] == u["Id"]
	return S.ok(v)


def h_team(req):
	u = S.me(req)
	date = req.get("date") or datetime.date.today().isoformat()
	oid, res = date.replace("-", ""), []
	for e in S.colleagues(u):
		ss = [s for s in S.DB["schedules"] if s["CreatorId"] == e["Id"] and s.get("ScheduleType") != 2 and sch_day(s) == date]
		res.append({"EmployeeId": e["Id"], "Name": e["Name"], "DepartmentName": S.emp_view(e)["DepartmentName"], "HeadPicture": e.get("HeadPicture", ""),
			"ScheduleCount": len(ss), "CompletedCount": len([s for s in ss if s.get("Status") == 1]),
			"SignInCount": len([r for r in S.DB["locationreports"] if r["CreatorId"] == e["Id"] and day_of(r["CreateTime"]) == date]),
			"HasDailySummary": any(d["CoObjectId"] == oid and d["CreatorId"] == e["Id"] for d in S.DB["dailysummaries"])})
	return S.ok(res)


def h_month(req):
	u = S.me(req)
	ym = "%04d-%02d" % (int(req.get("year")), int(req.get("month")))
	owner = req.get("eid") or u["Id"]
	if req.get("querymodel") == "CopyToMe":
		rows = [s for s in S.DB["schedules"] if u["Id"] in S.people(s.get("CopyList", "")) and not s.get("IsSecret")]
	else:
		rows = [s for s in S.DB["schedules"] + S.DB["locationreports"] if s["CreatorId"] == owner and s.get("ScheduleType") != 2]
	days = {}
	for s in rows:
		d = sch_day(s)
		if d.startswith(ym):
			days[d] = days.get(d, 0) + 1
	return S.ok([{"Date": d, "Count": n} for d, n in sorted(days.items())])


def h_track(req):
	u = S.me(req)
	owner = req.get("empId") or u["Id"]
	day = "%04d-%02d-%02d" % (int(req.get("year")), int(req.get("month")), int(req.get("day")))
	rows = [s for s in S.DB["schedules"] if s["CreatorId"] == owner and s.get("Latitude") and sch_day(s) == day and (owner == u["Id"] or not s.get("IsSecret"))]
	rows += [r for r in S.DB["locationreports"] if r["CreatorId"] == owner and day_of(r["CreateTime"]) == day]
	items = [sch_item(s) for s in rows]
	items.sort(key=lambda i: i.get("M_StartTime") or 0)
	return S.ok(items)


# ---------- check-on ----------
def h_exec(req):
	# as AddCheckOnActivity tells it: early or late (one minute's grace) first, then out of range; a valid distance of 0 allows any place
	u = S.me(req)
	s, t = S.find("schemes", req.get("schemeId")), S.find("schemetimes", req.get("timeId"))
	if t["SchemeId"] != s["Id"] or u["Id"] not in s["MemberIds"]:
		return S.fail("你不在此考勤方案中")
	today, now = datetime.date.today().isoformat(), datetime.datetime.now()
	if any(x["TimeId"] == t["Id"] and x["EmployeeId"] == u["Id"] and x["Date"] == today for x in S.DB["checks"]):
		return S.fail("今天已经考勤过了")
	due = now.replace(hour=t["Hour"], minute=t["Minute"], second=0, microsecond=0)
	far = req.get("latitude") and s["ValidDistance"] and S.dist_m(float(req.get("latitude")), float(req.get("longitude")), s["Latitude"], s["Longitude"]) > s["ValidDistance"]
	res = 2 if t["CompareType"] == 1 and now < due else 1 if t["CompareType"] == 0 and now >= due + datetime.timedelta(minutes=1) else 5 if far else 4
	imgs = [{"Id": a["Id"], "Path": a["WebFilePath"], "ThumbPath": a["WebFilePath"]} for a in S.files_of(req.get("annexList"))]
	c = {"Id": S.new_id(), "TimeId": t["Id"], "EmployeeId": u["Id"], "Date": today, "CheckResult": res, "CheckTimeDisplayName": now.strftime("%H:%M"),
		"Remark": req.get("remark"), "Address": req.get("address"), "AnnexList": imgs}
	S.DB["checks"].append(c)
	return S.ok(c["Id"])


def h_oldcheck(req):
	# the old page checks with the user's first scheme
	u = S.me(req)
	s = S.schemes_of(u)
	if not s:
		return S.fail("没有考勤方案")
	p = {k: req.get(k) for k in ("timeId", "latitude", "longitude", "address", "remark")}
	p.update(schemeId=s[0]["Id"], __corpid=req.get("__corpid"), __userid=req.get("__userid"))
	r = S.Req(req.path, p, {}, b"", req.headers)
	r.url = req.url
	return h_exec(r)


def register(srv):
	global S
	S = srv
	for path, fn in (("/Common/WorkFlow/GetBillList", h_flowlist), ("/Common/WorkFlow/GetBillDetails", h_flowdetails),
			("/Common/WorkFlow/GetBillState", h_flowstate), ("/Common/WorkFlow/SaveBill", h_flowsave), ("/Common/WorkFlow/Approval", h_approval),
			("/Common/WorkFlow/AddPostil", h_postil), ("/Common/WorkFlow/RemoveBill", h_flowremove),
			("/Common/Plan/GetScheduleList", h_schlist), ("/Common/Plan/ChangeScheduleState", h_schstate), ("/Common/Plan/RemoveSchedule", h_schremove),
			("/Common/Plan/GetScheduleDetails", h_schdetails), ("/Common/Plan/GetTeamStatistics", h_team), ("/Common/Plan/GetMonthSchedule", h_month),
			("/Common/LocationReport/GetPlanTrackList", h_track), ("/Common/Checkon/ExecCheckOn", h_oldcheck),
			("/Common/CheckOnV2/ExecCheckOn", h_exec)):
		srv.route(path)(fn)
	srv.route(*["/Common/WorkFlow/Get%s" % x for x in ("AllBillCount",) + tuple(t + "FilterTypeCount" for t in FLOW_TYPES)])(h_flowcount)
