# Part of the stand-in server (stubs/server): journals, notes, salary slips, sales PK, sign-ups, votes, exams and surveys (pages of more/*).
import datetime, html, json

S = None  # server.py's module

def register(srv):
	global S
	S = srv
	today = datetime.date.today()
	for s in srv.DB.get("salaries", []):
		# seeds name a slip by how many months ago it was issued
		if "MonthsAgo" in s:
			m = today.year * 12 + today.month - 1 - s.pop("MonthsAgo")
			s.update(Year=m // 12, Month=m % 12 + 1)
	for path, fn in HANDLERS:
		srv.route(path)(fn)

HANDLERS = []

def route(path):
	def deco(fn):
		HANDLERS.append((path, fn))
		return fn
	return deco

def now_text():
	return datetime.datetime.now().strftime("%Y-%m-%d %H:%M")

def ended(r):
	return bool(r.get("EndTime")) and r["EndTime"] < now_text()

def own(u, r):
	return r.get("CreatorId") == u["Id"]

def body(req, name):
	v = req.get(name).strip()
	if not v:
		raise S.Fail("%s不能为空" % name)
	return v

def ids(text):
	return [x for x in str(text or "").replace(";", ",").split(",") if x.strip()]

def urls(text):
	return [f["WebFilePath"] for f in S.files_of(text)] if text else []

# ---------- journals ----------
@route("/Common/Journal/GetGroupList")
def h_jgroups(req):
	S.me(req)
	return S.ok([dict(g, JournalCount=sum(j["GroupId"] == g["Id"] for j in S.DB["journals"])) for g in S.DB["journalgroups"]])

@route("/Common/Journal/GetJournalList")
def h_journals(req):
	S.me(req)
	rows = [S.out(j) for j in S.DB["journals"] if not req.get("id") or j["GroupId"] == req.get("id")]
	rows.sort(key=lambda j: -j["CreateTime"])
	return S.ok(S.page(req, S.keyword(req, rows, "Title", "Summary")))

@route("/Common/Journal/AddJournal")
def h_addjournal(req):
	u = S.me(req)
	g = S.find("journalgroups", req.get("GroupId"))
	j = {"Id": S.new_id(), "GroupId": g["Id"], "Title": body(req, "Title"), "Summary": req.get("Summary"), "Content": body(req, "Content"),
		"CreatorId": u["Id"], "CreateTime": S.now_ms()}
	S.DB["journals"].append(j)
	return S.ok(j["Id"])

@route("/Common/Journal/GetShareContactList")
def h_sharecontacts(req):
	# customer contacts with a mobile number (type=mobile) or a mail address (type=email)
	S.me(req)
	key = "Email" if req.get("type") == "email" else "MobileNo"
	rows = [{"Id": c["Id"], "Name": c["Name"], "CoInterunitName": c.get("CoInterunitName", ""), "Value": c[key]} for c in S.DB["contacts"] if c.get(key)]
	return S.ok(S.keyword(req, rows, "Name", "CoInterunitName", "Value"))

@route("/journal")
def h_journalpage(req):
	# APPFONT page of one journal; in the app it offers the share button through phone.shareJournal
	j = next((x for x in S.DB["journals"] if x["Id"] == req.get("id")), None)
	if not j:
		return S.html("Journal not found")
	g = next((x for x in S.DB["journalgroups"] if x["Id"] == j["GroupId"]), {})
	args = ", ".join(json.dumps(x, ensure_ascii=False) for x in (j["Title"], "journal?id=" + j["Id"], j.get("Summary", ""), g.get("Cover", ""))).replace("</", "<\\/")
	page = ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body><h3>%s</h3><p>%s · %s</p><div>%s</div>"
		"<script>if (window.phone && phone.shareJournal) phone.shareJournal(%s);</script></body></html>") % (
		html.escape(j["Title"]), html.escape(j["Title"]), html.escape(S.ename(j["CreatorId"])), S.fmt(j["CreateTime"]),
		html.escape(j["Content"]).replace("\n", "<br>"), args)
	return (200, "text/html; charset=utf-8", page.encode("utf-8"))

