/* The question list of exam/questionlist.html and survey/questionlist.html; the page sets DETAILS first. */
var params = Bridge.params(), current = params.questionId || "", rows = [];
function show() {
	Bridge.list("list", rows, function (q) {
		var text = (q.Index + 1) + ". " + Bridge.esc(q.Title) + (q.IsAnswered ? " · answered" : "");
		return '<p><a href="#" onclick="phone.showQuestion(\'' + q.Id + '\', \'' + q.Index + '\');return false">' + (q.Id == current ? "<b>" + text + "</b>" : text) + "</a></p>";
	});
}
// the question being answered now
function filterchange(questionId) {
	current = questionId;
	load();
}
function load() {
	var q = {};
	q[DETAILS.key] = params[DETAILS.key];
	Bridge.post(DETAILS.url, q, function (v, e) {
		rows = v ? v.Questions : [];
		if (e) Bridge.list("list", null, null, e);
		else show();
	});
}
load();
