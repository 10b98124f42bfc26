# Stand-in for the company's servers (MOBILE_SERVER, ANNEX_SERVER, IM_SERVER, SHORT_URL_SERVER, APPFONT_URL, CORPPLATFORMWEB_URL): one in-memory store on 127.0.0.1:80.
import base64, datetime, email.parser, email.policy, hashlib, json, math, os, re, secrets, sys, threading, time, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
HANDLERS = {}
LOCK = threading.RLock()
LOGIN_OUT = "token错误"  # CONSTANT.LOGIN_OUT
ERROR_TOKEN, ERROR_LOGIN, ERROR_PARAMS = 110004, 100001, 100004
POLL_SECONDS = 25
FILES = {}  # annex id -> {Id, FileName, FileSize, Type, Data}
SESSIONS = {}  # each key issued at log-in -> (corpId, userId)
NOTES, GONE, NCOND = {}, set(), threading.Condition()
TOKENS = ("sign", "random", "__corpid", "__userid", "__devflag", "__oemid")

def _expand(v):
	# seed placeholders: {today}, {todayid}, {ms:today[-N] HH:MM}
	if isinstance(v, dict):
		return {k: _expand(x) for k, x in v.items()}
	if isinstance(v, list):
		return [_expand(x) for x in v]
	if isinstance(v, str):
		m = re.fullmatch(r"\{ms:today(-\d+)? (\d\d):(\d\d)\}", v)
		if m:
			d = datetime.date.today() + datetime.timedelta(days=int(m.group(1) or 0))
			return int(datetime.datetime(d.year, d.month, d.day, int(m.group(2)), int(m.group(3))).timestamp() * 1000)
		return v.replace("{today}", datetime.date.today().isoformat()).replace("{todayid}", datetime.date.today().strftime("%Y%m%d"))
	return v

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
	DB = _expand(json.load(f))
CO = DB["company"]
NEXT = [10000]

# ---------- helpers ----------
class Fail(Exception):
	def __init__(self, message, code=ERROR_PARAMS):
		super().__init__(message)
		self.message, self.code = message, code

class Req:
	def __init__(self, path, params, files, body, headers):
		self.path, self.params, self.files, self.body, self.headers = path, params, files, body, headers
		self.arg = ""  # rest of the path for prefix rules
		self._lc = {k.lower(): v for k, v in params.items()}

	def get(self, name, default=""):
		v = self._lc.get(name.lower())
		return default if v is None else v

	def flag(self, name):
		return self.get(name).lower() == "true"

def ok(value):
	return {"error": None, "value": value}

def fail(message, code=ERROR_PARAMS):
	# ResultEntity.error is a ResultErrorEntity {errorCode, message}
	return {"error": {"errorCode": code, "message": message}, "value": None}

def route(*paths, free=False):
	# registers fn under each path; req.route is the path as registered
	def deco(fn):
		def make(p):
			def run(req):
				req.route = p
				if free:
					return fn(req)
				with LOCK:
					return fn(req)
			return run
		for p in paths:
			HANDLERS[p] = make(p)
		return fn
	return deco

def new_id():
	with LOCK:
		NEXT[0] += 1
		return str(NEXT[0])

def now_ms():
	return int(time.time() * 1000)

def fmt(ms, f="%Y-%m-%d %H:%M"):
	return datetime.datetime.fromtimestamp(int(ms) / 1000).strftime(f) if ms else ""

def find(col, rid, key="Id"):
	for r in DB[col]:
		if str(r.get(key)) == str(rid):
			return r
	raise Fail("记录不存在或已被删除")

def remove(col, rid, key="Id"):
	DB[col].remove(find(col, rid, key))
	return "true"

def form(req, *skip):
	return {k: v for k, v in req.params.items() if k.lower() not in TOKENS and k not in skip}

def page(req, items):
	i = max(int(req.get("pageIndex") or 1), 1)
	s = int(req.get("pageSize") or 15)
	return items[(i - 1) * s:i * s]

def keyword(req, items, *fields):
	k = (req.get("keyword") or req.get("keywords") or req.get("Title")).strip().lower()
	return [r for r in items if not k or any(k in str(r.get(f, "")).lower() for f in fields)]

def company(corp_id):
	# the seeded company or one of DB["companies"] (registered, or seeded with its own account)
	if str(corp_id) == CO["CorpId"]:
		return CO
	return next((c for c in DB["companies"] if c["CorpId"] == str(corp_id)), None)

def staff(c):
	return DB["employees"] if c is CO else [c["Admin"]]

def corp_of(e):
	return next((c["CorpId"] for c in DB["companies"] if c["Admin"] is e), CO["CorpId"])

def colleagues(u):
	# the people of the user's own company
	return staff(company(corp_of(u)))

def signer(req):
	# (corpId, userId) of the log-in whose key signed the url: sign = sha1(url before "sign=" + random + key)
	m = re.search(r"[?&]sign=(\w+)&random=(\d+)", req.url)
	if m:
		for k, s in list(SESSIONS.items()):
			if hashlib.sha1((req.url[:m.start()] + m.group(2) + k).encode("utf-8")).hexdigest() == m.group(1):
				return s
	return None

def me(req):
	corp = req.get("__corpid") or req.get("corpId")
	uid = req.get("__userid") or req.get("userId")
	c = company(corp)
	if c and signer(req) == (corp, uid):
		for e in staff(c):
			if e["Id"] == uid:
				return e
	raise Fail(LOGIN_OUT, ERROR_TOKEN)

def emp(eid):
	for e in DB["employees"] + [c["Admin"] for c in DB["companies"]]:
		if str(e["Id"]) == str(eid):
			return e
	raise Fail("记录不存在或已被删除")

def ename(eid):
	try:
		return emp(eid)["Name"]
	except Fail:
		return ""

def hx(e):
	return "c_%s_%s" % (corp_of(e), e["Id"])

def first(e):
	# A-Z index letter: seeded, else the name's first latin letter
	c = (e.get("FirstLetter") or e["Name"][:1] or "#").upper()
	return c if "A" <= c <= "Z" else "#"

def dept_members(did):
	return [e for e in DB["employees"] if e.get("DepartmentId") == did]

def emp_view(e, viewer=None):
	# one employee with every key the profile entities read
	v = {k: x for k, x in e.items() if k != "Password"}
	d = next((x for x in DB["departments"] if x["Id"] == e.get("DepartmentId")), {})
	v.update(CorpId=corp_of(e), EmployeeId=e["Id"], DepartmentName=d.get("Name", ""), SuperiorName=ename(d.get("LeaderId", "")),
		HuanXinId=hx(e), FirstLetter=first(e), IsOperator=True, Phone=e.get("MobileNo", ""))
	if viewer:
		v["IsAttention"] = any(a["OperatorId"] == viewer["Id"] and a["EmployeeId"] == e["Id"] for a in DB["attentions"])
		v["IsCommonlyUsed"] = any(c["OperatorId"] == viewer["Id"] and c["Id"] == e["Id"] for c in DB["commonly"])
	return v

def out(r):
	# a stored record plus the creator and date fields the list entities show
	v = dict(r)
	if "CreatorId" in r:
		c = next((e for e in DB["employees"] if e["Id"] == r["CreatorId"]), {})
		v.update(CreatorID=r["CreatorId"], CreatorName=c.get("Name", ""), CreatorHeadPicture=c.get("HeadPicture", ""))
	if r.get("CreateTime"):
		v.update(CreateDate=fmt(r["CreateTime"]), CreateDateString=fmt(r["CreateTime"]), ShortCreateDate=fmt(r["CreateTime"], "%H:%M"))
	elif r.get("CreateDate"):
		v.setdefault("CreateDateString", r["CreateDate"])
	return v

def people(text):
	# copy lists and mentions ("@Name", "Dept*") -> employee ids
	ids = []
	for t in re.split(r"[\s,;]+", text or ""):
		t = t.replace("@", "").replace("*", "").strip()
		if not t:
			continue
		for e in DB["employees"]:
			if t in (e["Name"], e.get("NickName"), e["LoginName"], e["Id"]) and e["Id"] not in ids:
				ids.append(e["Id"])
		for d in DB["departments"]:
			if t == d["Name"]:
				ids += [e["Id"] for e in dept_members(d["Id"]) if e["Id"] not in ids]
	return ids

def files_of(text):
	# "url|size|name,url|size|name" or "url|url" (url-only mode) -> AnnexEntity dicts
	res = []
	for part in (text or "").split(","):
		bits = [b for b in part.strip().split("|") if b]
		urls = [bits[0]] if len(bits) == 3 and bits[1].isdigit() else bits
		for u in urls:
			m = re.search(r"/Annex/Download/(\d+)", u)
			f = FILES.get(m.group(1)) if m else None
			name = bits[2] if len(bits) == 3 and bits[1].isdigit() else (f["FileName"] if f else u.rsplit("/", 1)[-1])
			aid = m.group(1) if m else new_id()
			res.append({"Id": aid, "FileName": name, "FileExtName": os.path.splitext(name)[1], "Name": name,
				"FileSize": int(bits[1]) if len(bits) == 3 and bits[1].isdigit() else (f["FileSize"] if f else 0),
				"WebFilePath": u, "PicturePath": u, "Path": u, "ThumbPath": u})
	return res