# ---------- notes ----------
def period_start(kind):
	d = datetime.date.today()
	start = {"today": d, "yestoday": d - datetime.timedelta(days=1), "week": d - datetime.timedelta(days=d.weekday())}.get(kind)
	return int(datetime.datetime(start.year, start.month, start.day).timestamp() * 1000) if start else 0

def my_note(u, nid):
	n = S.find("notes", nid)
	if not own(u, n):
		raise S.Fail("没有权限")
	return n

@route("/Common/Note/GetNoteList")
def h_notes(req):
	u = S.me(req)
	kind = req.get("type") or "total"
	lo, hi = period_start(kind), period_start("today") if kind == "yestoday" else None
	rows = [S.out(n) for n in S.DB["notes"] if own(u, n) and n["CreateTime"] >= lo and (hi is None or n["CreateTime"] < hi)]
	rows.sort(key=lambda n: -n["CreateTime"])
	return S.ok(S.page(req, S.keyword(req, rows, "Content")))

@route("/Common/Note/GetNoteDetails")
def h_note(req):
	return S.ok(S.out(my_note(S.me(req), req.get("id"))))

@route("/Common/Note/SaveNote")
def h_savenote(req):
	u = S.me(req)
	content = body(req, "Content")
	if req.get("Id"):
		n = my_note(u, req.get("Id"))
	else:
		n = {"Id": S.new_id(), "CreatorId": u["Id"], "CreateTime": S.now_ms()}
		S.DB["notes"].append(n)
	n.update(Content=content, UpdateTime=S.now_ms())
	return S.ok(n["Id"])

@route("/Common/Note/RemoveNote")
def h_removenote(req):
	return S.ok(S.remove("notes", my_note(S.me(req), req.get("id"))["Id"]))

# ---------- salary ----------
def slip_view(s):
	gross = sum(i["Amount"] for i in s["Items"] if i["Amount"] > 0)
	net = sum(i["Amount"] for i in s["Items"])
	return dict(s, Date="%04d-%02d" % (s["Year"], s["Month"]), GrossPay=gross, Deduction=gross - net, NetPay=net)

@route("/Common/Salary/GetSalaryList")
def h_salaries(req):
	u = S.me(req)
	rows = [slip_view(s) for s in S.DB["salaries"] if s["EmployeeId"] == u["Id"]]
	rows.sort(key=lambda s: s["Date"], reverse=True)
	return S.ok(S.page(req, rows))

@route("/Common/Salary/GetSalaryDetails")
def h_salary(req):
	u = S.me(req)
	y, m = int(req.get("year") or 0), int(req.get("month") or 0)
	s = next((x for x in S.DB["salaries"] if x["EmployeeId"] == u["Id"] and x["Year"] == y and x["Month"] == m), None)
	if not s:
		return S.fail("%04d-%02d 没有工资条" % (y, m))
	return S.ok(slip_view(s))

