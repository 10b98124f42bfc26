/* Shared by the message-centre category pages: one category's messages (read once shown) and the functions the app calls (reloadData, focusAllRead). A page sets Msg.open(m) and may set Msg.extra(m). */
var Msg = {
	type: Bridge.params().sysMsgType,
	items: {},
	row: function (m) {
		Msg.items[m.Id] = m;
		return "<div id='m" + m.Id + "'><hr>" + (m.IsRead ? "" : "<b>New</b> ") + "<a href='javascript:void(0)' onclick=\"Msg.open(Msg.items['" +
			m.Id + "'])\">" + Bridge.esc(m.Text) + "</a><br><small>" + Bridge.esc(m.SenderName) + " " + Bridge.esc(m.CreateDateString) + "</small>" +
			(Msg.extra ? Msg.extra(m) : "") + "</div>";
	},
	load: function () {
		Bridge.post("Common/Message/GetCategoryMessageList", { sysMsgType: Msg.type, pageIndex: 1, pageSize: 50 }, function (list, error) {
			Bridge.list("list", list, Msg.row, error);
			if (!error) Msg.read();
		});
	},
	read: function (then) {
		Bridge.post("Common/Message/SetRead", { sysMsgType: Msg.type }, function () {
			if (phone.updateMsgNum) phone.updateMsgNum();
			if (then) then();
		});
	},
	/** A Reply link for a forum message that tells of a comment (the server's Replay); the screen replies or offers delete. */
	replyLink: function (m) {
		return m.Replay ? " <a href='javascript:void(0)' onclick=\"Msg.reply(Msg.items['" + m.Id + "'])\">Reply</a>" : "";
	},
	reply: function (m) {
		var r = m.Replay;
		phone.replayComment(r.CoObjectId, r.CoObjectType, r.CommentId, r.ReplayerId, r.ReplayerName, r.CanDelete);
	},
	/** Removes a comment (the delete item of the screen's comment menu), then shows the list again. */
	deleteComment: function (commentId) {
		Bridge.post("GlobalCommon/RemoveComment", { commentId: commentId }, function (v, error) {
			if (error) phone.toast(error.message);
			else Msg.load();
		});
	},
	/** Drops the messages about one record (its rows go too). */
	removeAbout: function (coObjectId) {
		for (var id in Msg.items) {
			if (Msg.items[id].CoObjectId == coObjectId) {
				Bridge.post("Common/Message/RemoveMessage", { id: id });
				var el = document.getElementById("m" + id);
				if (el) el.parentNode.removeChild(el);
				delete Msg.items[id];
			}
		}
	}
};

function reloadData() {
	Msg.load();
}

function focusAllRead() {
	Msg.read(Msg.load);
}