# ---------- notifications (IM long-poll) ----------
def notify(corp_id, user_id, entity):
	"""Queue a NotifyEntity dict for the user's long-poll."""
	with NCOND:
		NOTES.setdefault("%s,%s" % (corp_id, user_id), []).append(entity)
		NCOND.notify_all()

def note(frm, to_id, co_type, co_id, text, smt=0, ext="", action="Comment", cid=""):
	# a Type 1 (system) notification about an object; FlowMsgHandler takes Activity/Fee/Leave/BusinessTrip; cid: the comment/reply it tells of
	if to_id == (frm or {}).get("Id"):
		return
	try:
		corp = corp_of(emp(to_id))
	except Fail:
		corp = CO["CorpId"]
	notify(corp, to_id, {"From": "%s,%s" % (corp, (frm or {}).get("Id", "0")), "To": "%s,%s" % (corp, to_id), "JavaDateTicks": now_ms(),
		"Type": 1, "SystemMessageType": smt, "ClientTmpMsgId": None, "Event": None,
		"Body": {"Text": text, "CoAction": action, "CommentId": cid, "CoObject": {"ObjectType": co_type, "ObjectId": int(co_id), "CorpId": int(corp), "ExtData1": ext}}})

FLOW_CHECK = {"Activity": 21, "Fee": 27, "Leave": 34, "BusinessTrip": 40}

def notify_flow(frm, f):
	# a work flow sent for approval: tell its checkers (FlowMsgHandler shows it)
	for to in f["CheckerIds"]:
		note(frm, to, f["CoObjectType"], f["Id"], "%s 提交了审批: %s" % (frm["Name"], f["Title"]), FLOW_CHECK[f["CoObjectType"]], f["Title"], "Check")

@route("/Handler/NewMessageHandler.ashx", free=True)
def h_poll(req):
	if signer(req) != (req.get("corpId"), req.get("userId")):
		return fail(LOGIN_OUT, ERROR_TOKEN)
	key = "%s,%s" % (req.get("corpId"), req.get("userId"))
	end = time.time() + POLL_SECONDS
	with NCOND:
		while not NOTES.get(key) and key not in GONE and time.time() < end:
			NCOND.wait(end - time.time())
		GONE.discard(key)
		return ok(NOTES.pop(key, []))

@route("/MessaeChannel/Logoff", free=True)
def h_logoff(req):
	# ends the user's pending poll
	with NCOND:
		GONE.add("%s,%s" % (req.get("corpId"), req.get("userId")))
		NCOND.notify_all()
	return ok("true")

# ---------- session ----------
def login_value(e):
	# the app signs its mobile api calls with ClientKey, the others (IM, annex) with WebApiSecuritySignKey
	c = company(corp_of(e))
	keys = [secrets.token_hex(16), secrets.token_hex(8), secrets.token_hex(8)]
	for k in keys:
		SESSIONS[k] = (c["CorpId"], e["Id"])
	return {"OperatorId": e["Id"], "OperatorRealName": e["Name"], "OperatorName": e.get("NickName") or e["LoginName"],
		"CompanyName": c["CompanyName"], "CorpId": c["CorpId"], "ClientKey": keys[0], "IsOpenCheckV2": True, "HeadPicture": e.get("HeadPicture", ""),
		"WebApiSecuritySignKey": keys[1], "SecretBbsTopicViewToken": secrets.token_hex(8), "ShortUrlSecuritySignKey": keys[2]}

@route("/Common/Account/Login2")
def h_login(req):
	c = next((x for x in [CO] + DB["companies"] if x["CorpAccount"].lower() == req.get("corpAccount").strip().lower()), None)
	if not c:
		return fail("企业账号不存在", ERROR_LOGIN)
	e = next((x for x in staff(c) if x["LoginName"].lower() == req.get("operatorAccount").lower()), None)
	if not e or e["Password"] != req.get("pwd"):
		return fail("用户名或密码错误", ERROR_LOGIN)
	return ok(login_value(e))

@route("/Common/Account/FastLogin")
def h_fastlogin(req):
	return ok(login_value(emp(CO["FastLoginUserId"])))

@route("/Common/Logout/index2")
def h_logout(req):
	u = me(req)
	# every session of the user ends, on this phone and elsewhere
	for k in [k for k, v in SESSIONS.items() if v == (corp_of(u), u["Id"])]:
		del SESSIONS[k]
	return ok("true")

@route("/Common/Version/GetVersionInfo")
def h_version(req):
	return ok(DB["version"])

@route("/Util/AnalyzeDomain")
def h_domain(req):
	return ok({"Version": "1"})

def own(u, key):
	# a company's own setting; a registered one starts with the seeded company's modules, its micro-site not set up
	c = company(corp_of(u))
	if key not in c:
		c[key] = dict(CO[key], WzIsInit=False) if key == "Modules" else dict(CO[key])
	return c[key]

@route("/GlobalCommon/GetModuleEnableRight")
def h_modules(req):
	return ok(own(me(req), "Modules"))

@route("/GlobalCommon/GetVersionLimit")
def h_vlimit(req):
	me(req)
	return ok(CO["VersionLimit"])

@route("/GlobalCommon/GetAppModuleAuthorizeInfo")
def h_authinfo(req):
	u = me(req)
	if req.get("key") not in own(u, "Modules"):
		return fail("模块不存在")
	return ok(own(u, "ModuleInfo"))

@route("/Common/StorageSpace/GetStorageSpace")
def h_storage(req):
	me(req)
	used = CO["Storage"]["UsedSize"] + sum(f["FileSize"] for f in FILES.values())
	return ok({"TotalSize": CO["Storage"]["TotalSize"], "UsedSize": used, "FreeSize": max(CO["Storage"]["TotalSize"] - used, 0)})

@route("/GlobalCommon/GetConfigValue")
def h_config(req):
	me(req)
	return ok(CO["Config"].get("%s.%s" % (req.get("coType"), req.get("fnName")), ""))

@route("/Common/Customer/InitCustomerDictInfo", "/Common/WorkFlow/InitWorkFlowData")
def h_init(req):
	mods = own(me(req), "Modules")
	keys = ["CustomerIsInit"] if "Customer" in req.route else ["LeaveIsInit", "BusinessTripIsInit"]
	for k in keys:
		mods[k] = True
	return ok("true")

# ---------- people, departments, groups ----------
@route("/Common/BaseInfo/GetMobileEmployeeInfo", "/Common/Employee/GetBaseInfo2", "/Common/Employee/GetMoreBaseInfo", "/Common/Employee/GetEmployeeCardInfo")
def h_emp(req):
	u = me(req)
	return ok(emp_view(emp(req.get("eid") or u["Id"]), u))

def set_emp(e, values):
	for k, v in values.items():
		if k.endswith("Address2") and v.startswith("{"):
			a = json.loads(v)
			e[k[:-1]] = a
			e[k[:-8] + "FullAddress"] = a.get("CompleteAddress") or " ".join(str(a.get(x) or "") for x in ("Country", "Province", "City", "District", "DetailAddress")).strip()
		elif v != "" or k not in ("Sex", "EducationalBackground", "Language1", "Language2", "Language3"):
			e[k] = v

@route("/Common/Employee/SetBaseInfo2", "/Common/Employee/SetContactInfo", "/Common/Employee/SetEducationInfo", "/Common/Employee/SetInitialInfo",
	"/Common/Employee/SetMoreBaseInfo", "/Common/Employee/SetEmployeeCardInfo")
def h_setemp(req):
	u = me(req)
	e = emp(req.get("Id") or u["Id"])
	if e is not u and not u.get("IsSystemManager"):
		return fail("没有权限")
	set_emp(e, form(req, "Id", "Password", "LoginName"))
	for side in ("Home", "Reside"):
		if req.get(side + "City") or req.get(side + "DetailsAddress"):
			e[side + "FullAddress"] = " ".join(req.get(side + x) for x in ("Country", "Province", "City", "District", "DetailsAddress")).strip()
	return ok("true")

@route("/Common/Employee/SetHeaderPicture")
def h_headpic(req):
	u = me(req)
	u["HeadPicture"] = req.get("picture").split("|")[0]
	return ok(u["HeadPicture"])

@route("/Common/Employee/ChangePassword")
def h_pwd(req):
	u = me(req)
	if req.get("oldPwd") != u["Password"]:
		return fail("原密码错误")
	if not req.get("newPwd"):
		return fail("新密码不能为空")
	u["Password"] = req.get("newPwd")
	return ok("true")

