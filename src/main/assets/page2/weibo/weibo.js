/* Shared by the feed pages: weibo rows with their comments, paging, and the functions the app calls (reloadAllData, reloadData, filterchange, Cb_AddComment, Weibo.deleteComment). */
var Weibo = {
	query: { type: "all" },
	pageIndex: 1,
	pageSize: 15,
	rows: {},
	/** Text with @people and #topics# made into links that the app resolves (detailsProxy); a tap on one opens only it, not the row. */
	link: function (text) {
		return Bridge.esc(text).replace(/(@[^\s@#:,;]+|#[^#\s][^#]*#)/g, function (m) {
			return "<a href='javascript:void(0)' onclick='event.stopPropagation();phone.detailsProxy(this.textContent)'>" + m + "</a>";
		});
	},
	comment: function (wid, c) {
		var to = c.ParentCreatorName ? " @" + Bridge.esc(c.ParentCreatorName) : "";
		return "<p id='c" + c.Id + "' onclick=\"Weibo.reply('" + wid + "','" + c.Id + "')\"><b>" + Bridge.esc(c.CreatorName) + "</b>" + to + ": " +
			Weibo.link(c.Content) + " <small>" + Bridge.esc(c.CreateDateString) + "</small></p>";
	},
	row: function (w) {
		Weibo.rows[w.Id] = w;
		var h = "<div id='w" + w.Id + "'><hr><b><a href='javascript:void(0)' onclick=\"phone.stepToFrend('" + w.CreatorID + "')\">" +
			Bridge.esc(w.CreatorName) + "</a></b> <small>" + Bridge.esc(w.CreateDateString) + "</small>" +
			"<p onclick=\"phone.stepToDetail('" + w.Id + "','Weibo')\">" + Weibo.link(w.Content) + "</p>";
		var t = w.Transpond;
		if (t) {
			h += t.Deleted ? "<blockquote>The original has been removed.</blockquote>" :
				"<blockquote onclick=\"phone.stepToDetail('" + t.Id + "','" + (t.Type == "Bbs" ? "Bbs" : "Weibo") + "')\"><b>" +
				Bridge.esc(t.CreatorName) + "</b>: " + Bridge.esc(t.Title || t.Content) + "</blockquote>";
		}
		(w.Pictures || []).forEach(function (p, i) {
			h += "<img src='" + Bridge.esc(p.ThumbPath || p.WebFilePath) + "' width='80' height='80' onclick=\"Weibo.picture('" + w.Id + "'," + i + ")\"> ";
		});
		if (w.Address) {
			h += "<p><a href='javascript:void(0)' onclick=\"Weibo.map('" + w.Id + "')\">" + Bridge.esc(w.Address) + "</a></p>";
		}
		h += "<p><a href='javascript:void(0)' onclick=\"Weibo.reply('" + w.Id + "','')\">Comment (" + w.CommentCount + ")</a> | " +
			"<a href='javascript:void(0)' onclick=\"phone.forwadMsg('" + w.Id + "','WeiBo')\">Forward (" + (w.ForwardCount || 0) + ")</a> | " +
			"<span id='f" + w.Id + "'>" + Weibo.favourite(w) + "</span>" +
			(w.CanDelete ? " | <a href='javascript:void(0)' onclick=\"Weibo.remove('" + w.Id + "')\">Delete</a>" : "") + "</p><div id='cs" + w.Id + "'>" +
			(w.Comments || []).map(function (c) { return Weibo.comment(w.Id, c); }).join("") + "</div></div>";
		return h;
	},
	/** SetFavorite only adds (removing is in my favourites), so a favourite shows as such, with no link. */
	favourite: function (w) {
		return w.IsFavorite ? "Favourited" : "<a href='javascript:void(0)' onclick=\"Weibo.addFavourite('" + w.Id + "')\">Favourite</a>";
	},
	addFavourite: function (id) {
		phone.favoriteMsg(id, "WeiBo");
		Weibo.rows[id].IsFavorite = true;
		document.getElementById("f" + id).innerHTML = Weibo.favourite(Weibo.rows[id]);
	},
	/** Loads the first page again (more=false) or appends the next one. */
	load: function (more) {
		Weibo.pageIndex = more ? Weibo.pageIndex + 1 : 1;
		var q = { pageIndex: Weibo.pageIndex, pageSize: Weibo.pageSize };
		for (var k in Weibo.query) q[k] = Weibo.query[k];
		Bridge.post("Common/Weibo/GetList", q, function (list, error) {
			var el = document.getElementById("list");
			if (more && !error) el.innerHTML += (list || []).map(Weibo.row).join("");
			else Bridge.list("list", list, Weibo.row, error);
			document.getElementById("more").style.display = list && list.length == Weibo.pageSize ? "" : "none";
			if (phone.refreshMsgNum) phone.refreshMsgNum();
		});
	},
	/** A comment on the weibo (cid empty) or a reply to one of its comments. */
	reply: function (wid, cid) {
		var c = null;
		(Weibo.rows[wid].Comments || []).forEach(function (x) { if (x.Id == cid) c = x; });
		if (c) phone.replayComment(wid, "WeiBo", c.Id, c.CreatorID, c.CreatorName, !!c.CanDelete, "");
		else phone.replayComment(wid, "WeiBo", "", "", "", false, "");
	},
	picture: function (wid, i) {
		var p = Weibo.rows[wid].Pictures[i];
		phone.showSingleImage(p.WebFilePath);
	},
	map: function (wid) {
		var w = Weibo.rows[wid];
		phone.openMap(w.Address, String(w.Longitude || ""), String(w.Latitude || ""));
	},
	remove: function (id) {
		if (!confirm("Delete this post?")) return;
		Bridge.post("Common/Weibo/RemoveWeibo", { id: id }, function (v, error) {
			if (error) return phone.toast(error.message);
			var el = document.getElementById("w" + id);
			if (el) el.parentNode.removeChild(el);
			if (Weibo.onRemoved) Weibo.onRemoved(id);
		});
	},
	/** Called by the app (delete item of a comment's menu). */
	deleteComment: function (commentId, coObjectType, coObjectId) {
		Bridge.post("GlobalCommon/RemoveComment", { commentId: commentId }, function (v, error) {
			if (error) return phone.toast(error.message);
			var w = Weibo.rows[coObjectId], el = document.getElementById("c" + commentId);
			if (el) el.parentNode.removeChild(el);
			if (w) w.Comments = w.Comments.filter(function (c) { return c.Id != commentId; });
		});
	}
};

/** The app's answer to a comment sent from its comment box. */
function Cb_AddComment(coObjectType, coObjectId, id, creatorId, creatorName, parentCreatorId, parentCreatorName, content, from, msgId, typeId) {
	var w = Weibo.rows[coObjectId], el = document.getElementById("cs" + coObjectId);
	var c = { Id: id, CreatorID: creatorId, CreatorName: creatorName, ParentCreatorName: parentCreatorName, Content: content, CreateDateString: "", CanDelete: true };
	if (w) w.Comments = (w.Comments || []).concat([c]);
	if (el) el.innerHTML += Weibo.comment(coObjectId, c);
}

function reloadAllData() {
	Weibo.load(false);
}

function reloadData() {
	Weibo.load(false);
}

function filterchange(type) {
	Weibo.query.type = type || "all";
	Weibo.load(false);
}

window.onscroll = function () {
	if (!phone.showBtnToTop) return;
	if (window.scrollY > 600) phone.showBtnToTop();
	else phone.hideBtnToTop();
};
