/* The four work-file lists (article, document, picture, other): the page sets TYPE (0..3) before loading this. */
var pageIndex = 1, rows = [];

/** Called by the screen after an add, edit or removal. */
function reloadData() {
	pageIndex = 1;
	rows = [];
	load();
}

function load() {
	Bridge.post("Common/WorkFile/GetWorkFileList", { type: TYPE, pageIndex: pageIndex, pageSize: 15 }, function (v, e) {
		if (v) {
			rows = rows.concat(v);
			pageIndex++;
		}
		Bridge.list("list", rows, function (w, i) {
			var open = TYPE == 2 ? "showPicture(" + i + ")" : "phone.showWorkFileDetails('" + TYPE + "','" + w.Id + "')";
			return '<p><a href="#" onclick="' + open + ';return false">' + Bridge.esc(w.Title) + '</a>' + (w.IsRecommend ? ' (recommended)' : '')
				+ '<br>' + Bridge.esc(TYPE == 0 ? w.Summary : w.FileName) + ' <small>' + Bridge.esc(w.CreatorName + " " + w.CreateDate) + '</small></p>';
		}, e);
		document.getElementById("more").style.display = v && v.length == 15 ? "" : "none";
	});
}

/** Pictures open in the image pager, which can recommend, edit and remove them. */
function showPicture(i) {
	phone.showWorkFileForPicture(JSON.stringify(rows.map(function (w) {
		return { src: w.Url, remark: w.Summary, id: w.Id, name: w.Title, isRecommend: w.IsRecommend ? "true" : "false" };
	})), String(i));
}

/** The add button of the pictures list: camera or album, upload, then the picture becomes a work file. */
var UploadPicture = {
	openCamera: function () {
		phone.openCameraAndAlbum("UploadPicture.before", "UploadPicture.after", "UploadPicture.error");
	},
	before: function () {
		document.getElementById("state").textContent = "Uploading...";
	},
	after: function (value, path, size, name) {
		document.getElementById("state").textContent = "";
		Bridge.post("Common/WorkFile/AddWorkFilePicture", { picture: value, title: name || "" }, function (v, e) {
			if (e) phone.dialog(e.message);
			else reloadData();
		});
	},
	error: function () {
		document.getElementById("state").textContent = "Upload failed";
	}
};

load();