@route("/Common/Operator/GetOperatorList", "/Common/salePK/GetEmployeeList")
def h_operators(req):
	items = [emp_view(e) for e in colleagues(me(req)) if not req.get("deptId") or e.get("DepartmentId") == req.get("deptId")]
	return ok(keyword(req, items, "Name", "NickName", "Duty"))

@route("/Common/Operator/Add")
def h_opadd(req):
	u = me(req)
	if not u.get("IsSystemManager"):
		return fail("没有权限")
	if any(e["LoginName"].lower() == req.get("LoginName").lower() for e in DB["employees"]):
		return fail("登录名已存在")
	e = {"Id": new_id(), "LoginName": req.get("LoginName"), "Password": "%06d" % secrets.randbelow(10 ** 6), "Name": req.get("Name"),
		"NickName": "", "Sex": req.get("Sex"), "Duty": "", "DepartmentId": req.get("DepartmentTypeId"), "MobileNo": req.get("MobileNo"),
		"OfficePhone": "", "OfficeEmail": req.get("OfficeEmail"), "QQ": req.get("QQ"), "Weixin": req.get("Weixin"), "Summary": "",
		"HeadPicture": "", "IsSystemManager": False, "Resume": "", "CardStyle": "1"}
	DB["employees"].append(e)
	return ok({"LoginName": e["LoginName"], "Password": e["Password"], "CompanyName": CO["CompanyName"], "CorpId": CO["CorpId"], "CorpAccount": CO["CorpAccount"]})

def dept_view(d):
	kids = [x for x in DB["departments"] if x["ParentNodeID"] == d["Id"]]
	full, p = d["Name"], d
	while p and p["ParentNodeID"] != "0":
		p = next((x for x in DB["departments"] if x["Id"] == p["ParentNodeID"]), None)
		full = p["Name"] + "/" + full if p else full
	return dict(d, FullName=full, MemberCount=len(dept_members(d["Id"])), HasChildrenNode=bool(kids), LeaderName=ename(d.get("LeaderId", "")),
		HuanXinId="hxd_" + d["Id"], TypeID=d["Id"], Label=d["Name"])

@route("/GlobalCommon/GetDepartmentList2")
def h_depts(req):
	me(req)
	return ok(keyword(req, [dept_view(d) for d in DB["departments"]], "Name"))

@route("/Common/Department/List")
def h_deptlist(req):
	me(req)
	root = next(d for d in DB["departments"] if d["ParentNodeID"] == "0")
	d = find("departments", req.get("deptId") or root["Id"])
	rows = [dept_view(x) for x in DB["departments"] if x["ParentNodeID"] == d["Id"]]
	# ParentId/ParentName: the department the rows are under (the screen adds and titles with them)
	return ok({"ParentId": d["Id"], "ParentName": d["Name"], "Id": d["Id"], "Name": d["Name"], "Rows": rows})

@route("/Common/Department/Save")
def h_deptsave(req):
	u = me(req)
	if not u.get("IsSystemManager"):
		return fail("没有权限")
	v = form(req, "Id")
	v["Logo"] = v.get("Logo", "").split("|")[0]
	if req.get("Id"):
		find("departments", req.get("Id")).update(v)
		return ok(req.get("Id"))
	d = {"Id": new_id(), "Name": "", "ParentNodeID": "10", "LeaderId": "", "Notice": "", "Logo": ""}
	d.update({k: x for k, x in v.items() if x or k != "ParentNodeID"})
	DB["departments"].append(d)
	return ok(d["Id"])

@route("/Common/Department/Remove")
def h_deptremove(req):
	me(req)
	did = req.get("deptId")
	if dept_members(did) or any(x["ParentNodeID"] == did for x in DB["departments"]):
		return fail("部门下有成员或子部门，不能删除")
	return ok(remove("departments", did))

def group_view(g):
	return dict(g, MemberCount=len(g["MemberIds"]), FullName=g["Name"])

@route("/GlobalCommon/GetGroupList2")
def h_groups(req):
	u = me(req)
	return ok(keyword(req, [group_view(g) for g in DB["groups"] if u["Id"] in g["MemberIds"]], "Name"))

@route("/Common/BaseInfo/GetDeptInfo", "/Common/BaseInfo/GetGroupInfo")
def h_groupinfo(req):
	me(req)
	if req.get("did"):
		return ok(dept_view(find("departments", req.get("did"))))
	return ok(group_view(find("groups", req.get("gid"))))

def coper(e):
	return {"Id": e["Id"], "Name": e["Name"], "NickName": e.get("NickName", ""), "Duty": e.get("Duty", ""), "HeadPicture": e.get("HeadPicture", ""), "Type": 0}

@route("/GlobalCommon/GetEmployeeList2")
def h_emplist2(req):
	return ok(keyword(req, [coper(e) for e in colleagues(me(req))], "Name", "NickName", "LoginName"))

@route("/Common/AddressBook/getCommonlyUserMemberList2")
def h_commonly(req):
	u = me(req)
	res = {}
	for c in DB["commonly"]:
		if c["OperatorId"] == u["Id"] and c["IsEmployee"]:
			e = next((x for x in DB["employees"] if x["Id"] == c["Id"]), None)
			if e and keyword(req, [e], "Name", "NickName"):
				res.setdefault(first(e), []).append(coper(e))
	return ok(res)

@route("/Common/Attention/SetAttention")
def h_setattention(req):
	u = me(req)
	eid = req.get("operatorId")
	emp(eid)
	DB["attentions"] = [a for a in DB["attentions"] if not (a["OperatorId"] == u["Id"] and a["EmployeeId"] == eid)]
	if req.flag("isAttention"):
		DB["attentions"].append({"OperatorId": u["Id"], "EmployeeId": eid})
	return ok("true")

@route("/Common/Attention/GetAttentionList2")
def h_attentions(req):
	u = me(req)
	res = []
	for a in DB["attentions"]:
		if a["OperatorId"] == u["Id"]:
			e = emp(a["EmployeeId"])
			res.append({"EmployeeId": e["Id"], "EmployeeName": e["Name"], "HeaderPicture": e.get("HeadPicture", ""), "Summary": e.get("Summary", "")})
	# the screen asks for no page: all of them
	return ok(res)

@route("/Common/Redirect/GetRedirectData")
def h_redirect(req):
	me(req)
	name = req.get("name").strip()
	if name.startswith("#"):
		return ok({"Id": name.strip("#"), "Type": "Topic"})
	n = name.strip("@")
	for d in DB["departments"]:
		if d["Name"] == n:
			return ok({"Id": d["Id"], "Type": "Dept"})
	for g in DB["groups"]:
		if g["Name"] == n:
			return ok({"Id": g["Id"], "Type": "Group"})
	ids = people(name)
	if name.startswith("@") and ids:
		return ok({"Id": ids[0], "Type": "Account"})
	return fail("找不到“%s”" % name)

# ---------- chat groups (HuanXin) ----------
def hx_members(hx_id):
	"""Easemob ids of a chat group or department chat, for the chat relay."""
	with LOCK:
		if hx_id.startswith("hxd_"):
			return [hx(e) for e in dept_members(hx_id[4:])]
		g = next((x for x in DB["chatgroups"] if "hxg_" + x["Id"] == hx_id), None)
		return [hx(emp(i)) for i in g["MemberIds"]] if g else []

def member(e):
	return {"Id": e["Id"], "CorpId": corp_of(e), "Name": e["Name"], "HeadPicture": e.get("HeadPicture", ""), "FirstLetter": first(e),
		"HuanXinId": hx(e), "MobileNo": e.get("MobileNo", ""), "OfficePhone": e.get("OfficePhone", ""), "OfficeEmail": e.get("OfficeEmail", "")}

def chat_view(g, u, members):
	if "MemberIds" in g:
		v = {"Id": g["Id"], "Name": g["Name"], "HuanXinId": "hxg_" + g["Id"], "GroupType": 0, "IsOwner": g["OwnerId"] == u["Id"],
			"IsTemp": g.get("IsTemp", False), "Logo": g.get("Logo", ""), "FullName": g["Name"]}
		ms = [emp(i) for i in g["MemberIds"]]
	else:
		d = dept_view(g)
		v = {"Id": d["Id"], "Name": d["Name"], "HuanXinId": d["HuanXinId"], "GroupType": 1, "IsOwner": False, "IsTemp": False,
			"Logo": d.get("Logo", ""), "FullName": d["FullName"], "Notice": d.get("Notice", "")}
		ms = dept_members(g["Id"])
	v.update(CorpId=CO["CorpId"], MemberCount=len(ms), GroupId=v["HuanXinId"], FirstLetter=v["Name"][:1].upper())
	if members:
		v["MemberList"] = [member(e) for e in ms]
	return v

def chat_group(req):
	hid = req.get("huanxinId")
	if req.get("deptId") or hid.startswith("hxd_"):
		return find("departments", req.get("deptId") or hid[4:])
	return find("chatgroups", req.get("groupId") or hid[4:])

