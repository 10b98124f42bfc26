# Part of the stand-in server (stubs/server): address book, my centre pages (favourites, company), the forum's pages (list, details, password, read record), app download.
import io, zipfile

SRV = None
VERIFIED = set()  # (user id, topic id) whose topic password was given


def register(srv):
	global SRV
	SRV = srv
	route, ok, fail, DB = srv.route, srv.ok, srv.fail, srv.DB

	# ---------- address book ----------
	@route("/Common/AddressBook/GetAddressBookMemberList")
	def h_members(req):
		u = srv.me(req)
		if req.get("deptId"):
			es = srv.dept_members(srv.find("departments", req.get("deptId"))["Id"])
		elif req.get("groupId"):
			es = [srv.emp(i) for i in srv.find("chatgroups", req.get("groupId"))["MemberIds"]]
		else:
			es = srv.colleagues(u)
		return ok(sort_people([person(e, u) for e in es]))

	@route("/Common/AddressBook/GetDepartmentList")
	def h_departs(req):
		# as server.py's, marked as departments for the address book's rows; a company without departments has none
		u = srv.me(req)
		return ok([dict(d, isDepart=True) for d in srv.h_depts(req)["value"]] if departments(u) else [])

	@route("/Common/AddressBook/GetGroupList")
	def h_groups(req):
		u = srv.me(req)
		return ok([srv.chat_view(g, u, False) for g in DB["chatgroups"] if u["Id"] in g["MemberIds"]])

	@route("/Common/AddressBook/GetCommonlyUserMemberList")
	def h_commonly(req):
		u = srv.me(req)
		return ok(sort_people(commonly(u)))

	@route("/Common/AddressBook/Search")
	def h_search(req):
		u = srv.me(req)
		k = req.get("keyword").strip().lower()
		hit = lambda *vals: any(k in str(v or "").lower() for v in vals)
		return ok({"ContactList": sort_people([person(e, u) for e in srv.colleagues(u) if hit(e["Name"], e.get("NickName"), e.get("MobileNo"), e.get("Duty"))]),
			"GroupList": [srv.chat_view(g, u, False) for g in DB["chatgroups"] if u["Id"] in g["MemberIds"] and hit(g["Name"])],
			"DepartmentList": [dict(srv.dept_view(d), isDepart=True) for d in departments(u) if hit(d["Name"])]})

	@route("/Common/WorkFile/IsCommonlyUser")
	def h_iscommonly(req):
		u = srv.me(req)
		rid, isemp = req.get("id"), is_emp(req)
		return ok("true" if any(c["OperatorId"] == u["Id"] and c["Id"] == rid and c["IsEmployee"] == isemp for c in DB["commonly"]) else "false")

	@route("/Common/WorkFile/AddCommonlyUser", "/Common/WorkFile/RemoveCommonlyUser")
	def h_setcommonly(req):
		# the address book sends isEmployee=false with its entry id, which for a colleague is the employee id
		u = srv.me(req)
		rid, isemp = req.get("id"), is_emp(req)
		srv.find("employees" if isemp else "contacts", rid)
		DB["commonly"] = [c for c in DB["commonly"] if not (c["OperatorId"] == u["Id"] and c["Id"] == rid and c["IsEmployee"] == isemp)]
		if "Add" in req.route:
			DB["commonly"].append({"OperatorId": u["Id"], "Id": rid, "IsEmployee": isemp})
		return ok("true")

	# ---------- my centre ----------
	@route("/Common/Favorite/GetFavoriteList")
	def h_favorites(req):
		u = srv.me(req)
		t = req.get("coObjectType") or "WeiBo"
		res = []
		for f in reversed(DB["favorites"]):
			if f["OperatorId"] == u["Id"] and f["CoObjectType"].lower() == t.lower():
				col = srv.OWNERS.get(f["CoObjectType"], (None,))[0]
				o = next((x for x in DB[col] if str(x["Id"]) == str(f["Id"])), None) if col else None
				if o:
					res.append(dict(topic(o, u) if t.lower() == "bbs" else srv.out(o), CoObjectType=f["CoObjectType"]))
		return ok(srv.page(req, res))

	@route("/Common/BaseInfo/GetCompanyInfo")
	def h_company(req):
		# the user's own company: the seeded one with its departments, or one that has its admin alone
		u = srv.me(req)
		co = srv.company(srv.corp_of(u))
		seeded = co is srv.CO
		boss = srv.ename(next((d["LeaderId"] for d in DB["departments"] if d["ParentNodeID"] == "0"), "")) if seeded else co["Admin"]["Name"]
		return ok({"CorpId": co["CorpId"], "CorpAccount": co["CorpAccount"], "CompanyName": co["CompanyName"], "Address": co.get("Address", ""),
			"Phone": co.get("Phone", ""), "Website": co.get("Website", ""), "Summary": co.get("Summary", ""), "ManagerName": boss,
			"EmployeeCount": len(srv.staff(co)), "DepartmentCount": len(DB["departments"]) if seeded else 0})

	# ---------- forum ----------
	@route("/Common/Bbs/GetTopicRightSetInfo", "/Common/Bbs/GetBbsTopicDetails")
	def h_topicright(req):
		# the topic, with moderator rights for managers and the password kept from others
		u = srv.me(req)
		return ok(topic(srv.find("topics", req.get("tid") or req.get("id")), u))

	@route("/Common/Bbs/PublishTopic2")
	def h_publish(req):
		# server.py's save, plus the access password that makes a topic secret
		r = srv.h_publishtopic(req)
		if r.get("error") is None:
			pw = req.get("password").strip()
			srv.find("topics", r["value"]).update(IsSecret=bool(pw), AccessPassword=pw, EnableAccessPassword="1" if pw else "0")
		return r

	@route("/Common/Bbs/GetTopicList")
	def h_topics(req):
		u = srv.me(req)
		ct, cid, tag = req.get("ct"), req.get("cid"), req.get("tagId")
		res = []
		for t in DB["topics"]:
			if str(t.get("CategoryType")) != ct or not shown(t, u):
				continue
			if ct == "8":
				if srv.emp(t["CreatorId"]).get("DepartmentId") != u.get("DepartmentId"):
					continue
			elif cid and cid != "null" and t.get("CategoryId") != cid:
				continue
			if tag and tag != "null" and tag not in t.get("TagIdList", []):
				continue
			res.append(t)
		res.sort(key=lambda t: (not t.get("IsTop"), -t.get("CreateTime", 0)))
		return ok(srv.page(req, [topic(t, u) for t in srv.keyword(req, res, "Title", "Summary")]))

	@route("/Common/Bbs/GetImportantList", "/Common/Bbs/GetRecommendList")
	def h_flagged(req):
		u = srv.me(req)
		f = "IsImportant" if "Important" in req.route else "IsRecommend"
		res = sorted([t for t in DB["topics"] if t.get(f) and shown(t, u)], key=lambda t: -t.get("CreateTime", 0))
		return ok(srv.page(req, [topic(t, u) for t in res]))

	@route("/Common/Bbs/GetTopicDetails")
	def h_details(req):
		u = srv.me(req)
		t = srv.find("topics", req.get("id"))
		if t.get("IsSecret") and t["CreatorId"] != u["Id"] and (u["Id"], t["Id"]) not in VERIFIED:
			return fail("该话题需要密码")
		reads = DB.setdefault("bbsreads", [])
		if not any(r["TopicId"] == t["Id"] and r["OperatorId"] == u["Id"] for r in reads):
			reads.append({"TopicId": t["Id"], "OperatorId": u["Id"], "ReadTime": srv.now_ms()})
		v = topic(t, u)
		mine = t["CreatorId"] == u["Id"]
		v.update(CanEdit=mine and not t.get("IsForbidRemoveAndEdit") and not t.get("IsLock"),
			CanDelete=bool(u.get("IsSystemManager")) or (mine and not t.get("IsForbidRemoveAndEdit")),
			ReplayList=[dict(srv.out(r), CanEdit=r["CreatorId"] == u["Id"] and not t.get("IsLock"),
				CommentList=[dict(srv.out(c), CanDelete=c["CreatorId"] == u["Id"] or bool(u.get("IsSystemManager")))
					for c in DB["comments"] if c["CoObjectType"] == "BbsReplay" and c["CoObjectId"] == r["Id"]])
				for r in DB["replies"] if r["TopicId"] == t["Id"]])
		return ok(v)

	@route("/Common/Bbs/ValidatePassword")
	def h_password(req):
		u = srv.me(req)
		t = srv.find("topics", req.get("topicId"))
		if t.get("IsSecret") and req.get("password") != t.get("AccessPassword"):
			return fail("密码错误")
		VERIFIED.add((u["Id"], t["Id"]))
		return ok("true")

	@route("/Common/Bbs/RemoveTopic")
	def h_removetopic(req):
		u = srv.me(req)
		t = srv.find("topics", req.get("id"))
		if not u.get("IsSystemManager") and (t["CreatorId"] != u["Id"] or t.get("IsForbidRemoveAndEdit")):
			return fail("没有权限删除")
		DB["topics"].remove(t)
		DB["replies"] = [r for r in DB["replies"] if r["TopicId"] != t["Id"]]
		return ok("true")

	@route("/Common/Bbs/RemoveComment")
	def h_removecomment(req):
		u = srv.me(req)
		c = srv.find("comments", req.get("id"))
		if c["CreatorId"] != u["Id"] and not u.get("IsSystemManager"):
			return fail("没有权限删除")
		return ok(srv.remove("comments", c["Id"]))

	@route("/Common/Bbs/GetReadRecord")
	def h_reads(req):
		u = srv.me(req)
		t = srv.find("topics", req.get("id"))
		got = {r["OperatorId"]: r["ReadTime"] for r in DB.get("bbsreads", []) if r["TopicId"] == t["Id"]}
		row = lambda e: {"Id": e["Id"], "Name": e["Name"], "HeadPicture": e.get("HeadPicture", ""), "ReadTime": srv.fmt(got.get(e["Id"]))}
		return ok({"ReadList": [row(e) for e in srv.colleagues(u) if e["Id"] in got],
			"UnReadList": [row(e) for e in srv.colleagues(u) if e["Id"] not in got]})

	# ---------- app download (APK_LOAD_URL_ANDROID, APK_LOAD_URL) ----------
	@route("/apkdownload", "/apkdownload2")
	def h_apk(req):
		return (200, "application/vnd.android.package-archive", apk())

	@route("/download/index")
	def h_downloadpage(req):
		return srv.html(srv.CO["CompanyName"], "<a href='/apkdownload'>Download the app</a>")


