/* Work flow pages (list, details, operation of every type); each page calls Flow.<page>(type), type "" for all. */
var Flow = {
	type: "",
	p: {},
	TYPES: { activity: "Activity", fee: "Fee", leave: "Leave", businesstrip: "BusinessTrip" },
	$: function (id) {
		return document.getElementById(id);
	},
	b64: function (s) {
		try {
			return decodeURIComponent(escape(atob(s || "")));
		} catch (e) {
			return s;
		}
	},
	line: function (label, value) {
		return value ? "<p><b>" + Bridge.esc(label) + ":</b> " + Bridge.esc(value) + "</p>" : "";
	},
	fail: function (error) {
		phone.dialog(error.message);
	},

	/* ---- list (and search with search=true) ---- */
	tab: "MyCreate",
	filter: {},
	key: "",
	pageIndex: 1,
	list: function (type) {
		Flow.type = type;
		Flow.p = Bridge.params();
		if (Flow.p.search == "true") {
			Flow.tab = "All";
			Flow.key = phone.getSearchKey() || "";
			if (!Flow.key) return;
		}
		Flow.load(true);
	},
	load: function (first) {
		Flow.pageIndex = first ? 1 : Flow.pageIndex + 1;
		Bridge.post("Common/WorkFlow/GetBillList", { coObjectType: Flow.type, tab: Flow.tab, filter: JSON.stringify(Flow.filter),
			keyword: Flow.key, pageIndex: Flow.pageIndex, pageSize: 15 }, function (items, error) {
			var more = Flow.$("more");
			if (first) Bridge.list("list", items, Flow.row, error);
			else if (items) Flow.$("list").innerHTML += items.map(Flow.row).join("");
			more.style.display = items && items.length == 15 ? "" : "none";
		});
	},
	row: function (f) {
		return "<p onclick=\"phone.stepToDetail('" + f.Id + "','" + f.SysMsgType + "')\"><b>" + Bridge.esc(f.Title) + "</b>"
			+ (f.IsDraft ? " [Draft]" : " [" + f.StateName + "]") + "<br>" + Bridge.esc(f.CreatorName) + " " + Bridge.esc(f.CreateDate) + "</p>";
	},

	/* ---- details ---- */
	bill: null,
	details: function (type) {
		Flow.type = type;
		Flow.p = Bridge.params();
		Bridge.post("Common/WorkFlow/GetBillDetails", { id: Flow.p.id }, function (f, error) {
			if (error) return Bridge.list("detail", null, null, error);
			Flow.bill = f;
			var h = "<h3>" + Bridge.esc(f.Title) + "</h3>"
				+ "<p><a href=\"javascript:phone.stepToFrend('" + f.CreatorId + "')\">" + Bridge.esc(f.CreatorName) + "</a> " + Bridge.esc(f.CreateDate) + "</p>"
				+ Flow.line("State", f.IsDraft ? "Draft" : f.StateName) + Flow.line("Amount", f.Amount) + Flow.line("Leave type", f.LeaveTypeName)
				+ Flow.line("From", f.StartTime) + Flow.line("To", f.EndTime) + Flow.line("Destination", f.Address) + Flow.line("Content", f.Content)
				+ Flow.line("Approvers", f.Checkers) + Flow.line("Receivers", f.Receivers);
			(f.CustomerList || []).forEach(function (c) {
				h += "<p><a href=\"javascript:phone.openCustomerDetails('" + c.id + "','" + c.type + "')\">" + Bridge.esc(Flow.b64(c.name)) + "</a></p>";
			});
			(f.Related || []).forEach(function (r) {
				h += "<p><a href=\"javascript:phone.stepToDetail('" + r.Id + "','" + r.CoObjectType.toLowerCase() + "')\">" + Bridge.esc(r.Title) + "</a></p>";
			});
			(f.Pictures || []).forEach(function (p) {
				h += "<img src=\"" + Bridge.esc(p.WebFilePath) + "\" width=\"80\">";
			});
			(f.Checks || []).forEach(function (c) {
				h += "<p>" + Bridge.esc(c.CheckerName) + ": " + c.State + " " + Bridge.esc(c.Reason) + " " + c.Time + "</p>";
			});
			(f.Postils || []).forEach(function (c) {
				h += "<p>" + Bridge.esc(c.CreatorName) + " (postil): " + Bridge.esc(c.Content) + " " + c.Time + "</p>";
			});
			h += "<p>" + (f.CanCheck ? "<button onclick=\"Flow.check()\">Approve or reject</button> " : "")
				+ "<button onclick=\"phone.openPostil('" + f.Id + "','" + f.CoObjectType + "','Flow.postil')\">Postil</button> "
				+ "<button onclick=\"phone.showBillStateDetails('" + f.Id + "','" + f.CoObjectType + "')\">Approval state</button></p>";
			Flow.$("detail").innerHTML = h;
			phone.setRightTopMenu(JSON.stringify([{ name: "Edit", cb: "Flow.edit()", show: f.CanEdit + "" },
				{ name: "Delete", cb: "Flow.remove()", show: f.CanEdit + "" }]));
		});
	},
	check: function () {
		var f = Flow.bill;
		phone.openCheck(f.CoObjectType, f.Id, f.CreatorId, f.Title, f.SessionId);
	},
	postil: function (textB64, coId, coType) {
		Bridge.post("Common/WorkFlow/AddPostil", { id: coId, content: Flow.b64(textB64) }, function (v, error) {
			if (error) Flow.fail(error);
			else Flow.details(Flow.type);
		});
	},
	edit: function () {
		phone.showOperation(Flow.bill.Id, Flow.bill.CoObjectType);
	},
	remove: function () {
		Bridge.post("Common/WorkFlow/RemoveBill", { id: Flow.bill.Id }, function (v, error) {
			if (error) Flow.fail(error);
			else phone.closeDetail(true);
		});
	},

	/* ---- operation (add or edit) ---- */
	form: { Customers: [], Related: [], Picture: [], AnnexList: [] },
	leaveTypes: [],
	operation: function (type) {
		Flow.type = type;
		Flow.p = Bridge.params();
		var t = type, f = Flow.$("form"), h = Flow.field("Title", "Title") + (t == "Fee" ? Flow.field("Amount", "Amount") : "");
		if (t == "Leave") h += "<p>Leave type: <a id=\"LeaveTypeName\" href=\"javascript:Flow.leaveType()\">choose</a></p>";
		if (t == "Leave" || t == "BusinessTrip") h += Flow.pick("StartTime", "From") + Flow.pick("EndTime", "To");
		if (t == "BusinessTrip") h += Flow.field("Address", "Destination");
		h += "<p>Content:<br><textarea id=\"Content\" rows=\"4\" cols=\"30\"></textarea></p>"
			+ "<p id=\"people\">Approvers: <span id=\"Checkers\"></span> <button onclick=\"phone.selectEmpAndGroup('Flow.setPeople','check','true')\">Choose</button><br>"
			+ "Receivers: <span id=\"Receivers\"></span> <button onclick=\"phone.selectEmpAndGroup('Flow.setPeople','receive','true')\">Choose</button></p>"
			+ "<p><span id=\"links\"></span><br>" + (t == "Activity" ? "<button onclick=\"phone.addCustomer('')\">Customers</button> " : "")
			+ (t == "Fee" ? "<button onclick=\"phone.addBusinessTrip('')\">Business trips</button> " : "")
			+ (t == "BusinessTrip" ? "<button onclick=\"phone.addFee('')\">Fees</button> " : "")
			+ "<button onclick=\"phone.updateImage('','Flow.addPicture','','','0')\">Picture</button> "
			+ "<button onclick=\"phone.addAnnex('','Flow.addAnnex','','','0')\">Attachment</button></p>";
		f.innerHTML = h;
		if (Flow.p.interunitId) Flow.form.Customers.push({ type: "interunit", id: Flow.p.interunitId, name: btoa(unescape(encodeURIComponent(Flow.p.interunitName || ""))) });
		if (Flow.p.contactId) Flow.form.Customers.push({ type: "contact", id: Flow.p.contactId, name: btoa(unescape(encodeURIComponent(Flow.p.contactName || ""))) });
		Flow.links();
		if (t == "Leave") Bridge.post("Common/WorkFlow/GetLeaveTypeList", {}, function (v) {
			Flow.leaveTypes = v || [];
			Flow.showLeaveType();
		});
		if (Flow.p.id) Bridge.post("Common/WorkFlow/GetBillDetails", { id: Flow.p.id }, function (b, error) {
			if (error) return Flow.fail(error);
			Flow.bill = b;
			["Title", "Amount", "StartTime", "EndTime", "Address", "Content", "Checkers", "Receivers"].forEach(function (k) {
				var el = Flow.$(k);
				if (el) el[el.tagName == "SPAN" ? "textContent" : "value"] = b[k] || "";
			});
			Flow.form.LeaveTypeId = b.LeaveTypeId;
			if (Flow.$("LeaveTypeName")) Flow.showLeaveType();
			Flow.form.Customers = b.CustomerList || [];
			Flow.form.Related = b.Related || [];
			Flow.links();
		});
		phone.setRightTopMenu(JSON.stringify([{ name: "Submit", cb: "Flow.save(false)", show: "true" }, { name: "Save as draft", cb: "Flow.save(true)", show: "true" }]));
	},
	field: function (id, label) {
		return "<p>" + label + ": <input id=\"" + id + "\"></p>";
	},
	pick: function (id, label) {
		return "<p>" + label + ": <input id=\"" + id + "\" readonly onclick=\"phone.openDatePicker('dateTime','" + id + "',this.value,'Flow.setDate')\"></p>";
	},
	setDate: function (id, value) {
		Flow.$(id).value = value;
	},
	showLeaveType: function () {
		Flow.setLeaveType(Flow.leaveTypes.map(function (x) { return x.Id; }).indexOf(Flow.form.LeaveTypeId));
	},
	leaveType: function () {
		var i = Flow.leaveTypes.map(function (x) { return x.Id; }).indexOf(Flow.form.LeaveTypeId);
		phone.openTagDialog(String(Math.max(i, 0)), Flow.leaveTypes.map(function (x) { return x.Name; }), "Flow.setLeaveType", "Leave type");
	},
	setLeaveType: function (index) {
		var t = Flow.leaveTypes[+index];
		if (!t) return;
		Flow.form.LeaveTypeId = t.Id;
		Flow.$("LeaveTypeName").textContent = t.Name;
	},
	/** Picker result: a template {Checkers, Receivers} or a list of names for the approvers ("check") or receivers. */
	setPeople: function (params, id, isTemplate) {
		var v = JSON.parse(params || "null");
		if (!v) return;
		if (isTemplate == "true") {
			Flow.$("Checkers").textContent = v.Checkers || "";
			Flow.$("Receivers").textContent = v.Receivers || "";
		} else {
			Flow.$(id == "check" ? "Checkers" : "Receivers").textContent = v.map(function (n) { return "@" + n; }).join(" ");
		}
	},
	links: function () {
		Flow.$("links").textContent = Flow.form.Customers.map(function (c) { return Flow.b64(c.name); })
			.concat(Flow.form.Related.map(function (r) { return r.Title; })).concat(Flow.form.Picture.concat(Flow.form.AnnexList).map(function () { return "[file]"; })).join(", ");
	},
	addPicture: function (value) {
		Flow.form.Picture.push(value);
		Flow.links();
	},
	addAnnex: function (url, path, size, name) {
		Flow.form.AnnexList.push(url + "|" + size + "|" + name);
		Flow.links();
	},
	save: function (draft) {
		var d = { coObjectType: Flow.type, Id: Flow.p.id || "", IsDraft: draft, LeaveTypeId: Flow.form.LeaveTypeId || "",
			Customers: JSON.stringify(Flow.form.Customers), Related: JSON.stringify(Flow.form.Related.map(function (r) { return { Id: r.Id }; })),
			Picture: Flow.form.Picture.join(","), AnnexList: Flow.form.AnnexList.join(",") };
		["Title", "Amount", "StartTime", "EndTime", "Address", "Content", "Checkers", "Receivers"].forEach(function (k) {
			var el = Flow.$(k);
			if (el) d[k] = el.tagName == "SPAN" ? el.textContent : el.value;
		});
		Bridge.post("Common/WorkFlow/SaveBill", d, function (v, error) {
			if (error) Flow.fail(error);
			else phone.closeWindow(true);
		});
	}
};