@route("/HuanXin/Group/GetOpeartorList")
def h_hxops(req):
	u = me(req)
	return ok([member(e) for e in colleagues(u) if not (req.flag("isExcludeSelf") and e is u)])

@route("/HuanXin/Group/GetGroupList")
def h_hxgroups(req):
	u = me(req)
	return ok([chat_view(g, u, False) for g in DB["chatgroups"] if u["Id"] in g["MemberIds"]])

@route("/HuanXin/Group/GetDepartmentList")
def h_hxdepts(req):
	u = me(req)
	return ok([chat_view(d, u, False) for d in DB["departments"] if dept_members(d["Id"])])

@route("/HuanXin/Group/GetDetails", "/HuanXin/Group/GetGroupDetails", "/HuanXin/Group/GetDepartmentDetails")
def h_hxdetails(req):
	u = me(req)
	return ok(chat_view(chat_group(req), u, req.flag("includeMember")))

@route("/HuanXin/Group/GetMessageDataList")
def h_hxdata(req):
	u = me(req)
	res = {}
	for i in [x for x in req.get("ids").split(",") if x]:
		m = re.fullmatch(r"c_(\d+)_(\d+)", i)
		try:
			if m:
				e = emp(m.group(2))
				res[i] = {"CorpId": m.group(1), "GroupType": 0, "Id": e["Id"], "Name": e["Name"], "HeadPicture": e.get("HeadPicture", ""), "HuanXinId": i, "IsUser": True}
			elif i.startswith(("hxg_", "hxd_")):
				g = chat_view(find("departments" if i.startswith("hxd_") else "chatgroups", i[4:]), u, False)
				res[i] = {"CorpId": CO["CorpId"], "GroupType": g["GroupType"], "Id": g["Id"], "Name": g["Name"], "HeadPicture": g["Logo"], "HuanXinId": i, "IsUser": False}
		except Fail:
			pass
	return ok(res)

@route("/HuanXin/Group/Add")
def h_hxadd(req):
	u = me(req)
	ids = [u["Id"]] + [i for i in req.get("memberIds").split(",") if i and i != u["Id"]]
	for i in ids:
		emp(i)
	g = {"Id": new_id(), "Name": ",".join(emp(i)["Name"] for i in ids)[:30], "OwnerId": u["Id"], "IsTemp": True, "Logo": "", "MemberIds": ids}
	DB["chatgroups"].append(g)
	return ok(chat_view(g, u, True))

@route("/HuanXin/Group/AddMember")
def h_hxaddm(req):
	me(req)
	g = find("chatgroups", req.get("groupId"))
	for i in req.get("memberIds").split(","):
		if i and i not in g["MemberIds"]:
			emp(i)
			g["MemberIds"].append(i)
	return ok("true")

@route("/HuanXin/Group/QuitGroup")
def h_hxquit(req):
	u = me(req)
	g = find("chatgroups", req.get("groupId"))
	who = req.get("operatorId") or u["Id"]
	if who != u["Id"] and g["OwnerId"] != u["Id"]:
		return fail("只有群主可以移除成员")
	if who not in g["MemberIds"]:
		return fail("不是群成员")
	g["MemberIds"].remove(who)
	if not g["MemberIds"]:
		DB["chatgroups"].remove(g)
	elif who == g["OwnerId"]:
		g["OwnerId"] = g["MemberIds"][0]
	return ok("true")

@route("/HuanXin/Group/DismissGroup")
def h_hxdismiss(req):
	u = me(req)
	g = find("chatgroups", req.get("groupId"))
	if g["OwnerId"] != u["Id"]:
		return fail("只有群主可以解散群")
	DB["chatgroups"].remove(g)
	return ok("true")

@route("/HuanXin/Group/SetGroupName")
def h_hxname(req):
	me(req)
	g = find("chatgroups", req.get("groupId"))
	g["Name"] = req.get("name")
	if req.flag("fag"):
		g["IsTemp"] = False
	return ok("true")

@route("/Common/Message/SendChatMessage")
def h_chat(req):
	u = me(req)
	to = req.get("to")
	corp, _, uid = to.partition(",")
	emp(uid)
	msg = {"From": "%s,%s" % (corp_of(u), u["Id"]), "To": to, "JavaDateTicks": now_ms(), "Type": 2, "ClientTmpMsgId": req.get("tmpmsgId"),
		"SystemMessageType": 0, "Event": None, "Body": {"Text": req.get("val")}}
	notify(corp, uid, msg)
	notify(corp_of(u), u["Id"], dict(msg))
	return ok(req.get("tmpmsgId"))

# ---------- comments, favorites, forwarding ----------
OWNERS = {"WeiBo": ("weibos", 12), "Schedule": ("schedules", 16), "DailySummary": ("dailysummaries", 20), "Bbs": ("topics", 3),
	"BbsReplay": ("replies", 7), "Activity": ("flows", 23), "Fee": ("flows", 29), "Leave": ("flows", 36), "BusinessTrip": ("flows", 42),
	"WorkFile": ("workfiles", 0), "Interunit": ("interunits", 47)}

def owned(co_type, co_id, strict=True):
	col = OWNERS.get(co_type, (None,))[0]
	if not col:
		if strict:
			raise Fail("不支持的对象类型")
		return None
	if col == "dailysummaries" and len(str(co_id)) == 8:
		return find(col, co_id, "CoObjectId")
	return find(col, co_id)

def h_comment(req):
	# /GlobalCommon/WriteComment for the objects outside CRM (crm.py routes the path)
	u = me(req)
	t, oid = req.get("CoObjectType"), req.get("CoObjectId")
	obj = owned(t, oid, False)
	if not req.get("Content").strip():
		return fail("评论内容不能为空")
	parent = find("comments", req.get("ParentId")) if req.get("ParentId") else None
	c = {"Id": new_id(), "CoObjectType": t, "CoObjectId": oid, "Content": req.get("Content"), "CreatorId": u["Id"], "CreateTime": now_ms(),
		"ParentId": parent["Id"] if parent else "", "ParentCreatorID": parent["CreatorId"] if parent else "",
		"ParentCreatorName": ename(parent["CreatorId"]) if parent else "", "TypeId": t}
	DB["comments"].append(c)
	title = (obj or {}).get("Title") or (obj or {}).get("Content", "")[:20]
	for to in {(obj or {}).get("CreatorId"), parent and parent["CreatorId"]} - {None, ""}:
		note(u, to, t, oid, "%s: %s" % (u["Name"], c["Content"]), OWNERS.get(t, ("", 0))[1], title, "Comment", c["Id"])
	return ok(out(c))

@route("/Common/Favorite/SetFavorite")
def h_favorite(req):
	u = me(req)
	key = {"OperatorId": u["Id"], "Id": req.get("id"), "CoObjectType": req.get("coObjectType")}
	owned(key["CoObjectType"], key["Id"])
	# adds; isFavorite=false (my favourites' remove) takes it off
	if key in DB["favorites"]:
		DB["favorites"].remove(key)
	if req.get("isFavorite") == "false":
		return ok("false")
	DB["favorites"].append(key)
	return ok("true")

@route("/ShareOrTranspond/GetTranspondContent2")
def h_transcontent(req):
	me(req)
	o = owned(req.get("coObjectType") or "WeiBo", req.get("coId"))
	c = emp(o["CreatorId"])
	return ok({"CreatorName": c["Name"], "HeadPicture": c.get("HeadPicture", ""), "Content": o.get("Content", "")})

@route("/ShareOrTranspond/BbsTranspond", "/ShareOrTranspond/WeiboTranspond")
def h_transpond(req):
	u = me(req)
	kind = "Bbs" if "Bbs" in req.route else "WeiBo"
	o = owned(kind, req.get("coId"))
	o["ForwardCount"] = o.get("ForwardCount", 0) + 1
	w = {"Id": new_id(), "Content": req.get("content"), "CreatorId": u["Id"], "CreateTime": now_ms(), "Pictures": [],
		"ForwardCount": 0, "TranspondId": o["Id"], "TranspondType": kind}
	DB["weibos"].append(w)
	return ok(w["Id"])

@route("/Common/Weibo/PublishWeibo")
def h_weibo(req):
	u = me(req)
	text = (req.get("content") + req.get("shortUrl")).strip()
	if not text:
		return fail("内容不能为空")
	w = {"Id": new_id(), "Content": text, "CreatorId": u["Id"], "CreateTime": now_ms(), "Pictures": files_of(req.get("picture")), "ForwardCount": 0,
		"Address": req.get("address"), "Latitude": req.get("latitude"), "Longitude": req.get("longitude")}
	DB["weibos"].append(w)
	for to in people(" ".join(re.findall(r"@\S+", text))):
		note(u, to, "WeiBo", w["Id"], "%s 提到了你: %s" % (u["Name"], text[:40]), 11, text[:20], "ReferMe")
	return ok(w["Id"])

# ---------- customers ----------
def idname(r):
	return {"Id": r["Id"], "Name": r["Name"]}