def is_emp(req):
	return req.flag("isEmployee") or any(e["Id"] == req.get("id") for e in SRV.DB["employees"])


def departments(u):
	# the seeded company's departments; a registered company has none
	return SRV.DB["departments"] if SRV.company(SRV.corp_of(u)) is SRV.CO else []


def person(e, u):
	# BookPersonEntity of a colleague: its entry id is the employee id
	return dict(SRV.emp_view(e, u), Phone=e.get("OfficePhone", ""))


def commonly(u):
	res = []
	for c in SRV.DB["commonly"]:
		if c["OperatorId"] != u["Id"]:
			continue
		if c["IsEmployee"]:
			e = next((x for x in SRV.DB["employees"] if x["Id"] == c["Id"]), None)
			if e:
				res.append(person(e, u))
		else:
			k = next((x for x in SRV.DB["contacts"] if x["Id"] == c["Id"]), None)
			if k:
				res.append({"Id": k["Id"], "EmployeeId": "", "CorpId": SRV.CO["CorpId"], "Name": k["Name"], "NickName": "", "Duty": k.get("Post", ""),
					"DepartmentName": k.get("CoInterunitName", ""), "HeadPicture": k.get("HeadPictureOriginal", ""), "MobileNo": k.get("MobileNo", ""),
					"Phone": "", "IsOperator": False, "FirstLetter": SRV.first(k), "IsCommonlyUsed": True})
	return res


