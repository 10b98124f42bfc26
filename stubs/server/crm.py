# Part of the stand-in server (stubs/server): CRM jobs - customers, contacts, follow-ups, dynamics, reminders, dictionaries, statistics, products.
import datetime, json, math

DAY = 86400000
DICT_TYPES = [("InterunitType", "Customer types"), ("BillTraceState", "Follow-up states"), ("DynamicType", "Dynamic types")]
# where a dictionary entry is used: collection -> field holding the dictionary id
DICT_USES = {"InterunitType": [("interunits", "TypeId")], "BillTraceState": [("interunits", "BillTraceStateId"), ("billtraces", "StateId")],
	"DynamicType": [("dynamics", "ContentCategory")]}
INTERUNIT_FIELDS = ("Name", "TypeId", "BillTraceStateId", "TradeCategoryId", "TradeId", "RegionId", "Telphone", "Fax", "Email", "Website",
	"Address", "Latitude", "Longitude", "Summary")
CONTACT_FIELDS = ("Name", "Post", "MobileNo", "Telphone", "Email", "Sex", "Address", "Latitude", "Longitude", "Interest", "Summary", "HeadPictureOriginal")


def register(srv):
	ok, fail, me, DB = srv.ok, srv.fail, srv.me, srv.DB

	route = srv.route
	write_comment = srv.h_comment

	def dname(did):
		return next((d["Name"] for d in DB["dicts"] if d["Id"] == did), "") if did else ""

	def dicts(t):
		return [{"Id": d["Id"], "Name": d["Name"]} for d in DB["dicts"] if d["DictType"] == t]

	def can(u, r):
		return bool(u.get("IsSystemManager")) or r.get("CreatorId") == u["Id"]

	def mine(req, u, r):
		return req.get("myCreate").lower() != "true" or r.get("CreatorId") == u["Id"]

	def paged(req, items):
		return {"Total": len(items), "Rows": srv.page(req, items)}

	def newest(items, key="CreateTime"):
		return sorted(items, key=lambda r: r.get(key) or 0, reverse=True)

	def products(ids):
		return [dict(p) for p in DB["products"] if p["Id"] in (ids or [])]

	def linked(r, iid, cid):
		# a schedule or flow tied to the customer or contact by any of the keys the editors send
		keys = ("InterunitId", "CoInterunitId", "ContactId", "CoContactId", "AddInterunitIds", "AddContactIds")
		ids = {str(x) for k in keys for x in str(r.get(k, "")).split(",") if x}
		# a schedule's CoCustomerList, or a flow's CustomerList ({type, id, name}, as its form saves it)
		ids |= {str(c.get("InterunitId") or c.get("ContactId") or c.get("Id") or c.get("id")) for c in r.get("CoCustomerList", []) + r.get("CustomerList", [])
			if isinstance(c, dict)}
		return (iid and iid in ids) or (cid and cid in ids)

	def touch(iid, cid):
		# a dynamic or follow-up counts as contact with the customer and contact
		t = srv.now_ms()
		for col, rid in (("interunits", iid), ("contacts", cid)):
			r = next((x for x in DB[col] if rid and x["Id"] == rid), None)
			if r:
				r["LastContactTime"] = t

	def pictures(iid):
		saved = {p["Id"]: p for p in DB["pictures"]}
		res = []
		for f in list(srv.FILES.values()):
			if f.get("Handler") == "UploadPicture" and f.get("Params", {}).get("coObjectId") == iid:
				p = saved.get(f["Id"], {})
				res.append({"Id": f["Id"], "Url": "/Annex/Download/" + f["Id"], "Title": p.get("Title", ""), "Remark": p.get("Remark", "")})
		return res

	def iu_view(i, u):
		v = srv.out(i)
		trade = next((t for t in DB["trades"] if t["Id"] == i.get("TradeCategoryId")), {})
		last = i.get("LastContactTime")
		v.update(TypeName=dname(i.get("TypeId")), BillTraceStateName=dname(i.get("BillTraceStateId")), TradeCategoryName=trade.get("Name", ""),
			TradeName=next((t["Name"] for t in trade.get("TradeList", []) if t["Id"] == i.get("TradeId")), ""),
			RegionName=next((r["Name"] for r in DB["regions"] if r["Id"] == i.get("RegionId")), ""),
			LastContactDate=srv.fmt(last), NoContactDays=(srv.now_ms() - last) // DAY if last else -1,
			Products=products(i.get("ProductIds")), CanDelete=can(u, i), CanUpdate=can(u, i))
		return v

	def bt_view(b, u):
		v = srv.out(b)
		i = next((x for x in DB["interunits"] if x["Id"] == b.get("CoInterunitId")), {})
		v.update(CoInterunitName=i.get("Name", ""), StateName=dname(b.get("StateId")), UpdateDate=srv.fmt(b.get("UpdateTime") or b.get("CreateTime")),
			Products=products(b.get("ProductIds")), CanDelete=can(u, b), CanUpdate=can(u, b))
		return v

	def ct_view(c, u):
		v = srv.out(c)
		v.update(BirthdayDate=srv.fmt(c.get("Birthday"), "%Y-%m-%d"), LastContactDate=srv.fmt(c.get("LastContactTime")),
			CanDelete=can(u, c), CanUpdate=can(u, c))
		return v

	def comments(t, oid):
		return [srv.out(c) for c in DB["comments"] if c["CoObjectType"] == t and c["CoObjectId"] == oid]

	# ---------- customers ----------
	@route("/Common/Customer/GetInterunitList")
	def h_list(req):
		u = me(req)
		f = {k: req.get(k) for k in ("creatorId", "typeId", "stateId", "tradeCategoryId", "tradeId", "regionId")}
		keys = {"creatorId": "CreatorId", "typeId": "TypeId", "stateId": "BillTraceStateId", "tradeCategoryId": "TradeCategoryId",
			"tradeId": "TradeId", "regionId": "RegionId"}
		items = [i for i in DB["interunits"] if mine(req, u, i) and all(not v or i.get(keys[k]) == v for k, v in f.items())]
		items = srv.keyword(req, items, "Name", "Address", "Telphone")
		return ok(paged(req, [iu_view(i, u) for i in newest(items)]))

	@route("/Common/Customer/GetInterunitDetails")
	def h_details(req):
		u = me(req)
		i = srv.find("interunits", req.get("interunitId") or req.get("id"))
		v = iu_view(i, u)
		v.update(Contacts=[ct_view(c, u) for c in DB["contacts"] if c.get("CoInterunitId") == i["Id"]], Pictures=pictures(i["Id"]),
			BillTraceStateList=dicts("BillTraceState"), InterunitTypeList=dicts("InterunitType"), Comments=comments("Interunit", i["Id"]))
		return ok(v)

	@route("/Common/Customer/SaveInterunit")
	def h_save(req):
		u = me(req)
		i = srv.find("interunits", req.get("Id")) if req.get("Id") else None
		if i and not can(u, i):
			return fail("没有权限修改该客户")
		name = req.get("Name").strip() if "Name" in req.params or not i else i["Name"]
		if not name:
			return fail("客户名称不能为空")
		if any(x["Name"].lower() == name.lower() and x is not i for x in DB["interunits"]):
			return fail("客户名称已存在")
		if not i:
			i = {"Id": srv.new_id(), "CreatorId": u["Id"], "CreateTime": srv.now_ms()}
			DB["interunits"].append(i)
		for k in INTERUNIT_FIELDS:
			if k in req.params:
				i[k] = req.get(k).strip()
		if "ProductIds" in req.params:
			i["ProductIds"] = [x for x in req.get("ProductIds").split(",") if x]
		i["Name"] = name
		for c in DB["contacts"]:
			if c.get("CoInterunitId") == i["Id"]:
				c["CoInterunitName"] = name
		return ok(i["Id"])

	@route("/Common/Customer/GetRemindInterunitList")
	def h_remind(req):
		# reminders (days=N: no contact for N days) and patrol lists (nocontact=-1: never contacted, state=-1 or an id: by follow-up state)
		u = me(req)
		now, items = srv.now_ms(), DB["interunits"]
		if req.get("nocontact"):
			items = [i for i in items if not i.get("LastContactTime")]
		elif req.get("state"):
			s = req.get("state")
			items = sorted([i for i in items if i.get("BillTraceStateId") and s in ("-1", i["BillTraceStateId"])], key=lambda i: i["BillTraceStateId"])
		else:
			days = int(req.get("days") or 0)
			items = [i for i in items if now - (i.get("LastContactTime") or i.get("CreateTime") or 0) >= days * DAY]
		rows = []
		for i in items:
			v = iu_view(i, u)
			v["BillTraceCount"] = len([b for b in DB["billtraces"] if b.get("CoInterunitId") == i["Id"]])
			rows.append(v)
		return ok(paged(req, rows))

	@route("/Common/Customer/GetNearInterunitList")
	def h_near(req):
		u = me(req)
		try:
			p = json.loads(req.get("params") or "{}")
		except ValueError:
			p = None
		p = p if isinstance(p, dict) else {}
		lat, lng = float(req.get("latitude") or 0), float(req.get("longitude") or 0)
		box = [float(req.get(k) or 0) for k in ("minLatitude", "minLongitude", "maxLatitude", "maxLongitude")]
		res = []
		k = (p.get("keyword") or "").strip().lower()
		for i in DB["interunits"]:
			if k and k not in i["Name"].lower() and k not in i.get("Address", "").lower():
				continue
			la, ln = float(i.get("Latitude") or 0), float(i.get("Longitude") or 0)
			if i["Id"] == req.get("interunitId") or not la or not ln or not (box[0] <= la <= box[2] and box[1] <= ln <= box[3]):
				continue
			if (p.get("typeId") and i.get("TypeId") != p["typeId"]) or (p.get("stateId") and i.get("BillTraceStateId") != p["stateId"]):
				continue
			if p.get("mine") and i.get("CreatorId") != u["Id"]:
				continue
			d = 6371.0 * math.hypot(math.radians(la - lat), math.radians(ln - lng) * math.cos(math.radians((la + lat) / 2)))
			res.append((d, {"Id": i["Id"], "Name": i["Name"], "Address": i.get("Address", ""), "Latitude": la, "Longitude": ln,
				"Distance": "%.1fkm" % d if d >= 1 else "%dm" % (d * 1000)}))
		return ok(srv.page(req, [r for _, r in sorted(res, key=lambda x: x[0])]))

	@route("/Common/Customer/RemoveInterunit", "/Common/Customer/RemoveContact", "/Common/Customer/RemoveBillTrace")
	def h_remove(req):
		u = me(req)
		col = {"RemoveInterunit": "interunits", "RemoveContact": "contacts", "RemoveBillTrace": "billtraces"}[req.route.rsplit("/", 1)[1]]
		r = srv.find(col, req.get("id"))
		if not can(u, r):
			return fail("没有权限删除")
		if col == "interunits":
			for c in ("contacts", "billtraces", "dynamics"):
				DB[c] = [x for x in DB[c] if x.get("CoInterunitId") != r["Id"]]
		return ok(srv.remove(col, r["Id"]))

	# ---------- dynamics, comments, linked flows ----------
	@route("/Common/Customer/GetDynamicBaseData")
	def h_dynbase(req):
		me(req)
		return ok({"DynamicTypeList": dicts("DynamicType"),
			"ContactList": [{"Id": c["Id"], "Name": c["Name"]} for c in DB["contacts"] if c.get("CoInterunitId") == req.get("interunitId")]})

	@route("/Common/Customer/PublishDynamic")
	def h_publish(req):
		u = me(req)
		iid, cid = req.get("CoInterunitId"), req.get("CoContactId")
		i = srv.find("interunits", iid) if iid else None
		c = srv.find("contacts", cid) if cid else None
		if not i and not c:
			return fail("请选择客户或联系人")
		if not req.get("Content").strip():
			return fail("动态内容不能为空")
		if i is None:
			iid = c.get("CoInterunitId", "")
		d = {"Id": srv.new_id(), "CoInterunitId": iid, "CoContactId": cid, "ContentCategory": req.get("ContentCategory"), "Content": req.get("Content"),
			"LocationName": req.get("LocationName"), "Latitude": req.get("Latitude"), "Longitude": req.get("Longitude"),
			"Pictures": srv.files_of(req.get("picture")), "CreatorId": u["Id"], "CreateTime": srv.now_ms()}
		DB["dynamics"].append(d)
		touch(iid, cid)
		owner = i or next((x for x in DB["interunits"] if x["Id"] == iid), None)
		if owner and owner.get("CreatorId"):
			srv.note(u, owner["CreatorId"], "Interunit", owner["Id"], "%s: %s" % (u["Name"], d["Content"][:40]), 46, owner["Name"], "Dynamic")
		return ok(d["Id"])

	@route("/Common/Customer/GetDynamicList")
	def h_dynamics(req):
		# one section of a customer's or contact's detail page: dynamic, billTrace, schedule or workflow
		u = me(req)
		iid, cid, kind = req.get("interunitId"), req.get("contactId"), req.get("type") or "dynamic"
		if kind == "billTrace":
			rows = [bt_view(b, u) for b in newest(DB["billtraces"]) if b.get("CoInterunitId") == iid]
		elif kind == "schedule":
			rows = [srv.out(s) for s in newest(DB["schedules"]) if linked(s, iid, cid)]
		elif kind == "workflow":
			links = [w["Id"] for x in DB["interunits"] + DB["contacts"] if x["Id"] in (iid, cid) for w in x.get("WorkFlows", [])]
			rows = [dict(srv.out(f), Type=f.get("CoObjectType")) for f in DB["flows"] if f["Id"] in links or linked(f, iid, cid)]
		else:
			rows = []
			for d in newest(DB["dynamics"]):
				if (cid and d.get("CoContactId") == cid) or (not cid and iid and d.get("CoInterunitId") == iid):
					rows.append(dict(srv.out(d), ContentCategoryName=dname(d.get("ContentCategory")), Comments=comments("InterunitDynamic", d["Id"]),
						ContactName=next((c["Name"] for c in DB["contacts"] if c["Id"] == d.get("CoContactId")), "")))
		return ok(paged(req, rows))

	@route("/Common/Customer/AddCoWorkFlow")
	def h_coflow(req):
		u = me(req)
		r = srv.find("contacts" if req.get("contactId") and not req.get("interunitId") else "interunits", req.get("interunitId") or req.get("contactId"))
		ids = [x for x in req.get("ids").split(",") if x]
		if not ids:
			return fail("请选择单据")
		have = {w["Id"] for w in r.setdefault("WorkFlows", [])}
		for fid in ids:
			if fid not in have:
				srv.find("flows", fid)
				r["WorkFlows"].append({"Id": fid, "Type": req.get("type")})
		srv.note(u, r.get("CreatorId"), "Interunit", r.get("CoInterunitId") or r["Id"], "%s 关联了单据" % u["Name"], 51, r["Name"], "Dynamic")
		return ok("true")

	@route("/GlobalCommon/WriteComment")
	def h_comment(req):
		# comments on a customer's dynamic or follow-up; the rest go to the shared handler
		t = req.get("CoObjectType")
		if t not in ("InterunitDynamic", "BillTrace"):
			return write_comment(req)
		u = me(req)
		r = srv.find("dynamics" if t == "InterunitDynamic" else "billtraces", req.get("CoObjectId"))
		if not req.get("Content").strip():
			return fail("评论内容不能为空")
		parent = srv.find("comments", req.get("ParentId")) if req.get("ParentId") else None
		c = {"Id": srv.new_id(), "CoObjectType": t, "CoObjectId": r["Id"], "Content": req.get("Content"), "CreatorId": u["Id"],
			"CreateTime": srv.now_ms(), "ParentId": parent["Id"] if parent else "", "ParentCreatorID": parent["CreatorId"] if parent else "",
			"ParentCreatorName": srv.ename(parent["CreatorId"]) if parent else "", "TypeId": t}
		DB["comments"].append(c)
		i = next((x for x in DB["interunits"] if x["Id"] == r.get("CoInterunitId")), {"Id": r["Id"], "Name": ""})
		for to in {r.get("CreatorId"), parent and parent["CreatorId"]} - {None, ""}:
			srv.note(u, to, "Interunit", i["Id"], "%s: %s" % (u["Name"], c["Content"][:40]), 47, i["Name"], "Comment")
		return ok(srv.out(c))

	@route("/Common/Customer/RemoveComment")
	def h_uncomment(req):
		u = me(req)
		c = srv.find("comments", req.get("commentId"))
		if not can(u, c):
			return fail("没有权限删除")
		return ok(srv.remove("comments", c["Id"]))

	# ---------- follow-ups (bill traces) ----------
	@route("/Common/Customer/GetBillTraceStateList")
	def h_states(req):
		me(req)
		return ok(dicts("BillTraceState"))

	@route("/Common/Customer/GetBillTraceList")
	def h_btlist(req):
		# myCreate: own only; stateId; days=N: not updated for N days; interunitId; keyword
		u = me(req)
		now, days = srv.now_ms(), int(req.get("days") or 0)
		items = [b for b in DB["billtraces"] if mine(req, u, b) and (not req.get("stateId") or b.get("StateId") == req.get("stateId"))
			and (not req.get("interunitId") or b.get("CoInterunitId") == req.get("interunitId"))
			and (not days or now - (b.get("UpdateTime") or b.get("CreateTime") or 0) >= days * DAY)]
		rows = srv.keyword(req, [bt_view(b, u) for b in newest(items, "UpdateTime")], "Title", "CoInterunitName")
		return ok(paged(req, rows))

	@route("/Common/Customer/GetBillTraceDetails")
	def h_bt(req):
		u = me(req)
		b = bt_view(srv.find("billtraces", req.get("billTraceId") or req.get("id")), u)
		b.update(BillTraceStateList=dicts("BillTraceState"), Comments=comments("BillTrace", b["Id"]))
		return ok(b)

	@route("/Common/Customer/SaveBillTrace")
	def h_btsave(req):
		u = me(req)
		b = srv.find("billtraces", req.get("Id")) if req.get("Id") else None
		if b and not can(u, b):
			return fail("没有权限修改")
		i = srv.find("interunits", req.get("CoInterunitId") or (b or {}).get("CoInterunitId"))
		if not req.get("Title").strip():
			return fail("跟进主题不能为空")
		state = req.get("StateId")
		if state and state not in [d["Id"] for d in dicts("BillTraceState")]:
			return fail("跟进状态不存在")
		try:
			amount = float(req.get("Amount") or 0)
		except ValueError:
			return fail("金额格式不正确")
		if not b:
			b = {"Id": srv.new_id(), "CreatorId": u["Id"], "CreateTime": srv.now_ms()}
			DB["billtraces"].append(b)
			if i.get("CreatorId"):
				srv.note(u, i["CreatorId"], "Interunit", i["Id"], "%s 添加了跟进: %s" % (u["Name"], req.get("Title")), 48, i["Name"], "Dynamic")
		b.update(CoInterunitId=i["Id"], Title=req.get("Title").strip(), StateId=state, Amount=amount, Remark=req.get("Remark"),
			ProductIds=[x for x in req.get("ProductIds").split(",") if x], UpdateTime=srv.now_ms())
		if state:
			i["BillTraceStateId"] = state
		touch(i["Id"], "")
		return ok(b["Id"])

	@route("/Common/Customer/UpdateBillTraceState")
	def h_btstate(req):
		# the state must be a follow-up state of the dictionary, and the follow-up must belong to the customer
		u = me(req)
		b = srv.find("billtraces", req.get("billTraceId"))
		if req.get("interunitId") and b.get("CoInterunitId") != req.get("interunitId"):
			return fail("跟进记录不属于该客户")
		state = req.get("stateId")
		if state and state not in [d["Id"] for d in dicts("BillTraceState")]:
			return fail("跟进状态不存在")
		b.update(StateId=state, UpdateTime=srv.now_ms())
		i = next((x for x in DB["interunits"] if x["Id"] == b.get("CoInterunitId")), None)
		if i:
			i["BillTraceStateId"] = state
			srv.note(u, b.get("CreatorId"), "Interunit", i["Id"], "%s 将跟进 %s 改为 %s" % (u["Name"], b["Title"], dname(state) or "-"), 49, i["Name"], "Dynamic")
		return ok("true")

	# ---------- contacts ----------
	@route("/Common/Customer/GetContactList")
	def h_ctlist(req):
		# interunitId: one customer's contacts; birthday=N: birthdays within N days, soonest first
		u = me(req)
		items = [c for c in DB["contacts"] if not req.get("interunitId") or c.get("CoInterunitId") == req.get("interunitId")]
		if req.get("birthday"):
			today, n, near = datetime.date.today(), int(req.get("birthday")), []
			for c in items:
				if c.get("Birthday"):
					b = datetime.date.fromtimestamp(int(c["Birthday"]) / 1000)
					try:
						nxt = b.replace(year=today.year)
					except ValueError:
						nxt = datetime.date(today.year, 3, 1)
					if nxt < today:
						nxt = nxt.replace(year=today.year + 1) if (nxt.month, nxt.day) != (2, 29) else datetime.date(today.year + 1, 3, 1)
					if (nxt - today).days <= n:
						near.append(((nxt - today).days, dict(c, DaysToBirthday=(nxt - today).days)))
			items = [c for _, c in sorted(near, key=lambda x: x[0])]
		else:
			items = newest(items)
		rows = srv.keyword(req, [ct_view(c, u) for c in items], "Name", "CoInterunitName", "MobileNo")
		return ok(paged(req, rows))

	@route("/Common/Customer/GetContactDetails")
	def h_ct(req):
		u = me(req)
		return ok(dict(ct_view(srv.find("contacts", req.get("id")), u), Comments=comments("Contact", req.get("id"))))

	@route("/Common/Customer/SaveContact")
	def h_ctsave(req):
		u = me(req)
		c = srv.find("contacts", req.get("Id")) if req.get("Id") else None
		if c and not can(u, c):
			return fail("没有权限修改该联系人")
		if not (req.get("Name") if "Name" in req.params or not c else c["Name"]).strip():
			return fail("联系人姓名不能为空")
		iid = req.get("CoInterunitId") if "CoInterunitId" in req.params else (c or {}).get("CoInterunitId", "")
		i = srv.find("interunits", iid) if iid else {}
		if not c:
			c = {"Id": srv.new_id(), "CreatorId": u["Id"], "CreateTime": srv.now_ms()}
			DB["contacts"].append(c)
		for k in CONTACT_FIELDS:
			if k in req.params:
				c[k] = req.get(k).strip()
		if req.get("Birthday"):
			d = datetime.datetime.strptime(req.get("Birthday")[:10], "%Y-%m-%d")
			c["Birthday"] = int(d.timestamp() * 1000)
		if req.get("VCard"):
			c["VCard"] = req.get("VCard")
		c.update(CoInterunitId=i.get("Id", ""), CoInterunitName=i.get("Name", ""))
		return ok(c["Id"])

	# ---------- dictionaries ----------
	@route("/Common/Customer/GetDictTypeList")
	def h_dicttypes(req):
		me(req)
		return ok([{"Type": t, "Name": n} for t, n in DICT_TYPES])

	@route("/Common/Customer/GetDictList")
	def h_dictlist(req):
		me(req)
		if req.get("dictType") not in DICT_USES:
			return fail("字典类型不存在")
		return ok(dicts(req.get("dictType")))

	@route("/Common/customer/RemoveDictInfo")
	def h_dictremove(req):
		# an entry still used by a customer, follow-up or dynamic stays
		u = me(req)
		if not u.get("IsSystemManager"):
			return fail("没有权限")
		d = srv.find("dicts", req.get("id"))
		n = sum(1 for col, key in DICT_USES.get(d["DictType"], []) for r in DB[col] if r.get(key) == d["Id"])
		if n:
			return fail("“%s”正在被%d条记录使用，不能删除" % (d["Name"], n))
		return ok(srv.remove("dicts", d["Id"]))

	# ---------- statistics ----------
	def span(req):
		# (start, end) in ms: start/end dates, or type d|w|m|q|y around date; none: all time
		day = lambda s: datetime.datetime.strptime(s[:10], "%Y-%m-%d")
		if req.get("start") or req.get("end"):
			a, b = day(req.get("start") or "1970-01-02"), day(req.get("end") or "2999-01-01")
		elif req.get("type") in ("d", "w", "m", "q", "y"):
			d, t = day(req.get("date") or datetime.date.today().isoformat()), req.get("type")
			if t == "d":
				a = d
			elif t == "w":
				a = d - datetime.timedelta(days=d.weekday())
			elif t == "m":
				a = d.replace(day=1)
			elif t == "q":
				a = d.replace(month=(d.month - 1) // 3 * 3 + 1, day=1)
			else:
				a = d.replace(month=1, day=1)
			months = {"m": 1, "q": 3, "y": 12}.get(t)
			if months:
				m = a.month - 1 + months
				b = a.replace(year=a.year + m // 12, month=m % 12 + 1) - datetime.timedelta(days=1)
			else:
				b = a + datetime.timedelta(days=0 if t == "d" else 6)
		else:
			return 0, 1 << 62
		return int(a.timestamp() * 1000), int((b + datetime.timedelta(days=1)).timestamp() * 1000) - 1

	KINDS = [("interunit", "interunits", "New customers"), ("contact", "contacts", "New contacts"), ("billtrace", "billtraces", "New follow-ups"),
		("dynamic", "dynamics", "Dynamics")]

	def within(req, col):
		a, b = span(req)
		return [r for r in DB[col] if a <= (r.get("CreateTime") or 0) <= b]

	def scope(req, u, items):
		# sale scope: 0 mine, 1 my department, 2 all
		s = req.get("scope") or "2"
		if s == "0":
			return [r for r in items if r.get("CreatorId") == u["Id"]]
		if s == "1":
			ids = {e["Id"] for e in srv.colleagues(u) if e.get("DepartmentId") == u.get("DepartmentId")}
			return [r for r in items if r.get("CreatorId") in ids]
		return items

	@route("/Common/Customer/GetTotalStatistics")
	def h_total(req):
		me(req)
		return ok([{"Id": k, "Name": n, "Count": len(within(req, col))} for k, col, n in KINDS])

	@route("/Common/Customer/GetPersonalStatistics")
	def h_personal(req):
		u = me(req)
		data = {k: within(req, col) for k, col, _ in KINDS}
		return ok([dict({"Id": e["Id"], "Name": e["Name"]}, **{k.capitalize() + "Count": len([r for r in rs if r.get("CreatorId") == e["Id"]])
			for k, rs in data.items()}) for e in srv.colleagues(u)])

	@route("/Common/Customer/GetCategoryStatistics")
	def h_category(req):
		me(req)
		items = within(req, "interunits")
		rows = [{"Id": d["Id"], "Name": d["Name"], "Count": len([i for i in items if i.get("TypeId") == d["Id"]])} for d in dicts("InterunitType")]
		return ok(rows + [{"Id": "", "Name": "-", "Count": len([i for i in items if not i.get("TypeId")])}])

	@route("/Common/Customer/GetSaleStatistics")
	def h_sale(req):
		u = me(req)
		items = scope(req, u, within(req, "billtraces"))
		return ok([{"Id": d["Id"], "Name": d["Name"], "Count": len([b for b in items if b.get("StateId") == d["Id"]]),
			"Amount": sum(float(b.get("Amount") or 0) for b in items if b.get("StateId") == d["Id"])} for d in dicts("BillTraceState")])

	@route("/Common/Customer/GetStatisticsDetail")
	def h_statdetail(req):
		# the records behind one row: kind total (id = interunit|contact|billtrace|dynamic), personal (employee), category (type), sale (state)
		u = me(req)
		kind, rid = req.get("kind"), req.get("id")
		row = lambda k, r: {"Kind": k, "Id": r["Id"], "Name": r.get("Name") or r.get("Title") or r.get("Content", "")[:40],
			"CreatorName": srv.ename(r.get("CreatorId", "")), "CreateDate": srv.fmt(r.get("CreateTime")), "Amount": r.get("Amount", "")}
		if kind == "total":
			col = next((c for k, c, _ in KINDS if k == rid), None)
			if not col:
				return fail("统计项不存在")
			rows = [row(rid, r) for r in within(req, col)]
		elif kind == "personal":
			srv.emp(rid)
			rows = [row(k, r) for k, col, _ in KINDS for r in within(req, col) if r.get("CreatorId") == rid]
		elif kind == "category":
			rows = [row("interunit", i) for i in within(req, "interunits") if (i.get("TypeId") or "") == rid]
		elif kind == "sale":
			rows = [row("billtrace", b) for b in scope(req, u, within(req, "billtraces")) if b.get("StateId") == rid]
		else:
			return fail("统计类型不存在")
		return ok(paged(req, rows))

	# ---------- products ----------
	@route("/GlobalCommon/GetProductDetails")
	def h_product(req):
		me(req)
		return ok(srv.find("products", req.get("id")))