@route("/GlobalCommon/GetInterunitList2")
def h_interunits(req):
	me(req)
	items = [dict(idname(r), CoInterunitId=r["Id"], CoInterunitName=r["Name"], HeadPictureOriginal="") for r in DB["interunits"]]
	return ok(page(req, keyword(req, items, "Name")))

@route("/GlobalCommon/GetContactList2")
def h_contacts(req):
	me(req)
	items = keyword(req, DB["contacts"], "Name", "CoInterunitName")
	return ok({"Total": len(items), "Rows": page(req, items)})

@route("/Common/Customer/GeInterunitQueryBaseData")
def h_custbase(req):
	u = me(req)
	dicts = lambda t: [idname(d) for d in DB["dicts"] if d["DictType"] == t]
	return ok({"BillTraceStateList": dicts("BillTraceState"), "InterunitTypeList": dicts("InterunitType"), "TradeCategoryList": DB["trades"],
		"RegionList": [idname(r) for r in DB["regions"] if r["RegionType"] == 1],
		"CreatorList": [{"Id": e["Id"], "Name": e["Name"], "HeadPicture": e.get("HeadPicture", "")} for e in colleagues(u)]})

@route("/Common/Customer/GetTradeList")
def h_trades(req):
	me(req)
	return ok(find("trades", req.get("cid"))["TradeList"])

@route("/Common/Customer/GetInterunitTelphoneList")
def h_phones(req):
	me(req)
	i = find("interunits", req.get("id"))
	res = {i["Telphone"]: i["Name"]} if i.get("Telphone") else {}
	res.update({c["MobileNo"]: c["Name"] for c in DB["contacts"] if c["CoInterunitId"] == i["Id"] and c.get("MobileNo")})
	return ok(res)

@route("/Common/customer/SaveDictInfo")
def h_dictsave(req):
	me(req)
	if not req.get("name").strip():
		return fail("名称不能为空")
	if req.get("id"):
		d = find("dicts", req.get("id"))
		d["Name"] = req.get("name")
	else:
		d = {"Id": new_id(), "DictType": req.get("dictType"), "Name": req.get("name")}
		DB["dicts"].append(d)
	return ok(idname(d))

@route("/GlobalCommon/RemovePicture")
def h_picremove(req):
	me(req)
	pid = req.get("picId")
	for col in ("pictures", "workfiles"):
		for r in DB[col]:
			if col == "pictures" and r["Id"] == pid:
				DB[col].remove(r)
				return ok("true")
			if col == "workfiles":
				for p in r.get("PictureList", []):
					if p["Id"] == pid:
						r["PictureList"].remove(p)
						return ok("true")
	if FILES.pop(pid, None):
		return ok("true")
	raise Fail("图片不存在或已被删除")

@route("/GlobalCommon/SavePictureTitleAndRemark")
def h_pictitle(req):
	me(req)
	p = next((x for x in DB["pictures"] if x["Id"] == req.get("picId")), None)
	if not p:
		f = FILES.get(req.get("picId")) or find("pictures", req.get("picId"))
		p = {"Id": f["Id"], "WebFilePath": "/Annex/Download/" + f["Id"], "FileName": f["FileName"]}
		DB["pictures"].append(p)
	p.update(Title=req.get("title"), Remark=req.get("remark"), InterunitId=req.get("interunitId"))
	return ok("true")

@route("/GlobalCommon/GetProductList")
def h_products(req):
	me(req)
	items = keyword(req, DB["products"], "Name", "SerialNumber", "CategoryName")
	return ok({"Total": len(items), "Rows": page(req, items)})

@route("/Common/BaseData/GetRegionList")
def h_regions(req):
	me(req)
	rt, pid = int(req.get("regionType") or 0), req.get("parentId")
	return ok([r for r in DB["regions"] if r["RegionType"] == rt and (rt == 0 or r["ParentId"] == pid)])

# ---------- work flow ----------
FLOW_TYPES = ("Activity", "Fee", "Leave", "BusinessTrip")

def flow_view(f):
	v = out(f)
	v.update(CoObjectId=f["Id"], CoObjectTitle=f["Title"], CoObjectCorpId=CO["CorpId"], Text=f["Title"])
	return v

for _t in FLOW_TYPES:
	@route("/GlobalCommon/Get%sList" % _t)
	def h_flowlist(req, t=_t):
		me(req)
		return ok(page(req, keyword(req, [flow_view(f) for f in DB["flows"] if f["CoObjectType"] == t], "Title")))

@route("/Common/WorkFlow/ValidateAllowUseCount")
def h_flowlimit(req):
	me(req)
	t = next((x for x in FLOW_TYPES if x.lower() == req.get("coObjectType").lower()), None)
	if not t:
		return fail("未知的流程类型")
	if len([f for f in DB["flows"] if f["CoObjectType"] == t]) >= CO["FlowUseLimit"][t]:
		return fail("已超过本版本的使用次数")
	return ok("true")

@route("/Common/WorkFlow/GetLeaveTypeList")
def h_leavetypes(req):
	me(req)
	return ok(DB["leavetypes"])

@route("/GlobalCommon/GetTemplateList")
def h_templates(req):
	me(req)
	return ok(keyword(req, [t for t in DB["templates"] if t["BillType"].lower() == req.get("BillType").lower()], "Title"))

# ---------- schedule, daily summary, location reports ----------
def schedule_view(s):
	v = out(s)
	tags = {t["Id"]: t for t in DB["plantags"]}
	v.update(CorpId=CO["CorpId"], TagAllList=DB["plantags"], CoTagList=[i for i in s.get("CoTagList", []) if i in tags])
	return v

@route("/Common/Plan/GetTagList")
def h_plantags(req):
	me(req)
	return ok(DB["plantags"])

@route("/Common/Plan/SaveSchedule")
def h_saveschedule(req):
	u = me(req)
	if not req.get("Content").strip():
		return fail("内容不能为空")
	s = find("schedules", req.get("Id")) if req.get("Id") else {"Id": new_id(), "CreatorId": u["Id"], "CreateTime": now_ms(),
		"CoAnnexList": [], "CoPictrueList": [], "CoTagList": [], "CoCustomerList": []}
	if s["CreatorId"] != u["Id"]:
		return fail("没有权限")
	old = set(people(s.get("CopyList", "")))
	for k in ("Content", "CopyList", "LocationName"):
		if k in req.params:
			s[k] = req.get(k)
	for k in ("ScheduleType", "M_StartTime", "M_EndTime", "M_RemindTime", "RemindCount", "RemindRepeatSpanTime"):
		if req.get(k):
			s[k] = int(req.get(k))
	for k in ("IsSecret", "IsRemind", "IsSyncWeibo"):
		if k in req.params:
			s[k] = req.flag(k)
	s["Latitude"], s["Longitude"] = req.get("latitude", s.get("Latitude", "")), req.get("longitude", s.get("Longitude", ""))
	if req.get("AddTagIds"):
		s["CoTagList"] = [t for t in re.split(r"[,|]", req.get("AddTagIds")) if t]
	gone = set(re.split(r"[,|]", req.get("removeAnnexIds") + "," + req.get("removePicture")))
	s["CoAnnexList"] = [a for a in s["CoAnnexList"] if a["Id"] not in gone] + files_of(req.get("AnnexList"))
	s["CoPictrueList"] = [a for a in s["CoPictrueList"] if a["Id"] not in gone] + files_of(req.get("Picture"))
	# linked customers and contacts (CoCustomerView): added by id, removed by relation id
	unlink = set(re.split(r"[,|]", req.get("RemoveInterunitIds") + "," + req.get("RemoveContactIds")))
	s["CoCustomerList"] = [c for c in s.get("CoCustomerList", []) if c["RelationId"] not in unlink]
	for rid in [x for x in req.get("AddInterunitIds").split(",") if x]:
		i = find("interunits", rid)
		s["CoCustomerList"].append({"RelationId": new_id(), "CoObjectTypeB": "Interunit", "InterunitId": i["Id"], "InterunitName": i["Name"]})
	for rid in [x for x in req.get("AddContactIds").split(",") if x]:
		c = find("contacts", rid)
		s["CoCustomerList"].append({"RelationId": new_id(), "CoObjectTypeB": "Linkman", "ContactId": c["Id"], "ContactName": c["Name"],
			"CoInterunitId": c.get("CoInterunitId", ""), "CoInterunitName": c.get("CoInterunitName", "")})
	if s not in DB["schedules"]:
		DB["schedules"].append(s)
	for to in set(people(s.get("CopyList", ""))) - old:
		note(u, to, "Schedule", s["Id"], "%s 抄送了日程: %s" % (u["Name"], s["Content"][:40]), 15, s["Content"][:20], "CopyTo")
	return ok(s["Id"])

@route("/Common/Plan/GetDailySummaryDetails")
def h_daily(req):
	u = me(req)
	oid = req.get("coObjectId") or "%04d%02d%02d" % (int(req.get("year")), int(req.get("month")), int(req.get("day")))
	d = next((x for x in DB["dailysummaries"] if x["CoObjectId"] == oid and x["CreatorId"] == u["Id"]), None)
	return ok(out(d) if d else None)