/* The page functions the list screens call through runJs */
function getMyCreate() { Flow.tab = "MyCreate"; Flow.load(true); }
function getNeedChecking() { Flow.tab = "NeedChecking"; Flow.load(true); }
function getNeedReceive() { Flow.tab = "NeedReceive"; Flow.load(true); }
function getAll() { Flow.tab = "All"; Flow.load(true); }
function filterchange(json) { Flow.filter = json ? JSON.parse(json) : {}; Flow.load(true); }
function reloadData() { if (Flow.key || Flow.p.search != "true") Flow.load(true); }
function search(key) { Flow.key = key || ""; Flow.load(true); }

/* The detail screen's approval dialog: state is "Pass" or "Reject", the reason and title come base64 encoded */
function approval(billType, billId, creatorId, state, reasonB64, titleB64, sessionId) {
	Bridge.post("Common/WorkFlow/Approval", { billType: billType, billId: billId, state: state, reason: Flow.b64(reasonB64), sessionId: sessionId }, function (v, error) {
		if (error) Flow.fail(error);
		else phone.closeDetail(true);
	});
}

/* Picker results on the operation page */
var CoObjectType = {
	selectCustomerCallback: function (params) {
		Flow.form.Customers = JSON.parse(params || "[]");
		Flow.links();
	}
};
var CoFee = {
	selectFeeCallback: function (params) {
		Flow.form.Related = JSON.parse(params || "[]");
		Flow.links();
	}
};
var CoBusinessTrip = { selectBusinessTripCallback: CoFee.selectFeeCallback };
