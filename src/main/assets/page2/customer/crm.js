/* Shared by the CRM pages (page2/customer, page2/product, commonUI/customerSelector): links, paged lists, forms. */
var Crm = {
	p: Bridge.params(),
	pagers: {},
	/** An error as a toast where the screen's phone has one, else in #msg; true if there was one. */
	error: function (error) {
		if (!error) return false;
		if (window.phone && phone.toast) phone.toast(error.message);
		else Crm.html("msg", Bridge.esc(error.message));
		return true;
	},
	html: function (id, s) {
		var el = document.getElementById(id);
		if (el) el.innerHTML = s;
	},
	/** A JS string literal of s, for the code given to Crm.a. */
	q: function (s) {
		return JSON.stringify(s == null ? "" : String(s));
	},
	/** A link that runs js. */
	a: function (text, js) {
		return '<a href="javascript:void(0)" onclick="' + Bridge.esc(js) + '">' + Bridge.esc(text) + '</a>';
	},
	/** "label: value" when there is a value. */
	line: function (label, value) {
		return value === "" || value == null ? "" : "<div>" + Bridge.esc(label) + ": " + Bridge.esc(value) + "</div>";
	},
	b64: function (s) {
		try {
			return decodeURIComponent(escape(atob(s)));
		} catch (e) {
			return s;
		}
	},
	/** A paged list in #id from url (answer {Total, Rows} or a plain list); load(params) starts over, more() adds a page, drop(id) takes a row out. */
	pager: function (id, url, render) {
		var pg = Crm.pagers[id] = { index: 1, params: {}, rows: [] };
		pg.load = function (params) {
			pg.params = params || pg.params;
			pg.index = 1;
			pg.rows = [];
			pg.get();
		};
		pg.drop = function (rid) {
			pg.rows = pg.rows.filter(function (r) { return r.Id != rid; });
			Bridge.list(id, pg.rows, render);
		};
		pg.more = function () {
			pg.index++;
			pg.get();
		};
		pg.get = function () {
			var q = { pageIndex: pg.index, pageSize: 20 };
			for (var k in pg.params) q[k] = pg.params[k];
			Bridge.post(url, q, function (v, e) {
				if (e) return Bridge.list(id, null, render, e);
				var rows = v && v.Rows ? v.Rows : v || [];
				pg.rows = pg.rows.concat(rows);
				Bridge.list(id, pg.rows, render);
				if (v && v.Total > pg.rows.length) document.getElementById(id).innerHTML += "<p>" + Crm.a("More", "Crm.pagers['" + id + "'].more()") + "</p>";
			});
		};
		return pg;
	},
	/** The values of the fields with these ids. */
	values: function (ids) {
		var o = {};
		ids.forEach(function (n) {
			var el = document.getElementById(n);
			o[n] = el.type == "checkbox" ? el.checked : el.value;
		});
		return o;
	},
	/** Puts obj's values into the fields with these ids. */
	fill: function (obj, ids) {
		ids.forEach(function (n) {
			var el = document.getElementById(n);
			if (el && obj[n] != null) el.value = obj[n];
		});
	},
	/** Options of the select #id from [{Id, Name}]; empty names a first "none" option. */
	options: function (id, items, value, empty) {
		Crm.html(id, (empty ? '<option value="">' + Bridge.esc(empty) + "</option>" : "") + (items || []).map(function (d) {
			return '<option value="' + Bridge.esc(d.Id) + '"' + (d.Id == value ? " selected" : "") + ">" + Bridge.esc(d.Name) + "</option>";
		}).join(""));
	},
	/** Ids and names of the picked rows a picker hands back as JSON. */
	picked: function (json) {
		try {
			return JSON.parse(json) || [];
		} catch (e) {
			return [];
		}
	},
	today: function () {
		var d = new Date(), z = function (n) { return (n < 10 ? "0" : "") + n; };
		return d.getFullYear() + "-" + z(d.getMonth() + 1) + "-" + z(d.getDate());
	}
};
