/* The pages' side of the bridge to the app: phone.* calls, posts through phone.asynPost and lists. */
var Bridge = {
	calls: {},
	seq: 0,
	/** The page's parameters (the app passes them through phone.getUrlParams). */
	params: function () {
		var out = {}, raw = window.phone && phone.getUrlParams ? (phone.getUrlParams() || "") : "";
		raw.replace(/^\?/, "").split("&").forEach(function (pair) {
			var i = pair.indexOf("=");
			if (pair) out[decodeURIComponent(i < 0 ? pair : pair.slice(0, i))] = i < 0 ? "" : decodeURIComponent(pair.slice(i + 1));
		});
		return out;
	},
	/**
	 * Posts form params (an object) to a MOBILE_SERVER path; cb(value, error) gets the answer. The app
	 * splits the string at "&" and the first "=" and encodes each value itself, so values go as they are.
	 */
	post: function (url, params, cb) {
		var handle = "h" + (++Bridge.seq), body = [];
		for (var k in params) body.push(k + "=" + (params[k] == null ? "" : params[k]));
		Bridge.calls[handle] = cb || function () {};
		phone.asynPost(url, body.join("&"), handle, "Bridge.done");
	},
	done: function (handle, base64) {
		var cb = Bridge.calls[handle], json;
		delete Bridge.calls[handle];
		try {
			json = JSON.parse(decodeURIComponent(escape(atob(base64))));
		} catch (e) {
			json = { error: { message: String(e) } };
		}
		if (json.error && json.error.message == "token错误" && phone.tokenDialog) phone.tokenDialog(json.error.message);
		if (cb) cb(json.value, json.error);
	},
	/** Escapes text for HTML. */
	esc: function (s) {
		return String(s == null ? "" : s).replace(/[&<>"']/g, function (c) {
			return "&#" + c.charCodeAt(0) + ";";
		});
	},
	/** Shows rows in the element #id: each row is what render(item) returns; an error or no rows gives a line. */
	list: function (id, items, render, error) {
		var el = document.getElementById(id);
		if (error) el.innerHTML = "<p>" + Bridge.esc(error.message) + "</p>";
		else if (!items || !items.length) el.innerHTML = "<p>Nothing here yet.</p>";
		else el.innerHTML = items.map(render).join("");
	}
};
