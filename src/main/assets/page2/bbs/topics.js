/* The topic lists of importantnews.html and recommendation.html; the page sets TOPICS (the list's endpoint) first. */
function load() {
	Bridge.post(TOPICS, { pageIndex: 1, pageSize: 50 }, function (v, error) {
		Bridge.list("list", v, function (t) {
			return "<div onclick=\"phone.stepToDetail('" + t.Id + "')\"><b>" + Bridge.esc(t.Title) + "</b><br>" + Bridge.esc(t.Summary)
				+ "<br><small>" + Bridge.esc(t.CreatorName) + " " + Bridge.esc(t.CreateDateString) + "</small></div><hr>";
		}, error);
	});
}
