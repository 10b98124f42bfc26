/* Schedule list pages (mycreate, timeshaftlist, copytome, othersschedule): Plan.init(queryModel) loads the day's items. */
var STATUS = ["Processing", "Completed", "Canceled"];
var Plan = {
	p: {},
	model: "MyCreate",
	timeline: false,
	daily: null,
	$: function (id) {
		return document.getElementById(id);
	},
	init: function (model, timeline) {
		Plan.p = Bridge.params();
		Plan.model = Plan.p.queryModel || model;
		Plan.timeline = timeline;
		Plan.load();
	},
	load: function () {
		var p = Plan.p;
		Bridge.post("Common/Plan/GetScheduleList", { queryModel: Plan.model, date: p.date || "", empId: p.empId || "", status: p.status || "", type: p.type || "" }, function (v, error) {
			Plan.p.date = v ? v.Date : p.date;
			Bridge.list("list", v && v.List, Plan.timeline ? Plan.tick : Plan.row, error);
			if (!v) return;
			var withPlace = v.List.some(function (s) { return s.Latitude; });
			if (phone.showMapBtn) phone.showMapBtn(withPlace + "");
			if (Plan.model != "CopyToMe") Plan.showDaily(v.DailySummary);
		});
	},
	row: function (s) {
		var mine = Plan.model == "MyCreate";
		return "<p><a href=\"javascript:phone.stepToDetail('" + s.Id + "','schedule')\"><b>[" + s.TypeName + "]</b> " + Bridge.esc(s.Content) + "</a><br>"
			+ (s.Start ? Bridge.esc(s.Start) + (s.End ? " - " + Bridge.esc(s.End.slice(11)) : "") + " " : "")
			+ (Plan.model != "MyCreate" ? Bridge.esc(s.CreatorName) + " " : "")
			+ (s.LocationName ? "<a href=\"javascript:phone.openMap('" + Bridge.esc(s.LocationName) + "','" + s.Longitude + "','" + s.Latitude + "')\">" + Bridge.esc(s.LocationName) + "</a> " : "")
			+ (s.Status >= 0 ? (mine ? "<a href=\"javascript:phone.ChangeScheduleState('" + s.Id + "','Plan.setState')\">" + STATUS[s.Status] + "</a>" : STATUS[s.Status]) : "")
			+ (mine && !s.IsReport ? " <a href=\"javascript:phone.editSchedule('" + s.Id + "')\">Edit</a>" : "") + "</p>";
	},
	tick: function (s) {
		return "<p><b>" + Bridge.esc(s.ShortCreateDate) + "</b> | " + Plan.row(s).slice(3);
	},
	showDaily: function (d) {
		var el = Plan.$("daily"), mine = Plan.model == "MyCreate", has = !!d;
		Plan.daily = d;
		if (!el) return;
		el.innerHTML = "<h4>Daily summary</h4>" + (has ? "<p>" + Bridge.esc(d.Content) + "</p>" : "<p>None yet.</p>")
			+ (mine ? "<button onclick=\"phone.WriteDailySummary(Plan.p.date," + has + ")\">" + (has ? "Edit" : "Write") + " daily summary</button>" : "");
		if (mine && phone.setDailySummaryStatus) phone.setDailySummaryStatus(has + "");
	},
	setState: function (id, status) {
		Bridge.post("Common/Plan/ChangeScheduleState", { scheduleId: id, status: status }, function (v, error) {
			if (error) phone.dialog(error.message);
			else Plan.load();
		});
	}
};

/* The functions the screens call through runJs */
function changeDate(date) { Plan.p.date = date; Plan.load(); }
function filterchange(status, type) { Plan.p.status = status || ""; Plan.p.type = type || ""; Plan.load(); }
function reloadData() { Plan.load(); }
function updateDailySummary() { Plan.load(); }