@route("/Common/Plan/SaveDailySummary")
def h_savedaily(req):
	u = me(req)
	oid = req.get("coObjectId")
	if not re.fullmatch(r"\d{8}", oid):
		return fail("日期错误")
	d = next((x for x in DB["dailysummaries"] if x["CoObjectId"] == oid and x["CreatorId"] == u["Id"]), None)
	if not d:
		d = {"Id": new_id(), "CreatorId": u["Id"], "CoObjectId": oid, "Date": req.get("date"), "AnnexList": [], "CreateTime": now_ms()}
		DB["dailysummaries"].append(d)
	gone = set(req.get("removeAnnexList").split(","))
	d["Content"] = req.get("content")
	d["AnnexList"] = [a for a in d["AnnexList"] if a["Id"] not in gone] + files_of(req.get("addAnnexList"))
	return ok(d["Id"])

@route("/Common/LocationReport/Add")
def h_locadd(req):
	u = me(req)
	r = {"Id": new_id(), "CreatorId": u["Id"], "Content": req.get("content"), "LocationName": req.get("lName"), "Latitude": req.get("lat"),
		"Longitude": req.get("lng"), "CreateTime": now_ms(), "Pictures": files_of(req.get("pics"))}
	DB["locationreports"].append(r)
	return ok(r["Id"])

# ---------- check-on ----------
def dist_m(lat1, lng1, lat2, lng2):
	rad = math.pi / 180
	a = math.sin((lat2 - lat1) * rad / 2) ** 2 + math.cos(lat1 * rad) * math.cos(lat2 * rad) * math.sin((lng2 - lng1) * rad / 2) ** 2
	return 12742000 * math.asin(math.sqrt(a))

def holiday():
	h = next((x for x in DB["holidays"] if x["Date"] == datetime.date.today().isoformat()), None)
	return {"IsHoliday": bool(h) or datetime.date.today().weekday() >= 5, "HolidayName": h["Name"] if h else "", "ServerTime": now_ms()}

def times_of(u, sid):
	today = datetime.date.today().isoformat()
	res = []
	for t in DB["schemetimes"]:
		if t["SchemeId"] == sid:
			c = next((x for x in DB["checks"] if x["TimeId"] == t["Id"] and x["EmployeeId"] == u["Id"] and x["Date"] == today), None)
			res.append(dict(t, schemeId=sid, AnnexList=c["AnnexList"] if c else [], CheckData={k: c[k] for k in ("Id", "CheckResult", "CheckTimeDisplayName", "Remark")} if c else None))
	return res

def schemes_of(u):
	return [s for s in DB["schemes"] if u["Id"] in s["MemberIds"]]

def config_of(u, s):
	v = {"SchemeCount": len(schemes_of(u)), "SchemeExist": bool(s), "TimeItemList": times_of(u, s["Id"]) if s else []}
	v.update({k: s[k] for k in ("IpLimit", "Latitude", "Longitude", "ValidDistance")} if s else {})
	h = holiday()
	v.update(HolidayName=h["HolidayName"], ServerTime=h["ServerTime"])
	return v

@route("/Common/CheckOnV2/GetSchemeList")
def h_schemes(req):
	return ok([{k: s[k] for k in ("Id", "Name", "Latitude", "Longitude", "ValidDistance")} for s in schemes_of(me(req))])

@route("/Common/CheckOnV2/GetSchemeTimeList")
def h_schemetimes(req):
	u = me(req)
	return ok(times_of(u, find("schemes", req.get("schemeId"))["Id"]))

@route("/Common/CheckOnV2/GetTodayIsHoliday")
def h_holiday(req):
	me(req)
	return ok(holiday())

@route("/Common/CheckOnV2/GetSettingInfoBySchemeId")
def h_schemeinfo(req):
	u = me(req)
	return ok(config_of(u, find("schemes", req.get("schemeId"))))

@route("/Common/Checkon/GetCheckConfigInfo")
def h_checkconfig(req):
	u = me(req)
	s = schemes_of(u)
	return ok(config_of(u, s[0] if s else None))

@route("/Maps/Index")
def h_map(req):
	lat, lng = float(req.get("lat") or 0), float(req.get("lng") or 0)
	p = min(DB["places"], key=lambda x: dist_m(lat, lng, x["Lat"], x["Lng"]))
	addr = p["Name"] if dist_m(lat, lng, p["Lat"], p["Lng"]) < 5000 else "%.5f,%.5f" % (lat, lng)
	return ok(dict(holiday(), Lat=lat, Lng=lng, Address=addr))

# ---------- bbs ----------
def topic_view(t, u):
	v = out(t)
	cover = t.get("Cover") or (t["PictureList"][0]["WebFilePath"] if t.get("PictureList") else "")
	v.update(CoverPicture=cover, isSync=t.get("SyncToWeibo") == "1", IsCopy=bool(t.get("Copy")), IsLeader=False, IsShowBrowse=True,
		IsFavorate={"OperatorId": u["Id"], "Id": t["Id"], "CoObjectType": "Bbs"} in DB["favorites"],
		TagInfoList=[x for x in DB["bbstags"] if x["Id"] in t.get("TagIdList", [])])
	return v

@route("/Common/Bbs/GetCategoryList")
def h_bbscats(req):
	me(req)
	return ok(DB["bbscategories"])

@route("/Common/Bbs/GetMyGroupList")
def h_bbsgroups(req):
	u = me(req)
	return ok([dict(g, MemberCount=str(len(g["MemberIds"])), CreatorName=ename(g["CreatorID"])) for g in DB["bbsgroups"] if u["Id"] in g["MemberIds"]])

@route("/Common/Bbs/HasDepartment")
def h_bbsdept(req):
	return ok("true" if me(req).get("DepartmentId") else "false")

@route("/Common/Bbs/GetTagList")
def h_bbstags(req):
	me(req)
	ct, cid = req.get("ct"), req.get("cid")
	return ok([x for x in DB["bbstags"] if str(x["CategoryType"]) == ct and (not cid or cid == "null" or x["CategoryId"] == cid)])

@route("/Common/Bbs/GetReplayDetails")
def h_reply(req):
	me(req)
	return ok(out(find("replies", req.get("id"))))

def h_publishtopic(req):
	# the save of /Common/Bbs/PublishTopic2 (mycentre.py routes the path)
	u = me(req)
	if not req.get("title").strip():
		return fail("标题不能为空")
	t = find("topics", req.get("id")) if req.get("id") else {"Id": new_id(), "CreatorId": u["Id"], "CreateTime": now_ms(), "PictureList": [],
		"AnnexList": [], "IsEssence": False, "IsTop": False, "IsImportant": False, "IsRecommend": False, "IsForbidRemoveAndEdit": False,
		"IsLock": False, "IsSecret": False, "EnableAccessPassword": "0", "AccessPassword": ""}
	if req.get("id") and (t["CreatorId"] != u["Id"] or t["IsForbidRemoveAndEdit"] or t["IsLock"]):
		return fail("没有权限修改")
	gone = req.get("removePicPath").split("|") + req.get("removePicPath").split(",")
	t.update(Title=req.get("title"), Summary=req.get("summary"), Content=req.get("content"), CategoryType=int(req.get("categoryType") or 1),
		CategoryId=req.get("categoryId"), TagIdList=[x for x in re.split(r"[,|]", req.get("tagId")) if x], Copy=req.get("copy", t.get("Copy", "")),
		SyncToWeibo="1" if req.flag("isSync") else "0", Cover=req.get("cover").split("|")[0] or t.get("Cover", ""),
		PictureList=[p for p in t["PictureList"] if p["WebFilePath"] not in gone and p["Id"] not in gone] + files_of(req.get("picPaths")))
	if req.get("sendTime"):
		t["SendTime"] = int(req.get("sendTime"))
	if t not in DB["topics"]:
		DB["topics"].append(t)
		for to in people(t["Copy"]):
			note(u, to, "Bbs", t["Id"], "%s 抄送了话题: %s" % (u["Name"], t["Title"]), 2, t["Title"], "CopyTo")
	return ok(t["Id"])

for _k, _f in (("SetEssence", "IsEssence"), ("SetTop", "IsTop"), ("SetImportant", "IsImportant"), ("Recommend", "IsRecommend"),
		("ForbidEditAndDelete", "IsForbidRemoveAndEdit"), ("LockTopic", "IsLock")):
	@route("/Common/Bbs/" + _k)
	def h_bbsflag(req, f=_f):
		u = me(req)
		if not u.get("IsSystemManager"):
			return fail("只有管理员可以操作")
		find("topics", req.get("topicId"))[f] = req.flag("state")
		return ok("true")