# ---------- sales PK ----------
def period(kind, date="", start="", end=""):
	# DateMenuView: filterchange(d|w|m|q|y, yyyy-MM-dd) or filterchange2(start, end); gives (first day, last day, kind)
	if start and end:
		return start, end, "c"
	kind = kind or "m"
	d = datetime.date.fromisoformat(date or datetime.date.today().isoformat())
	if kind == "d":
		a = b = d
	elif kind == "w":
		a = d - datetime.timedelta(days=d.weekday())
		b = a + datetime.timedelta(days=6)
	elif kind == "y":
		a, b = d.replace(month=1, day=1), d.replace(month=12, day=31)
	else:
		first = d.month if kind == "m" else (d.month - 1) // 3 * 3 + 1
		last = d.month if kind == "m" else first + 2
		a = d.replace(month=first, day=1)
		b = (d.replace(year=d.year + last // 12, month=last % 12 + 1, day=1)) - datetime.timedelta(days=1)
	return a.isoformat(), b.isoformat(), kind

def reports_in(a, b):
	return [r for r in S.DB["salereports"] if a <= r["ReportDate"] <= b]

def task_of(eid, a, b, kind):
	# the target set for that period; a custom range sums the month targets inside it
	y, m = int(a[:4]), int(a[5:7])
	t = S.DB["saletasks"]
	if kind == "y":
		hit = [x for x in t if x["EmployeeId"] == eid and x["Year"] == y and not x["Quarter"] and not x["Month"]]
	elif kind == "q":
		hit = [x for x in t if x["EmployeeId"] == eid and x["Year"] == y and x["Quarter"] == (m - 1) // 3 + 1]
	else:
		hit = [x for x in t if x["EmployeeId"] == eid and x["Month"] and a[:7] <= "%04d-%02d" % (x["Year"], x["Month"]) <= b[:7]]
	return sum(float(x["Amount"]) for x in hit)

def pct(amount, task):
	return round(amount * 100 / task, 1) if task else 0

@route("/Common/SalePk/GetTaskCompletion")
def h_taskdone(req):
	u = S.me(req)
	y = int(req.get("year") or datetime.date.today().year)
	rows = []
	for name, kind, date in [(str(y), "y", "%d-01-01" % y)] + [("Q%d" % q, "q", "%d-%02d-01" % (y, q * 3 - 2)) for q in range(1, 5)] + \
			[("%d-%02d" % (y, m), "m", "%d-%02d-01" % (y, m)) for m in range(1, 13)]:
		a, b, _ = period(kind, date)
		amount = sum(float(r["Amount"]) for r in reports_in(a, b) if r["OperatorId"] == u["Id"])
		task = task_of(u["Id"], a, b, kind)
		rows.append({"Name": name, "Type": kind, "Task": task, "Amount": amount, "Percent": pct(amount, task)})
	return S.ok({"Year": y, "Rows": rows})

@route("/Common/SalePk/SaveReport")
def h_savereport(req):
	u = S.me(req)
	products = json.loads(req.get("Products") or "[]")
	if req.get("Type") == "particular":
		products = [p for p in products if float(p.get("Count") or 0) > 0]
		if not products:
			return S.fail("请选择产品并填写数量")
		if any(float(p.get("Price") or 0) < 0 for p in products):
			return S.fail("单价不能小于0")
		amount = sum(float(p["Count"]) * float(p.get("Price") or 0) for p in products)
	else:
		try:
			amount = float(req.get("Amount"))
		except ValueError:
			amount = 0
		if amount <= 0:
			return S.fail("请填写大于0的销售金额")
	op = S.emp(req.get("OperatorId") or u["Id"])
	inter = next((i for i in S.DB["interunits"] if i["Id"] == req.get("InterunitId")), None)
	r = {"Id": S.new_id(), "Type": req.get("Type") or "simple", "OperatorId": op["Id"], "Amount": round(amount, 2),
		"ReportDate": req.get("ReportDate") or datetime.date.today().isoformat(), "InterunitId": inter["Id"] if inter else "",
		"InterunitName": inter["Name"] if inter else req.get("InterunitName"), "Products": products, "Remark": req.get("Remark"),
		"CreatorId": u["Id"], "CreateTime": S.now_ms()}
	S.DB["salereports"].append(r)
	return S.ok(r["Id"])

RANKS = [("SaleAmount", "销售额排名"), ("CompletionRate", "任务完成率排名"), ("TotalStatisticInterunit", "客户销售额排名")]

def rank_rows(kind, a, b, pkind, u):
	rep = reports_in(a, b)
	if kind == "TotalStatisticInterunit":
		rows = [{"Id": i["Id"], "Name": i["Name"], "Value": sum(float(r["Amount"]) for r in rep if r["InterunitId"] == i["Id"])} for i in S.DB["interunits"]]
	else:
		rows = []
		for e in S.colleagues(u):
			amount = sum(float(r["Amount"]) for r in rep if r["OperatorId"] == e["Id"])
			value = pct(amount, task_of(e["Id"], a, b, pkind)) if kind == "CompletionRate" else amount
			rows.append({"Id": e["Id"], "Name": e["Name"], "Value": value, "Amount": amount})
	rows.sort(key=lambda r: -r["Value"])
	for i, r in enumerate(rows):
		# equal values share a rank
		r["Rank"] = rows[i - 1]["Rank"] if i and rows[i - 1]["Value"] == r["Value"] else i + 1
	return rows

@route("/Common/SalePk/GetRankList")
def h_ranks(req):
	u = S.me(req)
	a, b, kind = period("m")
	res = []
	for t, name in RANKS:
		top = rank_rows(t, a, b, kind, u)[:3]
		res.append({"Type": t, "Name": name, "Top": top})
	return S.ok(res)

@route("/Common/SalePk/GetRankDetail")
def h_rank(req):
	u = S.me(req)
	t = req.get("type")
	if t not in dict(RANKS):
		return S.fail("排名类型不存在")
	a, b, kind = period(req.get("dateType"), req.get("date"), req.get("start"), req.get("end"))
	return S.ok({"Type": t, "Start": a, "End": b, "Rows": rank_rows(t, a, b, kind, u)})

# ---------- sign-ups ----------
def signup_view(s, u):
	full = bool(s.get("Limit")) and len(s["Entries"]) >= int(s["Limit"])
	v = S.out(s)
	v.update(MemberCount=len(s["Entries"]), IsCreator=own(u, s), CanUpdate=own(u, s), CanDelete=own(u, s) or bool(u.get("IsSystemManager")),
		State="closed" if ended(s) else ("full" if full else "open"), IsSignedUp=any(e.get("EmployeeId") == u["Id"] for e in s["Entries"]))
	v.pop("Entries")
	return v

@route("/Common/SignUp/GetSignUpList")
def h_signups(req):
	u = S.me(req)
	# isMine: the user's own (the first tab); otherwise all of them (the "total" tab)
	mine = req.flag("isMine")
	rows = [signup_view(s, u) for s in S.DB["signups"] if own(u, s) or not mine]
	rows.sort(key=lambda s: -s.get("CreateTime", 0))
	return S.ok(S.page(req, S.keyword(req, rows, "Title", "Address")))

@route("/Common/SignUp/GetSignUpDetails")
def h_signupdetail(req):
	u = S.me(req)
	return S.ok(signup_view(S.find("signups", req.get("id")), u))

@route("/Common/SignUp/GetMemberList")
def h_members(req):
	S.me(req)
	rows = [dict(e, CreateDate=S.fmt(e["CreateTime"])) for e in S.find("signups", req.get("id"))["Entries"]]
	return S.ok(rows)

@route("/Common/SignUp/SaveSignUp")
def h_savesignup(req):
	u = S.me(req)
	if req.get("Id"):
		s = S.find("signups", req.get("Id"))
		if not own(u, s):
			return S.fail("没有权限")
	else:
		s = {"Id": S.new_id(), "CreatorId": u["Id"], "CreateTime": S.now_ms(), "ShareCount": 0, "Entries": []}
	start, end = req.get("StartTime"), req.get("EndTime")
	if start and end and end < start:
		return S.fail("截止时间不能早于开始时间")
	limit = int(req.get("Limit") or 0)
	if limit and limit < len(s["Entries"]):
		return S.fail("人数上限不能少于已报名人数")
	s.update(Title=body(req, "Title"), Content=req.get("Content"), Address=req.get("Address"), StartTime=start, EndTime=end,
		Limit=limit, Email=req.get("Email"), Pictures=urls(req.get("Pictures")))
	if s not in S.DB["signups"]:
		S.DB["signups"].append(s)
	return S.ok(s["Id"])

@route("/Common/SignUp/RemoveSignUp")
def h_removesignup(req):
	u = S.me(req)
	s = S.find("signups", req.get("id"))
	if not signup_view(s, u)["CanDelete"]:
		return S.fail("没有权限删除")
	return S.ok(S.remove("signups", s["Id"]))

@route("/common/signup/excutesignup")
def h_signup(req):
	u = S.me(req)
	s = S.find("signups", req.get("SignUpId"))
	name, tel = req.get("Name").strip(), req.get("Telphone").strip()
	if not name:
		return S.fail("请填写姓名")
	if not tel:
		return S.fail("请填写手机号码")
	state = signup_view(s, u)["State"]
	if state != "open":
		return S.fail("报名已截止" if state == "closed" else "报名人数已满")
	if any(e["Telphone"] == tel for e in s["Entries"]):
		return S.fail("该手机号码已报名")
	s["Entries"].append({"Id": S.new_id(), "Name": name, "Telphone": tel, "Remark": req.get("Remark"), "EmployeeId": u["Id"], "CreateTime": S.now_ms()})
	S.note(u, s.get("CreatorId"), "SignUp", s["Id"], "%s 报名了: %s" % (name, s["Title"]), 0, s["Title"], "SignUp")
	return S.ok("true")

# ---------- votes ----------
def vote_view(v, u):
	mine = next((b for b in v["Ballots"] if b["EmployeeId"] == u["Id"]), None)
	n = len(v["Ballots"])
	opts = []
	for o in v["Options"]:
		c = sum(o["Id"] in b["OptionIds"] for b in v["Ballots"])
		opts.append(dict(o, Count=c, Percent=pct(c, n)))
	r = S.out(v)
	r.update(Options=opts, VoterCount=n, HasVoted=bool(mine), MyOptionIds=mine["OptionIds"] if mine else [], IsEnd=ended(v),
		IsCreator=own(u, v), CanUpdate=own(u, v), CanDelete=own(u, v) or bool(u.get("IsSystemManager")))
	r.pop("Ballots")
	return r

@route("/Common/Vote/GetVoteList")
def h_votes(req):
	u = S.me(req)
	rows = [vote_view(v, u) for v in S.DB["votes"] if own(u, v) or not req.flag("isMine")]
	rows.sort(key=lambda v: -v.get("CreateTime", 0))
	return S.ok(S.page(req, S.keyword(req, rows, "Title")))

@route("/Common/Vote/GetVoteDetails")
def h_vote(req):
	return S.ok(vote_view(S.find("votes", req.get("id")), S.me(req)))

@route("/Common/Vote/SubmitVote")
def h_submitvote(req):
	u = S.me(req)
	v = S.find("votes", req.get("voteId"))
	chosen = ids(req.get("optionIds"))
	if ended(v):
		return S.fail("投票已结束")
	if any(b["EmployeeId"] == u["Id"] for b in v["Ballots"]):
		return S.fail("你已经投过票了")
	if not chosen:
		return S.fail("请选择投票项")
	if len(chosen) > 1 and not v.get("IsMulti"):
		return S.fail("只能选择一项")
	if not set(chosen) <= {o["Id"] for o in v["Options"]}:
		return S.fail("投票项不存在")
	v["Ballots"].append({"EmployeeId": u["Id"], "OptionIds": sorted(set(chosen)), "Time": S.now_ms()})
	return S.ok(vote_view(v, u))

@route("/Common/Vote/SaveVote")
def h_savevote(req):
	u = S.me(req)
	texts = [t.strip() for t in json.loads(req.get("Options") or "[]") if t.strip()]
	if len(set(texts)) < 2 or len(set(texts)) != len(texts):
		return S.fail("至少需要两个不重复的投票项")
	if req.get("Id"):
		v = S.find("votes", req.get("Id"))
		if not own(u, v):
			return S.fail("没有权限")
		if v["Ballots"] and texts != [o["Text"] for o in v["Options"]]:
			return S.fail("已有人投票，不能修改投票项")
	else:
		v = {"Id": S.new_id(), "CreatorId": u["Id"], "CreateTime": S.now_ms(), "Ballots": [], "Options": []}
	if not v["Ballots"]:
		v["Options"] = [{"Id": S.new_id(), "Text": t} for t in texts]
	v.update(Title=body(req, "Title"), Content=req.get("Content"), IsMulti=req.flag("IsMulti"), EndTime=req.get("EndTime"),
		Pictures=urls(req.get("Pictures")))
	if v not in S.DB["votes"]:
		S.DB["votes"].append(v)
	return S.ok(v["Id"])

@route("/Common/Vote/RemoveVote")
def h_removevote(req):
	u = S.me(req)
	v = S.find("votes", req.get("id"))
	if not vote_view(v, u)["CanDelete"]:
		return S.fail("没有权限删除")
	return S.ok(S.remove("votes", v["Id"]))

# ---------- exams and surveys ----------
# exams: {Id, Name, Summary, TimeLimit (minutes, 0 = none), EndTime, Questions: [{Id, Title, Type single|multi, Score, Options, Answer}]}
# surveys: {Id, Name, Summary, ShareKey, CanShare, IsAnonymous, CreatorId, Questions: [{Id, Title, Type single|multi|text, Required, Options}]}
# answer sheets: {ExamId|SurveyId, EmployeeId, Answers {questionId: [optionIds] | text}, UsedTime (s), IsSubmit, Score, SubmitTime}
KINDS = {"exam": ("exams", "examanswers", "ExamId", "examId"), "survey": ("surveys", "surveyanswers", "SurveyId", "suyId")}

def sheet(kind, rid, u, make=False):
	col, acol, key, _ = KINDS[kind]
	a = next((x for x in S.DB[acol] if x[key] == rid and x["EmployeeId"] == u["Id"]), None)
	if not a and make:
		a = {key: rid, "EmployeeId": u["Id"], "Answers": {}, "UsedTime": 0, "IsSubmit": False, "Score": 0}
		S.DB[acol].append(a)
	return a or {"Answers": {}, "UsedTime": 0, "IsSubmit": False, "Score": 0}

def answered(v):
	return bool(v.strip()) if isinstance(v, str) else bool(v)

def right(q, a):
	return sorted(a["Answers"].get(q["Id"]) or []) == sorted(q["Answer"])

def paper(kind, r, u, full):
	a = sheet(kind, r["Id"], u)
	qs = []
	for i, q in enumerate(r["Questions"]):
		x = {"Id": q["Id"], "Index": i, "Title": q["Title"], "Type": q["Type"], "Score": q.get("Score", 0), "Required": q.get("Required", False),
			"IsAnswered": answered(a["Answers"].get(q["Id"]))}
		if full:
			x.update(Options=q.get("Options", []), MyAnswer=a["Answers"].get(q["Id"], "" if q["Type"] == "text" else []))
		if kind == "exam" and a["IsSubmit"]:
			x.update(IsRight=right(q, a), Answer=q["Answer"])
		qs.append(x)
	v = {k: x for k, x in r.items() if k != "Questions"}
	v.update(Questions=qs, QuestionCount=len(qs), AnsweredCount=sum(q["IsAnswered"] for q in qs), IsSubmit=a["IsSubmit"], UsedTime=a["UsedTime"],
		IsEnd=ended(r), IsPast=a["IsSubmit"] or ended(r))
	if kind == "exam":
		v.update(Score=a["Score"], TotalScore=sum(q["Score"] for q in r["Questions"]))
	return v

def h_list(kind):
	def run(req):
		u = S.me(req)
		rows = [paper(kind, r, u, False) for r in S.DB[KINDS[kind][0]]]
		rows = [{k: x for k, x in r.items() if k != "Questions"} for r in rows if r["IsPast"] == req.flag("isPast")]
		return S.ok(S.page(req, S.keyword(req, rows, "Name")))
	return run

def h_detail(kind, full):
	def run(req):
		u = S.me(req)
		return S.ok(paper(kind, S.find(KINDS[kind][0], req.get(KINDS[kind][3])), u, full))
	return run

def h_answer(kind):
	# saves the answers so far; isSubmit (or an exam's used-up time limit) hands the sheet in
	def run(req):
		u = S.me(req)
		col, _, _, pid = KINDS[kind]
		r = S.find(col, req.get(pid))
		a = sheet(kind, r["Id"], u, True)
		if a["IsSubmit"]:
			return S.fail("已提交，不能再修改答案")
		if ended(r):
			return S.fail("已结束，不能再答题")
		qs = {q["Id"]: q for q in r["Questions"]}
		for qid, v in json.loads(req.get("answers") or "{}").items():
			q = qs.get(qid)
			if not q:
				return S.fail("题目不存在")
			if q["Type"] == "text":
				a["Answers"][qid] = str(v)
				continue
			v = [str(x) for x in (v if isinstance(v, list) else [v]) if str(x)]
			if len(v) > 1 and q["Type"] == "single":
				return S.fail("第%d题只能选一项" % (r["Questions"].index(q) + 1))
			if not set(v) <= {o["Id"] for o in q["Options"]}:
				return S.fail("选项不存在")
			a["Answers"][qid] = v
		a["UsedTime"] = max(a["UsedTime"], int(float(req.get("usedTime") or 0)))
		over = kind == "exam" and r.get("TimeLimit") and a["UsedTime"] >= r["TimeLimit"] * 60
		if req.flag("isSubmit") or over:
			if kind == "survey":
				miss = [i + 1 for i, q in enumerate(r["Questions"]) if q.get("Required") and not answered(a["Answers"].get(q["Id"]))]
				if miss:
					return S.fail("第%d题为必答题" % miss[0])
			else:
				a["Score"] = sum(q["Score"] for q in r["Questions"] if right(q, a))
			a.update(IsSubmit=True, SubmitTime=S.now_ms())
		return S.ok({"IsSubmit": a["IsSubmit"], "Score": a["Score"], "UsedTime": a["UsedTime"]})
	return run

for _k in KINDS:
	_n = _k.capitalize()
	route("/Common/%s/Get%sList" % (_n, _n))(h_list(_k))
	route("/Common/%s/Get%sDetails" % (_n, _n))(h_detail(_k, False))
	route("/Common/%s/GetQuestionList" % _n)(h_detail(_k, True))
	route("/Common/%s/SaveAnswer" % _n)(h_answer(_k))

def survey_for_result(req, u):
	s = S.find("surveys", req.get("suyId"))
	if not own(u, s) and not sheet("survey", s["Id"], u)["IsSubmit"]:
		raise S.Fail("提交问卷后才能查看结果")
	return s, [a for a in S.DB["surveyanswers"] if a["SurveyId"] == s["Id"] and a["IsSubmit"]]

@route("/Common/Survey/GetSurveyResult")
def h_surveyresult(req):
	u = S.me(req)
	s, sheets = survey_for_result(req, u)
	qs = []
	for q in s["Questions"]:
		got = [a["Answers"].get(q["Id"]) for a in sheets if answered(a["Answers"].get(q["Id"]))]
		opts = [dict(o, Count=sum(o["Id"] in g for g in got), Percent=pct(sum(o["Id"] in g for g in got), len(sheets))) for o in q.get("Options", [])]
		qs.append({"Id": q["Id"], "Title": q["Title"], "Type": q["Type"], "Options": opts, "AnswerCount": len(got)})
	return S.ok({"Id": s["Id"], "Name": s["Name"], "SubmitCount": len(sheets), "Questions": qs})

@route("/Common/Survey/GetResultDetails")
def h_surveyresultdetail(req):
	# who chose one option, or the text answers of a question
	u = S.me(req)
	s, sheets = survey_for_result(req, u)
	q = next((x for x in s["Questions"] if x["Id"] == req.get("questionId")), None)
	if not q:
		return S.fail("题目不存在")
	opt = req.get("optionId")
	rows = []
	for a in sheets:
		v = a["Answers"].get(q["Id"])
		if (q["Type"] == "text" and answered(v or "")) or (q["Type"] != "text" and opt in (v or [])):
			rows.append({"Name": "匿名" if s.get("IsAnonymous") else S.ename(a["EmployeeId"]), "Text": v if q["Type"] == "text" else "",
				"SubmitDate": S.fmt(a.get("SubmitTime"))})
	return S.ok({"Question": q["Title"], "Option": next((o["Text"] for o in q.get("Options", []) if o["Id"] == opt), ""), "Rows": rows})
