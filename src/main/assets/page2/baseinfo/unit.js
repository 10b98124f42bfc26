/* A department's or group's notice and its members (dept.html, group.html; the page sets UNIT first); a member opens his page. */
function reloadData() {
	var q = {};
	q[UNIT.key] = Bridge.params().id;
	Bridge.post(UNIT.url, q, function (g, error) {
		if (error) return Bridge.list("info", null, null, error);
		document.getElementById("info").innerHTML = "<h3>" + Bridge.esc(g.FullName || g.Name) + "</h3><p>" +
			Bridge.esc(g.Notice || g.Remark || "") + "</p>" + (g.LeaderName ? "<p>Leader: " + Bridge.esc(g.LeaderName) + "</p>" : "") +
			"<p>" + g.MemberCount + " members</p>";
	});
	Bridge.post("Common/BaseInfo/GetMemberList", q, function (list, error) {
		Bridge.list("list", list, function (e) {
			return "<p><a href='javascript:void(0)' onclick=\"phone.stepToFrend('" + e.Id + "')\">" + Bridge.esc(e.Name) + "</a> " +
				Bridge.esc(e.Duty || "") + "</p>";
		}, error);
	});
}
reloadData();