@route("/Common/Bbs/SaveReplay")
def h_savereply(req):
	u = me(req)
	t = find("topics", req.get("tid"))
	if t.get("IsLock"):
		return fail("话题已锁定")
	if not req.get("content").strip():
		return fail("回复内容不能为空")
	if req.get("rid"):
		# rid is the writer's own reply, edited in place (BbsReplyActivity's "Edit reply")
		r = find("replies", req.get("rid"))
		if r["TopicId"] != t["Id"] or r["CreatorId"] != u["Id"]:
			return fail("没有权限修改")
		r["Content"] = req.get("content")
		return ok(r["Id"])
	r = {"Id": new_id(), "TopicId": t["Id"], "Content": req.get("content"), "CreatorId": u["Id"], "CreateTime": now_ms()}
	DB["replies"].append(r)
	note(u, t["CreatorId"], "Bbs", t["Id"], "%s 回复了: %s" % (u["Name"], r["Content"][:40]), 3, t["Title"], "Replay", r["Id"])
	return ok(r["Id"])

@route("/Common/Bbs/InviteRead")
def h_inviteread(req):
	u = me(req)
	t = find("topics", req.get("tid"))
	ids = people(req.get("copyRemark"))
	if not ids:
		return fail("请选择邀请的人")
	for to in ids:
		note(u, to, "Bbs", t["Id"], "%s 邀请你阅读: %s" % (u["Name"], req.get("summary") or t["Title"]), 2, t["Title"], "CopyTo")
	return ok("true")

@route("/Common/BBS/GetPublicNoList")
def h_publicnos(req):
	u = me(req)
	return ok({"HasManageRight": bool(u.get("IsSystemManager")), "PublicNoList": [{k: p[k] for k in ("Id", "Name", "TypeName", "LeaveMsgAmount")} for p in DB["publicnos"]]})

@route("/Common/BBS/getGroupList")
def h_publicgroups(req):
	me(req)
	return ok(find("publicnos", req.get("pubNoId"))["Groups"])

# ---------- work files, cards ----------
def workfile_view(w):
	v = out(w)
	v.update(CoverPicture=w.get("Cover", ""), TagInfoList=[t for t in DB["workfiletags"] if t["Id"] in w.get("TagIdList", [])])
	return v

@route("/Common/WorkFile/GetTagList")
def h_wftags(req):
	me(req)
	return ok(DB["workfiletags"])

@route("/Common/WorkFile/AddWorkFileArticle", "/Common/WorkFile/SaveWorkFileArticle")
def h_savewf(req):
	u = me(req)
	if not req.get("Title").strip():
		return fail("标题不能为空")
	w = find("workfiles", req.get("Id")) if req.get("Id") else {"Id": new_id(), "CreatorId": u["Id"], "CreateTime": now_ms(), "IsRecommend": False,
		"AnnexList": [], "PictureList": [], "TagIdList": [], "Cover": ""}
	w.update(Title=req.get("Title"), Summary=req.get("Summary"), Content=req.get("Content"), Cover=req.get("Cover").split("|")[0] or w["Cover"])
	if req.get("tagIds"):
		w["TagIdList"] = [t for t in re.split(r"[,|]", req.get("tagIds")) if t]
	if w not in DB["workfiles"]:
		DB["workfiles"].append(w)
	return ok(w["Id"])

@route("/Common/WorkFile/RemoveWorkFile")
def h_removewf(req):
	u = me(req)
	w = find("workfiles", req.get("id"))
	if w["CreatorId"] != u["Id"] and not u.get("IsSystemManager"):
		return fail("没有权限删除")
	return ok(remove("workfiles", w["Id"]))

@route("/Common/WorkFile/RecommendToHome")
def h_recommend(req):
	me(req)
	find("workfiles", req.get("id"))["IsRecommend"] = req.flag("isRecommend")
	return ok("true")

@route("/Common/WorkFile/GetResume")
def h_resume(req):
	return ok(me(req).get("Resume", ""))

@route("/Common/WorkFile/SetResume")
def h_setresume(req):
	me(req)["Resume"] = req.get("resume")
	return ok("true")

@route("/Common/WorkFile/SaveCardStyle")
def h_cardstyle(req):
	u = me(req)
	emp(req.get("userId") or u["Id"])["CardStyle"] = req.get("val")
	return ok("true")

@route("/Common/WorkFile/GetShareKey")
def h_sharekey(req):
	me(req)
	find("employees" if req.flag("isEmployee") else "contacts", req.get("id"))
	return ok("%s_%s_%s_%s" % (req.get("corpId") or CO["CorpId"], "e" if req.flag("isEmployee") else "c", req.get("id"), req.get("style") or "1"))

@route("/Common/WorkFile/SaveCardHolder")
def h_cardholder(req):
	u = me(req)
	m = re.fullmatch(r"(\d+)_([ec])_(\d+)_\w*", req.get("key"))
	if not m:
		return fail("名片不存在")
	isemp = m.group(2) == "e"
	r = find("employees" if isemp else "contacts", m.group(3))
	isme = isemp and r["Id"] == u["Id"]
	had = {"OperatorId": u["Id"], "Id": r["Id"], "IsEmployee": isemp} in DB["cardholders"]
	if not isme and not had:
		DB["cardholders"].append({"OperatorId": u["Id"], "Id": r["Id"], "IsEmployee": isemp})
	return ok({"CorpId": m.group(1), "EmoloyeeName": r["Name"], "Id": r["Id"], "IsMe": isme, "IsOPerator": isemp, "IsEmployee": isemp,
		"IsSuccess": not isme and not had, "ErrorMessage": "名片已在名片夹中" if had else ("这是你自己的名片" if isme else "")})

# ---------- sale, sign-up ----------
@route("/Common/SalePk/GetTaskList")
def h_tasks(req):
	u = me(req)
	y = int(req.get("year") or datetime.date.today().year)
	mine = [dict(t, CorpId=CO["CorpId"]) for t in DB["saletasks"] if t["EmployeeId"] == u["Id"] and t["Year"] == y]
	return ok({"Year": [t for t in mine if not t["Quarter"] and not t["Month"]], "Quarter": [t for t in mine if t["Quarter"]],
		"Month": [t for t in mine if t["Month"]]})

@route("/Common/SalePk/SaveTask")
def h_savetask(req):
	u = me(req)
	rows = []
	for k in ("yearData", "quarterData", "monthData"):
		for t in json.loads(req.get(k) or "[]"):
			if t.get("Amount"):
				rows.append({"EmployeeId": u["Id"], "Year": int(t["Year"]), "Quarter": int(t.get("Quarter", 0)), "Month": int(t.get("Month", 0)), "Amount": str(t["Amount"])})
	if not rows:
		return fail("请填写任务金额")
	y = rows[0]["Year"]
	DB["saletasks"] = [t for t in DB["saletasks"] if not (t["EmployeeId"] == u["Id"] and t["Year"] == y)] + rows
	return ok("true")

@route("/Common/SignUp/UpdateShareCount")
def h_sharecount(req):
	me(req)
	s = find("signups", req.get("signUpId"))
	s["ShareCount"] += 1
	return ok(str(s["ShareCount"]))

# ---------- weizhan ----------
def site(corp_id, u):
	s = find("wzsites", corp_id, "CorpId")
	return dict(s, isAttention=any(a["OperatorId"] == u["Id"] and a["CorpId"] == s["CorpId"] for a in DB["wzattentions"]))

@route("/Common/WeiZhan/GetWeiZhanSiteInfo")
def h_mysite(req):
	# the site of the caller's company; none set up gives null (the app then shows how to set one up)
	u = me(req)
	c = corp_of(u)
	return ok(site(c, u) if any(s["CorpId"] == c for s in DB["wzsites"]) else None)

@route("/Common/WeiZhan/GetAttentionList")
def h_wzattentions(req):
	u = me(req)
	return ok([site(a["CorpId"], u) for a in DB["wzattentions"] if a["OperatorId"] == u["Id"]])

@route("/Common/WeiZhan/SetAttention")
def h_wzattend(req):
	u = me(req)
	find("wzsites", req.get("corpId"), "CorpId")
	if not any(a["OperatorId"] == u["Id"] and a["CorpId"] == req.get("corpId") for a in DB["wzattentions"]):
		DB["wzattentions"].append({"OperatorId": u["Id"], "CorpId": req.get("corpId")})
	return ok("true")

@route("/Common/WeiZhan/CancelAttention")
def h_wzcancel(req):
	u = me(req)
	ids = req.get("corpIds").split(",")
	DB["wzattentions"] = [a for a in DB["wzattentions"] if not (a["OperatorId"] == u["Id"] and a["CorpId"] in ids)]
	return ok("true")

@route("/Common/WeiZhan/GetCategoryList")
def h_wzcats(req):
	return ok([c for c in DB["wzcategories"] if c["CorpId"] == req.get("corpId")])

@route("/Common/WeiZhan/GetTagModelList")
def h_wztags(req):
	return ok([t for t in DB["wztags"] if t["CorpId"] == req.get("CorpId") and t["CategoryId"] == req.get("id")])

