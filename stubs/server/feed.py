# Part of the stand-in server (stubs/server): the feed (weibo lists, details, topics, people and group pages), company registration, and the system-message centre with its unread count.
import base64
import hashlib
import re
import secrets

# message-centre categories: the type the page passes to stepToSysMsgDetails, and its title
CATS = {"weibo": "Feed", "bbstopic": "Forum topics", "bbstopicrelation": "Forum replies", "bbsreplayrelation": "Replies to me",
	"schedule": "Schedule", "dailysummary": "Daily summaries", "workflow": "Approvals", "interunit": "Customers", "note": "Notes"}


def category(co_type, action):
	t = (co_type or "").lower()
	if t == "bbs":
		return "bbstopic" if action == "CopyTo" else "bbstopicrelation"
	if t in ("activity", "fee", "leave", "businesstrip"):
		return "workflow"
	return {"weibo": "weibo", "bbsreplay": "bbsreplayrelation", "schedule": "schedule", "dailysummary": "dailysummary",
		"interunit": "interunit", "note": "note"}.get(t)


def register(srv):
	DB, route, ok, fail, Fail = srv.DB, srv.route, srv.ok, srv.fail, srv.Fail
	for k in ("sysmsgs", "globalmsgs", "companies"):
		DB.setdefault(k, [])
	plain_notify = srv.notify

	def notify(corp_id, user_id, entity):
		# keeps every system notification for the message centre, then queues it for the long-poll
		body = entity.get("Body") or {}
		co = body.get("CoObject") or {}
		cat = category(co.get("ObjectType"), body.get("CoAction")) if entity.get("Type") == 1 else None
		if cat:
			with srv.LOCK:
				DB["sysmsgs"].append({"Id": srv.new_id(), "ReceiverId": str(user_id), "SenderId": entity["From"].split(",")[-1],
					"Category": cat, "CoObjectType": co.get("ObjectType"), "CoObjectId": str(co.get("ObjectId")), "Title": co.get("ExtData1") or "",
					"Text": body.get("Text", ""), "SystemMessageType": entity.get("SystemMessageType", 0), "CoAction": body.get("CoAction"), "CommentId": body.get("CommentId") or "",
					"CreateTime": entity.get("JavaDateTicks") or srv.now_ms(), "IsRead": False})
		plain_notify(corp_id, user_id, entity)

	srv.notify = notify
	me = srv.me

	def manager(u):
		return bool(u.get("IsSystemManager"))

	# ---------- feed ----------
	def comment_view(c, u, owner_id):
		v = srv.out(c)
		v["CanDelete"] = u["Id"] in (c["CreatorId"], owner_id) or manager(u)
		return v

	def comments_of(co_type, co_id):
		return [c for c in DB["comments"] if c["CoObjectType"].lower() == co_type.lower() and str(c["CoObjectId"]) == str(co_id)]

	def original(w):
		# the forwarded record, or a stub when it is gone
		col = "topics" if w.get("TranspondType") == "Bbs" else "weibos"
		o = next((x for x in DB[col] if x["Id"] == w["TranspondId"]), None)
		if not o:
			return {"Id": w["TranspondId"], "Type": w.get("TranspondType"), "Deleted": True}
		return {"Id": o["Id"], "Type": w.get("TranspondType") or "WeiBo", "Title": o.get("Title", ""), "Content": o.get("Content", ""),
			"CreatorID": o["CreatorId"], "CreatorName": srv.ename(o["CreatorId"]), "Deleted": False}

	def weibo_view(w, u, all_comments=False):
		v = srv.out(w)
		cs = comments_of("WeiBo", w["Id"])
		v.update(CommentCount=len(cs), CanDelete=w["CreatorId"] == u["Id"] or manager(u),
			IsFavorite={"OperatorId": u["Id"], "Id": w["Id"], "CoObjectType": "WeiBo"} in DB["favorites"],
			Comments=[comment_view(c, u, w["CreatorId"]) for c in (cs if all_comments else cs[-3:])],
			Transpond=original(w) if w.get("TranspondId") else None)
		return v

	def members(dept_id, group_id):
		if dept_id:
			return [e["Id"] for e in srv.dept_members(dept_id)]
		return srv.find("groups", group_id)["MemberIds"]

	def mentions(w, names):
		# "@Name" in the post, ending where the page's mention links end
		return any(n and re.search(r"@%s(?![^\s@#:,;])" % re.escape(n), w["Content"]) for n in names)

	@route("/Common/Weibo/GetList")
	def h_list(req):
		# type (the filter's trends_type_value_*): all | mine | attention | at | atgroup | comment | praise;
		# or the posts of one person, department, group or topic
		u = me(req)
		t = req.get("type").lower()
		ws = list(DB["weibos"])
		if t == "mine":
			ws = [w for w in ws if w["CreatorId"] == u["Id"]]
		elif t == "attention":
			ids = [a["EmployeeId"] for a in DB["attentions"] if a["OperatorId"] == u["Id"]]
			ws = [w for w in ws if w["CreatorId"] in ids]
		elif t == "at":
			ws = [w for w in ws if mentions(w, (u["Name"], u.get("NickName"), u["LoginName"]))]
		elif t == "atgroup":
			names = [d["Name"] for d in DB["departments"] if d["Id"] == u.get("DepartmentId")] + \
				[g["Name"] for g in DB["groups"] if u["Id"] in g["MemberIds"]]
			ws = [w for w in ws if mentions(w, names)]
		elif t == "comment":
			ids = [str(c["CoObjectId"]) for c in DB["comments"] if c["CoObjectType"].lower() == "weibo" and c["CreatorId"] == u["Id"]]
			ws = [w for w in ws if str(w["Id"]) in ids]
		elif t == "praise":
			ids = [p["Id"] for p in DB["praises"] if p["OperatorId"] == u["Id"] and p["CoObjectType"] == "WeiBo"]
			ws = [w for w in ws if w["Id"] in ids]
		if req.get("creatorId"):
			ws = [w for w in ws if w["CreatorId"] == req.get("creatorId")]
		if req.get("deptId") or req.get("groupId"):
			ids = members(req.get("deptId"), req.get("groupId"))
			ws = [w for w in ws if w["CreatorId"] in ids]
		if req.get("topic"):
			tag = "#%s#" % req.get("topic").strip("#")
			ws = [w for w in ws if tag in w["Content"]]
		ws = srv.keyword(req, ws, "Content")
		ws.sort(key=lambda w: int(w.get("CreateTime") or 0), reverse=True)
		return ok([weibo_view(w, u) for w in srv.page(req, ws)])

	@route("/Common/Weibo/GetWeiboDetails")
	def h_details(req):
		u = me(req)
		return ok(weibo_view(srv.find("weibos", req.get("id")), u, True))

	@route("/Common/Weibo/RemoveWeibo")
	def h_remove(req):
		u = me(req)
		w = srv.find("weibos", req.get("id"))
		if w["CreatorId"] != u["Id"] and not manager(u):
			return fail("没有权限删除")
		DB["comments"] = [c for c in DB["comments"] if not (c["CoObjectType"] == "WeiBo" and c["CoObjectId"] == w["Id"])]
		DB["favorites"] = [f for f in DB["favorites"] if not (f["CoObjectType"] == "WeiBo" and f["Id"] == w["Id"])]
		return ok(srv.remove("weibos", w["Id"]))

	@route("/GlobalCommon/RemoveComment")
	def h_removecomment(req):
		u = me(req)
		c = srv.find("comments", req.get("commentId") or req.get("id"))
		o = srv.owned(c["CoObjectType"], c["CoObjectId"], False) or {}
		if not comment_view(c, u, o.get("CreatorId"))["CanDelete"]:
			return fail("没有权限删除")
		DB["comments"] = [x for x in DB["comments"] if x is not c and x.get("ParentId") != c["Id"]]
		return ok("true")

	@route("/Common/BaseInfo/GetMemberList")
	def h_members(req):
		me(req)
		return ok([srv.emp_view(srv.emp(i)) for i in members(req.get("did"), req.get("gid"))])

	@route("/")
	def h_shorturl(req):
		# SHORT_URL_SERVER: flag=1&url=<base64>&random&sign answers "N|<short url>"; sign = sha1(url + random + ShortUrlSecuritySignKey)
		url64 = req.get("url").replace(" ", "+")
		if not any(hashlib.sha1((url64 + req.get("random") + k).encode("utf-8")).hexdigest() == req.get("sign") for k in list(srv.SESSIONS)):
			return (200, "text/plain; charset=utf-8", ("E|" + srv.LOGIN_OUT).encode("utf-8"))
		try:
			url = base64.b64decode(url64).decode("utf-8")
		except Exception:
			url = ""
		if req.get("flag") != "1" or not re.match(r"https?://\S+\.\S+", url):
			return (200, "text/plain; charset=utf-8", "E|网址不正确".encode("utf-8"))
		code = DB.setdefault("shorturls", {}).setdefault(url, secrets.token_urlsafe(4))
		return (200, "text/plain; charset=utf-8", ("N|http://%s/%s" % (req.headers.get("Host") or "u.mainsite.example", code)).encode("utf-8"))

	@route("/<code>")
	def h_shortlink(req):
		# a short link opens its url; any other unknown path stays not found
		url = next((u for u, c in DB.get("shorturls", {}).items() if c == req.arg), None)
		if not url:
			return (404, "application/json", srv.json.dumps(fail("not found: " + req.path, 404)).encode())
		return (302, "text/plain", b"", {"Location": url})

	# ---------- company registration ----------
	def company(account):
		a = account.strip().lower()
		if a == srv.CO["CorpAccount"].lower():
			return srv.CO
		return next((c for c in DB["companies"] if c["CorpAccount"].lower() == a), None)

	@route("/Common/Account/CheckCorpAccount")
	def h_checkaccount(req):
		a = req.get("corpAccount").strip()
		if not re.fullmatch(r"[A-Za-z0-9_]{4,20}", a):
			return fail("企业账号为4到20位字母、数字或下划线")
		if company(a):
			return fail("企业账号已被使用")
		return ok("true")

	@route("/Common/Account/RegisterCompany")
	def h_register(req):
		a = req.get("corpAccount").strip()
		r = h_checkaccount(req)
		if r["error"]:
			return r
		for k, msg in (("companyName", "请填写企业名称"), ("userName", "请填写管理员账号"), ("name", "请填写姓名"), ("pwd", "密码至少6位")):
			if len(req.get(k).strip()) < (6 if k == "pwd" else 1):
				return fail(msg)
		c = {"CorpId": srv.new_id(), "CorpAccount": a, "CompanyName": req.get("companyName").strip(), "Mobile": req.get("mobile"),
			"CreateTime": srv.now_ms()}
		c["Admin"] = {"Id": srv.new_id(), "LoginName": req.get("userName").strip(), "Password": req.get("pwd"), "Name": req.get("name").strip(),
			"NickName": "", "MobileNo": req.get("mobile"), "IsSystemManager": True, "DepartmentId": "", "HeadPicture": ""}
		DB["companies"].append(c)
		return ok({"CorpAccount": a, "CompanyName": c["CompanyName"], "CorpId": c["CorpId"], "LoginName": c["Admin"]["LoginName"]})

	@route("/Common/Account/GetRegisterInfo")
	def h_reginfo(req):
		c = company(req.get("corpAccount"))
		if not c or c is srv.CO:
			return fail("企业账号不存在")
		return ok({"CorpAccount": c["CorpAccount"], "CompanyName": c["CompanyName"], "CorpId": c["CorpId"], "LoginName": c["Admin"]["LoginName"]})

	# ---------- message centre ----------
	def mine(u, cat=None):
		return [m for m in DB["sysmsgs"] if m["ReceiverId"] == u["Id"] and (cat is None or m["Category"] == cat)]

	def unread_globals(u):
		return [g for g in DB["globalmsgs"] if u["Id"] not in g.get("ReadBy", [])]

	def notice_view(g, u):
		v = {k: x for k, x in g.items() if k != "ReadBy"}
		v.update(IsRead=u["Id"] in g.get("ReadBy", []), CreateDateString=srv.fmt(g["CreateTime"]))
		return v

	def msg_view(m, u):
		v = srv.out(dict(m, CreatorId=m["SenderId"]))
		v["SenderName"] = v["CreatorName"]
		# what a row opens: the topic of a forum reply, the day of a daily summary
		if m["CoObjectType"] in ("BbsReplay", "DailySummary"):
			try:
				o = srv.owned(m["CoObjectType"], m["CoObjectId"])
				v.update(TopicId=o.get("TopicId", ""), Date=o.get("Date", ""))
			except Fail:
				pass
		if m["CoObjectType"] == "Bbs":
			t = next((x for x in DB["topics"] if x["Id"] == m["CoObjectId"]), {})
			v["DetailType"] = "pwd" if t.get("EnableAccessPassword") == "1" else "Bbs"
		# a forum message's Reply link (phone.replayComment): the comment on a reply, or the topic's reply itself
		c = next((x for x in DB["comments"] if x["Id"] == m.get("CommentId")), None) if m["CoObjectType"] in ("Bbs", "BbsReplay") else None
		r = next((x for x in DB["replies"] if x["Id"] == m.get("CommentId")), None) if m["CoObjectType"] == "Bbs" else None
		if c:
			try:
				o = srv.owned(c["CoObjectType"], c["CoObjectId"], False) or {}
			except Fail:
				o = {}
			v["Replay"] = {"CoObjectId": c["CoObjectId"], "CoObjectType": c["CoObjectType"], "CommentId": c["Id"], "ReplayerId": c["CreatorId"],
				"ReplayerName": srv.ename(c["CreatorId"]), "CanDelete": comment_view(c, u, o.get("CreatorId"))["CanDelete"]}
		elif r:
			v["Replay"] = {"CoObjectId": r["Id"], "CoObjectType": "BbsReplay", "CommentId": "", "ReplayerId": r["CreatorId"],
				"ReplayerName": srv.ename(r["CreatorId"]), "CanDelete": False}
		return v

	@route("/Common/Message/GetNotReadNumber")
	def h_unread(req):
		u = me(req)
		new = [m for m in mine(u) if not m["IsRead"]]
		times = [m["CreateTime"] for m in new] + [g["CreateTime"] for g in unread_globals(u)]
		return ok({"Number": len(new) + len(unread_globals(u)), "WeiboNotReadNumber": len([m for m in new if m["Category"] == "weibo"]),
			"LastUpdateTime": max(times) if times else 0})

	@route("/Common/Message/GetMessageList")
	def h_categories(req):
		# one row per category that has messages, newest first, then the company-wide notices
		u = me(req)
		rows = []
		for cat, title in CATS.items():
			ms = mine(u, cat)
			if ms:
				last = max(ms, key=lambda m: m["CreateTime"])
				rows.append({"Type": cat, "Title": title, "NotReadCount": len([m for m in ms if not m["IsRead"]]), "LastText": last["Text"],
					"LastTime": last["CreateTime"], "LastTimeString": srv.fmt(last["CreateTime"]), "SenderCorpId": srv.CO["CorpId"],
					"ReceiverCorpId": srv.CO["CorpId"], "ReceiverId": u["Id"], "SysMsgType": cat})
		rows.sort(key=lambda r: r["LastTime"], reverse=True)
		return ok({"Categories": rows, "SystemMessages": [notice_view(g, u) for g in DB["globalmsgs"]]})

	@route("/Common/Message/GetCategoryMessageList")
	def h_category(req):
		u = me(req)
		if req.get("sysMsgType") not in CATS:
			return fail("未知的消息类别")
		ms = sorted(mine(u, req.get("sysMsgType")), key=lambda m: m["CreateTime"], reverse=True)
		return ok([msg_view(m, u) for m in srv.page(req, ms)])

	def set_read(u, cat, ids):
		for m in mine(u, cat or None):
			if not ids or m["Id"] in ids:
				m["IsRead"] = True
		if not cat and not ids:
			for g in unread_globals(u):
				g.setdefault("ReadBy", []).append(u["Id"])

	@route("/Common/Message/SetRead")
	def h_setread(req):
		# one category (sysMsgType), some messages (ids), or everything
		set_read(me(req), req.get("sysMsgType"), [i for i in req.get("ids").split(",") if i])
		return ok("true")

	@route("/Common/Message/RemoveMessage")
	def h_removemsg(req):
		u = me(req)
		m = srv.find("sysmsgs", req.get("id"))
		if m["ReceiverId"] != u["Id"]:
			return fail("没有权限删除")
		return ok(srv.remove("sysmsgs", m["Id"]))

	@route("/Common/Message/DeleteAllNotReadMessage")
	def h_readall(req):
		u = me(req)
		set_read(u, "", [])
		with srv.NCOND:
			srv.NOTES.pop("%s,%s" % (srv.corp_of(u), u["Id"]), None)
		return ok("true")

	@route("/Common/Message/GetGlobalSystemMessage")
	def h_notice(req):
		u = me(req)
		g = srv.find("globalmsgs", req.get("id"))
		v = notice_view(g, u)
		if not v["IsRead"]:
			g.setdefault("ReadBy", []).append(u["Id"])
		return ok(v)