def sort_people(items):
	return sorted(items, key=lambda p: (p["FirstLetter"] == "#", p["FirstLetter"], p["Name"]))


def shown(t, u):
	# a topic shows in its writer's company only; with a later send time, to its writer only
	if SRV.corp_of(SRV.emp(t["CreatorId"])) != SRV.corp_of(u):
		return False
	return not t.get("SendTime") or int(t["SendTime"]) <= SRV.now_ms() or t["CreatorId"] == u["Id"]


def topic(t, u):
	v = SRV.topic_view(t, u)
	v.update(IsLeader=bool(u.get("IsSystemManager")), IsSecret=bool(t.get("IsSecret")),
		ReplyCount=sum(1 for r in SRV.DB["replies"] if r["TopicId"] == t["Id"]),
		ReadCount=sum(1 for r in SRV.DB.get("bbsreads", []) if r["TopicId"] == t["Id"]))
	if t["CreatorId"] != u["Id"]:
		v.pop("AccessPassword", None)
	return v


def apk():
	# a small package named like the app's, standing in for the release build
	buf = io.BytesIO()
	with zipfile.ZipFile(buf, "w") as z:
		z.writestr("AndroidManifest.xml", "<manifest package='com.sytavia.manager' android:versionName='%s'/>" % SRV.DB["version"]["LastestVersion"])
	return buf.getvalue()
