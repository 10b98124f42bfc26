/* The four work-file detail pages: the page sets TYPE (0 article, 1 document, 2 picture, 3 other) before loading this. */
var file = null;

/** The detail screen's bottom bar. */
var WorkFileDetails = {
	editWorkFile: function () {
		if (file) phone.showWorkFileOperation(file.Id, file.Title);
	},
	removeWorkFile: function () {
		if (!file || !confirm("Delete \"" + file.Title + "\"?")) return;
		Bridge.post("Common/WorkFile/RemoveWorkFile", { id: file.Id }, function (v, e) {
			if (e) {
				phone.dialog(e.message);
				return;
			}
			phone.toast("Deleted");
			phone.closeWindow(true);
		});
	},
	preViewWorkFile: function () {
		if (!file || !file.Url) phone.toast("The file is not available");
		else if (TYPE == 2) phone.downLoad(file.Id, file.FileName, file.Url, String(file.FileSize));
		else phone.openUrl(file.Url);
	},
	shareWorkFile: function () {
		// the screen decodes the id from base64
		if (file) phone.shareWorkFile(btoa(file.Id), file.Title);
	}
};

Bridge.post("Common/WorkFile/GetWorkFileDetails", { id: Bridge.params().id }, function (v, e) {
	if (e) {
		document.getElementById("content").textContent = e.message;
		return;
	}
	file = v;
	phone.setName(v.Title);
	phone.showBottomMenu(v.IsCreator ? "true" : "false");
	document.getElementById("title").textContent = v.Title;
	document.getElementById("info").textContent = v.CreatorName + "  " + v.CreateDate
		+ (TYPE == 0 ? "" : "  " + v.FileName + " (" + Math.ceil(v.FileSize / 1024) + " KB)");
	document.getElementById("summary").textContent = v.Summary;
	document.getElementById("content").textContent = TYPE == 0 ? v.Content : "";
	document.getElementById("tags").textContent = v.TagInfoList.map(function (t) { return t.Name; }).join(", ");
	if (TYPE == 2 && v.Url) document.getElementById("content").innerHTML = '<img style="max-width:100%" src="' + Bridge.esc(v.Url) + '">';
});
