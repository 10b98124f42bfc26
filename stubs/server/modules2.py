# Part of the stand-in server (stubs/server): micro-sites (weizhan), work files and tags, the electronic business card (card pages, card holder, company card), books and birthdays.
import datetime
import html
import re


def register(srv):
	DB, route, ok, fail, Fail = srv.DB, srv.route, srv.ok, srv.fail, srv.Fail
	esc = html.escape

	def viewer(req):
		# the logged-in user, or None for a guest (micro-sites can be browsed without log-in)
		try:
			return srv.me(req)
		except Fail:
			return None

	def newest(items):
		return sorted(items, key=lambda r: r.get("CreateTime") or 0, reverse=True)

	# ---------- micro-sites ----------
	def site_row(s, u):
		info = next((i for i in DB["wzinfo"] if i["CorpId"] == s["CorpId"]), {})
		return {"CorpId": s["CorpId"], "SiteName": s["SiteName"], "Logo": s.get("Logo", ""), "Summary": info.get("Summary", ""),
			"isAttention": bool(u) and any(a["OperatorId"] == u["Id"] and a["CorpId"] == s["CorpId"] for a in DB["wzattentions"])}

	def wz_page(p):
		v = srv.out(p)
		v["ShareUrl"] = "http://%s.mainsite.example/w_mobile/pagedetails?id=%s" % (p["CorpId"], p["Id"])
		return v

	def flagged(corp, flag):
		return [c["Id"] for c in DB["wzcategories"] if c["CorpId"] == corp and c["Flag"] == flag]

	@route("/Common/WeiZhan/SearchSiteList")
	def h_wzsearch(req):
		u = viewer(req)
		rows = [site_row(s, u) for s in DB["wzsites"]]
		return ok(srv.page(req, srv.keyword(req, rows, "SiteName", "Summary")))

	@route("/Common/WeiZhan/GetHomeData")
	def h_wzhome(req):
		corp = req.get("corpId")
		s = site_row(srv.find("wzsites", corp, "CorpId"), viewer(req))
		news, reqs = flagged(corp, "CompanyNews"), flagged(corp, "Requirement")
		s.update(NewsCategoryId=news[0] if news else "",
			News=[wz_page(p) for p in newest(p for p in DB["wzpages"] if p["CategoryId"] in news)][:3],
			Requirements=[wz_page(p) for p in newest(p for p in DB["wzpages"] if p["CategoryId"] in reqs)][:3],
			Products=[p for p in DB["wzproducts"] if p["CorpId"] == corp][:3])
		return ok(s)

	@route("/Common/WeiZhan/GetPageList")
	def h_wzpages(req):
		# the articles of one category (news, requirements, custom), optionally of one tag
		rows = [p for p in DB["wzpages"] if p["CorpId"] == req.get("corpId") and p["CategoryId"] == req.get("cid")
			and (not req.get("tagId") or p["TagId"] == req.get("tagId"))]
		return ok([wz_page(p) for p in srv.page(req, newest(rows))])

	@route("/Common/WeiZhan/GetPageDetails")
	def h_wzpage(req):
		p = srv.find("wzpages", req.get("id"))
		v = wz_page(p)
		v["CategoryName"] = next((c["Name"] for c in DB["wzcategories"] if c["Id"] == p["CategoryId"]), "")
		return ok(v)

	@route("/Common/WeiZhan/GetProductList")
	def h_wzproducts(req):
		rows = [p for p in DB["wzproducts"] if p["CorpId"] == req.get("corpId") and (not req.get("cid") or p["CategoryId"] == req.get("cid"))
			and (not req.get("tagCateId") or p["TagCateId"] == req.get("tagCateId")) and (not req.get("tagId") or p["TagId"] == req.get("tagId"))]
		return ok(srv.page(req, rows))

	@route("/Common/WeiZhan/GetProductDetails")
	def h_wzproduct(req):
		p = dict(srv.find("wzproducts", req.get("id")))
		p["ShareUrl"] = "http://%s.mainsite.example/w_mobile/productdetails?id=%s" % (p["CorpId"], p["Id"])
		return ok(p)

	@route("/Common/WeiZhan/GetCompanyInfo")
	def h_wzinfo(req):
		# resume and contact tabs
		s = srv.find("wzsites", req.get("corpId"), "CorpId")
		info = dict(next((i for i in DB["wzinfo"] if i["CorpId"] == s["CorpId"]), {"CorpId": s["CorpId"]}))
		info["SiteName"] = s["SiteName"]
		return ok(info)

	@route("/Common/WeiZhan/GetMessageList")
	def h_wzmessages(req):
		rows = newest(m for m in DB["wzmessages"] if m["CorpId"] == req.get("corpId"))
		return ok([srv.out(m) for m in srv.page(req, rows)])

	@route("/Common/WeiZhan/SaveMessage")
	def h_wzsavemessage(req):
		u = viewer(req)
		srv.find("wzsites", req.get("corpId"), "CorpId")
		if not req.get("Content").strip():
			return fail("请填写留言内容")
		name = req.get("Name").strip() or (u["Name"] if u else "")
		if not name:
			return fail("请填写姓名")
		m = {"Id": srv.new_id(), "CorpId": req.get("corpId"), "Name": name, "Contact": req.get("Contact"), "Content": req.get("Content").strip(),
			"Reply": "", "CreateTime": srv.now_ms()}
		DB["wzmessages"].append(m)
		return ok(m["Id"])

	# ---------- work files ----------
	def wf_type(w):
		return int(w.get("Type") or 0)

	def wf_row(w, u):
		v = srv.workfile_view(w)
		# a document or other file without an upload previews as its shared page
		share = "http://appfront.mainsite.example/ShareWork/File?id=" + w["Id"] if wf_type(w) in (1, 3) else ""
		v.update(Type=wf_type(w), IsCreator=bool(u) and (w["CreatorId"] == u["Id"] or bool(u.get("IsSystemManager"))),
			Url=w.get("Url") or w.get("Cover") or share)
		v.setdefault("CreateDate", "")
		return v

	@route("/Common/WorkFile/GetHomeInfo")
	def h_wfhome(req):
		u = srv.me(req)
		counts = [sum(1 for w in DB["workfiles"] if wf_type(w) == t) for t in range(4)]
		return ok({"Name": u["Name"], "Duty": u.get("Duty", ""), "HeadPicture": u.get("HeadPicture", ""), "CompanyName": srv.company(srv.corp_of(u))["CompanyName"],
			"ArticleCount": counts[0], "DocumentCount": counts[1], "PictureCount": counts[2], "OtherCount": counts[3],
			"CardHolderCount": sum(1 for c in DB["cardholders"] if c["OperatorId"] == u["Id"]),
			"Recommends": [wf_row(w, u) for w in newest(w for w in DB["workfiles"] if w.get("IsRecommend"))]})

	@route("/Common/WorkFile/GetWorkFileList")
	def h_wflist(req):
		# one kind (type 0..3) or every kind of one tag
		u = srv.me(req)
		rows = [w for w in DB["workfiles"] if (req.get("type") == "" or wf_type(w) == int(req.get("type")))
			and (not req.get("tagId") or req.get("tagId") in w.get("TagIdList", []))]
		return ok([wf_row(w, u) for w in srv.page(req, srv.keyword(req, newest(rows), "Title", "Summary", "FileName"))])

	@route("/Common/WorkFile/GetWorkFileDetails")
	def h_wfdetails(req):
		return ok(wf_row(srv.find("workfiles", req.get("id")), srv.me(req)))

	@route("/Common/WorkFile/AddWorkFilePicture")
	def h_wfpicture(req):
		# a picture uploaded by the pictures page: "url" or "url|size|name"
		u = srv.me(req)
		bits = req.get("picture").split("|")
		if not bits[0]:
			return fail("请先上传图片")
		f = srv.files_of(req.get("picture"))[0]
		w = {"Id": srv.new_id(), "Type": 2, "Title": req.get("title") or f["FileName"], "Summary": "", "Content": "", "FileName": f["FileName"],
			"FileSize": f["FileSize"], "Url": bits[0], "CreatorId": u["Id"], "CreateTime": srv.now_ms(), "Cover": bits[0], "TagIdList": [],
			"IsRecommend": False, "AnnexList": [], "PictureList": []}
		DB["workfiles"].append(w)
		return ok(w["Id"])

	@route("/Common/WorkFile/SaveWorkFileInfo")
	def h_wfinfo(req):
		u = srv.me(req)
		w = srv.find("workfiles", req.get("id"))
		if not wf_row(w, u)["IsCreator"]:
			return fail("没有权限修改")
		if not req.get("Title").strip():
			return fail("标题不能为空")
		w.update(Title=req.get("Title").strip(), Summary=req.get("Summary"))
		return ok("true")

	@route("/Common/WorkFile/SaveTag")
	def h_wfsavetag(req):
		srv.me(req)
		name = req.get("name").strip()
		if not name:
			return fail("标签名称不能为空")
		if any(t["Name"] == name and t["Id"] != req.get("id") for t in DB["workfiletags"]):
			return fail("标签已存在")
		t = srv.find("workfiletags", req.get("id")) if req.get("id") not in ("", "null") else None
		if t is None:
			t = {"Id": srv.new_id()}
			DB["workfiletags"].append(t)
		t["Name"] = name
		return ok(t["Id"])

	# ---------- business card: card holder, company card, card pages ----------
	def card_of(isemp, cid):
		return srv.find("employees" if isemp else "contacts", cid)

	@route("/Common/WorkFile/GetCardHolderList")
	def h_cardholders(req):
		u = srv.me(req)
		rows = []
		for c in DB["cardholders"]:
			if c["OperatorId"] != u["Id"]:
				continue
			r = card_of(c["IsEmployee"], c["Id"])
			rows.append({"Id": r["Id"], "EmpId": r["Id"], "UserId": r["Id"] if c["IsEmployee"] else "", "IsEmployee": c["IsEmployee"],
				"Name": r["Name"], "Duty": r.get("Duty") or r.get("Post", ""), "MobileNo": r.get("MobileNo", ""), "CorpId": srv.CO["CorpId"],
				"CompanyName": srv.CO["CompanyName"] if c["IsEmployee"] else r.get("CoInterunitName", ""), "IsMine": c["IsEmployee"]})
		return ok(rows)

	@route("/Common/WorkFile/RemoveCardHolder")
	def h_removecards(req):
		u = srv.me(req)
		ids = [i for i in req.get("ids").split(",") if i]
		if not ids:
			return fail("请选择名片")
		DB["cardholders"] = [c for c in DB["cardholders"] if not (c["OperatorId"] == u["Id"] and c["Id"] in ids)]
		return ok("true")

	def corp_card():
		return next(c for c in DB["cardcorps"] if c["CorpId"] == srv.CO["CorpId"])

	def manager(req):
		u = srv.me(req)
		if not u.get("IsSystemManager"):
			raise Fail("只有管理员可以设置企业名片")
		return u

	@route("/Common/WorkFile/GetCompanyCardInfo")
	def h_corpcard(req):
		u = srv.me(req)
		return ok(dict(corp_card(), CanEdit=bool(u.get("IsSystemManager"))))

	@route("/Common/WorkFile/SetCompanyCardInfo")
	def h_setcorpcard(req):
		manager(req)
		c = corp_card()
		if "CompanyName" in req.params and not req.get("CompanyName").strip():
			return fail("公司名称不能为空")
		for k in ("CompanyName", "Address", "Phone", "Website", "Summary", "Logo"):
			if k in req.params:
				c[k] = req.get(k).split("|")[0] if k == "Logo" else req.get(k).strip()
		return ok("true")

	@route("/Common/WorkFile/AddCompanyCardPicture")
	def h_addcardpic(req):
		manager(req)
		url = req.get("picture").split("|")[0]
		if not url:
			return fail("请先上传图片")
		p = {"Id": srv.new_id(), "Url": url, "Title": req.get("title")}
		corp_card()["Pictures"].append(p)
		return ok(p)

	@route("/Common/WorkFile/SetCompanyCardPictureTitle", "/Common/WorkFile/RemoveCompanyCardPicture")
	def h_cardpic(req):
		manager(req)
		pics = corp_card()["Pictures"]
		p = next((x for x in pics if x["Id"] == req.get("id")), None)
		if not p:
			return fail("图片不存在或已被删除")
		if "Remove" in req.route:
			pics.remove(p)
		else:
			p["Title"] = req.get("title").strip()
		return ok("true")

	def page_html(title, body, script=""):
		return (200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body>%s<script>%s</script></body></html>"
			% (esc(title), body, script)).encode("utf-8"))

	def js(v):
		return esc(repr(str(v)), quote=True)

	@route("/card/home/index", "/card/home/index2")
	def h_cardpage(req):
		# the card page VcardActivity shows: by share key "corp_e|c_id_style", or by id and IsEmployee (style optional)
		m = re.fullmatch(r"(\d+)_([ec])_(\d+)_(\w*)", req.get("key"))
		isemp = m.group(2) == "e" if m else req.get("IsEmployee").lower() != "false"
		try:
			r = card_of(isemp, m.group(3) if m else req.get("id"))
		except Fail:
			return page_html("Card not found", "<h3>Card not found</h3>")
		style = (m.group(4) if m else req.get("style")) or r.get("CardStyle") or "1"
		corp = m.group(1) if m else srv.CO["CorpId"]
		phone, mail = r.get("MobileNo", ""), r.get("OfficeEmail", "")
		company = srv.CO["CompanyName"] if isemp else r.get("CoInterunitName", "")
		body = ("<div class='style%s'><h3>%s</h3><p>%s</p><p><a href='#' onclick='phone.showCompanyDetails(%s)'>%s</a></p>"
			"<p><a href='#' onclick='phone.callPhone(%s)'>%s</a></p><p><a href='#' onclick='phone.openMail(%s)'>%s</a></p><p>Template %s</p></div>") % (
			esc(style), esc(r["Name"]), esc(r.get("Duty") or r.get("Post", "")), js("http://%s/card/home/CompanyDetail?corpId=%s" % (req.headers.get("Host"), corp)),
			esc(company), js(phone), esc(phone), js(mail), esc(mail), esc(style))
		script = ("var card={key:%r,corpId:%r,id:%r,isEmployee:%r,style:%r};"
			"if(window.phone)phone.setHeadPicture(%r);"
			"function openChangeStylePage(){if(card.key)phone.openChangeStyleList2(card.key);"
			"else phone.openChangeStyleList(card.corpId,card.id,card.isEmployee,card.style);}") % (
			req.get("key"), corp, r["Id"], "true" if isemp else "false", style, r.get("HeadPicture") or r.get("HeadPictureOriginal") or "")
		return page_html(r["Name"], body, script)

	@route("/card/home/StyleList")
	def h_cardstyles(req):
		# template picker of VcardStyledActivity; its save button runs setStyleToCardPage()
		m = re.fullmatch(r"(\d+)_([ec])_(\d+)_(\w*)", req.get("key"))
		cur = (m.group(4) if m else req.get("style")) or "1"
		body = "<h3>Card templates</h3>" + "".join("<p><label><input type='radio' name='style' value='%s'%s> Template %s</label></p>"
			% (s, " checked" if s == cur else "", s) for s in ("1", "2", "3"))
		script = ("var key=%r,corpId=%r,id=%r,isEmployee=%r;"
			"function setStyleToCardPage(){var s=document.querySelector('input[name=style]:checked').value;"
			"if(key){var k=key.split('_');k[3]=s;if(k[1]=='e')phone.setCardStyleToConfigValue(k[0],k[2],s);phone.setCardStyle(k.join('_'));}"
			"else{if(isEmployee=='true')phone.setCardStyleToConfigValue(corpId,id,s);phone.setCardStyle2(id,isEmployee,s);}}") % (
			req.get("key"), req.get("corpId"), req.get("id"), req.get("IsEmployee").lower())
		return page_html("Card templates", body, script)

	@route("/card/home/CompanyDetail")
	def h_corpdetail(req):
		c = next((x for x in DB["cardcorps"] if x["CorpId"] == req.get("corpId")), None)
		if not c:
			return page_html("Company not found", "<h3>Company not found</h3>")
		pics = "".join("<p>%s</p>" % esc(p["Title"]) for p in c["Pictures"])
		return page_html(c["CompanyName"], "<h3>%s</h3><p>%s</p><p>%s</p><p>%s</p><p>%s</p>%s" % (esc(c["CompanyName"]), esc(c["Summary"]),
			esc(c["Address"]), esc(c["Phone"]), esc(c["Website"]), pics))

	# ---------- books ----------
	def chapters(book_id):
		# reading order: directories in seed order, the chapters of each in seed order
		dirs = [d["Id"] for d in DB["bookdirs"] if d["BookId"] == book_id]
		rows = [c for c in DB["bookchapters"] if c["BookId"] == book_id]
		return sorted(rows, key=lambda c: dirs.index(c["DirId"]) if c["DirId"] in dirs else -1)

	def chapter_row(c):
		return {k: c[k] for k in ("Id", "BookId", "DirId", "Name", "Summary")}

	@route("/Common/Book/GetBookList")
	def h_books(req):
		srv.me(req)
		rows = [dict(srv.out(b), ChapterCount=len(chapters(b["Id"]))) for b in newest(DB["books"])]
		return ok(srv.page(req, srv.keyword(req, rows, "Name", "Summary")))

	@route("/Common/Book/GetBookDetails")
	def h_book(req):
		srv.me(req)
		b = srv.out(srv.find("books", req.get("id")))
		cs = chapters(b["Id"])
		b.update(Dirs=[d for d in DB["bookdirs"] if d["BookId"] == b["Id"] and not d["ParentId"]], FirstChapterId=cs[0]["Id"] if cs else "",
			Chapters=[chapter_row(c) for c in cs if not c["DirId"]])
		return ok(b)

	@route("/Common/Book/GetDirectory")
	def h_bookdir(req):
		# one directory (dirId; else the directory of chapterId; else the book's top level) with its sub-directories and chapters
		srv.me(req)
		dir_id = req.get("dirId")
		if not dir_id and req.get("chapterId"):
			dir_id = srv.find("bookchapters", req.get("chapterId"))["DirId"]
		d = srv.find("bookdirs", dir_id) if dir_id else None
		book = srv.find("books", d["BookId"] if d else req.get("bookId"))
		return ok({"BookId": book["Id"], "BookName": book["Name"], "Dir": d,
			"Dirs": [x for x in DB["bookdirs"] if x["BookId"] == book["Id"] and x["ParentId"] == (dir_id or "")],
			"Chapters": [chapter_row(c) for c in chapters(book["Id"]) if c["DirId"] == (dir_id or "")]})

	@route("/Common/Book/GetArticleDetails")
	def h_chapter(req):
		srv.me(req)
		c = srv.find("bookchapters", req.get("id"))
		cs = chapters(c["BookId"])
		i = cs.index(c)
		return ok(dict(c, PrevId=cs[i - 1]["Id"] if i > 0 else "", NextId=cs[i + 1]["Id"] if i + 1 < len(cs) else ""))

	@route("/Common/Book/AddBook")
	def h_addbook(req):
		u = srv.me(req)
		if not req.get("Name").strip():
			return fail("书名不能为空")
		b = {"Id": srv.new_id(), "Name": req.get("Name").strip(), "Summary": req.get("Summary").strip(), "Cover": "", "CreatorId": u["Id"],
			"CreateTime": srv.now_ms()}
		DB["books"].append(b)
		return ok(b["Id"])

	@route("/book")
	def h_bookpage(req):
		# the shared link of a book cover
		b = next((x for x in DB["books"] if x["Id"] == req.get("id")), None)
		return page_html(b["Name"], "<h3>%s</h3><p>%s</p>" % (esc(b["Name"]), esc(b["Summary"]))) if b else page_html("Book not found", "")

	# ---------- birthdays ----------
	GROUPS = (("today", "Today", 0), ("week", "Within a week", 6), ("month", "Within a month", 30), ("all", "All birthdays", 366))

	def birthdays(days):
		today = datetime.date.today()
		rows = []
		for kind, col in (("Employee", "employees"), ("Contact", "contacts")):
			for r in DB[col]:
				b = r.get("BirthDay") or r.get("Birthday") or ""
				if isinstance(b, int) or b.isdigit():  # epoch milliseconds (my centre keeps them as text)
					b = srv.fmt(b, "%Y-%m-%d")
				m = re.fullmatch(r"\d{4}-(\d\d)-(\d\d)", b)
				if not m:
					continue
				for year in (today.year, today.year + 1):
					try:
						nxt = datetime.date(year, int(m.group(1)), int(m.group(2)))
					except ValueError:  # 29 February outside a leap year
						nxt = datetime.date(year, 2, 28)
					if nxt >= today:
						break
				left = (nxt - today).days
				if left > days:
					continue
				dept = next((d for d in DB["departments"] if d["Id"] == r.get("DepartmentId")), {})
				rows.append({"Id": r["Id"], "Kind": kind, "Name": r["Name"], "BirthDay": m.group(0), "Date": nxt.isoformat(), "DaysLeft": left,
					"DepartmentId": dept.get("Id", ""), "DepartmentName": dept.get("Name", ""), "CompanyName": r.get("CoInterunitName", ""),
					"Duty": r.get("Duty") or r.get("Post", ""), "HeadPicture": r.get("HeadPicture") or r.get("HeadPictureOriginal") or ""})
		return sorted(rows, key=lambda x: x["DaysLeft"])

	@route("/Common/BirthdayPlan/GetBirthdayCount")
	def h_bdgroups(req):
		srv.me(req)
		return ok([{"Type": t, "Title": title, "Count": len(birthdays(days))} for t, title, days in GROUPS])

	@route("/Common/BirthdayPlan/GetBirthdayList")
	def h_bdlist(req):
		srv.me(req)
		g = next((g for g in GROUPS if g[0] == req.get("type")), None)
		if not g:
			return fail("类型错误")
		return ok(birthdays(g[2]))
