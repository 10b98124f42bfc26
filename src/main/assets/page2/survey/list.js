/* The survey list of waitsurvey.html and surveypast.html; the page sets PAST first. */
var rows = [], pageIndex = 1, SIZE = 20;
// the screen takes the name base64 encoded
function pick(i) {
	phone.showDetail(rows[i].Id, btoa(unescape(encodeURIComponent(rows[i].Name))));
}
function load(index) {
	Bridge.post("Common/Survey/GetSurveyList", { isPast: PAST, pageIndex: index, pageSize: SIZE }, function (v, e) {
		pageIndex = index;
		rows = index == 1 ? (v || []) : rows.concat(v || []);
		document.getElementById("more").style.display = v && v.length == SIZE ? "" : "none";
		Bridge.list("list", rows, function (x, i) {
			return '<p><a href="#" onclick="pick(' + i + ');return false"><b>' + Bridge.esc(x.Name) + '</b></a><br>' + x.QuestionCount + ' questions' +
				(x.EndTime ? ', until ' + Bridge.esc(x.EndTime) : '') + '<br>' + (x.IsSubmit ? 'Submitted' : x.IsEnd ? 'Ended' : x.AnsweredCount + ' answered') + '</p>';
		}, e);
	});
}
function reloadData() {
	load(1);
}
load(1);