@route("/Common/WeiZhan/GetTagCategoryList")
def h_wzproducttags(req):
	return ok([t for t in DB["wzproducttags"] if t["CorpId"] == req.get("corpId") and t["CategoryId"] == req.get("cateId")])

# ---------- annex server: uploads, downloads, thumbnails ----------
def annex_url(req, fid):
	return "http://%s/Annex/Download/%s" % (req.headers.get("Host") or "127.0.0.1", fid)

@route("/Handler/<name>")
def h_upload(req):
	name = req.arg.replace(".ashx", "")
	s = signer(req)
	if not s:
		return fail(LOGIN_OUT, ERROR_TOKEN)
	if req.get("previewPictureSrc"):
		# second step of a picture edit (UploadHeadPicture2, UploadFrontCover2, UploadDepartmentLogo2): keep the uploaded picture
		url = req.get("previewPictureSrc").split("|")[0]
		m = re.search(r"/Annex/Download/(\d+)", url)
		if not m or m.group(1) not in FILES:
			return fail("图片不存在，请重新上传")
		return ok(url)
	if req.get("corpId") != s[0] or not req.files:
		return fail("上传失败：没有文件")
	field, (fname, data) = next(iter(req.files.items()))
	if len(data) > CO["VersionLimit"]["FileSize"] * 1024 * 1024:
		return fail("文件超过大小限制")
	fid = new_id()
	FILES[fid] = {"Id": fid, "FileName": fname or field, "FileSize": len(data), "Type": guess_type(fname), "Data": data, "Handler": name, "Params": form(req)}
	url = annex_url(req, fid)
	# annexes (UploadFile1) answer the path alone; pictures answer "path|size|name"
	return ok(url if name == "UploadFile1" else "%s|%d|%s" % (url, len(data), fname))

def guess_type(name):
	ext = os.path.splitext(name or "")[1].lower()
	return {".jpg": "image/jpeg", ".jpeg": "image/jpeg", ".png": "image/png", ".gif": "image/gif", ".bmp": "image/bmp", ".txt": "text/plain",
		".pdf": "application/pdf", ".amr": "audio/amr", ".vcf": "text/vcard"}.get(ext, "application/octet-stream")

def send_file(fid):
	f = FILES.get(str(fid))
	if not f:
		return (404, "text/plain", b"not found")
	return (200, f["Type"], f["Data"])

@route("/Annex/Download/<id>")
def h_download(req):
	return send_file(req.arg)

@route("/Thumbnail/Index")
def h_thumb(req):
	return send_file(req.get("aid"))

@route("/Thumbnail/CoverPicture")
def h_cover(req):
	t = next((x for x in DB["topics"] if x["Id"] == req.get("tid")), None)
	m = re.search(r"/Annex/Download/(\d+)", topic_view(t, {"Id": ""})["CoverPicture"]) if t else None
	return send_file(m.group(1) if m else "")

@route("/Thumbnail/WzLogoPicture")
def h_wzlogo(req):
	s = next((x for x in DB["wzsites"] if x["CorpId"] == req.get("corpId")), {})
	m = re.search(r"/Annex/Download/(\d+)", s.get("Logo", ""))
	return send_file(m.group(1) if m else "")

# ---------- web pages opened in a WebView (APPFONT, CORPPLATFORMWEB, www) ----------
def html(title, *lines):
	body = "".join("<p>%s</p>" % l for l in lines)
	return (200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body><h3>%s</h3>%s</body></html>" % (title, title, body)).encode("utf-8"))

@route("/ShareWork/File", "/ShareWork/Article")
def h_sharework(req):
	w = next((x for x in DB["workfiles"] if x["Id"] == req.get("id")), None)
	if w:
		return html(w["Title"], w.get("Summary", ""), w.get("Content", ""))
	return send_file(req.get("id")) if req.get("id") in FILES else html("File not found")

@route("/mobile/aboutproduct", "/mobile/appguide", "/mobile/checkonv2")
def h_webpage(req):
	return html(CO["CompanyName"], req.path.strip("/"))

def missing(title):
	return (404,) + html(title)[1:]

@route("/book/ArticleSign")
def h_articlepage(req):
	# a shared chapter of a book
	b = next((x for x in DB["books"] if x["Id"] == req.get("bid")), None)
	a = next((x for x in DB["bookchapters"] if b and x["BookId"] == b["Id"] and x["Id"] == req.get("aid")), None)
	if not a:
		return missing("Article not found")
	return html(a["Name"], b["Name"], *a.get("Content", "").split("\n\n"))

@route("/config/InviteJoin")
def h_invitepage(req):
	# p: base64 of "corpId,userName,ms" ('+/=' as '*!~') with a digit put in after every 5 characters
	p = "".join(ch for i, ch in enumerate(req.get("p")) if i % 6 != 5)
	try:
		corp, name, _ = base64.b64decode(p.translate(str.maketrans("*!~", "+/="))).decode("utf-8").split(",")
	except ValueError:
		return missing("Invitation not found")
	c = company(corp)
	e = next((x for x in staff(c) if name in (x["Name"], x.get("NickName"), x["LoginName"])), None) if c else None
	if not e:
		return missing("Invitation not found")
	return html(c["CompanyName"], "%s invites you to join %s." % (e["Name"], c["CompanyName"]), "Company account: " + c["CorpAccount"])

@route("/msg/countDown")
def h_countdown(req):
	me(req)
	h = min((x for x in DB["holidays"] if x["Date"] >= datetime.date.today().isoformat()), key=lambda x: x["Date"], default=None)
	return ok({"Name": h["Name"], "Time": h["Date"]} if h else None)

# ---------- HTTP plumbing ----------
PREFIXES = ("/mobileapi", "/AnnexServices", "/IMServices", "/AppFront", "/CorpPlatformWeb", "/website2")  # LOCATION-mode paths

def lookup(path):
	for p in PREFIXES:
		if path.lower().startswith(p.lower() + "/"):
			path = path[len(p):]
	if path in HANDLERS:
		return HANDLERS[path], ""
	low = {k.lower(): v for k, v in HANDLERS.items()}
	if path.lower() in low:
		return low[path.lower()], ""
	for k, fn in HANDLERS.items():
		if "<" in k and path.lower().startswith(k.split("<")[0].lower()):
			return fn, path[len(k.split("<")[0]):]
	return None, ""

def parse(handler, body):
	u = urllib.parse.urlsplit(handler.path)
	params = dict(urllib.parse.parse_qsl(u.query, keep_blank_values=True))
	files = {}
	ctype = handler.headers.get("Content-Type", "")
	if ctype.startswith("multipart/"):
		msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
		for part in msg.iter_parts():
			name = part.get_param("name", header="content-disposition")
			data = part.get_payload(decode=True) or b""
			if part.get_filename() is not None:
				files[name] = (part.get_filename(), data)
			else:
				params[name] = data.decode(part.get_content_charset() or "utf-8", "replace")
	elif body:
		params.update(urllib.parse.parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
	return re.sub(r"/+", "/", u.path), params, files

class Handler(BaseHTTPRequestHandler):
	def handle_one(self):
		body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
		path, params, files = parse(self, body)
		fn, rest = lookup(path)
		if not fn:
			return self.reply(404, "application/json", json.dumps(fail("not found: " + path, 404)).encode())
		req = Req(path, params, files, body, self.headers)
		req.arg, req.url = rest, "http://%s%s" % (self.headers.get("Host") or "", self.path)
		try:
			r = fn(req)
		except Fail as e:
			r = fail(e.message, e.code)
		except Exception as e:
			self.log_error("%s failed: %r", path, e)
			r = fail("服务器错误: %s" % e, 500)
		if isinstance(r, tuple):
			return self.reply(*r)
		self.reply(200, "application/json; charset=utf-8", json.dumps(r, ensure_ascii=False).encode("utf-8"))

	def reply(self, status, ctype, data, headers=None):
		self.send_response(status)
		for k, v in (headers or {}).items():
			self.send_header(k, v)
		self.send_header("Content-Type", ctype)
		self.send_header("Content-Length", str(len(data)))
		self.end_headers()
		self.wfile.write(data)

	do_GET = do_POST = handle_one

# the other modules of this folder (the chat relay, the pages' endpoints per area) add their handlers
sys.path.insert(0, HERE)
for _name in sorted(os.listdir(HERE)):
	if _name.endswith(".py") and _name != "server.py":
		__import__(_name[:-3]).register(sys.modules[__name__])

if __name__ == "__main__":
	port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
	if len(sys.argv) > 2:  # a newer version to announce, with its notes page and the APK at /apkdownload (README)
		DB["version"].update(LastestVersion=sys.argv[2], AppLiveUrl="http://site.mainsite.example/download/index")
	ThreadingHTTPServer.daemon_threads, ThreadingHTTPServer.request_queue_size = True, 64
	print("stubs/server on 127.0.0.1:%d (%d paths)" % (port, len(HANDLERS)), flush=True)
	ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
